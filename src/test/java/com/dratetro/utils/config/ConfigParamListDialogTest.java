/*
 * Drives ConfigParamListDialog over a three-parameter list. The dialog is built on the event
 * thread and made visible there in the background, so the modal call blocks without blocking the
 * test; iShown holds its getUpdated result. Tests then edit fields, press OK, Cancel or Browse,
 * and check what reached the list. DismissError closes the error box that a rejected value raises.
 */
package com.dratetro.utils.config;

import static com.dratetro.utils.SwingDriver.All;
import static com.dratetro.utils.SwingDriver.Button;
import static com.dratetro.utils.SwingDriver.Click;
import static com.dratetro.utils.SwingDriver.InBackground;
import static com.dratetro.utils.SwingDriver.OnEDT;
import static com.dratetro.utils.SwingDriver.Result;
import static com.dratetro.utils.SwingDriver.Showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratetro.gui.AvLabel;
import com.dratetro.gui.AvTextField;
import com.dratetro.utils.SwingDriver;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigParamListDialogTest
{
	@TempDir
	File iDir;

	private ConfigParamList iList;
	private ConfigParamListDialog iDialog;
	private FutureTask<Boolean> iShown;
	private JDialog iShowing;

	@BeforeEach
	void show() throws Exception
	{
		// Port is type 2 with range 1-65535, Secret is hidden and gets no row, and Clip is type 6
		// limited to .mov, so the dialog shows two labelled fields.
		iList = new ConfigParamList("<params>"
				+ "<param name=\"Port\" type=\"2\" hint=\"1-65535\">8080</param>"
				+ "<param name=\"Secret\" type=\"1\" hidden=\"yes\">s3</param>"
				+ "<param name=\"Clip\" type=\"6\" hint=\"mov\">/media/a.mov</param>"
				+ "</params>");
		// invokeAndWait builds the Swing dialog on the event thread and makes sure iDialog is set
		// before InBackground reads it.
		OnEDT(() -> iDialog = new ConfigParamListDialog(null, iList, "Configure", null, true));
		iShown = InBackground(() ->
		{
			// setVisible on a modal dialog returns only after the dialog closes, so getUpdated
			// then reports how it closed.
			iDialog.setVisible(true);
			return iDialog.getUpdated();
		});
		iShowing = Showing("Configure");
	}

	@Test
	void okWithAValidValueUpdatesTheList() throws Exception
	{
		List<AvTextField> fields = All(iShowing, AvTextField.class);
		assertEquals(2, fields.size());
		assertEquals(2, All(iShowing, AvLabel.class).size());
		OnEDT(() -> fields.get(0).setText("443"));
		Click(Button(iShowing, "OK"));

		assertTrue(Result(iShown));
		// GetUpdatedList carries the new Port as the integer 443.
		assertEquals(443, iDialog.GetUpdatedList().elementByName("Port").getIntValue());
	}

	@Test
	void okWithAnInvalidValueShowsTheErrorAndStaysOpen() throws Exception
	{
		OnEDT(() -> All(iShowing, AvTextField.class).get(0).setText("80ab"));
		Click(Button(iShowing, "OK"));
		String message = DismissError();
		// 80ab fails the integer check; the error names the parameter, and the dialog stays open
		// for correction.
		assertTrue(message.contains("Port") && message.contains("valid integer"), message);
		assertTrue(iShowing.isShowing());

		// a valid field before an invalid one is not written either
		List<AvTextField> fields = All(iShowing, AvTextField.class);
		OnEDT(() ->
		{
			fields.get(0).setText("443");
			// Port is now valid, but Clip's .txt breaks the mov hint, so the error names Clip.
			fields.get(1).setText("/media/a.txt");
		});
		Click(Button(iShowing, "OK"));
		assertTrue(DismissError().contains("Clip"));

		Click(Button(iShowing, "Cancel"));
		assertEquals(false, Result(iShown));
		// Neither the valid Port nor the rejected Clip reached the list.
		assertEquals("8080", iList.elementByName("Port").getValue());
		assertEquals("/media/a.mov", iList.elementByName("Clip").getValue());
	}

	private String DismissError() throws Exception
	{
		JDialog error = Showing("Configuration Error");
		String message = (String) All(error, JOptionPane.class).get(0).getMessage();
		Click(Button(error, "OK"));
		// Waits for the box to close, so that a later Showing cannot return this stale one.
		SwingDriver.Until(() -> !error.isShowing());
		return message;
	}

	@Test
	void browsePutsTheChosenFileInThePathRow() throws Exception
	{
		File clip = new File(iDir, "b.mov");
		clip.createNewFile();
		// Browse opens a modal chooser, so the queued click is never awaited; Choose approves
		// b.mov, which fits the mov hint.
		Click(Button(iShowing, "Browse..."));
		SwingDriver.Choose("Please select a file", clip);
		AvTextField path = All(iShowing, AvTextField.class).get(1);
		// The path row fills in on the event thread after the chooser closes, so the test polls
		// for it.
		SwingDriver.Until(() -> clip.getAbsolutePath().equals(path.getText()));
		Click(Button(iShowing, "OK"));

		assertTrue(Result(iShown));
		assertEquals(clip.getAbsolutePath(), iList.elementByName("Clip").getValue());
	}
}
