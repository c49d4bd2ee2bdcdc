/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: a plain JFileChooser
 * for a directory or a file.
 */
package com.dratetro.gui;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

public class AvFileChoosers
{
	/**
	 * Returns the absolute path of the chosen directory, or null when cancelled.
	 */
	public static String BrowseDirectory(String current, String title, Component parent)
	{
		return Browse(current, title, parent, JFileChooser.DIRECTORIES_ONLY);
	}

	/**
	 * Returns the absolute path of the chosen file, or null when cancelled.
	 */
	public static String BrowseFile(String current, String title, Component parent)
	{
		return Browse(current, title, parent, JFileChooser.FILES_ONLY);
	}

	private static String Browse(String current, String title, Component parent, int mode)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(mode);
		chooser.setDialogTitle(title);
		if (current != null && current.length() > 0)
		{
			File currentFile = new File(current);
			// a directory opens the chooser inside it, a file opens its folder with it selected
			if (mode == JFileChooser.DIRECTORIES_ONLY || currentFile.isDirectory())
			{
				chooser.setCurrentDirectory(currentFile);
			}
			else
			{
				chooser.setSelectedFile(currentFile);
			}
		}
		String result = null;
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
		{
			result = chooser.getSelectedFile().getAbsolutePath();
		}
		return result;
	}
}
