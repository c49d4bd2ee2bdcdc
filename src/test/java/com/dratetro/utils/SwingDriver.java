package com.dratetro.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Drives a modal dialog as a user would: the caller runs on the event thread, as a program's menu
 * or button would call it, while the test finds the dialog's components and operates them there.
 */
public final class SwingDriver
{
	private SwingDriver()
	{
	}

	/**
	 * Starts the caller on the event thread, so a modal dialog it shows starts its event loop before
	 * any later click arrives.
	 */
	public static <T> FutureTask<T> InBackground(Callable<T> caller)
	{
		FutureTask<T> task = new FutureTask<T>(caller);
		SwingUtilities.invokeLater(task);
		return task;
	}

	public static <T> T Result(FutureTask<T> task) throws Exception
	{
		return task.get(20, TimeUnit.SECONDS);
	}

	public static JDialog Showing(String title) throws InterruptedException
	{
		for (int i = 0; i < 400; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog titled " + title);
	}

	public static void Until(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 400; i++)
		{
			if (condition.getAsBoolean())
				return;
			Thread.sleep(50);
		}
		throw new AssertionError("condition never held");
	}

	public static <T extends Component> List<T> All(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(All((Container) c, type));
		}
		return found;
	}

	public static JButton Button(Container root, String text)
	{
		for (JButton b : All(root, JButton.class))
		{
			if (text.equals(b.getText()))
				return b;
		}
		throw new AssertionError("no button " + text);
	}

	public static void OnEDT(Runnable action) throws Exception
	{
		SwingUtilities.invokeAndWait(action);
	}

	/**
	 * Clicks later on the event thread, as a click that opens another modal dialog never returns.
	 */
	public static void Click(JButton button)
	{
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Picks a file in the file chooser dialog with that title.
	 */
	public static JFileChooser Choose(String title, java.io.File file) throws Exception
	{
		JFileChooser chooser = All(Showing(title), JFileChooser.class).get(0);
		OnEDT(() ->
		{
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		return chooser;
	}
}
