/*
 * Checks how ConfigParam reads and writes its XML, the value rules each type applies through its
 * hint, and which hints each type accepts. Param sets the type before the hint, since setHint
 * checks the hint against the type. Accepts requires each value to be stored unchanged, and
 * Rejects requires setValue to throw IllegalArgumentException.
 */
package com.dratetro.utils.config;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigParamTest
{
	private static ConfigParam Param(int type, String hint)
	{
		ConfigParam p = new ConfigParam();
		p.setName("p");
		p.setType(type);
		p.setHint(hint);
		return p;
	}

	private static void Accepts(ConfigParam p, String... values)
	{
		for (String value : values)
		{
			assertDoesNotThrow(() -> p.setValue(value), value);
			assertEquals(value, p.getValue());
		}
	}

	private static void Rejects(ConfigParam p, String... values)
	{
		for (String value : values)
			assertThrows(IllegalArgumentException.class, () -> p.setValue(value), value);
	}

	@Test
	void readsItsOwnXml() throws ConfigParamException
	{
		ConfigParam p = new ConfigParam("<param name=\"MyParam\" type=\"1\" hint=\"password\" "
				+ "hidden=\"hidden\">AValue</param>");
		assertEquals("MyParam", p.getName());
		assertEquals(ConfigParam.typeString, p.getType());
		assertEquals("password", p.getHint());
		assertTrue(p.getHidden());
		assertEquals("AValue", p.getValue());
	}

	@Test
	void numbersKeepToTheirHint()
	{
		// 10-20 is an inclusive range of whole numbers: 10 and 20 pass, while 9, 21, a fraction
		// and trailing letters fail.
		Accepts(Param(ConfigParam.typeInteger, "10-20"), "10", "20");
		Rejects(Param(ConfigParam.typeInteger, "10-20"), "9", "21", "15.5", "12ab");
		Rejects(Param(ConfigParam.typeInteger, "<=5"), "6");
		Rejects(Param(ConfigParam.typeDouble, ">=0.5"), "0.4");
		// Hint 3.2 allows at most three digits before the point and two after it: 123.45 passes,
		// 1234 has four whole digits and 1.234 has three decimals.
		Accepts(Param(ConfigParam.typeDecimal, "3.2"), "123.45", "-123.4", "7");
		Rejects(Param(ConfigParam.typeDecimal, "3.2"), "1234", "1.234", "x");
	}

	@Test
	void booleansTakeTheirWords() throws ConfigParamException
	{
		ConfigParam p = Param(ConfigParam.typeBoolean, null);
		// Words match regardless of case, and getValue returns them as typed.
		Accepts(p, "Yes", "off", "TRUE", "0");
		Rejects(p, "maybe", "");
		p.setValue("On");
		assertTrue(p.getBooleanValue());
	}

	@Test
	void filePathsMatchTheExtensionHint()
	{
		ConfigParam p = Param(ConfigParam.typeFilePath, "mov,mxf");
		// The extension comes from the file name only, and dots in folder names are ignored, so
		// /media.mov/clip fails and /media.d/take.2.mxf passes.
		Accepts(p, "/media/clip.mov", "C:\\media\\clip.mxf", "/media.d/take.2.mxf");
		Rejects(p, "/media/clip.wav", "/media/clip", "/media.mov/clip");
		Accepts(Param(ConfigParam.typeFilePath, "*"), "/media/clip.wav");
		// The * hint allows any extension but still requires one.
		Rejects(Param(ConfigParam.typeFilePath, "*"), "/media/clip");
	}

	@Test
	void hintsMustFitTheType()
	{
		// Each hint is wrong for its type: an unknown word for a string, a reversed range, a
		// fractional bound for an integer, a decimal hint missing its second number, a non-word
		// for a boolean and a bare word for a directory path; a fresh ConfigParam rejects email as
		// well.
		assertThrows(IllegalArgumentException.class, () -> Param(ConfigParam.typeString, "colour"));
		assertThrows(IllegalArgumentException.class, () -> Param(ConfigParam.typeInteger, "20-10"));
		assertThrows(IllegalArgumentException.class, () -> Param(ConfigParam.typeInteger, "<=1.5"));
		assertThrows(IllegalArgumentException.class, () -> Param(ConfigParam.typeDecimal, "3"));
		assertThrows(IllegalArgumentException.class, () -> Param(ConfigParam.typeBoolean, "maybe"));
		assertThrows(IllegalArgumentException.class, () -> Param(ConfigParam.typeDirPath, "tmp"));
		assertThrows(IllegalArgumentException.class, () -> new ConfigParam().setHint("email"));
	}

	@Test
	void xmlIsEscapedAndParsesBack() throws ConfigParamException
	{
		ConfigParam p = Param(ConfigParam.typeString, "username");
		p.setName("say \"hi\"");
		p.setValue("x<y&z");
		String xml = p.getXML();
		// getXML escapes quotes in attributes and < and & in the value, and parsing the result
		// restores the name, hint and value.
		assertTrue(xml.contains("say &quot;hi&quot;") && xml.contains("x&lt;y&amp;z"), xml);

		ConfigParam back = new ConfigParam(xml);
		assertEquals("say \"hi\"", back.getName());
		assertEquals("username", back.getHint());
		assertEquals("x<y&z", back.getValue());
	}
}
