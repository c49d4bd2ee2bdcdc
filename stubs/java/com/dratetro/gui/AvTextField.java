/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: a plain JTextField.
 */
package com.dratetro.gui;

import javax.swing.JTextField;

public class AvTextField extends JTextField
{
	public AvTextField(String text)
	{
		super(text);
	}
}
