/*
 * Holds one typed configuration parameter (name, UI name, numeric type code, hint, value and
 * hidden flag) and converts it to and from a single param XML element. Parsing runs through SAX
 * callbacks on the instance itself: startElement applies the attributes and opens a text buffer,
 * characters fills it, and endElement validates and stores the value. Every setter clears the
 * cached XML, which getXML rebuilds only when asked. The type must be set before the hint, and the
 * hint before the value, because setType clears hint and value, setHint clears value, and
 * validation reads the current type and hint. ConfigParamList drives the same three callbacks for
 * each param in a list.
 */
package com.dratetro.utils.config;

import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

//The ConfigParam class reprsents a single parameter

public class ConfigParam extends HandlerBase
{
  /**
   * typeFirst and typeLast bound the codes setType accepts, so a new type code must fall inside
   * them or they must move.
   */
  private static final int typeFirst = 1;
  
  private static final int typeLast = 7;
  
  /**
   * typeUnknown is the starting type; while it is set, validateHint and validateValue refuse any
   * hint or value, and computeXML leaves out the type attribute.
   */
  public static final int typeUnknown = -1;
  
  public static final int typeString = 1;

  public static final int typeInteger = 2;

  public static final int typeDouble = 3;

  public static final int typeDecimal = 4;
  
  public static final int typeBoolean = 5;

  public static final int typeFilePath = 6;

  public static final int typeDirPath = 7;

  /**
   * Package-visible so ConfigParamList matches the same element name when it parses a list.
   */
  static final String tagParam = "param";

  private static final String tagParamOpen = "<" + tagParam + ">";

  private static final String tagParamClose = "</" + tagParam + ">";

  /**
   * These attribute names are read in startElement and written in computeXML.
   */
  static final String attrName = "name";

  static final String attrUIName = "uiname";

  static final String attrType = "type";

  static final String attrHint = "hint";

  /**
   * Only the presence of this attribute is tested, not its text.
   */
  static final String attrHidden = "hidden";

  /**
   * Fields start as empty strings, but parsing stores null for any attribute that is absent, and
   * computeXML writes an attribute only when its field is not null.
   */
  private String iName = "";

  private String iUIName = "";

  private int iType = typeUnknown;

  private String iHint = "";

  private String iValue = "";

  private boolean iHidden = false;

  /**
   * Cached XML text, trusted only while iXMLValid is true.
   */
  private String iXML = "";

  private boolean iXMLValid = false; // computed XML is not valid (or non
                                      // existent)

  private SAXParser iParser = null; // this instance is parsing the XML value

  private StringBuffer iParsingValue = null; // collects characters for the
                                              // value while parsing

  // Builders for ConfigParam class
  //
  public ConfigParam()
  {

  }

  /**
   * iXML is set before parsing so that the parse reads it and any failure message quotes it.
   */
  public ConfigParam(String xml) throws ConfigParamException
  {
    iXML = xml;
    parseXML();
  }

  // SAX XML Parsing
  //
  private void parseXML() throws ConfigParamException
  {
    // The parser is kept in iParser only while parsing and released afterwards.
    iParser = new SAXParser();
    iParser.setDocumentHandler(this);
    StringReader reader = new StringReader(iXML);
    InputSource source = new InputSource(reader);
    try
    {
      // Entities that point outside the string are not fetched during the parse.
      iParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      iParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      iParser.parse(source);
    }
    catch (SAXException e1)
    {
      // Both parse failures give the same message, which includes the XML text.
      throw new ConfigParamException("Failed to parse the XML string: " + iXML);
    }
    catch (IOException e2)
    {
      throw new ConfigParamException("Failed to parse the XML string: " + iXML);
    }
    // After a successful parse the input text itself is marked as the cached XML, so getXML
    // returns it as given instead of rebuilding it.
    iParser = null;
    iXMLValid = true;
  }

  // XML Handling methods, used by ConfigParamList too for each param of a list
  //
  public void startElement(String tagName, AttributeList atts)
  {
    // Only param elements are handled; any other element, such as a list root, is ignored, and
    // each param start gets a fresh value buffer.
    if (tagName.equals(tagParam))
    {
      iParsingValue = new StringBuffer();
      String name = atts.getValue(attrName);
      String uiName = atts.getValue(attrUIName);
      String hint = atts.getValue(attrHint);
      String typeStr = atts.getValue(attrType);
      String hiddenStr = atts.getValue(attrHidden);
      // A missing or non-numeric type attribute leaves typeUnknown, so setType below throws, the
      // catch drops it, and setHint and setHidden are skipped; setValue in endElement then refuses
      // the value because no type is set.
      int type = typeUnknown;
      boolean hidden = false;
      if (typeStr != null)
      {
        try
        {
          type = Integer.parseInt(typeStr);
        }
        catch (NumberFormatException e)
        {
          // TBS: Need to confirm failure and do something about it.
        }
      }
      // Any hidden attribute marks the param hidden, so hidden="no" hides it too.
      if (hiddenStr != null)
      {
        hidden = true;
      }
      // Build up element
      try
      {
        // The type is set before the hint because setType clears the hint; for type="1"
        // hint="password" the hint is checked against the string type.
        setName(name);
        setUIName(uiName);
        setType(type);
        setHint(hint);
        setHidden(hidden);
      }
      catch (IllegalArgumentException e)
      {
        // TBS: Need to confirm failure and do something about it.
      }
    }
  }

  /**
   * SAX can deliver one element's text in several pieces, so each piece is appended; text outside
   * a param is dropped because the buffer is null then.
   */
  public void characters(char[] ch, int start, int length)
  {
    if (iParsingValue != null)
    {
      iParsingValue.append(ch, start, length);
    }
  }

  /**
   * The gathered text becomes the value. setValue can throw IllegalArgumentException, which ends
   * the parse.
   */
  public void endElement(String tagName)
  {
    // The buffer is cleared so that text arriving after the element is not added to this value.
    if (tagName.equals(tagParam) && iParsingValue != null)
    {
      setValue(iParsingValue.toString());
      iParsingValue = null;
    }
  }

  // Utility methods
  //
  // Escapes characters that are special in XML text and attribute values
  private static String escapeXML(String s)
  {
    // The ampersand is replaced first so the entities added by the later replacements are not
    // escaped again: "<" becomes "&lt;", not "&amp;lt;".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;");
  }

  /**
   * Rebuilds the element from the fields, writing name, uiname, type and hint in that order and
   * skipping null fields; the hidden flag is not part of the output.
   */
  private void computeXML()
  {
    StringBuffer xml = new StringBuffer();
    xml.append("<").append(tagParam);
    if (iName != null)
    {
      xml.append(" ").append(attrName).append("=\"").append(escapeXML(iName)).append("\"");
    }
    if (iUIName != null)
    {
      xml.append(" ").append(attrUIName).append("=\"").append(escapeXML(iUIName)).append(
          "\"");
    }
    if (iType != typeUnknown)
    {
      // The type is written as its numeric code, the same form startElement parses back.
      xml.append(" ").append(attrType).append("=\"").append(iType).append("\"");
    }
    if (iHint != null)
    {
      xml.append(" ").append(attrHint).append("=\"").append(escapeXML(iHint)).append("\"");
    }
    // A null value self terminates the XML element.
    if (iValue == null)
    {
      xml.append(" />");
    }
    else
    {
      // A value of "a<b" is written as "a&lt;b".
      xml.append(">").append(escapeXML(iValue)).append(tagParamClose);
    }
    iXML = xml.toString();
    iXMLValid = true;
  }

  /**
   * These parsers throw NumberFormatException on bad text; callers validate before calling them.
   */
  private int intValue(String s)
  {
    return Integer.parseInt(s);
  }

  private double doubleValue(String s)
  {
    return Double.parseDouble(s);
  }

  /**
   * Matching ignores case; any text other than yes, on, true or 1 gives false.
   */
  private boolean booleanValue(String s)
  {
    boolean result = false;
    s = s.toLowerCase();
    if (s.equals("yes") || s.equals("on") || s.equals("true") || s.equals("1"))
    {
      result = true;
    }
    return result;
  }
  
  /**
   * Returns null for any code outside 1..7, including typeUnknown, and callers that concatenate it
   * then show the word null.
   */
  public static String getTypeString(int type)
  {
    String s = null;
    switch (type)
    {
      case typeString:
        s = "text string";
        break;
      case typeInteger:
        s = "integer value";
        break;
      case typeDouble:
        s = "foating point value";
        break;
      case typeDecimal:
        s = "decimal value";
        break;
      case typeBoolean:
        s = "Boolean value";
        break;
      case typeFilePath:
        s = "file path";
        break;
      case typeDirPath:
        s = "directory path";
        break;
    }
    return s;
  }

  private boolean validEMail(String s)
  {
    boolean result = true;
    /* **TBS** INVALIDATE result for invalid e-mail address */
    return result;
  }

  private boolean validUserName(String s)
  {
    boolean result = true;
    /* **TBS** INVALIDATE result for bad characters in user name */
    return result;
  }

  private boolean validPassword(String s)
  {
    boolean result = true;
    /* **TBS** INVALIDATE result for bad characters in password */
    return result;
  }

  private boolean validPath(String s, boolean isFile)
  {
    boolean result = true;
    /*
     * **TBS** INVALIDATE result for bad characters in a file path. **TBS** Must
     * end in separator char when isFile == false
     */
    return result;
  }
  
  /**
   * Returns null when there is no dot. For "C:\dir.v2\clip.mov" the last separator is the
   * backslash, the name is "clip.mov" and the result is "mov"; for "dir.v2\clip" it is null
   * because only the last name is searched.
   */
  private String getExtension(String path)
  {
    String ext = null;
    // the extension is the text after the last '.' of the path's last name
    String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    int dotPos = name.lastIndexOf('.');
    if (dotPos != -1)
    {
      ext = name.substring(dotPos + 1);
    }
    return ext;
  }

  /**
   * Returns null when the value fits the current type and hint, otherwise the message that
   * setValue throws; it reads iType and iHint, so both must already be set.
   */
  private String validateValue(String value)
  {
    String exceptionMessage = null;
    switch (iType)
    {
      case typeUnknown:
        exceptionMessage = "Value cannot be specifed without first specifying a type.";
        break;
      // The hint is compared to lowercase words, which matches because setHint stores hints
      // lowercased.
      case typeString:
        if (iHint != null)
        {
          if (iHint.equals("email"))
          {
            if (!validEMail(value))
            {
              exceptionMessage = "Value must be a valid e-mail address.";
            }
          }
          else if (iHint.equals("username"))
          {
            if (!validUserName(value))
            {
              exceptionMessage = "Value must be a valid user name.";
            }
          }
          else if (iHint.equals("password"))
          {
            if (!validPassword(value))
            {
              exceptionMessage = "Value must be a valid password.";
            }
          }
        }
        break;
      case typeInteger:
      case typeDouble:
        // Integer and double values share one range check, with both sides compared as doubles;
        // for hint "1-10" the value "11" fails with "Value must be between 1 and 10.".
        if (iType == typeInteger && !validInteger(value))
        {
          exceptionMessage = "Value must be a valid integer.";
        }
        else if (iType == typeDouble && !validDouble(value))
        {
          exceptionMessage = "Value must be a valid real number.";
        }
        else if (iHint != null)
        {
          // setHint has already checked the hint's form, so the bounds parse here.
          double dValue = doubleValue(value);
          if (iHint.startsWith("<="))
          {
            String limitString = iHint.substring(2);
            double limit = doubleValue(limitString);
            if (dValue > limit)
            {
              exceptionMessage = "Value must be less than or equal to "
                  + limitString + ".";
            }
          }
          else if (iHint.startsWith(">="))
          {
            String limitString = iHint.substring(2);
            double limit = doubleValue(limitString);
            if (dValue < limit)
            {
              exceptionMessage = "Value must be greater than or equal to "
                  + limitString + ".";
            }
          }
          else
          {
            // A range hint "X-Y" is split at its first dash.
            int dashPos = iHint.indexOf("-");
            String lowerLimitString = iHint.substring(0, dashPos);
            String upperLimitString = iHint.substring(dashPos + 1);
            double lowerLimit = doubleValue(lowerLimitString);
            double upperLimit = doubleValue(upperLimitString);
            if (dValue < lowerLimit || dValue > upperLimit)
            {
              exceptionMessage = "Value must be between " + lowerLimitString
                  + " and " + upperLimitString + ".";
            }
          }
        }
        break;
      case typeDecimal:
        if (!validDouble(value))
        {
          exceptionMessage = "Value must be a valid decimal number.";
        }
        else if (iHint != null)
        {
          // A decimal hint "X.Y" caps the digits before and after the point, and -1 on either side
          // turns that cap off.
          int dotPos = iHint.indexOf(".");
          String wholeString = iHint.substring(0, dotPos);
          String fractionalString = iHint.substring(dotPos + 1);
          int wholeLimit = intValue(wholeString);
          int fractionalLimit = intValue(fractionalString);
          // The sign is removed so it is not counted as a digit: for hint "3.2" and value
          // "-12.345" the counts are 2 and 3, and 3 > 2 gives the error.
          if (value.startsWith("-"))
            value = value.substring(1);
          dotPos = value.indexOf(".");
          int wholeCount;
          int fractionalCount;
          if (dotPos == -1)
          {
            wholeCount = value.length();
            fractionalCount = 0;
          }
          else
          {
            wholeCount = value.substring(0, dotPos).length();
            fractionalCount = value.substring(dotPos + 1).length();
          }
          if ((wholeLimit != -1 && wholeCount > wholeLimit)
              || (fractionalLimit != -1 && fractionalCount > fractionalLimit))
          {
            exceptionMessage = "Value cannot have more than " + wholeString
                + " places before and no more than " + fractionalString
                + " places after the decimal point.";
          }
        }
        break;
      case typeBoolean:
        // The true spellings match booleanValue; the false spellings are also accepted, all
        // ignoring case.
        String lcValue = value.toLowerCase();
        if (!(lcValue.equals("yes") || lcValue.equals("on")
            || lcValue.equals("true") || lcValue.equals("1")
            || lcValue.equals("no") || lcValue.equals("off")
            || lcValue.equals("false") || lcValue.equals("0")))
        {
          exceptionMessage = "Boolean values must be one of "
              + "\"Yes.\" \"No.\" \"On.\" \"Off.\" \"True.\" \"Fase.\" \"1.\" or \"0..\"";
        }
        break;
      case typeFilePath:
        if (!validPath(value, true))
        {
          exceptionMessage = "Value must be a valid file path.";
        }
        else if (iHint != null)
        {
          // The hint is a comma-separated extension list, compared with case; since setHint
          // lowercases the hint, hint "mov,mp4" rejects "clip.MP4", and "*" accepts any path that
          // has an extension but not one without.
          boolean match = false;
          String ourExtension = getExtension(value);
          // Test the file extension if there is one
          if (ourExtension != null)
          {
            StringTokenizer tok = new StringTokenizer(iHint, ",");
            while (tok.hasMoreTokens())
            {
              String testMe = tok.nextToken();
              if (testMe != null && testMe.length() > 0)
              {
                if (testMe.equals(ourExtension) || testMe.equals("*"))
                {
                  match = true;
                  break;
                }
              }
            }
          }
          if (!match)
          {
            exceptionMessage = "The file must have one of the extnesions in the list \"" + iHint + "\".";
          }
        }
        break;
      case typeDirPath:
        if (!validPath(value, false))
        {
          exceptionMessage = "Value must be a valid directory path.";
        }
        break;
    }
    return exceptionMessage;
  }

  /**
   * A null hint always passes; otherwise the check depends on the current type, so setType must
   * come first.
   */
  private String validateHint(String hint)
  {
    String exceptionMessage = null;
    if (hint != null)
    {

      switch (iType)
      {
        case typeUnknown:
          exceptionMessage = "Hint cannot be specifed without first specifying a type.";
          break;
        case typeString:
        {
          // Case is ignored here, and setHint stores the lowercase form.
          String lcHint = hint.toLowerCase();
          if (!(lcHint.equals("email") || lcHint.equals("username") || lcHint
              .equals("password")))
          {
            exceptionMessage = "Hint for strings must be one of "
                + "\"email,\" \"username,\" or \"password.";
          }
          break;
        }
        case typeInteger:
        case typeDouble:
          boolean bad = false;
          // The bound of "<=X" or ">=X" must parse as the param's own type, so "<=2.5" is refused
          // for an integer.
          if (hint.startsWith("<=") || hint.startsWith(">="))
          {
            String numberString = hint.substring(2);
            if ((iType == typeInteger && !validInteger(numberString))
                || (iType == typeDouble && !validDouble(numberString)))
            {
              bad = true;
            }
          }
          else
          {
            // The range must have X strictly below Y, so "5-5" and "10-1" are refused, and so is a
            // hint with no dash.
            int dashPos = hint.indexOf("-");
            if (dashPos != -1)
            {
              String lowNumberString = hint.substring(0, dashPos);
              String highNumberString = hint.substring(dashPos + 1);
              if (iType == typeInteger)
              {
                if (!(validInteger(lowNumberString) && validInteger(highNumberString)))
                {
                  bad = true;
                }
              }
              else
              {
                if (!(validDouble(lowNumberString) && validDouble(highNumberString)))
                {
                  bad = true;
                }
              }
              if (!bad)
              {
                double lowNumber = doubleValue(lowNumberString);
                double highNumber = doubleValue(highNumberString);
                if (lowNumber >= highNumber)
                {
                  bad = true;
                }
              }
            }
            else
            {
              bad = true;
            }
          }
          if (bad)
          {
            exceptionMessage = "Hint for " + getTypeString(iType) + " must be in the form \"<=X,\""
                + " \">=X,\" or \"X-Y\" (where X < Y)";
          }
          break;
        case typeDecimal:
          bad = false;
          // Both parts of "X.Y" must parse as integers, as in "8.2"; a hint with no dot is
          // refused.
          int dotPos = hint.indexOf(".");
          if (dotPos != -1)
          {
            String wholeNumberString = hint.substring(0, dotPos);
            String fractionalNumberString = hint.substring(dotPos + 1);
            if (!(validInteger(wholeNumberString) && validInteger(fractionalNumberString)))
            {
              bad = true;
            }
          }
          else
          {
            bad = true;
          }
          if (bad)
          {
            exceptionMessage = "Hint for decimal types must be in the form \"X.Y\".";
          }
          break;
        case typeBoolean:
        {
          String lcHint = hint.toLowerCase();
          if (!(lcHint.equals("yesno") || lcHint.equals("onoff")
              || lcHint.equals("truefalse") || lcHint.equals("checkbox")))
          {
            exceptionMessage = "Hint for Boolean values must be one of "
                + "\"YesNo,\" \"OnOff,\" \"TrueFalse,\" or \"CheckBox.";
          }
          break;
        }
        // Any text is accepted as a file path extension list.
        case typeFilePath:
          // File paths may have an extension list
          break;
        // Directory paths reach this branch, so any non-null hint is refused for them.
        default:
          exceptionMessage = "Hints are not valid for type " + getTypeString(iType);
      }
    }
    return exceptionMessage;
  }

  /**
   * Validity means the text parses: " 5" is refused for its space, and "3000000000" is refused
   * because it exceeds the int range.
   */
  private boolean validInteger(String num)
  {
    boolean result = false;
    try
    {
      Integer.parseInt(num);
      result = true;
    }
    catch (NumberFormatException e)
    {
    }
    return result;
  }

  /**
   * Double.parseDouble accepts forms such as "1e3", so those count as valid.
   */
  private boolean validDouble(String num)
  {
    boolean result = false;
    try
    {
      Double.parseDouble(num);
      result = true;
    }
    catch (NumberFormatException e)
    {
    }
    return result;
  }

  // Accessors
  //
  public String getXML()
  {
    // The XML is rebuilt only after a setter has cleared the flag.
    if (iXMLValid == false)
    {
      computeXML();
    }
    return iXML;
  }

  public void setName(String name)
  {
    // Every setter clears the flag so the next getXML call rebuilds the XML.
    iXMLValid = false;
    iName = name;
  }

  public String getName()
  {
    return iName;
  }

  public void setUIName(String uiName)
  {
    iXMLValid = false;
    iUIName = uiName;
  }

  public String getUIName()
  {
    // Falls back to the name when the UI name is null or empty.
    String result = iUIName;
    if (result == null || result.length() == 0)
    {
      result = iName;
    }
    return result;
  }

  // Note, hint and value are cleared by invocation of this method
  public void setType(int type) throws IllegalArgumentException
  {
    // Codes outside typeFirst..typeLast are refused before anything is changed.
    if (type < typeFirst || type > typeLast)
    {
      String message = "Type must be between " + typeFirst + " and " + typeLast + " ("
          + type + " was passed)";
      throw new IllegalArgumentException(message);
    }
    iXMLValid = false;
    iType = type;
    // The hint and value are cleared because they were checked against the previous type.
    iHint = null;
    iValue = null;
  }

  public int getType()
  {
    return iType;
  }

  public void setHint(String hint) throws IllegalArgumentException
  {
    // The hint is checked against the current type, then stored lowercased, and the value is
    // cleared because it was checked against the old hint.
    String exceptionMessage = validateHint(hint);
    if (exceptionMessage != null)
    {
      throw new IllegalArgumentException(exceptionMessage);
    }
    iXMLValid = false;
    iHint = (hint == null) ? null : hint.toLowerCase();
    iValue = null;
  }

  public String getHint()
  {
    return iHint;
  }

  public void setValue(String value) throws IllegalArgumentException
  {
    // The value is checked against the current type and hint, and nothing changes if it is
    // refused.
    String exceptionMessage = validateValue(value);
    if (exceptionMessage != null)
    {
      throw new IllegalArgumentException(exceptionMessage);
    }
    iXMLValid = false;
    iValue = value;
  }

  public String getValue()
  {
    return iValue;
  }

  public int getIntValue() throws ConfigParamException
  {
    // Only the integer type qualifies; an unset value is reported rather than parsed.
    if (iType != typeInteger)
    {
      throw new ConfigParamException("Parameter is not an integral type.");
    }
    if (iValue == null)
    {
      throw new ConfigParamException("Parameter value has not been set.");
    }
    return intValue(iValue);
  }

  public double getDoubleValue() throws ConfigParamException
  {
    // Integer and decimal values also read as doubles, since their text parses as a double.
    if (iType != typeDouble && iType != typeInteger && iType != typeDecimal)
    {
      throw new ConfigParamException("Parameter is not a double type.");
    }
    if (iValue == null)
    {
      throw new ConfigParamException("Parameter value has not been set.");
    }
    return doubleValue(iValue);
  }

  public boolean getBooleanValue() throws ConfigParamException
  {
    if (iType != typeBoolean)
    {
      throw new ConfigParamException("Parameter is not a Boolean type.");
    }
    if (iValue == null)
    {
      throw new ConfigParamException("Parameter value has not been set.");
    }
    // A Boolean value that is set always passed validateValue, so booleanValue maps it to true or
    // false.
    return booleanValue(iValue);
  }

  /**
   * The hidden flag is what ConfigParamList.visibleSize counts against.
   */
  public void setHidden(boolean hidden)
  {
    iXMLValid = false;
    iHidden = hidden;
  }

  public boolean getHidden()
  {
    return iHidden;
  }

  /**
   * Lines end with CRLF, and a null name, hint or value is printed as the word null.
   */
  public String debugFormat()
  {
    StringBuffer s = new StringBuffer();
    s.append("ConfigParam object:\r\n");
    s.append("    ").append("Name is: ").append(iName).append("\r\n");
    if (iUIName != null)
    {
      s.append("    ").append("UI Name is: ").append(iUIName).append("\r\n");
    }
    else
    {
      s.append("    ").append("UI Name is:not specified").append("\r\n");
    }
    s.append("    ").append("Type is: ").append(getTypeString(iType)).append("\r\n");
    if (iHint != null)
    {
      s.append("    ").append("Hint is: ").append(iHint).append("\r\n");
    }
    if (iHidden)
    {
      s.append("    ").append("(Not settable by the user.)").append("\r\n");
    }
    s.append("    ").append("Value is: ").append(iValue).append("\r\n");
    return s.toString();
  }

  // For unit test only...
  public static void main(String[] args)
  {
    try
    {
      // Parses a string param with a password hint and a hidden flag, then prints its fields.
      ConfigParam p = new ConfigParam(
          "<param name=\"MyParam\" type=\"1\" hint=\"password\" "
              + "hidden=\"hidden\">AValue</param>");
      System.out.println(p.debugFormat());
    }
    catch (ConfigParamException e)
    {
      e.printStackTrace();
    }
  }
}
