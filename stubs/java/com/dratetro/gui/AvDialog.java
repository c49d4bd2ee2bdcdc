/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: a plain JDialog with the
 * helpers the settings dialogs are built with (buttons, grid constraints, tab order, OK/Cancel
 * keys and placement).
 */
package com.dratetro.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SortingFocusTraversalPolicy;
import javax.swing.SwingUtilities;

public class AvDialog extends JDialog
{
	public AvDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
	}

	protected JButton NewButton(String label, String toolTip)
	{
		JButton button = new JButton(label);
		button.setToolTipText(toolTip);
		return button;
	}

	protected GridBagConstraints SetUpGBC(int gridx, int gridy, int gridwidth, int gridheight,
			double weightx, double weighty, int fill, int anchor,
			int top, int left, int bottom, int right)
	{
		return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty,
				anchor, fill, new Insets(top, left, bottom, right), 0, 0);
	}

	/**
	 * Tab moves through order (null entries skipped, a component inside an entry taking the
	 * entry's place); first has the focus when the dialog opens.
	 */
	protected void SetUpFocus(JComponent[] order, final JComponent first)
	{
		final Vector<JComponent> entries = new Vector<JComponent>();
		for (JComponent c : order)
		{
			if (c != null)
				entries.addElement(c);
		}
		setFocusTraversalPolicy(new SortingFocusTraversalPolicy((a, b) -> Position(entries, a) - Position(entries, b))
		{
			@Override
			public Component getDefaultComponent(Container root)
			{
				return first;
			}
		});
	}

	private static int Position(Vector<JComponent> entries, Component c)
	{
		for (int i = 0; i < entries.size(); i++)
		{
			if (SwingUtilities.isDescendingFrom(c, entries.elementAt(i)))
				return i;
		}
		return entries.size();
	}

	/**
	 * Enter presses OK (the default button) and Escape presses Cancel.
	 */
	protected void SetOKCancelHelp(JButton ok, final JButton cancel, JButton help)
	{
		getRootPane().setDefaultButton(ok);
		getRootPane().registerKeyboardAction(e -> cancel.doClick(),
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Packs the dialog and centres it on the parent, or on the screen when there is none.
	 */
	protected void PositionWindow(Frame parent)
	{
		pack();
		setLocationRelativeTo(parent);
	}
}
