/*
 * Converts text to and from escaped forms for XML, HTML and URLs, and converts strings or byte
 * arrays to and from Base 64. Each public Plain→X method escapes one character at a time through a
 * private helper, and each X→Plain method scans for an escape marker and hands the sequence to a
 * matching unescape helper. The two Base 64 directions share the sAlphabet table for encoding and
 * the sCodes table, filled on first decode, for reverse lookup. A main routine takes a type
 * switch, an optional decode switch and a text argument, and prints the result of one conversion.
 */
package com.dratetro.utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 *	A collection of static methods for encoding and decoding text in the following
 *	formats:
 *
 *	BASE64
 *	XML
 *	HTML
 *	URL
 *	PLAIN
 */
public class TextEncodings
{
	/**
	 *	The Encoding to used in the conversion of strings to Base 64.
	 */
	public static final String kBase64CharEncoding = "UTF-8";

	////////////////////////////////////////////////////////////////////////////////
	/*
	 *	XML
	 */
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *	Converts a single character into its appropriate XML escape sequence if
	 *	necessary.
	 *
	 *	@param	c
	 *				the character to be escaped
	 *	@return
	 *				the string that represents the character
	 */
	private static String XMLEscape(char c)
	{
		// A new buffer is built for every character, so PlainToXML allocates one per input char.
		StringBuffer	buf = new StringBuffer();

		// Only the five XML markup characters get named entities. Any char above 127 becomes a
		// decimal reference, e.g. 'é' (233) gives "&#233;". Every other ASCII char, control
		// characters included, passes through unchanged.
		switch (c)
		{
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '\'': buf.append("&apos;"); break;
			case '\"': buf.append("&quot;"); break;

			default:
				if (c > 127)
				{
					//	character is UNICODE
					buf.append("&#");
					buf.append(Integer.toString(c));
					buf.append(';');
				}
				else
				{
					//	character is ASCII
					buf.append(c);
				}
		}

		return buf.toString();
	}

	/**
	 *	Convets a single XML escape string into a single character.
	 *
	 *	@param	s
	 *				the string to convert
	 *	@return
	 *				the character that was in the escape string or 0 if the string
	 *				was not recognized
	 */
	private static char XMLUnescape(String s)
	{
		// A result of 0 means the sequence was not recognised. XMLToPlain then keeps it as text.
		char	result = 0;

		if (s != null && (s.length() > 0))
		{
			char[]	chars = s.toCharArray();

			//	see if the second character marks a numeric escape
			if (chars.length > 0 && chars[1] == '#')
			{
				//	stays 1 until the first digit has been read
				int	place = 1;

				//	it's an escape sequence so loop through the rest of the characters
				//	looking for digits - if not found, done
				for (int i=0; i<chars.length; i++)
				{
					char	c = chars[i];

					// Decimal digits build the code point. For "&#233;" the leading '&' and '#'
					// are skipped while place is still 1, then '2', '3' and '3' give 2, 23 and
					// 233, and ';' ends the loop.
					if (c >= '0' && c <= '9')
					{
						int	charVal = c - '0';

						result = (char)(result * 10 + charVal);
						place *= 10;
					}
					else if (place == 1 && (c == '&' || c == '#'))
					{
						//	skip these special characters
					}
					else if (i == 2 && (c == 'x' || c == 'X'))
					{
						//	a hexadecimal reference such as "&#x41;" is read by FromHex
						result = (char)FromHex(s.substring(3));
						break;
					}
					else
					{
						// Any other character ends the scan, such as the closing ';'.
						break;
					}
				}
			}
			else
			{
				//	may be a raw string e.g. "&apos;" - lesser/greater, amp, quote-signs
				if (s.equals("&quot;"))
				{
					// Named entities are matched exactly and case-sensitively, so "&AMP;" stays 0.
					result = '\"';
				}
				else if (s.equals("&apos;"))
				{
					result = '\'';
				}
				else if (s.equals("&amp;"))
				{
					result = '&';
				}
				else if (s.equals("&lt;"))
				{
					result = '<';
				}
				else if (s.equals("&gt;"))
				{
					result = '>';
				}
			}
		}

		return result;
	}

	/**
	 *	Converts a raw string into an XML escaped string.
	 *
	 *	@param	orig
	 *				the string to convert
	 *	@return
	 *				the result of the conversion
	 */
	public static String PlainToXML(String orig)
	{
		// A null or empty input gives an empty string, not null. Characters are escaped one by
		// one, so a surrogate pair becomes two separate numeric references.
		StringBuffer	result = new StringBuffer();

		if (orig != null && (orig.length() > 0))
		{
			char[]	chars = orig.toCharArray();

			for (int i=0; i<chars.length; i++)
			{
				result.append(XMLEscape(chars[i]));
			}
		}

		return result.toString();
	}

	/**
	 *	Converts an XML escaped string into a raw string.
	 *
	 *	@param	xml
	 *				the string to convert
	 *	@return
	 *				the result of the conversion
	 */
	public static String XMLToPlain(String xml)
	{
		// A null or empty input gives an empty string, not null.
		StringBuffer	result = new StringBuffer();

		if (xml != null && (xml.length() > 0))
		{
			char[]	chars = xml.toCharArray();

			for (int i=0; i<chars.length; i++)
			{
				// On '&' the code searches forward for the next ';' and passes the whole span,
				// both ends included, to XMLUnescape. Once recognised, moving i to the ';' makes
				// the outer loop resume after it, so "a&lt;b" decodes to "a<b".
				if (chars[i] == '&')
				{
					String	escSequence = null;

					for (int j=i+1; j<chars.length; j++)
					{
						if (chars[j] == ';')
						{
							//	assume it is a valid escape sequence then
							escSequence = new String(chars, i, j - i + 1);

							break;
						}
					}

					char	unescaped = (escSequence != null) ? XMLUnescape(escSequence) : 0;

					// An unrecognised sequence decodes to 0, and then the '&' is copied through as
					// text and the scan goes on after it.
					if (unescaped != 0)
					{
						result.append(unescaped);
						i += escSequence.length() - 1;
					}
					else
					{
						result.append('&');
					}
				}
				else
				{
					//	just plain text - pass along
					result.append(chars[i]);
				}
			}
		}

		return result.toString();
	}

	////////////////////////////////////////////////////////////////////////////////
	/*
	 *	HTML
	 */
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *	Converts a single character into its appropriate HTML escape sequence if
	 *	necessary.
	 *
	 *	@param	c
	 *				the character to be escaped
	 *	@return
	 *				the string that represents the character
	 */
	private static String HTMLEscape(char c)
	{
		// Same rules as XMLEscape, except that the apostrophe is not escaped and goes through as
		// plain ASCII.
		StringBuffer	buf = new StringBuffer();

		switch (c)
		{
			case '&': buf.append("&amp;"); break;
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '\"': buf.append("&quot;"); break;

			default:
				if (c > 127)
				{
					//	character is beyond ASCII so uses HTML escape method
					buf.append("&#");
					buf.append(Integer.toString(c));
					buf.append(';');
				}
				else
				{
					//	character is ASCII
					buf.append(c);
				}
		}

		return buf.toString();
	}

	/**
	 *	Converts a single HTML escape string into a single character.
	 *
	 *	@param	s
	 *				the string to convert
	 *	@return
	 *				the character that was in the escape string or 0 if the string
	 *				was not recognized
	 */
	private static char HTMLUnescape(String s)
	{
		// The numeric path works as in XMLUnescape. Named entities cover the four markup
		// characters plus the Latin-1 names mapped to U+00A0 through U+00FF. "&apos;" is not in
		// the list and yields 0, so it stays as text.
		char	result = 0;

		if (s != null && (s.length() > 0))
		{
			char[]	chars = s.toCharArray();

			//	see if the second character marks a numeric escape
			if ((chars.length > 0) && (chars[1] == '#'))
			{
				//	stays 1 until the first digit has been read
				int	place = 1;

				//	it's an escape sequence so loop through the rest of the characters
				//	looking for digits - if not found, done
				for (int i=0; i<chars.length; i++)
				{
					char	c = chars[i];

					// For example, "&#169;" accumulates 1, 16 and 169, then stops at ';'.
					if (c >= '0' && c <= '9')
					{
						int	charVal = c - '0';

						result = (char)(result * 10 + charVal);
						place *= 10;
					}
					else if (place == 1 && (c == '&' || c == '#'))
					{
						//	skip these special characters
					}
					else if (i == 2 && (c == 'x' || c == 'X'))
					{
						//	a hexadecimal reference such as "&#x41;" is read by FromHex
						result = (char)FromHex(s.substring(3));
						break;
					}
					else
					{
						break;
					}
				}
			}
			else
			{
				//	may be a named entity e.g. "&amp;" - lesser/greater, amp, quote-signs, Latin-1
				if (s.equals("&quot;")) result = '\"';
				else if (s.equals("&amp;")) result = '&';
				else if (s.equals("&lt;")) result = '<';
				else if (s.equals("&gt;")) result = '>';
				else if (s.equals("&nbsp;")) result = '\u00a0';
				else if (s.equals("&iexcl;")) result = '\u00a1';
				else if (s.equals("&cent;")) result = '\u00a2';
				else if (s.equals("&pound;")) result = '\u00a3';
				else if (s.equals("&curren;")) result = '\u00a4';
				else if (s.equals("&yen;")) result = '\u00a5';
				else if (s.equals("&brvbar;")) result = '\u00a6';
				else if (s.equals("&sect;"))result =  '\u00a7';
				else if (s.equals("&uml;")) result = '\u00a8';
				else if (s.equals("&copy;")) result = '\u00a9';
				else if (s.equals("&ordf;")) result = '\u00aa';
				else if (s.equals("&laquo;")) result = '\u00ab';
				else if (s.equals("&not;")) result = '\u00ac';
				else if (s.equals("&shy;")) result = '\u00ad';
				else if (s.equals("&reg;")) result = '\u00ae';
				else if (s.equals("&macr;")) result = '\u00af';
				else if (s.equals("&deg;")) result = '\u00b0';
				else if (s.equals("&plusmn;")) result = '\u00b1';
				else if (s.equals("&sup2;")) result = '\u00b2';
				else if (s.equals("&sup3;")) result = '\u00b3';
				else if (s.equals("&acute;")) result = '\u00b4';
				else if (s.equals("&micro;")) result = '\u00b5';
				else if (s.equals("&para;")) result = '\u00b6';
				else if (s.equals("&middot;")) result = '\u00b7';
				else if (s.equals("&cedil;")) result = '\u00b8';
				else if (s.equals("&sup1;")) result = '\u00b9';
				else if (s.equals("&ordm;")) result = '\u00ba';
				else if (s.equals("&raquo;")) result = '\u00bb';
				else if (s.equals("&frac14;")) result = '\u00bc';
				else if (s.equals("&frac12;")) result = '\u00bd';
				else if (s.equals("&frac34;")) result = '\u00be';
				else if (s.equals("&iquest;")) result = '\u00bf';
				else if (s.equals("&Agrave;")) result = '\u00c0';
				else if (s.equals("&Aacute;")) result = '\u00c1';
				else if (s.equals("&Acirc;")) result = '\u00c2';
				else if (s.equals("&Atilde;")) result = '\u00c3';
				else if (s.equals("&Auml;")) result = '\u00c4';
				else if (s.equals("&Aring;")) result = '\u00c5';
				else if (s.equals("&AElig;")) result = '\u00c6';
				else if (s.equals("&Ccedil;")) result = '\u00c7';
				else if (s.equals("&Egrave;")) result = '\u00c8';
				else if (s.equals("&Eacute;")) result = '\u00c9';
				else if (s.equals("&Ecirc;")) result = '\u00ca';
				else if (s.equals("&Euml;")) result = '\u00cb';
				else if (s.equals("&Igrave;")) result = '\u00cc';
				else if (s.equals("&Iacute;")) result = '\u00cd';
				else if (s.equals("&Icirc;")) result = '\u00ce';
				else if (s.equals("&Iuml;")) result = '\u00cf';
				else if (s.equals("&ETH;")) result = '\u00d0';
				else if (s.equals("&Ntilde;")) result = '\u00d1';
				else if (s.equals("&Ograve;")) result = '\u00d2';
				else if (s.equals("&Oacute;")) result = '\u00d3';
				else if (s.equals("&Ocirc;")) result = '\u00d4';
				else if (s.equals("&Otilde;")) result = '\u00d5';
				else if (s.equals("&Ouml;")) result = '\u00d6';
				else if (s.equals("&times;")) result = '\u00d7';
				else if (s.equals("&Oslash;")) result = '\u00d8';
				else if (s.equals("&Ugrave;")) result = '\u00d9';
				else if (s.equals("&Uacute;")) result = '\u00da';
				else if (s.equals("&Ucirc;")) result = '\u00db';
				else if (s.equals("&Uuml;")) result = '\u00dc';
				else if (s.equals("&Yacute;")) result = '\u00dd';
				else if (s.equals("&THORN;")) result = '\u00de';
				else if (s.equals("&szlig;")) result = '\u00df';
				else if (s.equals("&agrave;")) result = '\u00e0';
				else if (s.equals("&aacute;")) result = '\u00e1';
				else if (s.equals("&acirc;")) result = '\u00e2';
				else if (s.equals("&atilde;")) result = '\u00e3';
				else if (s.equals("&auml;")) result = '\u00e4';
				else if (s.equals("&aring;")) result = '\u00e5';
				else if (s.equals("&aelig;")) result = '\u00e6';
				else if (s.equals("&ccedil;")) result = '\u00e7';
				else if (s.equals("&egrave;")) result = '\u00e8';
				else if (s.equals("&eacute;")) result = '\u00e9';
				else if (s.equals("&ecirc;")) result = '\u00ea';
				else if (s.equals("&euml;")) result = '\u00eb';
				else if (s.equals("&igrave;")) result = '\u00ec';
				else if (s.equals("&iacute;")) result = '\u00ed';
				else if (s.equals("&icirc;")) result = '\u00ee';
				else if (s.equals("&iuml;")) result = '\u00ef';
				else if (s.equals("&eth;")) result = '\u00f0';
				else if (s.equals("&ntilde;")) result = '\u00f1';
				else if (s.equals("&ograve;")) result = '\u00f2';
				else if (s.equals("&oacute;")) result = '\u00f3';
				else if (s.equals("&ocirc;")) result = '\u00f4';
				else if (s.equals("&otilde;")) result = '\u00f5';
				else if (s.equals("&ouml;")) result = '\u00f6';
				else if (s.equals("&divide;")) result = '\u00f7';
				else if (s.equals("&oslash;")) result = '\u00f8';
				else if (s.equals("&ugrave;")) result = '\u00f9';
				else if (s.equals("&uacute;")) result = '\u00fa';
				else if (s.equals("&ucirc;")) result = '\u00fb';
				else if (s.equals("&uuml;")) result = '\u00fc';
				else if (s.equals("&yacute;")) result = '\u00fd';
				else if (s.equals("&thorn;")) result = '\u00fe';
				else if (s.equals("&yuml;")) result = '\u00ff';
			}
		}

		// Stays 0 for any name not in the chain above, and HTMLToPlain then keeps the sequence.
		return result;
	}

	/**
	 *	Converts a raw string into an HTML escaped string.
	 *
	 *	@param	orig
	 *				the string to convert
	 *	@return
	 *				the result of the conversion
	 */
	public static String PlainToHTML(String orig)
	{
		// Null or empty input gives "". Each character is escaped independently by HTMLEscape.
		StringBuffer	result = new StringBuffer();

		if (orig != null && (orig.length() > 0))
		{
			char[]	chars = orig.toCharArray();

			for (int i=0; i<chars.length; i++)
			{
				result.append(HTMLEscape(chars[i]));
			}
		}

		return result.toString();
	}

	/**
	 *	Converts an HTML escaped string into a raw string.
	 *
	 *	@param	in
	 *				the string to convert
	 *	@return
	 *				the result of the conversion
	 */
	public static String HTMLToPlain(String in)
	{
		// Works exactly like XMLToPlain, but uses HTMLUnescape, so the Latin-1 entity names decode
		// here too.
		StringBuffer	result = new StringBuffer();

		if (in != null && (in.length() > 0))
		{
			char[]	chars = in.toCharArray();

			for (int i=0; i<chars.length; i++)
			{
				// The text from '&' to the next ';' is taken as one sequence, and i moves to the
				// ';' when it is recognised.
				if (chars[i] == '&')
				{
					String	escSequence = null;

					for (int j=i+1; j<chars.length; j++)
					{
						if (chars[j] == ';')
						{
							//	assume it is a valid escape sequence then
							escSequence = new String(chars, i, j - i + 1);

							break;
						}
					}

					char	unescaped = (escSequence != null) ? HTMLUnescape(escSequence) : 0;

					// An unrecognised or unterminated sequence keeps its '&' as text.
					if (unescaped != 0)
					{
						result.append(unescaped);
						i += escSequence.length() - 1;
					}
					else
					{
						result.append('&');
					}
				}
				else
				{
					//	just plain text - pass along
					result.append(chars[i]);
				}
			}
		}

		return result.toString();
	}

	////////////////////////////////////////////////////////////////////////////////
	/*
	 *	URL
	 */
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *	Converts two hexadecimal ASCII digits into a single-byte representation.
	 *
	 *	@param	hex
	 *				the string to convert
	 *	@return
	 *				the character that the two hex digits represent
	 */
	private static int FromHex(String hex)
	{
		// Reads hex digits left to right as a base-16 number. For "2F", '2' gives 2 and 'F' gives
		// 2*16+15 = 47. The first character that is not a hex digit stops the loop and returns the
		// value so far.
		int		result = 0;

		if (hex != null && (hex.length() > 0))
		{
			char[]	hexChars = hex.toCharArray();

			//	convert the numbers and/or digits
			for (int i=0; i<hexChars.length; i++)
			{
				int		charVal = 0;
				char	c = hexChars[i];

				if (c >= '0' && c <= '9')
				{
					charVal = c - '0';
				}
				else if (c >= 'A' && c <= 'F')
				{
					charVal = (c - 'A') + 10;
				}
				else if (c >= 'a' && c <= 'f')
				{
					charVal = (c - 'a') + 10;
				}
				else if (c == 'x' || (c == 'X' && result == 0))
				{
					//	skip the hex prefix marker
					continue;
				}
				else
				{
					break;
				}

				result = result * 16 + charVal;
			}
		}

		return result;
	}

	/**
	 *	Converts a single numeric value (0 to 15) into its hexadecimal
	 *	representation.
	 *
	 *	@param	nibble
	 *				the number to convert
	 *	@return
	 *				the corresponding hex character
	 */
	private static char ToHex(int nibble)
	{
		// 0-9 map to '0'-'9' and 10-15 map to uppercase 'A'-'F'. Any other value leaves result at
		// 0 and returns char 0.
		int	result = 0;

		if (nibble < 10)
		{
			result = '0' + nibble;
		}
		else if (nibble < 16)
		{
			result = 'A' + (nibble - 10);
		}

		return (char)result;
	}

	/**
	 *	Converts a single character to a %-sequence URL-encoded string.
	 *
	 *	@param	c
	 *				the character to encode
	 *	@return
	 *				the result of the conversion if it is an ASCII character,
	 *				otherwise the empty string
	 */
	private static String URLEncodeChar(char c)
	{
		StringBuffer	result = new StringBuffer("");

		// Characters of 128 or above give an empty string. Only ASCII can be expressed as one %XX
		// pair here.
		if (c < 128)
		{
			//	ASCII character
			int	highNibble = c / 16;
			// The code splits the char into two nibbles. '+' (43) gives 2 and 11, so it is encoded
			// as "%2B". A space (32) becomes "%20", and '&' (38) becomes "%26".
			int	lowNibble = c - (highNibble * 16);
			char	highNibbleChar = ToHex(highNibble);
			char	lowNibbleChar = ToHex(lowNibble);

			result.append('%');
			result.append(highNibbleChar);
			result.append(lowNibbleChar);
		}

		return result.toString();
	}

	/**
	 *	Converts a raw string into an URL-encoded string.
	 *
	 *	@param	in
	 *				the string to convert
	 *	@return
	 *				the result of the conversion
	 */
	public static String PlainToURL(String in)
	{
		StringBuffer	outBuf = new StringBuffer();

		if (in != null && (in.length() > 0))
		{
			char[] inChars = in.toCharArray();
	
			for (int i=0; i<inChars.length; i++)
			{
				char c = inChars[i];
	
				// '+', space, '&', '%', '=' and '#' are percent-encoded. Every other character is
				// copied unchanged, so one above 127 passes through URLToPlain unchanged too.
				switch (c)
				{
					case '+':
					case ' ':
					case '&':
					case '%':
					case '=':
					case '#':
						String	encodedChar = URLEncodeChar(c);
		
						outBuf.append(encodedChar);
						break;
		
					default:
						outBuf.append(c);
				}
			}
		}

		return outBuf.toString();
	}

	/**
	 *	Converts an URL-encoded string into a raw string.
	 *
	 *	@param	in
	 *				the string to convert
	 *	@return
	 *				the result of the conversion
	 */
	public static String URLToPlain(String in)
	{
		StringBuffer	outBuf = new StringBuffer();

		if (in != null && (in.length() > 0))
		{
			char[]	inChars = in.toCharArray();
	
			for (int i=0; i<inChars.length; i++)
			{
				char	c = inChars[i];
		
				// The two characters after '%' are read as hex and appended as one char, e.g.
				// "%26" gives '&'. Adding 2 to i, plus the loop's own increment, moves past the
				// whole triplet. Each %XX yields one char, so a multi-byte sequence comes out as
				// one char per byte. A '%' without two characters after it is kept as text.
				if (c == '%' && i + 2 < inChars.length)
				{
					char[]	hex = new char[2];
		
					hex[0] = inChars[i+1];
					hex[1] = inChars[i+2];
		
					String	hexString = new String(hex);
					char	escapeChar = (char)FromHex(hexString);
		
					outBuf.append(escapeChar);
					i += 2;
				}
				else if (c == '+')
				{
					outBuf.append(' ');
				}
				else
				{
					outBuf.append(c);
				}
			}
		}

		return outBuf.toString();
	}

	////////////////////////////////////////////////////////////////////////////////
	/*
	 *	Test Code - Usage:
	 *
	 *		java -cp <ClassPath> com.dratetro.utils.TextEncodings -html/-xml/-url "TEXT"
	 *		java -cp <ClassPath> com.dratetro.utils.TextEncodings -html/-xml -decode "TEXT"
	 *		java -cp <ClassPath> com.dratetro.utils.TextEncodings -html/-xml/-url -file [FileName.txt]
	 *
	 */
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Display Usage for an incorrect parameter set.
	 */
	private static void Usage()
	{
		// Exits with status 0, so no caller continues after Usage returns.
		System.out.println("Usage: TextEncodings -html/-xml/-url [-decode] [-file FileName] or TEXT");
		System.exit(0);
	}

	/**
	 * Encode or decode a String based on provided input
	 */
	private static void DoConversion(int type, int direction, String fileName, String text) throws IOException
	{
		// With -file the file's text is converted in place of a TEXT argument.
		if (fileName != null)
		{
			text = new String(Files.readAllBytes(Paths.get(fileName)));
		}
		// type selects HTML (0), XML (1) or URL (2). direction 0 encodes and any other value
		// decodes. The converters always return a non-null string, so convertedText stays null
		// only when type is outside 0-2.
		String convertedText = null;
		switch (type)
		{
			case 0:
				if (direction == 0)
				{
					convertedText = PlainToHTML(text);
				}
				else
				{
					convertedText = HTMLToPlain(text);
				}
				break;
			case 1:
				if (direction == 0)
				{
					convertedText = PlainToXML(text);
				}
				else
				{
					convertedText = XMLToPlain(text);
				}
				break;
			case 2:
				if (direction == 0)
				{
					convertedText = PlainToURL(text);
				}
				else
				{
					convertedText = URLToPlain(text);
				}
		}
		if (convertedText != null)
		{
			System.out.println(convertedText);
		}
		else
		{
			Usage();
		}
	}

	/**
	 * Main test routine.
	 */
	public static void main(String[] args)
	{
		// inputParam is the index of the argument holding the text or the -f switch. It starts at
		// 1 and moves up by one past a -d switch.
		int type = 0, direction = 0, inputParam = 1;
		String fileName = null, inputText = null;

		// Missing arguments throw ArrayIndexOutOfBoundsException, which the catch below turns into
		// the usage message. For example, "-xml" alone fails when args[1] is read.
		try
		{
			//	first parameter should be the encoding type
			if (args[0].startsWith("-h"))
			{
				//	HTML (Test: "Text <>Test\"' &here")
				type = 0;
			}
			else if (args[0].startsWith("-x"))
			{
				//	XML (Test: "Text <>Test\"' &here")
				type = 1;
			}
			else if (args[0].startsWith("-u"))
			{
				//	URL (Test: "This%20is%25a%26test%20%22string%22%2FURL")
				type = 2;
			}
			else
			{
				Usage();
			}

			//	the second optional parameter should be the conversion direction
			if (args[1].startsWith("-d"))
			{
				direction = 1;
				inputParam++;
			}

			//	File encoding passed in
			if (args[inputParam].startsWith("-f"))
			{
				// After -f, the next argument is stored as fileName.
				inputParam++;
				fileName = args[inputParam];
			}
			else
			{
				//	temporary string now the rest of the command line
				inputText = args[inputParam];  // For One-Line Strings
			}
			
			DoConversion(type, direction, fileName, inputText);
		}
		catch (Exception ex)
		{
			Usage();
		}
	}

	////////////////////////////////////////////////////////////////////////////////
	/*
	 *	BASE 64
	 */
	////////////////////////////////////////////////////////////////////////////////

	private static char[]	sAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
	/**
	 * The reverse-lookup table. It stays null until the first Base64ToBytes call fills it through
	 * CreateCodesArray.
	 */
	private static byte[]	sCodes = null;

	/**
	 *	Fills the look-up table for reverse-conversion from Base64 into real bytes.
	 *
	 *	@return
	 *	The look-up table.
	 */
	private static byte[] CreateCodesArray()
	{
		// The table has 256 entries indexed by character code. The -1 default marks characters
		// that Base64ToBytes skips, including '=' and whitespace.
		byte[]		codes = new byte[256];
		int				i;

		//	by default all bytes are invalid Base 64 characters
		for (i=0; i<256; i++)
		{
			codes[i] = -1;
		}

		//	map "A" to "Z" onto 0-25
		for (i='A'; i<='Z'; i++)
		{
			codes[i] = (byte)(i - 'A');
		}

		//	map "a" to "z" onto 26 - 51
		for (i='a'; i<='z'; i++)
		{
			codes[i] = (byte)(26 + i - 'a');
		}

		//	map "0" to "9" onto 52-61
		for (i='0'; i<='9'; i++)
		{
			codes[i] = (byte)(52 + i - '0');
		}

		//	map "+" to 62
		codes['+'] = 62;

		//	map "/" to 63
		codes['/'] = 63;

		return codes;
	}

	/**
	 *	Converts a String into a Base 64-encoded String. The String is converted
	 *	into an array of bytes using the UTF-8 Character Encoding.
	 *
	 *	@param	data
	 *				A non-null String to convert.
	 *	@return
	 *				The Base 64 String, or null on error.
	 */
	public static String PlainToBase64(String data)
	{
		// Null or empty input returns null rather than "". An UnsupportedEncodingException from
		// getBytes is swallowed and also gives null.
		String	result = null;

		if (data != null && (data.length() > 0))
		{
			try
			{
				byte[]	dataBytes = data.getBytes(kBase64CharEncoding);

				if (dataBytes != null)
				{
					result = BytesToBase64(dataBytes);
				}
			}
			catch (UnsupportedEncodingException err)
			{
			}
		}
		
		return result;
	}

	/**
	 *	Converts a Base 64-encoded String into an unencoded String. The String is
	 *	converted into an array of bytes using the UTF-8 Character Encoding. If
	 *	the first character of the converted bytes is null, the whole array is
	 *	ignored.
	 *
	 *	@param	b64
	 *				A non-null Base 64 String to convert.
	 *	@return
	 *				The unencoded String, or null on error.
	 */
	public static String Base64ToPlain(String b64)
	{
		// Null or empty input returns null.
		String	result = null;

		if (b64 != null && (b64.length() > 0))
		{
			byte[]	dataBytes = Base64ToBytes(b64);

			if (dataBytes != null && dataBytes.length > 0)
			{
				//	if the first byte is null, ignore the array
				if (dataBytes[0] != 0)
				{
					try
					{
						result = new String(dataBytes, kBase64CharEncoding);
					}
					catch (UnsupportedEncodingException err)
					{
					}
				}
			}
		}
		
		return result;
	}

	/**
	 *	Converts an array of bytes into a Base 64-encoded String.
	 *
	 *	@param	data
	 *				A non-null array of bytes to convert.
	 *	@return
	 *				The Base 64 String, or null on error.
	 */
	public static String BytesToBase64(byte[] data)
	{
		// Null or an empty array returns null.
		String	result = null;

		if (data != null && (data.length > 0))
		{
			int		oldLength = data.length;
			// Every started group of three bytes becomes four characters: 1 to 3 bytes give 4
			// chars and 4 bytes give 8. The variable is then reused as the write position in the
			// loop.
			int		newLength = ((oldLength + 2) / 3) * 4;  // string length is always 4/3 times longer
			char[]	base64 = new char[newLength];
			int		i;
		
			for (i=0, newLength=0; i<oldLength; i+=3)
			{
				int		value, index;
				boolean	triple = false, quadruple = false;
		
				//	set the first byte to convert by putting it into the high bits
				value = (data[i] & 0xFF);
				// The bytes are packed big-endian into 24 bits. "Man" (77, 97, 110) gives
				// 0x4D616E, whose 6-bit groups 19, 22, 5 and 46 encode as "TWFu".
				value <<= 8;
		
				//	if there is another byte, embed it
				if ((i + 1) < oldLength)
				{
					value |= (data[i+1] & 0xFF);
					triple = true;
				}
				value <<= 8;
		
				//	if there is yet another byte, stir it in
				if ((i + 2) < oldLength)
				{
					value |= (data[i+2] & 0xFF);
					quadruple = true;
				}
		
				// Index 64 is the '=' at the end of sAlphabet. A missing third byte pads the last
				// position and a missing second byte pads the third. So "M" alone encodes as
				// "TQ==".
				index = quadruple ? (value & 0x3F) : 64;
				value >>= 6;
				base64[newLength+3] = sAlphabet[index];
		
				index = triple ? (value & 0x3F) : 64;
				value >>= 6;
				base64[newLength+2] = sAlphabet[index];
		
				// The first two characters always come from real data bits, because every group
				// holds at least one byte.
				base64[newLength+1] = sAlphabet[(value & 0x3F)];
		
				value >>= 6;
				base64[newLength+0] = sAlphabet[(value & 0x3F)];
		
				newLength += 4;
			}

		result = new String(base64);
		}

		return result;
	}

	/**
	 *	Converts a Base 64-encoded String into an array of bytes.
	 *
	 *	@param	base64
	 *				A Base 64-encoded String to convert.
	 *	@return
	 *				An array of bytes, or null on error.
	 */
	public static byte[] Base64ToBytes(String base64)
	{
		// An empty or null input returns null, though the lookup table is still built on the first
		// call either way.
		byte[]	result = null;

		//	initialise the reverse lookup table if it hasn't been done yet
		if (sCodes == null)
		{
			sCodes = CreateCodesArray();
		}

		if (base64 != null && (base64.length() > 0))
		{
			//	take the incoming String and get the individual characters
			char[]	base64Chars = base64.toCharArray();
			int		i, oldLength = base64Chars.length;
		
			//	find out how big the new array for the bytes will need to be
			int		newLength = ((oldLength + 3) / 4) * 3;
		
			//	if the last character is the pad-byte, it doesn't count
			if (oldLength > 0 && base64Chars[oldLength - 1] == '=')
			{
				// The output size assumes 3 bytes per 4 characters and subtracts one per trailing
				// '='. "TQ==" gives ((4+3)/4)*3 = 3, minus 2 = 1 byte.
				newLength--;
			}
		
			//	again, if the second last character is pad-byte, it doesn't count
			if (oldLength > 1 && base64Chars[oldLength - 2] == '=')
			{
				newLength--;
			}
		
			result = new byte[newLength];
		
			int shift = 0;
			int accum = 0;
			int index = 0;
		
			for (i=0; i<oldLength; i++)
			{
				// Masking with 0xFF keeps the index within the 256-entry table. Characters mapped
				// to -1 are skipped without changing accum or shift.
				int value = sCodes[base64Chars[i] & 0xFF];
		
				if (value >= 0)
				{
					// Each valid character adds 6 bits to the accumulator. Once at least 8 are
					// pending, the top 8 pending bits are emitted and shift keeps the count left
					// over.
					accum <<= 6;
					shift += 6;
					accum |= value;
		
					if (shift >= 8)
					{
						shift -= 8;
						// Only the lowest shift+8 bits are read, so bits pushed out of the top of
						// the int never matter. For "TQ", 19 then 16 make 1232 with shift 12.
						// Shift drops to 4, and (1232>>4)&0xFF = 77, i.e. 'M'.
						result[index++] = (byte)((accum >> shift) & 0xFF);
					}
				}
			}

			//	skipped characters, such as line breaks, or missing padding leave the array longer
			//	than the bytes decoded
			result = Arrays.copyOf(result, index);
		}

		return result;
	}
}
