/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: a plain JCheckBox.
 */
package com.dratetro.gui;

import javax.swing.JCheckBox;

public class AvCheckBox extends JCheckBox
{
	public AvCheckBox()
	{
		super();
	}
}
