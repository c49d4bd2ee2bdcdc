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
		assertEquals("TQ==", TextEncodings.PlainToBase64("M"));
		assertEquals("Ma", TextEncodings.Base64ToPlain("TWE="));
		assertEquals(1, TextEncodings.Base64ToBytes("TQ==").length);
		assertEquals("h\u00e9llo w\u00f6rld", TextEncodings.Base64ToPlain(TextEncodings.PlainToBase64("h\u00e9llo w\u00f6rld")));
		assertNull(TextEncodings.PlainToBase64(""));
	}

	@Test
	void base64RoundTripsEveryByte()
	{
		byte[] data = new byte[256];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		String b64 = TextEncodings.BytesToBase64(data);
		assertEquals(344, b64.length());
		assertArrayEquals(data, TextEncodings.Base64ToBytes(b64));
	}

	@Test
	void entitiesDecodeByNameAndNumber()
	{
		assertEquals("\u00c4\u00e9\u00a0<", TextEncodings.HTMLToPlain("&Auml;&eacute;&nbsp;&apos;&lt;"));
		assertEquals("\u00e9'x", TextEncodings.XMLToPlain("&#233;&apos;&bogus;x"));
		assertEquals("\u00e9", TextEncodings.HTMLToPlain(TextEncodings.PlainToHTML("\u00e9")));
	}
}
