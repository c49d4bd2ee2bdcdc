package com.dratetro.utils.config;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

// ConfigParamList is a list of individual parameters.
// 
// SAX does not build XML elements from its element based parser callouts. It
// invokes a
// document handler for events such as the start of an element detected,
// characters within
// that element, and use of the end tag. A given Java instance such as this may
// get one,
// two, or more events, but never one event per element.
// Thus, we can't set characters we might find when a start event occurs, but
// instead
// must create and fill a buffer until an end event.
// Handling the buffer as a member adds complexity to the class.
//
public class ConfigParamList extends HandlerBase
{
  private static final String tagList = "params";

  private Vector iList = new Vector();

  private ConfigParamList iDefaults = null;

  private SAXParser iParser = null; // this instance is parsing something

  private ConfigParam iParsingParam = null; // a hand off to endElement from
                                              // startElement

  // Builders
  //
  public ConfigParamList()
  {
  }

  public ConfigParamList(String xml) throws ConfigParamException
  {
    parseXMLString(xml);
  }

  public ConfigParamList(ConfigParamList defaults)
  {
    iDefaults = defaults;
  }

  public ConfigParamList(File file) throws FileNotFoundException,
      ConfigParamException
  {
    parseXMLFile(file);
  }

  public ConfigParamList(File file, ConfigParamList defaults)
      throws FileNotFoundException, ConfigParamException
  {
    iDefaults = defaults;
    parseXMLFile(file);
  }

  // XML parsing methods
  //
  private void parseXMLString(String xml) throws ConfigParamException
  {
    StringReader reader = new StringReader(xml);
    parseXML(reader);
  }

  private void parseXMLFile(File f) throws ConfigParamException,
      FileNotFoundException
  {
    FileReader reader = new FileReader(f);
    parseXML(reader);
  }

  /**
   * Parses the document with this object as the handler, collecting each param into the list. The
   * temporary parsing state is cleared in finally, even on failure.
   */
  private void parseXML(Reader reader) throws ConfigParamException
  {
    SAXParser parser = new SAXParser();
    parser.setDocumentHandler(this);
    InputSource source = new InputSource(reader);
    iParsingParam = null;
    try
    {
      // External entities are turned off, as in ConfigParam.
      parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
      parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      parser.parse(source);
    }
    catch (SAXException e1)
    {
      throw new ConfigParamException("Failed to parse the XML string.");
    }
    catch (IOException e2)
    {
      throw new ConfigParamException("Failed to parse the XML string.");
    }
    finally
    {
      iParsingParam = null;
    }
    return;
  }

  /**
   * Ends one param: the gathered text becomes its value, then it is added. A duplicate name raises
   * ConfigParamException, which fails the parse.
   */
  public void endElement(String tagName) throws SAXException
  {
    if (tagName.equals(ConfigParam.tagParam))
    {
      if (iParsingParam != null)
      {
        try
        {
          // The param's endElement sets its value, and setValue can throw
          // IllegalArgumentException, which is not caught here and ends the parse.
          iParsingParam.endElement(tagName);
          add(iParsingParam);
          iParsingParam = null;
        }
        catch (ConfigParamException e)
        {
          throw new SAXException(e.getMessage());
        }
      }
    }
  }

  // XML writing methods
  //
  public String getXMLString()
  {
    String result = null;
    StringWriter sw = new StringWriter();
    BufferedWriter bw = new BufferedWriter(sw);
    writeXML(bw);
    try
    {
      // Closing the BufferedWriter flushes it; without this the string would lack its buffered
      // tail.
      bw.close();
      sw.close();
      result = sw.toString();
    }
    catch (IOException e)
    {
    }
    return result;
  }

  public void writeFile(File f)
  {
    try
    {
      FileWriter fw = new FileWriter(f);
      BufferedWriter bw = new BufferedWriter(fw);
      writeXML(bw);
      try
      {
        bw.close();
        fw.close();
      }
      catch (IOException e1)
      {
        e1.printStackTrace();
      }
    }
    catch (FileNotFoundException e2)
    {
      e2.printStackTrace();
    }
    catch (IOException e3)
    {
      e3.printStackTrace();
    }
  }

  public void writeXML(BufferedWriter bw)
  {

    try
    {
      bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
      bw.newLine();
      // one root element holds the params, so that the file parses back
      bw.write("<" + tagList + ">");
      bw.newLine();

      for (int i = 0; i < iList.size(); i++)
      {
        ConfigParam p = elementAt(i);
        String paramXML = p.getXML();
        bw.write(paramXML);
        bw.newLine();
      }
      bw.write("</" + tagList + ">");
      bw.newLine();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  // XML Handling methods: each param reads its own element
  //
  public void startElement(String tagName, AttributeList atts)
  {
    if (tagName.equals(ConfigParam.tagParam))
    {
      iParsingParam = new ConfigParam();
      iParsingParam.startElement(tagName, atts);
    }
  }

  public void characters(char[] ch, int start, int length)
  {
    if (iParsingParam != null)
    {
      iParsingParam.characters(ch, start, length);
    }
  }

  // Methods to maintain the list
  //
  private ConfigParam checkCollisions(ConfigParam p)
  {
    ConfigParam collidedWith = null;
    for (int i = 0; i < iList.size(); i++)
    {
      ConfigParam check = (ConfigParam) iList.elementAt(i);
      // A param with no name collides with none.
      if (p.getName() != null && p.getName().equals(check.getName()))
      {
        collidedWith = check;
        break;
      }
    }
    return collidedWith;
  }

  public void add(ConfigParam p) throws ConfigParamException
  {
    ConfigParam collidedWith = null;
    collidedWith = checkCollisions(p);
    if (collidedWith != null)
    {
      StringBuffer message = new StringBuffer("Parameter collision:");
      if (p.getName().equals(collidedWith.getName()))
      {
        message.append(" Already have a parameter named ")
            .append(p.getName());
      }
      throw new ConfigParamException(message.toString());
    }
    iList.addElement(p);
  }

  public int size()
  {
    return iList.size();
  }

  public int visibleSize()
  {
    int result = 0;
    for (int i = 0; i < iList.size(); i++)
    {
      ConfigParam p = elementAt(i);
      if (!p.getHidden())
      {
        result++;
      }
    }
    return result;
  }

  public ConfigParam elementAt(int i)
  {
    return (ConfigParam) iList.elementAt(i);
  }

  public ConfigParam elementByName(String name)
  {
    ConfigParam found = null;
    for (int i = 0; i < iList.size(); i++)
    {
      ConfigParam check = (ConfigParam) iList.elementAt(i);
      // Only this list is searched here, not its defaults; the defaults are consulted only when no
      // local match exists.
      if (name.equals(check.getName()))
      {
        found = check;
        break;
      }
    }
    if (found == null && iDefaults != null)
    {
      found = iDefaults.elementByName(name);
    }
    return found;
  }

  public static void main(String[] args)
  {
  }
}
