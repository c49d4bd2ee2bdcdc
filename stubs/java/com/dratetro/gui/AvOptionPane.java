/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: shows a plain
 * JOptionPane message.
 */
package com.dratetro.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

public class AvOptionPane
{
	public static void showMessageDialog(Component parent, Object message, String title, int messageType)
	{
		JOptionPane.showMessageDialog(parent, message, title, messageType);
	}
}
