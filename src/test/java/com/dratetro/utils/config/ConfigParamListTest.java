/*
 * Checks ConfigParamList parsing from an XML string and from a file, lookup through a defaults
 * list, rejection of duplicate names, and a write-then-read round trip.
 */
package com.dratetro.utils.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigParamListTest
{
	/**
	 * Port carries a uiname and a range hint; Secret is hidden, and its value holds an escaped
	 * ampersand that must decode to s3&t.
	 */
	private static final String kXML = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<params>\n"
			+ "<param name=\"Port\" uiname=\"Port number\" type=\"2\" hint=\"1-65535\">8080</param>\n"
			+ "<param name=\"Secret\" type=\"1\" hint=\"password\" hidden=\"yes\">s3&amp;t</param>\n"
			+ "</params>";

	@TempDir
	File iDir;

	@Test
	void parsesFromStringAndFileWithDefaults() throws Exception
	{
		ConfigParamList defaults = new ConfigParamList(kXML);
		assertEquals(2, defaults.size());
		// Both parameters count in size, but the hidden Secret is left out of visibleSize.
		assertEquals(1, defaults.visibleSize());
		assertEquals(8080, defaults.elementByName("Port").getIntValue());
		assertEquals("Port number", defaults.elementByName("Port").getUIName());
		assertEquals("s3&t", defaults.elementByName("Secret").getValue());

		File file = new File(iDir, "local.xml");
		Files.writeString(file.toPath(), "<params><param name=\"Port\" type=\"2\">9090</param></params>");
		// The file holds only Port, so size is 1, yet Secret is still found: elementByName falls
		// back to the defaults list and returns null only when neither list has the name.
		ConfigParamList local = new ConfigParamList(file, defaults);
		assertEquals(1, local.size());
		assertEquals("9090", local.elementByName("Port").getValue());
		assertEquals("s3&t", local.elementByName("Secret").getValue());
		assertNull(local.elementByName("Missing"));
	}

	@Test
	void duplicateNamesAreNotAdded() throws ConfigParamException
	{
		// A repeated name fails during parsing, and add refuses a name already present; both throw
		// ConfigParamException.
		assertThrows(ConfigParamException.class, () -> new ConfigParamList("<params><param name=\"A\" type=\"1\">one</param>"
				+ "<param name=\"A\" type=\"1\">two</param></params>"));
		ConfigParamList list = new ConfigParamList("<params><param name=\"A\" type=\"1\">one</param></params>");
		assertThrows(ConfigParamException.class, () -> list.add(new ConfigParam("<param name=\"A\" type=\"1\">x</param>")));
	}

	@Test
	void writtenFileReadsBackTheSame() throws IOException, ConfigParamException
	{
		ConfigParamList list = new ConfigParamList(kXML);
		list.elementByName("Port").setValue("443");
		File file = new File(iDir, "saved.xml");
		// writeFile must escape the & again, or s3&t would not parse back.
		list.writeFile(file);

		ConfigParamList back = new ConfigParamList(file);
		assertEquals(2, back.size());
		assertEquals("443", back.elementByName("Port").getValue());
		assertEquals("s3&t", back.elementByName("Secret").getValue());
	}
}
