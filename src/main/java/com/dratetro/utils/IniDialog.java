package com.dratetro.utils;

import com.dratetro.gui.AvDialog;
import com.dratetro.gui.AvFileChoosers;
import com.dratetro.gui.AvLabel;
import com.dratetro.gui.AvTextField;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;

//
// class IniDialog
//
// Class to handle displaying / modifying a dialog for
// editing properties in an AvXXXRunner.ini file.
//
//********************************************************************
//
// Functions:
//
// IniDialog()					Constructs a modal dialog for the given parent.
// GetProperties()				Copies the dialog values into the properties and returns them
//
//********************************************************************
//
class IniDialog extends AvDialog
{
	private Properties	iProperties;		// The original properties, which may or may not be updated
	private Vector<JComponent>	iComponents;		// Array of iComponents created in SetUpComponents
	private Vector<JComponent>	iTabbables;			// Array of iComponents we need to tab between
	boolean 				iUpdated = false;			// The properties have been updated
	private String iHelpURL; // the help URL
	private Frame iParent = null;
	private Dimension iMinTFSize = null;
	private Dimension iMaxTFSize = null;
	private Vector<BrowseItemInfo> iBrowseButtons = new Vector <BrowseItemInfo>(); // objects that handle 'Browse' button events

	private static final String kBooleanTrueStringValue		= "TRUE";
	private static final String kBooleanFalseStringValue		= "FALSE";
	private static final String kTypeDelimiter				= "%";
	private static final String kPositionDelimiter			= "@";
	private static final String kPositionStartDelimiter		= "@";
	private static final String kPositionEndDelimiter		= kTypeDelimiter;
	private static final char kBooleanTrueFalse				= 'b';
	private static final char kBooleanOnOff					= 'o';
	private static final char kBooleanYesNo					= 'y';
	private static final char kText							= 't';
	private static final char kTimeIn15MinuteIncrements		= 'c';
	private static final char kFilePath						= 'p';
	private static final char kDirectoryPath				= 'd';
	private static final char kInteger						= 'i';
	private static final char kFloatingPoint				= 'f';
	private static final char kHidden						= '?';
	private static final char kMacOnly						= 'M';
	private static final char kPassword						= 'a';

	private static final int kMinTFWidth                        = 140; // Minimum text field width in pixels
	private static final int kMaxTFWidth = 300; // Maximum to avoid allowing dialog to resize to anything

	class PositionInNameComparator implements Comparator<String>
	{
		public int compare(String s1, String s2)
		{
			// Subtraction is safe here because positions are small ints. Names without a position
			// give -1 and sort before all positioned names.
			return (GetPosition(s1) - GetPosition(s2));
		}
	}


	//********************************************************************
//
// GetUpdated
//
// Context:
//
// The dialog has been closed
//
// Functionality:
//
// Returns the value of iUpdated.
//

	public boolean GetUpdated()
	{
		return(iUpdated);
	}

	//********************************************************************
//
// GetProperties
//
// Context:
//
// The dialog has been closed
//
// Functionality:
//
// Copies the values of the dialog items into iProperties and
// returns iProperties.
//
	public Properties GetProperties()
	{
		DialogItemsToProperties();
		return(iProperties);
	}

	//********************************************************************
//
// PropertiesToDialogItems
//
// Context:
//
// The dialog is being constructed hence we need to extract info from iProperties;
//
// Functionality:
//
// Places all items in iProperties whose type is not kHidden ('?'),
// skipping the From_Address item. The order of the items is determined
// by their declared position.
//
	private int PropertiesToDialogItems()
	{
		int rowNumber = 0;
		Enumeration names = null;

		iComponents = new Vector<JComponent>();
		iTabbables = new Vector<JComponent>();

		names = iProperties.propertyNames();
		if (names != null && names.hasMoreElements() == true)
		{
			Vector<String> namesSorted = new Vector<String>();
			String name = null;

			while (names.hasMoreElements())
			{
				name = (String) names.nextElement();
				// This entry is never shown, and it is skipped again with the same literal in
				// DialogItemsToProperties. Both places must stay in step or the row indexes will
				// drift.
				if (!name.equalsIgnoreCase("@3%tFrom_Address"))
				{
					namesSorted.addElement(name);
				}
			}
			// Sorting by the number between '@' and '%' fixes the row order.
			// DialogItemsToProperties depends on reproducing this same order when it reads the
			// components back.
			Collections.sort(namesSorted, new PositionInNameComparator());

			for (int i = 0; i < namesSorted.size(); i++)
			{
				name = namesSorted.elementAt(i);
				String value = (String) iProperties.get(name);
				// Hidden items return false, so rowNumber counts only the rows actually added.
				// That keeps it equal to the index in iComponents.
				if (AddPropertyItem(name, value, rowNumber) == true)
				{
					rowNumber++;
				}
			}
		}

		// The returned count is the next free grid row, and SetUpComponents places the button
		// panel and Help button on it.
		return(rowNumber);
	}

	//********************************************************************
//
// DialogItemsToProperties
//
// Context:
//
// The properties are being requested from the dialog
// hence we need to update the info in iProperties;
//
// Functionality:
//
// Places all items entered in iComponents in iProperties.
//
	private void DialogItemsToProperties()
	{
		Enumeration names = null;
		int rowNumber = 0;
		names = iProperties.propertyNames();
		if (names != null && names.hasMoreElements() == true)
		{
			Vector<String> namesSorted = new Vector<String>();
			// setSize pads the vector with nulls so that setElementAt can fill the slots in any
			// order the enumeration produces.
			namesSorted.setSize(iProperties.size());
			String name = null;

			while (names.hasMoreElements())
			{
				name = (String) names.nextElement();
				// Each name is stored at index position minus one, so the positions must run
				// 1..size() with no gaps or repeats. A name with no "@n%" prefix gets position -1
				// and index -2, which throws. A gap leaves a null slot, and equalsIgnoreCase on
				// that null throws.
				namesSorted.setElementAt(name, (GetPosition(name) - 1));
			}

			for (int i = 0; i < namesSorted.size(); i++)
			{
				String nameLong = namesSorted.elementAt(i);
				String nameShort = nameLong;

				if (!nameLong.equalsIgnoreCase("@3%tFrom_Address"))
				{
					if (IsMacOnly(nameLong) == true)
						nameShort = RemovePosition(nameLong).substring(2);

					// IsVisible is given the full name with its "@n" prefix, so GetType strips the
					// position itself and reads the type letter after '%'.
					if (IsVisible(nameLong) == true)
					{
						// iComponents holds one entry per visible row in the order it was built,
						// so this walk must skip the same names the build skipped, in the same
						// sorted order. Otherwise rowNumber pairs a value with the wrong component
						// or runs past the end.
						JComponent component = iComponents.elementAt (rowNumber);
						String value = FindValue(nameShort, component);
						iProperties.put(nameLong, value);
						rowNumber++;
					}
				}
			}
		}
	}

	//********************************************************************
//
// FindValue
//
// Context:
//
// DialogItemsToProperties() is being called.
//
// Functionality:
//
// Finds the value held by the component associated with the name
//
	private String FindValue(String name, JComponent component)
	{
		String value = null;
		// name has no position prefix here, so GetType reads the character after the leading '%'.
		char type = GetType(name);
		JComboBox popup = null;
		AvTextField field = null;

		switch (type)
		{
			case kFilePath				:
			case kDirectoryPath			:
			case kText					:
			// Unknown types fall through to the text-field branch. This mirrors AddPropertyItem,
			// which gives unknown types an AvTextField, so the cast holds.
			default						:
			{
				field = (AvTextField) component;
				value = field.getText();
			}
			break;

			case kTimeIn15MinuteIncrements	:
			{
				JSpinner spinner = (JSpinner) component;
				value = spinner.getValue().toString();
			}
			break;
			case kBooleanTrueFalse			:
			case kBooleanOnOff				:
			case kBooleanYesNo				:
			{
				popup = (JComboBox) component;
				// Index 0 is always the "true" label (True, On or Yes), so any other index is
				// stored as "FALSE".
				if (popup.getSelectedIndex() == 0)
					value = kBooleanTrueStringValue;
				else
					value = kBooleanFalseStringValue;
			}
			break;
			case kPassword				:
			{
				JPasswordField passwordField = null;
				// If the component is not a JPasswordField, value stays null, and Properties.put
				// with a null value throws.
				if	(component instanceof JPasswordField)
				{
					passwordField = (JPasswordField) component;
					value = new String (passwordField.getPassword());
				}
			}
			break;
		}

		return(value);
	}

	/**
	 * These buttons are created during field initialisation, after the superclass constructor runs
	 * and before the constructor body calls SetUpComponents, so they exist when the focus order is
	 * built.
	 */
	private JButton iCancelButton = NewButton("Cancel", null);
	private JButton iOKButton = NewButton("OK", null);
	private JButton iHelpButton = NewButton("Help", null);
	private SymAction iSymAction;

	//********************************************************************
//
// SetUpComponents
//
// Context:
//
// The main constructor has just been called
// and we now need to populate ourselves with iComponents
//
// Functionality:
//
// Sets the layout (GridBagLayout) for ourselves.
// Adds the items.
//
	private void SetUpComponents(Container container, String helpURL, String helpSet)
	{

		container.setLayout(new GridBagLayout());
		iSymAction = new SymAction();

		// This must run after iSymAction is created, because the Browse buttons added while
		// building the rows register that listener.
		int numRows = PropertiesToDialogItems();

		iHelpURL = helpURL;
		SetupHelp(helpURL, helpSet, numRows);

		JPanel buttonPanelA = new JPanel();
		buttonPanelA.setOpaque(false);
		buttonPanelA.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanelA.add(iCancelButton);
		buttonPanelA.add(iOKButton);
		// The button panel sits in column 1 of the first row after the items. The optional Help
		// button takes column 0 of that same row.
		getContentPane().add(buttonPanelA,
				SetUpGBC(1, numRows, 0, 1, 0.0, 0.0,
						GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST,
						10, 10, 10, 10));

		iCancelButton.addActionListener(iSymAction);
		iOKButton.addActionListener(iSymAction);
		iHelpButton.addActionListener(iSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);

		SetUpFocusStuff();
	}

	//********************************************************************
//
// SetupHelp
//
// Context:
//
// SetUpComponents() has created iSymAction and the property items
//
// Functionality:
//
// Adds the help button below the property items when a help URL is given
//
	private void SetupHelp(String urlString, String helpSet, int numRows)
	{
		if (urlString == null)
		{
			return;
		}
		iHelpButton.setToolTipText("Open a window displaying help for this dialog");
		getContentPane().add(iHelpButton,
				SetUpGBC(0, numRows, 1, 1, 0.0, 0.0,
						GridBagConstraints.NONE, GridBagConstraints.WEST, 10,
						10, 10, 10));
	}

	//********************************************************************
//
// SetUpFocusStuff
//
// Context:
//
// SetUpComponents() and the buttons need defining
//
// Functionality:
//
// Sets up the tabbing and default buttons
//
	private void SetUpFocusStuff()
	{
		// The tab order is the property components and Browse buttons in row order, then Help,
		// Cancel and OK. Help is included even when SetupHelp did not add it.
		iTabbables.addElement(iHelpButton);
		iTabbables.addElement(iCancelButton);
		iTabbables.addElement(iOKButton);
		JComponent[] comps = new JComponent[iTabbables.size()];

		for (int i = 0; i < iTabbables.size(); i++)
		{
			comps[i] = iTabbables.elementAt (i);
		}
		// OK is passed as the focus target and is also registered as the default button through
		// SetOKCancelHelp.
		SetUpFocus (comps, iOKButton);
		SetOKCancelHelp(iOKButton, iCancelButton, iHelpButton);
	}

	//********************************************************************
//
// IniDialog
//
// Context:
//
// An AvXXX INI window is to be displayed
//
// Functionality:
//
// Constructs a dialog box based on the properties in Prop.
//
	public IniDialog(Frame parent, Properties prop, String dialogTitle, String helpURL)
	{
		// With a null helpSet, only helpURL controls whether the Help button is shown.
		this (parent, prop, dialogTitle, helpURL, null);
	}

	public IniDialog(Frame parent, Properties prop, String dialogTitle, String helpURL, String helpSet)
	{
		super (parent, dialogTitle, true);

		iParent = parent;					// Want to center new dialog on this window
		iProperties = prop;					// Keep these
		// iProperties must be assigned before this call, since building the rows reads it.
		SetUpComponents(getContentPane(), helpURL, helpSet);	// Create all these iComponents
		PositionWindow(parent);				// Position the window we are now
	}

	//********************************************************************
//
// class SymWindow
//
// This handles the special window events that need to be caught.
// It is not used to handle button events.
//
// Functions:
//
// windowClosing()		Cancels the dialog when it is being closed.
//
	class SymWindow extends WindowAdapter
	{
		//********************************************************************
//
// windowClosing
//
// Context:
//
// A window is being closed
//
// Functionality:
//
// Cancels the dialog if the source was the dialog itself.
//
		public void windowClosing(WindowEvent event)
		{
			Object object = event.getSource();
			// Closing the window counts as Cancel, so iUpdated stays false.
			if (object == IniDialog.this)
				DoCancel();
		}
	}

	//********************************************************************
//
// GetBooleanLabels
//
// Context:
//
// We are constructing a dialog box.
// dialog to determine what assoc string to label the combo box
//
// Parameters:
//
// type				The variable type, 'b' 'o' or 'y' at this time
//
// Functionality:
//
// Return the 2 strings for use by the boolean combo box
//
	private String[] GetBooleanLabels(char type)
	{
		String[] labels = new String[2];

		switch(type)
		{
			case kBooleanOnOff	:
				labels[0] = "On";
				labels[1] = "Off";
			break;
			case kBooleanYesNo	:
			{
				labels[0] = "Yes";
				labels[1] = "No";
			}
			break;
			default			:
			{
				labels[0] = "True";
				labels[1] = "False";
			}
		}
		return(labels);
	}

	//********************************************************************
//
// CalcTFSizes
//
// Context:
//
// We are constructing a dialog box.
//
// Functionality:
//
// Calculate the maximum and minimum sizes for the field,
// taking the height from a sample text field
//
	private void CalcTFSizes()
	{
		// Only the preferred height of this sample field is used. The widths come from kMinTFWidth
		// and kMaxTFWidth.
		AvTextField temp = new AvTextField ("Hello");
		Dimension dim = temp.getPreferredSize();
		iMinTFSize = new Dimension (kMinTFWidth, dim.height);
		iMaxTFSize = new Dimension (kMaxTFWidth, dim.height);
	}

	//********************************************************************
//
// GetMaxTextFieldSize
//
// Context:
//
// We are constructing a dialog box.
//
// Functionality:
//
// Obtain the maximum size for the field
//
	private Dimension GetMaxTextFieldSize()
	{
		if (iMaxTFSize == null)
			CalcTFSizes();
		return (iMaxTFSize);
	}

	//********************************************************************
//
// GetMinTextFieldSize
//
// Context:
//
// We are constructing a dialog box.
//
// Functionality:
//
// Obtain the minimum size for the field
//
	private Dimension GetMinTextFieldSize()
	{
		if (iMinTFSize == null)
			CalcTFSizes();
		return (iMinTFSize);
	}

	//********************************************************************
//
// AddPropertyItem
//
// Context:
//
// We are constructing a dialog box.
// The user requires an item to be added to the dialog box ON THE SAME ROW NUMBER as
// the label name.
//
// Parameters:
//
// propName			The name of the property
// propValue		The value of the property
// rowNumber		The row number to insert the item under
//
// Functionality:
//
// Adds the label and the component matching the property type.
// Returns false if the item is hidden and nothing was added.
//
	private boolean AddPropertyItem(String propName, String propValue, int rowNumber)
	{
		boolean result = true;
		// From here on, propName has the form "%xName", so index 1 holds the type letter and the
		// label drops the position.
		propName = RemovePosition(propName);

		char type = GetType(propName);
		JButton browseButton = null;
		AvTextField prefField = null;

		if (type == kMacOnly)
		{
			if (IsMacSystem() == true)
			{
				// For "%M%tName", substring(2) gives "%tName", so the Mac-only item is built as
				// its inner type. On other systems it is treated as hidden and takes no row.
				type = GetType(propName.substring(2));
			}
			else
			{
				type = kHidden;
			}
		}

		switch (type)
		{
			case kDirectoryPath		:
			case kFilePath			:
			{
				AddLabel(propName, rowNumber);
				prefField = new AvTextField(propValue);
				prefField.setMinimumSize (GetMinTextFieldSize());
				prefField.setMaximumSize (GetMaxTextFieldSize());
				// The preferred width is the minimum (140), so fields start narrow and only
				// HORIZONTAL fill can widen them.
				prefField.setPreferredSize (GetMinTextFieldSize());
				// last is false so that column 2 stays free for the Browse button on the same row.
				AddComponent(prefField, rowNumber, true, false);
				browseButton = NewButton("Browse...", null);
				getContentPane().add(browseButton,
					SetUpGBC(2, rowNumber, 1, 1, 0.0, 0.0,
							GridBagConstraints.NONE, GridBagConstraints.WEST,
							10, 0, 0, 10));
				browseButton.addActionListener(iSymAction);
				iTabbables.addElement(browseButton);
				// The stored type decides, in DoBrowseButton, whether a directory or a file
				// chooser is opened.
				BrowseItemInfo info = new BrowseItemInfo(browseButton, prefField, type);
				iBrowseButtons.addElement(info);
			}
			break;
			case kHidden			:
				result = false; // don't want to increase row count
			break;

			case kTimeIn15MinuteIncrements:
			{
				AddLabel (propName, rowNumber);
				JComponent spinner = TimeSpinnerFactory.CreateSpinner
				(
					propValue,
					TimeSpinnerFactory.GetTimeValuesInLocaleSpecific15MinuteIncrements()
				);
				AddComponent (spinner, rowNumber, false, true);
			}
			break;

			case kBooleanTrueFalse	:
			case kBooleanOnOff		:
			case kBooleanYesNo		:
			{
				String[] names = GetBooleanLabels(type);
				AddLabel(propName, rowNumber);
				JComboBox popup = new JComboBox();
				popup.addItem(names[0]);
				popup.addItem(names[1]);
				// The default index is 1, so any value other than "TRUE" shows as false.
				int index = 1;
				// Only the exact, case-sensitive string "TRUE" selects the first entry. Any other
				// value, "true" included, selects the second. A null value throws here.
				if (propValue.equals(kBooleanTrueStringValue) == true)
					index = 0;
				popup.setSelectedIndex(index);
				AddComponent(popup, rowNumber, false, true);
			}
			break;

			case kText				:
			case kFloatingPoint		:
			case kInteger			:
			default					:
			{
				AddLabel(propName, rowNumber);
				prefField = new AvTextField(propValue);
				prefField.setMinimumSize (GetMinTextFieldSize());
				prefField.setMaximumSize (GetMaxTextFieldSize());
				prefField.setPreferredSize (GetMinTextFieldSize());
				AddComponent(prefField, rowNumber, true, true);
			}
			break;
			case kPassword			:
			{
				AddLabel (propName, rowNumber);
				JPasswordField passwordField = new JPasswordField (propValue);
				passwordField.setMinimumSize (GetMinTextFieldSize());
				passwordField.setMaximumSize (GetMaxTextFieldSize());
				passwordField.setPreferredSize (GetMinTextFieldSize());
				AddComponent (passwordField, rowNumber, true, true);

			}
			break;
		}

		return (result);
	}

	//********************************************************************
//
// IsVisible
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// propName			The name of the property
//
// Functionality:
//
// Returns whether the property item is shown in the dialog.
//
	private boolean IsVisible(String propName)
	{
		// A Mac-only item is visible on a Mac unless its inner type is hidden, as in
		// AddPropertyItem.
		boolean result = true;
		char type = GetType(propName);

		switch (type)
		{
			case kHidden		:
				result = false;
			break;
			case kMacOnly		:
			{
				if (IsMacSystem() == false || GetType(RemovePosition(propName).substring(2)) == kHidden)
					result = false;
			}
			break;
			default				:
			{
			}
		}
		return (result);
	}

	//********************************************************************
//
// IsMacOnly
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// propName			The name of the property
//
// Functionality:
//
// Returns whether the property is flagged as Mac only (type 'M').
//
	private boolean IsMacOnly(String propName)
	{
		boolean result = false;
		char type = GetType(RemovePosition(propName));
		switch (type)
		{
			case kMacOnly		:
				result = true;
			break;
			default				:
			{
			}
		}
		return (result);
	}

	//********************************************************************
//
// IsMacSystem
//
// Context:
//
// We are constructing a dialog box with possibly M flagged items
//
// Functionality:
//
// Get whether this is running on a Mac
//
	private boolean IsMacSystem()
	{
		boolean result = false;
		String myMachine = System.getProperty("os.name");
		// If the "os.name" property were absent, getProperty would return null and this call would
		// throw.
		if (myMachine.startsWith ("Mac OS"))
			result = true;
		return (result);
	}

	//********************************************************************
//
// GetType
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
// We need to find the type (kBooleanTrueFalse, kText etc...) so that we can
// know what kind of dialog component to add.
//
// Parameters:
//
// propName			The name of the property for which the var we need the type.
//
	private char GetType(String name)
	{
		// A name without a leading '%' gives type 0, which the switches treat as their default
		// (text) case.
		char result = 0;
		String nameShort = RemovePosition(name);
		if (nameShort.startsWith(IniDialog.kTypeDelimiter) == true)
			result = nameShort.charAt(1);
		return (result);
	}

	//********************************************************************
//
// GetPosition
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// propName			The name of the property whose position is needed.
//
// Functionality:
//
// Returns the position between '@' and '%', or -1 if there is none.
//
	private int GetPosition(String name)
	{
		// The value is also -1 if the text between '@' and '%' is not an integer, because the
		// NumberFormatException is swallowed.
		int result = -1;
		int index = name.indexOf(kTypeDelimiter);

		if (name.startsWith(IniDialog.kPositionDelimiter) == true && (index != -1))
		{
			// For "@12%tName", the text between '@' and the first '%' is "12".
			String sPosition = name.substring(1, index);
			Integer iPosition = null;
			try
			{
				iPosition = new Integer(sPosition);
				result = iPosition.intValue();
			}
			catch (NumberFormatException ne)
			{
			}
		}
		else
		{
			result = -1;
		}
	return(result);
	}

	//********************************************************************
//
// RemovePosition
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// propName			The name of the property from which the position is stripped.
//
	private String RemovePosition(String name)
	{
		int index = name.indexOf(kTypeDelimiter);

		if (name.startsWith(IniDialog.kPositionDelimiter) && (index != -1))
			name = name.substring(index);
		return (name);
	}

	//********************************************************************
//
// GetRealName
//
// Parameters:
//
// name				The name of the property
//
	private String GetRealName(String name)
	{
		if (name.startsWith(IniDialog.kPositionDelimiter) == true)
		{
			// Each recursion removes one "@n" or "%x" prefix, so "@3%M%tFoo" becomes "%M%tFoo",
			// then "%tFoo", then "Foo".
			name = GetRealName(RemovePosition(name));
		}
		else
		{
			if (name.startsWith(IniDialog.kTypeDelimiter) == true)
				name = GetRealName(name.substring(2));
		}
		return(name);
	}

	//********************************************************************
//
// GetDisplayName
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// propName			The name of the property
//
// Functionality:
//
// Strips position and type from the name, replaces underscores with
// spaces and appends ':' (or '?' for yes/no items).
//
	private String GetDisplayName(String name)
	{
		char type = GetType(name);
		String suffix = ":";

		name = GetRealName(name);

		name = name.replace('_', ' ') ;

		// Yes/no items read as questions, for example "Use_Proxy" becomes "Use Proxy?".
		if (type == kBooleanYesNo)
			suffix = "?";
		name = name + suffix;
		return (name);
	}

	//********************************************************************
//
// AddLabel
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// propName			The name of the property
//
// Functionality:
//
// Adds the label for the property item called 'propName'
//
	private void AddLabel(String propName, int rowNumber)
	{
		propName = GetDisplayName(propName);
		AvLabel label = new AvLabel(propName);
		getContentPane().add(label,
			SetUpGBC(0, rowNumber, 1, 1, 0.0, 0.0,
					GridBagConstraints.NONE, GridBagConstraints.EAST,
					10, 10, 0, 5));
	}

	//********************************************************************
//
// AddComponent
//
// Context:
//
// We are considering adding a property item to the dialog which has name 'propName'
//
// Parameters:
//
// comp				The component to use as the value.
// rowNumber		The row number to insert the component under
// fullWidth		The component stretches horizontally
// last				This component is last on the row
//
// Functionality:
//
// Adds the property item 'comp' (the value)
//
	private void AddComponent(JComponent comp, int rowNumber, boolean fullWidth, boolean last)
	{
		iComponents.addElement(comp);
		iTabbables.addElement(comp);
		int stretch = (fullWidth) ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
		// REMAINDER makes the component fill the rest of the row. Path fields pass false so that
		// the Browse button can sit in column 2.
		int width = (last) ? GridBagConstraints.REMAINDER : 1;
		getContentPane().add(comp,
			SetUpGBC(1, rowNumber, width, 1, 0.0, 0.0,
					stretch, GridBagConstraints.WEST, 10, 0, 0, 10));
	}

	//********************************************************************
//
// Action methods (DoXX)
//
// Below here are all the functions we need to perform when we have
// an event of interest. We provide one function per way of doing this.
//

	//********************************************************************
//
// DoCancel
//
// Context:
//
// The Cancel button has been hit
//
// Functionality:
//
// Hides the dialog box.
//
	void DoCancel()
	{
		setVisible(false);
	}

	//********************************************************************
//
// DoOK
//
// Context:
//
// The OK button has been hit
//
// Functionality:
//
// Hides the dialog box and sets iUpdated.
//
	void DoOK()
	{
		// iUpdated is only a flag. Values are copied into the properties only when GetProperties
		// is called.
		iUpdated = true;
		setVisible(false);
	}

	//********************************************************************
//
// DoHelp
//
// Context:
//
// The Help button has been hit
//
// Functionality:
//
// Currently performs no action.
//
	void DoHelp()
	{
		if(iHelpURL != null && iHelpURL.endsWith(".chm") == true)
		{
		}
	}

	//********************************************************************
//
// DoBrowseButton
//
// Context:
//
// A Browse button has been hit
//
// Functionality:
//
// Invoke the requested browsing method and set the text field
// contents if the user selects something.
//
	private void DoBrowseButton(Object clickedItem)
	{
		BrowseItemInfo info = null;

		// The buttons are matched by identity, because every Browse button shares the single
		// SymAction listener.
		for (int i = 0; i < iBrowseButtons.size(); i++)
		{
			info = iBrowseButtons.elementAt(i);
			if (info.GetButton() == clickedItem)
			{
				AvTextField field = info.GetTextField();
				String currentLocation = field.getText();
				String newLocation;
				if (info.GetType() == kDirectoryPath)
				{
	            	newLocation = AvFileChoosers.BrowseDirectory(currentLocation,"Select the directory for the setting",this);
				}
				else
				{
        			newLocation = AvFileChoosers.BrowseFile(currentLocation,"Please select a file",this);
				}
				// A null result is treated as a cancelled chooser, and the field is left as it
				// was.
				if (newLocation != null)
				{
					field.setText (newLocation);
				}
				break; // from the for loop
			}
		}
	}

	//********************************************************************
//
// class SymAction
//
// This handles button actions, that need to be caught.
// It is not used to handle window events.
//
// Functions:
//
// actionPerformed()		Decides what should happen based on the source of the event.
//
	class SymAction implements ActionListener
	{
		//********************************************************************
//
// actionPerformed()
//
// Context:
//
// A button has probably been hit
//
// Functionality:
//
// Decides what function to call based on which button was hit.
//
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == iCancelButton)
				DoCancel();
			else if (object == iOKButton)
				DoOK();
			else if (object == iHelpButton)
				DoHelp();
			else
				DoBrowseButton(object);
		}
	}

	//********************************************************************
//
// class BrowseItemInfo
//
// Used to map a single 'browse' item's UI elements to convenient code
//
	class BrowseItemInfo
	{
		private JButton iButton;
		private AvTextField iTextField;
		private char iType;

		public BrowseItemInfo (JButton button, AvTextField field, char type)
		{
			iButton = button;
			iTextField = field;
			iType = type;
		}

		public JButton GetButton ()
		{
			return (iButton);
		}
		public AvTextField GetTextField ()
		{
			return (iTextField);
		}
		public char GetType ()
		{
			return (iType);
		}
	}
}
