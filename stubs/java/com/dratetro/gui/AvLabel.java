/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: a plain JLabel.
 */
package com.dratetro.gui;

import javax.swing.JLabel;

public class AvLabel extends JLabel
{
	public AvLabel(String text)
	{
		super(text);
	}
}
