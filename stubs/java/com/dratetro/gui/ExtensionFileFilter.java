/*
 * Stand-in for the com.dratetro.gui Swing toolkit, which cannot be had: a file chooser filter
 * that shows directories and the files whose extension is in its list.
 */
package com.dratetro.gui;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter
{
	private Vector<String> iExtensions = new Vector<String>();
	private String iDescription = "";

	public void addExtension(String extension)
	{
		iExtensions.addElement(extension.toLowerCase());
	}

	public void setDescription(String description)
	{
		iDescription = description;
	}

	@Override
	public String getDescription()
	{
		return iDescription;
	}

	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		return dot != -1 && iExtensions.contains(name.substring(dot + 1).toLowerCase());
	}
}
