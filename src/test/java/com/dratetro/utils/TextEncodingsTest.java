/*
 * Checks TextEncodings against known inputs: Base64 padding and round trips, HTML and XML entity
 * decoding, and URL percent-encoding.
 */
package com.dratetro.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class TextEncodingsTest
{
	@Test
	void base64PadsAndRoundTripsText()
	{
		assertEquals("TWFu", TextEncodings.PlainToBase64("Man"));
		assertEquals("TWE=", TextEncodings.PlainToBase64("Ma"));
		// Three bytes make four characters; a two-byte tail gets one '=' and a one-byte tail gets
		// two.
		assertEquals("TQ==", TextEncodings.PlainToBase64("M"));
		assertEquals("Ma", TextEncodings.Base64ToPlain("TWE="));
		assertEquals(1, TextEncodings.Base64ToBytes("TQ==").length);
		assertEquals("h\u00e9llo w\u00f6rld", TextEncodings.Base64ToPlain(TextEncodings.PlainToBase64("h\u00e9llo w\u00f6rld")));
		// Empty text encodes to null, and the decoder skips CR LF and accepts an unpadded tail.
		assertNull(TextEncodings.PlainToBase64(""));
		assertEquals("ManMa", TextEncodings.Base64ToPlain("TWFu\r\nTWE"));
	}

	@Test
	void base64RoundTripsEveryByte()
	{
		byte[] data = new byte[256];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		String b64 = TextEncodings.BytesToBase64(data);
		// 256 bytes make 86 groups of three, the last one short, and 86 times 4 is 344.
		assertEquals(344, b64.length());
		assertArrayEquals(data, TextEncodings.Base64ToBytes(b64));
	}

	@Test
	void entitiesDecodeByNameAndNumber()
	{
		// HTMLToPlain leaves &apos; alone while XMLToPlain decodes it, and unknown names, a bare &
		// and &lt without its semicolon stay as written.
		assertEquals("\u00c4\u00e9\u00a0&apos;<", TextEncodings.HTMLToPlain("&Auml;&eacute;&nbsp;&apos;&lt;"));
		assertEquals("\u00e9'&bogus;x", TextEncodings.XMLToPlain("&#233;&apos;&bogus;x"));
		assertEquals("\u00e9", TextEncodings.HTMLToPlain(TextEncodings.PlainToHTML("\u00e9")));
		assertEquals("AA", TextEncodings.XMLToPlain("&#x41;&#X41;"));
		assertEquals("AT&T; Tom & Jerry &lt", TextEncodings.HTMLToPlain("AT&T; Tom &amp; Jerry &lt"));
	}

	@Test
	void urlTextRoundTrips()
	{
		String text = "50% off=#1 & more+";
		// A space becomes %20 rather than +, and %, =, #, & and + are all escaped; a truncated %2
		// decodes as itself.
		assertEquals("50%25%20off%3D%231%20%26%20more%2B", TextEncodings.PlainToURL(text));
		assertEquals(text, TextEncodings.URLToPlain(TextEncodings.PlainToURL(text)));
		assertEquals("100% a%2", TextEncodings.URLToPlain("100%25 a%2"));
	}
}
