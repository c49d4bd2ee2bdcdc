/*
 * Shows a modal dialog with one labelled editor row for each ConfigParam in a ConfigParamList, and
 * writes the edited values back into that same list. createComponents chooses the editor from each
 * parameter's type: a text field for string and number types, a checkbox or a two-item combo box
 * for booleans depending on the hint, and a text field with a Browse button for file and directory
 * paths. OK runs validateList, which tests every value on a throwaway ConfigParam and writes to
 * the list only if all of them pass. Cancel and closing the window hide the dialog and leave the
 * list alone. After the dialog closes, callers read getUpdated and GetUpdatedList.
 */
package com.dratetro.utils.config;

import com.dratetro.gui.AvCheckBox;
import com.dratetro.gui.AvDialog;
import com.dratetro.gui.AvFileChoosers;
import com.dratetro.gui.AvLabel;
import com.dratetro.gui.AvOptionPane;
import com.dratetro.gui.AvTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ConfigParamListDialog extends AvDialog
{

    /**
     * The caller's list is edited in place; GetUpdatedList hands back this same object.
     */
    private ConfigParamList iList;
    private Frame           iParent;
    private String          iHelpURL;
    private boolean         iVisibleOnly;

    private SymAction                  iSymAction;

    /**
     * These two arrays run parallel to the list's indices. An entry is null for a hidden
     * parameter, and the editor entry is also null for an unsupported type.
     */
    private AvLabel[]                  iLabelsList;
    private JComponent[]               iComponentsList;
    /**
     * Holds the BrowseItemInfo entries, which doBrowseButton and the tab-order setup use to pair
     * each Browse button with its text field.
     */
    private Vector                     iBrowseButtons = new Vector();

    /**
     * These buttons are created during field initialisation, before the constructor body runs;
     * createComponents attaches their listeners later.
     */
    private JButton                    iCancelButton = NewButton("Cancel", null);
    private JButton                    iOKButton     = NewButton("OK", null);
    private JButton                    iHelpButton   = NewButton("Help", null);

    /**
     * Fixed text field widths in pixels; the height comes from a sample field in CalcTFSizes.
     */
    private final static int           kMinTFWidth   = 140;
    private final static int           kMaxTFWidth   = 300;

    /**
     * Both stay null until the first Get call computes them.
     */
    private Dimension                  iMinTFSize    = null;
    private Dimension                  iMaxTFSize    = null;

    /**
     * Set to true only by doOK, after validation has passed.
     */
    private boolean                    iUpdated;


    /**
     * Takes the preferred height of a sample AvTextField so every field gets the same height, and
     * pairs it with the fixed widths 140 and 300.
     */
    private void CalcTFSizes()
    {
        AvTextField temp = new AvTextField("Hello");

        Dimension dim = temp.getPreferredSize();

        iMinTFSize = new Dimension(kMinTFWidth, dim.height);
        iMaxTFSize = new Dimension(kMaxTFWidth, dim.height);
    }

    private Dimension GetMaxTextFieldSize()
    {
        if (iMaxTFSize == null)
        {
            CalcTFSizes();
        }
        return iMaxTFSize;
    }

    private Dimension GetMinTextFieldSize()
    {
        if (iMinTFSize == null)
        {
            CalcTFSizes();
        }
        return iMinTFSize;
    }


    public ConfigParamListDialog(Frame parent,
                                 ConfigParamList list,
                                 String dialogTitle,
                                 String helpURL,
                                 boolean visibleOnly)
    {
        // The true argument makes the dialog modal. The fields below must be assigned before
        // createComponents, because it reads iList, iVisibleOnly and iHelpURL.
        super(parent, dialogTitle, true);

        iParent = parent;
        iList = list;
        iHelpURL = helpURL;
        iVisibleOnly = visibleOnly;

        iUpdated = false;

        createComponents();

        PositionWindow(parent);
    }



    private void AddComponent(JComponent comp,
                              int rowNumber,
                              boolean fullWidth,
                              boolean last)
    {
        // pad is 0 when the editor is the last component on its row, and 1 when a Browse button
        // still follows in column 2.
        int stretch = fullWidth ? GridBagConstraints.HORIZONTAL : GridBagConstraints.NONE;
        int pad     = last      ? 0                               : 1;

        getContentPane().add(comp, SetUpGBC(1, rowNumber, pad, 1,
              0.0, 0.0,
              stretch, GridBagConstraints.WEST,
              10, 0, 0, 10));
    }
    
    /**
     * Builds the editor for one parameter in column 1 of the given row and returns it, or returns
     * null for a type it does not handle. validateList casts each editor using the same type
     * switch, so the kinds of editor created here must match the casts there.
     */
    private JComponent createAndAddComponent(ConfigParam p, int rowNumber)
    {
        int type = p.getType();
        JComponent c = null;

        switch (type)
        {
            // plain text field types
            case ConfigParam.typeString:
            case ConfigParam.typeInteger:
            case ConfigParam.typeDouble:
            case ConfigParam.typeDecimal:
            {
                AvTextField field;

                field = new AvTextField(p.getValue());
                field.setMinimumSize(GetMinTextFieldSize());
                field.setMaximumSize(GetMaxTextFieldSize());
                field.setPreferredSize(GetMinTextFieldSize());

                AddComponent(field, rowNumber, true, true);
                
                c = field;
                break;
            }
            
            
            // boolean type
            case ConfigParam.typeBoolean:
            {
                String hint = p.getHint();
                // A null hint falls back to the True/False combo, and other hints are lower-cased
                // so that matching ignores case, as validateList does for "checkbox".
                if (hint == null)
                    hint = "truefalse";
                else
                    hint = hint.toLowerCase();
                
                if (hint.equals("checkbox"))
                {
                    AvCheckBox cb = new AvCheckBox();

                    // If getBooleanValue throws, the exception is swallowed and the checkbox stays
                    // unselected.
                    try {
                        cb.setSelected(p.getBooleanValue());
                    } catch (ConfigParamException e) {   }
                    AddComponent(cb, rowNumber, false, true);

                    c = cb;
                }
                else
                {
                    JComboBox popup = new JComboBox();

                    if (hint.equals("yesno"))
                    {
                        popup.addItem("Yes");
                        popup.addItem("No");
                    }
                    else if (hint.equals("onoff"))
                    {
                        popup.addItem("On");
                        popup.addItem("Off");
                    }
                    else if (hint.equals("truefalse"))
                    {
                        popup.addItem("True");
                        popup.addItem("False");
                    }
                    
                    try
                    {
                        // Index 0 always holds the label for true and index 1 the label for false.
                        // For example, a true value with the "yesno" hint selects "Yes", and
                        // validateList later passes that label text to checkValue.
                        popup.setSelectedIndex(p.getBooleanValue() ? 0 : 1);
                    }
                    catch (ConfigParamException e) {   }
                    
                    AddComponent(popup, rowNumber, false, true);
                    
                    c = popup;
                }
                break;
            }
            
            // path types with a browse button; a directory path browses for a directory
            case ConfigParam.typeFilePath:
            case ConfigParam.typeDirPath:
            {
                AvTextField field;
                
                JButton browseButton = null;

                field = new AvTextField(p.getValue());
                field.setMinimumSize(GetMinTextFieldSize());
                field.setMaximumSize(GetMaxTextFieldSize());
                field.setPreferredSize(GetMinTextFieldSize());

                // The field stretches horizontally but leaves column 2 of the row free for its
                // Browse button.
                AddComponent(field, rowNumber, true, false);
                
                browseButton = NewButton("Browse...", null);
                getContentPane().add(browseButton, SetUpGBC(2, rowNumber, 1, 1,
                      0.0, 0.0,
                      GridBagConstraints.NONE, GridBagConstraints.WEST,
                      10, 0, 0, 10));
                // Browse buttons share iSymAction, which sends any source other than the three
                // dialog buttons to doBrowseButton.
                browseButton.addActionListener(iSymAction);

                // The type is kept so that doBrowseButton() can tell a directory picker from a file
                // picker.
                BrowseItemInfo info = new BrowseItemInfo(browseButton, field, type);
                iBrowseButtons.addElement(info);
                
                
                c = field;
                break;
            }

            default:
                c = null;
                break;
        }
        
        
        return c;
    }
    
    
    private void createComponents()
    {
        // Lays out the rows, the optional Help button and the OK/Cancel panel in a GridBagLayout,
        // then wires the listeners and the tab order.
        getContentPane().setLayout(new GridBagLayout());

        iSymAction = new SymAction();

        int size = iList.size();
        // Counts only the rows actually shown, so hidden parameters leave no gaps. For example, in
        // a three-item list with the middle item hidden, the parameters go on rows 0 and 1, and
        // the Help button and OK/Cancel panel go on row 2.
        int rowNumber = 0;

        iLabelsList = new AvLabel[size];
        iComponentsList = new JComponent[size];
        
        for (int i = 0; i < size ; i++)
        {
            ConfigParam p = iList.elementAt(i);

            // A hidden parameter gets null in both arrays, which is how validateList knows to skip
            // it.
            if (iVisibleOnly && p.getHidden())
            {
                iLabelsList[i] = null;
                iComponentsList[i] = null;
            }
            else
            {   
                AvLabel label = new AvLabel(p.getUIName() + ":");
                getContentPane().add(label, SetUpGBC(0, rowNumber, 1, 1,
                      0.0, 0.0,
                      GridBagConstraints.NONE, GridBagConstraints.EAST,
                      10, 10, 0, 5));
                
                iLabelsList[i] = label;

                iComponentsList[i] = createAndAddComponent(p, rowNumber);

                rowNumber++;
            }
        }

        // The Help button is placed only when a URL is given, but its listener and its place in
        // the tab order are set up either way.
        if (iHelpURL != null)
        {
            iHelpButton.setToolTipText("Open a browser window displaying on-line help for this dialog");
            getContentPane().add(iHelpButton, SetUpGBC(0, rowNumber, 1, 1,
                  0.0, 0.0,
                  GridBagConstraints.NONE, GridBagConstraints.WEST,
                  10, 10, 10, 10));
        }

        JPanel buttonPanel = new JPanel();

        buttonPanel.setOpaque(false);
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(iCancelButton);
        buttonPanel.add(iOKButton);

        // The OK/Cancel panel sits in column 1 on the row after the last parameter, aligned right.
        getContentPane().add(buttonPanel, SetUpGBC(1, rowNumber, 0, 1,
                  0.0, 0.0,
                  GridBagConstraints.HORIZONTAL, GridBagConstraints.EAST,
                  10, 10, 10, 10));

        iCancelButton.addActionListener(iSymAction);
        iOKButton.addActionListener(iSymAction);
        iHelpButton.addActionListener(iSymAction);
        SymWindow aSymWindow = new SymWindow();
        this.addWindowListener(aSymWindow);

        // Runs last because it reads iComponentsList and iBrowseButtons, which the loop above
        // fills.
        setUpFocusStuff();
    }

    /**
     * Appends the Browse button right after its own text field, so that Tab moves from the field
     * to its Browse button and then to the next row.
     */
    private void checkForBrowseButton(JComponent c, Vector tabbables)
    {
        for (int i = 0; i < iBrowseButtons.size(); i++)
        {
            BrowseItemInfo bi = (BrowseItemInfo) iBrowseButtons.elementAt(i);

            if (bi.getTextField() == c)
            {
                tabbables.addElement(bi.getButton());
                break;
            }
        }
    }

    private void setUpFocusStuff()
    {
        // Builds the tab order: editors in list order, each followed by its Browse button if it
        // has one, then Help, Cancel and OK. It passes this sequence and the OK button to
        // SetUpFocus.
        Vector tabbables = new Vector();

        for (int i = 0; i < iComponentsList.length; i++)
        {
            JComponent comp = iComponentsList[i];

            tabbables.addElement(comp);

            checkForBrowseButton(comp, tabbables);
        }

        tabbables.addElement(iHelpButton);
        
        tabbables.addElement(iCancelButton);
        tabbables.addElement(iOKButton);

        JComponent[] comps = new JComponent[tabbables.size()];
        for (int i = 0; i < tabbables.size(); i++)
            comps[i] = (JComponent) tabbables.elementAt(i);

        SetUpFocus(comps, iOKButton);

        SetOKCancelHelp(iOKButton, iCancelButton, iHelpButton);
    }

    /**
     * True only if the dialog was closed with OK and every value passed validation.
     */
    public boolean getUpdated()
    {
        return iUpdated;
    }

    public ConfigParamList GetUpdatedList()
    {
        return iList;
    }

    /**
     * The error box is parented to the dialog's owner frame and names the field by its UI name.
     */
    private void doParamMessage(String paramName, String exceptionMessage)
    {
        String message = "Problem with the field named " + paramName + ":\n\n" +
              exceptionMessage;
        AvOptionPane.showMessageDialog(iParent,
              message,
              "Configuration Error",
              JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Checks each editor's value against its ConfigParam and stops at the first rejected value,
     * showing that field's error. Only when every value passes are they copied into the list.
     */
    private boolean validateList()
    {
        boolean isValid = true;
        
        String value;
        // Indexed like the list. An entry stays null for each row that was skipped.
        String[] values = new String[iList.size()];
        
        // isValid is part of the loop condition, so the loop stops right after the first rejected
        // value and only one error is shown.
        for (int i = 0; isValid && i < iList.size(); i++)
        {
            JComponent c = iComponentsList[i];
            
            // Hidden rows have no editor, so those parameters keep their current values.
            if (c == null)
                continue;
            
            ConfigParam p = iList.elementAt(i);
            
            switch (p.getType())
            {
                // text field and path types
                case ConfigParam.typeString:
                case ConfigParam.typeInteger:
                case ConfigParam.typeDouble:
                case ConfigParam.typeDecimal:
                case ConfigParam.typeFilePath:
                case ConfigParam.typeDirPath:
                {
                    AvTextField field = (AvTextField) c;

                    value = field.getText();
                    
                    try
                    {
                        checkValue(p, value);
                        values[i] = value;
                    } catch (IllegalArgumentException e) {
                        doParamMessage(p.getUIName(), e.getMessage());
                        isValid = false;
                        
                    }
                    break;
                }

                // boolean type
                case ConfigParam.typeBoolean:
                {
                    String hint = p.getHint();

                    if (hint != null && hint.equalsIgnoreCase("checkbox"))
                    {
                        AvCheckBox cb = (AvCheckBox) c;
                        // The checkbox state becomes "True" or "False" for the check.
                        value = cb.isSelected() ? "True" : "False";
                    }
                    else
                    {
                        JComboBox cb = (JComboBox) c;
                        // The combo box gives back its displayed label, such as "On", and
                        // checkValue must accept that label as a boolean.
                        value = (String) cb.getSelectedItem();
                      
                    }
                    
                    try
                    {
                        checkValue(p, value);
                        values[i] = value;
                    } catch (IllegalArgumentException e) {
                        doParamMessage(p.getUIName(), e.getMessage());
                        isValid = false;
                    }
                    
                    break;
                }

                default:
                    break;
            }
        }        

        // This runs only when every editor passed, so on failure the list is left entirely
        // unchanged.
        for (int i = 0; isValid && i < values.length; i++)
        {
            if (iComponentsList[i] != null)
                iList.elementAt(i).setValue(values[i]);
        }

        return isValid;
    }

    /**
     * Throws IllegalArgumentException when p would reject the value, leaving p unchanged.
     */
    private void checkValue(ConfigParam p, String value)
    {
        // The throwaway parameter copies p's type and hint, so the trial setValue parses the text
        // by the same rules as p.
        ConfigParam check = new ConfigParam();
        check.setType(p.getType());
        check.setHint(p.getHint());
        check.setValue(value);
    }


    /**
     * iUpdated stays false, and the list keeps its values.
     */
    private void doCancel()
    {
        setVisible(false);
    }

    private void doOK()
    {
        // On failure the dialog stays open, so the user can correct the field named in the error.
        if (validateList())
        {
            iUpdated = true;
            
            setVisible(false);
        }
    }

    private void doHelp()
    {
        if (iHelpURL == null)
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }

    /**
     * Finds the clicked button by identity and opens a directory or file chooser that starts at
     * the field's current text. A null result leaves the field unchanged.
     */
    private void doBrowseButton(Object clickedItem)
    {
        for (int i = 0; i < iBrowseButtons.size(); i++)
        {
            BrowseItemInfo info = (BrowseItemInfo) iBrowseButtons.elementAt(i);

            if (info.getButton() == clickedItem)
            {
                AvTextField field = info.getTextField();

                String currentLocation = field.getText();

                if (info.getType() == ConfigParam.typeDirPath)
                    currentLocation = AvFileChoosers.BrowseDirectory(currentLocation, "Select the directory for the setting", this);
                else
                    currentLocation = AvFileChoosers.BrowseFile(currentLocation, "Please select a file", this);

                if (currentLocation != null)
                    field.setText(currentLocation);

                break;
            }
        }
    }



    /**
     * Treats closing the window as Cancel, so iUpdated stays false.
     */
    private class SymWindow extends WindowAdapter
    {
        @Override
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();

            if (object == ConfigParamListDialog.this)
                doCancel();
        }
    }


    /**
     * Routes every button click. A source that is not one of the three dialog buttons is taken to
     * be a Browse button, and if it matches no entry nothing happens.
     */
    private class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();

            if (object == iCancelButton)
                doCancel();

            else if (object == iOKButton)
                doOK();

            else if (object == iHelpButton)
                doHelp();

            else
                doBrowseButton(object);
        }
    }
    
    /**
     * Links a Browse button to its text field and to the parameter type that decides which chooser
     * opens.
     */
    private class BrowseItemInfo
    {
        private JButton     iButton;
        private AvTextField     iTextField;
        private int         iType;
        
        public BrowseItemInfo(JButton button, AvTextField field, int type)
        {
            iButton = button;
            iTextField = field;
            iType = type;
        }
        
        public JButton getButton()
        {
            return iButton;
        }
        
        public AvTextField getTextField()
        {
            return iTextField;
        }
        
        public int getType()
        {
            return iType;
        }
    }
}
