/*
 * Checks IniFile's life cycle on disk inside a temporary directory. The tests cover creating a
 * file from default text, taking over settings from an older file and reading typed values. They
 * also cover saving, resetting to a new path, the read-only variant and Save As through a file
 * chooser. Path resolves a name inside the temporary directory, so no test touches real settings.
 */
package com.dratetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratetro.gui.ExtensionFileFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import javax.swing.JFileChooser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniFileTest
{
	@TempDir
	File iDir;

	private String Path(String name)
	{
		return new File(iDir, name).getPath();
	}

	@Test
	void missingFileIsCreatedFromDefaults()
	{
		// The folders new/deeper do not exist yet; the constructor creates them and the file, and
		// CreatedNew reports that it did.
		IniFile ini = new IniFile(Path("new/deeper/App.ini"), "Port=80\n");
		assertTrue(ini.Exists());
		assertTrue(ini.CreatedNew());
		assertEquals("80", ini.GetValue("Port"));
	}

	@Test
	void settingsAreCopiedFromTheOldFile() throws IOException
	{
		File old = new File(iDir, "Old.ini");
		Files.writeString(old.toPath(), "Port=81\n");
		// With an old file present, its Port=81 wins over the default 80, the old file is deleted
		// and the new file holds the copy.
		IniFile ini = new IniFile(Path("App.ini"), old.getPath(), "Port=80\n");
		assertEquals("81", ini.GetValue("Port"));
		assertFalse(ini.CreatedNew());
		assertFalse(old.exists());
		assertEquals("81", new IniFile(Path("App.ini")).GetValue("Port"));
	}

	@Test
	void typedValuesReadTheirOwnFormat()
	{
		IniFile ini = new IniFile(Path("App.ini"), "N=42\nNeg=-5\nEmpty=\nOn=TRUE\nLower=true\n");
		assertEquals(42, ini.GetIntValue("N"));
		// GetIntValue yields -1 for a negative, empty or missing value, so a stored -1 looks the
		// same as an absent setting.
		assertEquals(-1, ini.GetIntValue("Neg"));
		assertEquals(-1, ini.GetIntValue("Empty"));
		assertEquals(-1, ini.GetIntValue("Missing"));
		assertTrue(ini.GetBooleanValue("On"));
		// Only the exact text TRUE reads as true, and lower-case true reads as false;
		// SetBooleanValue writes the upper-case form.
		assertFalse(ini.GetBooleanValue("Lower"));
		ini.SetBooleanValue("Lower", true);
		assertEquals("TRUE", ini.GetValue("Lower"));
	}

	@Test
	void saveWritesOnlyToAnExistingFile()
	{
		Properties props = new Properties();
		props.setProperty("Port", "82");
		IniFile ini = new IniFile(props);
		File target = new File(iDir, "Target.ini");
		// An IniFile built from Properties has no file of its own, and saving it to a file that
		// does not exist creates nothing.
		ini.SetFile(target);
		ini.Save();
		assertFalse(target.exists());

		IniFile existing = new IniFile(Path("App.ini"), "Port=80\n");
		existing.SetValue("Port", "83");
		existing.Save();
		assertEquals("83", new IniFile(Path("App.ini")).GetValue("Port"));
	}

	@Test
	void resetReplacesTheFileWithDefaults()
	{
		IniFile ini = new IniFile(Path("App.ini"), "Port=80\nHost=a\n");
		// Reset moves to Fresh.ini with only the new defaults, so Host is gone and the old App.ini
		// is removed.
		ini.Reset(Path("Fresh.ini"), "Port=90\n");
		assertEquals("90", ini.GetValue("Port"));
		assertNull(ini.GetValue("Host"));
		assertTrue(ini.CreatedNew());
		assertTrue(new File(Path("Fresh.ini")).exists());
		assertFalse(new File(Path("App.ini")).exists());
	}

	@Test
	void readOnlyFileIsNeverCreated()
	{
		IniFileReadOnly ini = new IniFileReadOnly(Path("Ro.ini"), "Port=80\n");
		assertEquals("80", ini.GetValue("Port"));
		// The read-only variant keeps the new value in memory, but Save writes nothing and the
		// file is never created.
		ini.SetValue("Port", "84");
		ini.Save();
		assertFalse(ini.Exists());
		assertFalse(new File(Path("Ro.ini")).exists());
	}

	@Test
	void saveAsWritesTheChosenFileOnly() throws Exception
	{
		File original = new File(iDir, "App.ini");
		IniFile ini = new IniFile(original.getPath(), "Port=80\n");
		File other = new File(iDir, "Other.ini");
		ini.SetValue("Port", "85");

		// SaveAs shows a modal chooser, so it runs on the event thread while Choose picks
		// Other.ini.
		FutureTask<Void> saving = SwingDriver.InBackground(() ->
		{
			ini.SaveAs();
			return null;
		});
		JFileChooser chooser = SwingDriver.Choose("Save the Settings", other);
		SwingDriver.Result(saving);

		ExtensionFileFilter filter = (ExtensionFileFilter) chooser.getFileFilter();
		// The chooser's filter accepts .ini names and refuses .txt.
		assertTrue(filter.accept(other));
		assertFalse(filter.accept(new File(iDir, "Other.txt")));
		assertEquals("85", new IniFile(other.getPath()).GetValue("Port"));
		// Save As writes only the chosen file; the original keeps 80 until a plain Save, which
		// still goes to the original path.
		assertEquals("80", new IniFile(original.getPath()).GetValue("Port"));
		ini.Save();
		assertEquals("85", new IniFile(original.getPath()).GetValue("Port"));
	}
}
