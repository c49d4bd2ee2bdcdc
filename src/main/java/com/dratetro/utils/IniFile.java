package com.dratetro.utils;

import com.dratetro.gui.ExtensionFileFilter;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;

/**
 * Wraps a Properties table tied to one file; changes are tracked by a dirty flag and written back
 * only by Save, and only when the file already exists.
 */
public class IniFile
{
	// iProperties holds the list of name-value pairs (all values are just strings)
	private Properties iProperties;

	// this is the file from which iProperties is loaded, any changes to iProperties will
	// be saved to this file
	private File iFile;

	// the "dirty" flag indicates whether or not iProperties has unsaved changes in it
	private boolean iDirty;

	// The extension for the ini file settings, default here to ini
	private String iExtension = "ini";

	/**
	 * True only when init or Reset wrote the file from caller-supplied default contents, not from
	 * settings copied out of an old file.
	 */
	private boolean iCreatedNew = false;
	
	protected final static Logger s_logger = Logger
			.getLogger(IniFile.class.getPackage().getName());

	/**
	 * Does the ini file exist or not?
	 * 
	 * @return
	 */
	public boolean Exists()
	{
		boolean result = true;
			if ( (iFile == null) || (iFile.exists() == false) )
				result = false;
		return result;
	}

	/**
	 * Get the extension that we expect our ini file to have
	 * 
	 * @return
	 */
	public String GetExtension()
	{
		return iExtension;
	}

	public void SetExtention(String extension)
	{
		this.iExtension = extension;
	}

	/**
	 * Create an IniFile object from an existing File object
	 * 
	 * @param file
	 */
	public IniFile(File file)
	{
		iFile = file;
		iProperties = new Properties();
		Load();
	}
	
	public IniFile(String filePath, String defaultContents)
	{
		init(filePath,"",defaultContents,false);
	}
	
	public IniFile(String filePath, String defaultContents, boolean alwaysCreateNew)
	{
		init(filePath,"",defaultContents,alwaysCreateNew);
	}

	public IniFile(String filePath, String oldPath, String defaultContents)
	{
		init(filePath,oldPath,defaultContents,false);
	}

	protected void init(String filePath, String oldPath, String defaultContents,boolean alwaysCreateNew)
	{
		s_logger.info("init("+filePath+","+oldPath+","+defaultContents+","+alwaysCreateNew+")");
		iFile = new File(filePath);
		//Make sure that the parent directory of the ini file exists
		if (iFile.getParentFile() != null && iFile.getParentFile().exists() == false)
	    {
			iFile.getParentFile().mkdirs();
		}
		// Check if previous version of ini file exists and copy settings
		boolean usingOldIniSettings = false;
		// Old settings are copied only when the new file is missing and the two paths differ; the
		// old file is deleted after reading, so this happens once.
		if (alwaysCreateNew == false &&  iFile.exists() == false && !filePath.equals(oldPath))
		{
			String oldContents = getContentsOfOldIniFile(oldPath, true);
			if (oldContents != null)
			{
				defaultContents = oldContents;
				usingOldIniSettings=true;
				s_logger.info("Copying ini settings from "+oldPath+",defaultContents="+defaultContents);
			}
		}
		s_logger.info("File path for ini is "+filePath);
		// With alwaysCreateNew an existing file is overwritten; if defaultContents is null here,
		// write throws and the failure is only logged.
		if (alwaysCreateNew || (iFile.exists() == false && defaultContents != null))
		{
			s_logger.info("Creating a new ini file");
			// the file doesn't exist so create it from the default content
			try
			{
				// Written in ISO 8859-1, the charset Load reads the file in.
				FileWriter fw = new FileWriter(iFile, StandardCharsets.ISO_8859_1);
				fw.write(defaultContents);
				fw.close();
				if (usingOldIniSettings)
				{
					// Copied settings count as existing ones, so CreatedNew stays false and
					// callers do not treat this as a first run.
					iCreatedNew = false;
				}
				else
				{
					iCreatedNew = true;
				}
			}
			catch (FileNotFoundException fnfe)
			{
				s_logger.log(Level.SEVERE, fnfe.getMessage(), fnfe);
			}
			catch (IOException ioe)
			{
				s_logger.log(Level.SEVERE, ioe.getMessage(), ioe);
			}
			catch (Exception ex)
			{
				s_logger.log(Level.SEVERE, ex.getMessage(), ex);
			}
			catch (Throwable t)
			{
				s_logger.log(Level.SEVERE, t.getMessage(), t);

			}
		}
		// A fresh Properties is loaded afterwards, so a failed write leaves an empty table rather
		// than stopping construction.
		iProperties = new Properties();
		Load();
	}

	/**
	 * Create an IniFile object from an existing file
	 * 
	 * @param filePath - Full path to the existing file
	 */
	public IniFile(String filePath)
	{
		// With null defaults a missing file is never created, so Save will do nothing until the
		// file exists.
		this(filePath, null);
	}

	/**
	 * Create a new IniFile object using the supplied properties as the default values for the new instance
	 * 
	 * @param prop
	 */
	public IniFile(Properties prop)
	{
		iFile = null;
		iProperties = prop;
		// Marked dirty so a later SetFile plus Save writes these values, provided that file
		// exists.
		iDirty = true;
	}

	/**
	 * Create and empty IniFile object
	 */
	public IniFile()
	{
		iFile = null;
		iProperties = new Properties();
	}

	/**
	 * Tell this IniFile object to use a new File object as its target file
	 * 
	 * @param newFile
	 */
	public void SetFile(File newFile)
	{
		iFile = newFile;
		// Switching target files marks the table dirty so the next Save writes the current values
		// to the new file.
		if (iProperties != null)
			iDirty = true;
	}

	/**
	 * Tell this IniFile object to use the supplied file path for its target file
	 * 
	 * @param newFilePath
	 */
	public void SetFile(String newFilePath)
	{
		iFile = new File(newFilePath);
		if (iProperties != null)
			iDirty = true;
	}

	/**
	 * Load the name-value pairs up from the file into the current settings
	 */
	public void Load()
	{
		try
		{
			if (iFile != null && iFile.exists())
			{
				try
				{
					try (FileInputStream fis = new FileInputStream(iFile))
					{
						iProperties.load(fis);
					}
					// A failed read is only logged and still clears the dirty flag; Load merges
					// into the current table and does not clear keys missing from the file.
					iDirty = false;
				}
				catch (Exception e)
				{
					s_logger.log(Level.SEVERE, e.getMessage(), e);
				}
				iDirty = false;
			}
		}
		catch (Exception e)
		{
			s_logger.log(Level.SEVERE, e.getMessage(), e);
		}
	}
	
	protected void Load(String defaultContent)
	{
		try
		{
			InputStream stream;
			 // Uses ISO 8859-1, the charset that Properties.load reads; a null defaultContent throws
			 // here and is logged at INFO, leaving the table unchanged.
			 stream = new ByteArrayInputStream(defaultContent.getBytes(StandardCharsets.ISO_8859_1));
			 iProperties.load(stream);
			 stream.close();
		}
		catch (Exception e)
		{
			s_logger.log(Level.INFO, e.getMessage(), e);
		}		
	}
	
	public boolean CreatedNew()
	{
		return iCreatedNew;
	}

	/**
	 * Save the current contents of the settings to the settings file.
	 */
	public void Save()
	{
		// Save never creates a file; a missing target file is silently skipped and the dirty flag
		// stays set.
		if (iDirty && iFile != null && iFile.exists())
		{
			try
			{
				try (FileOutputStream fos = new FileOutputStream(iFile))
				{
					iProperties.store(fos, null);
				}

				iDirty = false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Allows saving the settings to an 'alternate' settings file instead of replacing the original one.
	 */
	public void SaveAs()
	{
		{
			JFileChooser chooser = new JFileChooser();
			ExtensionFileFilter filter = new ExtensionFileFilter();
			filter.addExtension(iExtension);
			filter.setDescription("Save Settings");

			chooser.setFileFilter(filter);
			// setCurrentDirectory given a file opens the chooser in that file's parent directory.
			chooser.setCurrentDirectory(iFile);
			chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			chooser.setMultiSelectionEnabled(false);
			chooser.setApproveButtonText("Save");
			chooser.setDialogTitle("Save the Settings");
			chooser.setFileHidingEnabled(true);

			int returnVal = chooser.showSaveDialog(null);
			if (returnVal == JFileChooser.APPROVE_OPTION)
			{
				File oldFile = iFile;
				boolean oldDirty = iDirty;
				// SetFile marks the table dirty, and the chosen file is created, so Save writes
				// it; the original file keeps its own dirty flag.
				SetFile(chooser.getSelectedFile());
				try
				{
					iFile.createNewFile();
				}
				catch (IOException ioe)
				{
					s_logger.log(Level.SEVERE, ioe.getMessage(), ioe);
				}
				Save();
				iFile = oldFile;
				iDirty = oldDirty;
			}
		}
	}

	/**
	 * Get the value for the specified property
	 * 
	 * @param propName - The name of the property to get
	 * @return Its value, null if the property is not recognized
	 */
	public String GetValue(String propName)
	{
		String value = null;
		if (iProperties != null)
		{
			value = (String) iProperties.get(propName);
		}
		return value;
	}

	/**
	 * Get the boolean value of the specified property
	 * 
	 * @param propName  - The name of the property to get
	 * @return "true" if the property's value equals "TRUE" and "false" otherwise
	 */
	public boolean GetBooleanValue(String propName)
	{
		boolean value = false;
		String valueString = GetValue(propName);
		if (valueString != null)
		{
			// Case-sensitive: only the exact string "TRUE" reads as true, matching what
			// SetBooleanValue writes.
			value = valueString.equals("TRUE");
		}
		return value;
	}

	/**
	 * Get the integer value of the specified property
	 * 
	 * @param propName - The name of the property to get
	 * @return the property's value parse as an int, only positive integers are supported
	 */
	public int GetIntValue(String propName)
	{
		// Returns -1 for a missing or empty value or any non-digit, including a sign or spaces, so
		// negative numbers cannot be stored.
		int value = -1;
		String valueString = GetValue(propName);
		if (valueString != null)
		{
			int length = valueString.length();
			if (length != 0)
			{
				value = 0;
				for (int i = 0; i < length; i++)
				{
					char c = valueString.charAt(i);
					if ( (c >= '0') && (c <= '9') )
					{
						// c & 0x0f gives the digit value, as '0'..'9' are 0x30..0x39. Example:
						// "42" gives 4 then 4*10+2 = 42. Long digit strings overflow silently.
						value = ( (value * 10) + (c & 0x0f));
					}
					else
					{
						value = -1;
						break;
					}
				}
			}
		}
		return value;
	}

	public void RemoveProperty(String propName)
	{
		if (iProperties != null)
		{
			iProperties.remove(propName);
			iDirty = true;
		}
	}

	/**
	 * Set the value of the specified property
	 * 
	 * @param propName - The name of the property to set
	 * @param propValue - Theproperty's value, recorded as-is
	 * @return true for success
	 */
	public boolean SetValue(String propName, String propValue)
	{
		boolean success = false;
		if (iProperties == null)
			iProperties = new Properties();
		// Properties is a Hashtable, so a null name or value throws NullPointerException here.
		iProperties.put(propName, propValue);
		iDirty = true;
		success = true;
		return success;
	}

	/**
	 * Set the boolean value of the specified property
	 * 
	 * @param propName - The name of the property the value is set for
	 * @param propValue - The value to set, we do "TRUE" for true and "FALSE" otherwise
	 * @return true for success
	 */
	public boolean SetBooleanValue(String propName, boolean propValue)
	{
		String valueString;
		if (propValue)
			valueString = "TRUE";
		else
			valueString = "FALSE";
		return SetValue(propName, valueString);
	}

	/**
	 * Allows "interactive" updating of the name-value pairs.  Brings up a dialog box
	 * showing all the name-value's and allowing the user to modify the local copy of the settings.
	 * 
	 * @return true if the properties were actually changed
	 */
	public boolean UpdateWithDialog()
	{
		return UpdateWithDialog(null, "Settings", null);
	}

	/**
	 * Allows "interactive" updating of the name-value pairs.  Brings up a dialog box
	 * showing all the name-value's and allowing the user to modify the local copy of the settings.
	 * 
	 * @param parent - the frame the settings dialog will be attached to
	 * @param dialogTitle - the title for the dialog
	 * @param helpURL - a URL that helps an interested user set the properties
	 * @return true if the properties were actually changed
	 */
	public boolean UpdateWithDialog(Frame parent, String dialogTitle, String helpURL)
	{
		return UpdateWithDialog(parent, dialogTitle, helpURL, null);
	}

	/**
	 * Allows "interactive" updating of the name-value pairs.  Brings up a dialog box
	 * showing all the name-value's and allowing the user to modify the local copy of the settings.
	 * 
	 * @param parent - the frame the settings dialog will be attached to
	 * @param dialogTitle - the title for the dialog
	 * @param helpURL - a URL that helps an interested user set the properties
	 * @param helpSet - an identifier used by the help system
	 * @return true if the properties were actually changed
	 */
	public boolean UpdateWithDialog(Frame parent, String dialogTitle, String helpURL, String helpSet)
	{
		boolean updated = false;
		IniDialog iniDialog = new IniDialog(parent, iProperties, dialogTitle, helpURL, helpSet);
		iniDialog.setVisible(true);
		if (iniDialog.GetUpdated())
		{
			updated = true;
			// The dialog's table replaces this one, so the passed-in Properties may no longer be
			// the live table afterwards.
			iProperties = iniDialog.GetProperties();
			iDirty = true;
		}
		return updated;
	}

	/**
	 * Removes this settings file and creates a completely new one.
	 * 
	 * @param filePath - full path to the new settings file
	 * @param defaultContents - contents to place in the new settings file
	 */
	public void Reset(String filePath, String defaultContents)
	{
		if ( (filePath != null) && (defaultContents != null))
		{
			// release the old file and create the new one
			if (iFile != null && iFile.exists())
			{
				// The old file is renamed to a name beside it before deletion.
				File deadFile = new File(iFile.getPath() + ".BlahBlah");
				iFile.renameTo(deadFile);
				deadFile.delete();
			}
			iFile = new File(filePath);
			// the file doesn't exist so create it from the default content
			try
			{
				// The empty FileOutputStream truncates any existing file before the default
				// contents are written.
				iFile.createNewFile();
				FileOutputStream fos = new FileOutputStream(iFile);
				fos.close();
				// Written in ISO 8859-1, the charset Load reads the file in.
				FileWriter fw = new FileWriter(iFile, StandardCharsets.ISO_8859_1);
				fw.write(defaultContents);
				fw.close();
				iCreatedNew = true;
			}
			catch (FileNotFoundException fnfe)
			{
				s_logger.log(Level.SEVERE, fnfe.getMessage(), fnfe);
			}
			catch (IOException ioe)
			{
				s_logger.log(Level.SEVERE, ioe.getMessage(), ioe);
			}
			iProperties = new Properties();
			Load();
		}
	}
	
	private String getContentsOfOldIniFile(String oldIniFileName, boolean deleteOldFile)
	{
		s_logger.info("getContentsOfOldIniFile("+oldIniFileName+","+deleteOldFile+")");
		String oldIniFileContents = null;
        File oldIniFile = new File(oldIniFileName);
        if (oldIniFile.exists())
        {
            // file exists, copy contents to new location and delete it
            s_logger.info("reading old file");
            try
            {
                StringWriter writer = new StringWriter();
                try (FileReader reader = new FileReader(oldIniFile, StandardCharsets.ISO_8859_1))
                {
                    int c;
                    while((c=reader.read())!=-1)
                    {
                        writer.write(c);
                    }
                }
                String contents = new String(writer.getBuffer());
                // An empty old file counts as absent, so the caller keeps its own defaults; the
                // file is still deleted.
                if (contents.length() > 0)
                {
                    oldIniFileContents = contents;
                }
                s_logger.info("content="+oldIniFileContents);
                
                if (deleteOldFile)
                {
                	oldIniFile.delete();
                }
                
            }
            catch (Exception e)
            {
                s_logger.log(Level.SEVERE, e.getMessage(), e);
            }
        }
        return oldIniFileContents;
	}
	
}
