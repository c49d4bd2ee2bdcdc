/*
 * Drives the settings dialog that IniFile.UpdateWithDialog builds from its keys. The call runs in
 * the background on the event thread, and the test waits for the dialog titled Settings. It then
 * edits or clicks the dialog's components on the event thread and reads the call's boolean result.
 * Each test starts from a fresh file in a temporary directory seeded from kSettings, so values
 * written by one test never reach another.
 */
package com.dratetro.utils;

import static com.dratetro.utils.SwingDriver.All;
import static com.dratetro.utils.SwingDriver.Button;
import static com.dratetro.utils.SwingDriver.Click;
import static com.dratetro.utils.SwingDriver.InBackground;
import static com.dratetro.utils.SwingDriver.OnEDT;
import static com.dratetro.utils.SwingDriver.Result;
import static com.dratetro.utils.SwingDriver.Showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratetro.gui.AvLabel;
import com.dratetro.gui.AvTextField;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniDialogTest
{
	/**
	 * Six keys, one for each kind of row the assertions check: Name and Some File get text fields,
	 * Flag a combo box, Start_Time a spinner and Password a password field, while Hidden gets no
	 * row but its value survives a save.
	 */
	private static final String kSettings = "@1%tName=Alice\n@2%bFlag=TRUE\n@3%cStart_Time=\n"
			+ "@4%pSome_File=/tmp/in.txt\n@5%aPassword=pw\n@6%?Hidden=secret\n";

	@TempDir
	File iDir;

	private File iFile;
	private IniFile iIni;

	@BeforeEach
	void open()
	{
		iFile = new File(iDir, "Runner.ini");
		iIni = new IniFile(iFile.getPath(), kSettings);
	}

	@Test
	void okStoresTheEditedValues() throws Exception
	{
		FutureTask<Boolean> updated = InBackground(() -> iIni.UpdateWithDialog(null, "Settings", null));
		// Showing polls for the dialog, since it opens only once the event thread runs the queued
		// call.
		JDialog dialog = Showing("Settings");

		List<String> labels = All(dialog, AvLabel.class).stream().map(AvLabel::getText).collect(Collectors.toList());
		// Labels take the key's name after the prefix, with underscores shown as spaces, and
		// Hidden has no label.
		assertEquals(List.of("Name:", "Flag:", "Start Time:", "Some File:", "Password:"), labels);
		List<AvTextField> fields = All(dialog, AvTextField.class);
		// Two text fields, in key order: Name first, then the Some File path.
		assertEquals(2, fields.size());
		JComboBox<?> flag = All(dialog, JComboBox.class).get(0);
		JSpinner start = All(dialog, JSpinner.class).get(0);
		JPasswordField password = All(dialog, JPasswordField.class).get(0);
		// An empty Start_Time value opens the spinner at the factory's default time.
		assertEquals(TimeSpinnerFactory.CreateDefaultTimeValue(), start.getValue());

		// Index 40 of the 96 quarter-hour entries, the value the test names ten o'clock.
		String tenOClock = TimeSpinnerFactory.GetTimeValuesInLocaleSpecific15MinuteIncrements()[40];
		OnEDT(() ->
		{
			fields.get(0).setText("Bob");
			// Flag starts at TRUE, and index 1 is expected to store FALSE.
			flag.setSelectedIndex(1);
			start.setValue(tenOClock);
			password.setText("new");
		});
		// Click queues the press on the event thread, and Result then waits for UpdateWithDialog
		// to return true.
		Click(Button(dialog, "OK"));
		assertTrue(Result(updated));

		// OK changes only the in-memory values; Save writes them, and a second IniFile reads the
		// file back, where the untouched path and the hidden value are unchanged.
		iIni.Save();
		IniFile saved = new IniFile(iFile.getPath());
		assertEquals("Bob", saved.GetValue("@1%tName"));
		assertEquals("FALSE", saved.GetValue("@2%bFlag"));
		assertEquals(tenOClock, saved.GetValue("@3%cStart_Time"));
		assertEquals("/tmp/in.txt", saved.GetValue("@4%pSome_File"));
		assertEquals("new", saved.GetValue("@5%aPassword"));
		assertEquals("secret", saved.GetValue("@6%?Hidden"));
	}

	@Test
	void cancelChangesNothing() throws Exception
	{
		FutureTask<Boolean> updated = InBackground(() -> iIni.UpdateWithDialog(null, "Settings", null));
		JDialog dialog = Showing("Settings");
		OnEDT(() -> All(dialog, AvTextField.class).get(0).setText("Bob"));
		Click(Button(dialog, "Cancel"));

		assertFalse(Result(updated));
		// Cancel makes the call return false and leaves the edited Name unstored.
		assertEquals("Alice", iIni.GetValue("@1%tName"));
	}

	@Test
	void browsePutsTheChosenPathInTheField() throws Exception
	{
		File chosen = new File(iDir, "chosen.txt");
		chosen.createNewFile();
		FutureTask<Boolean> updated = InBackground(() -> iIni.UpdateWithDialog(null, "Settings", null));
		JDialog dialog = Showing("Settings");

		Click(Button(dialog, "Browse..."));
		// Browse opens a modal file chooser whose click returns only after Choose approves a file,
		// and the path field then fills in later, which Until waits for.
		SwingDriver.Choose("Please select a file", chosen);
		AvTextField path = All(dialog, AvTextField.class).get(1);
		SwingDriver.Until(() -> chosen.getAbsolutePath().equals(path.getText()));
		Click(Button(dialog, "OK"));

		assertTrue(Result(updated));
		assertEquals(chosen.getAbsolutePath(), iIni.GetValue("@4%pSome_File"));
	}
}
