/*
 * Launches each command-line tool in a separate JVM, feeds it optional standard input and compares
 * what it prints. The tools covered are TextEncodings in text and file modes, QueryParser on a
 * query line, MakeDeepDir on a nested path and ConfigParam's printed sample. The tests depend on
 * the build having filled target/classes, target/lib and target/native. Expected text ends in a
 * newline after the converted result.
 */
package com.dratetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the command-line tools from the build as the README does and reads what they print.
 */
class ToolsTest
{
	private static final String kTextEncodings = "com.dratetro.utils.TextEncodings";

	@TempDir
	File iDir;

	private static String Run(String input, String... args) throws IOException, InterruptedException
	{
		// Uses the running JVM's own java binary; the classpath has ':' separators and relative
		// target paths, so the tests must run from the project root.
		List<String> command = new ArrayList<String>(List.of(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-Djava.library.path=target/native", "-cp", "target/classes:target/lib/*"));
		command.addAll(List.of(args));
		// Merging stderr into stdout lets one read capture usage and error text as well.
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Closing stdin, even with no input, gives the tool end of input, so a tool reading
		// standard input does not wait forever.
		try (OutputStream stdin = process.getOutputStream())
		{
			if (input != null)
				stdin.write(input.getBytes());
		}
		// Reads all output before waiting, since a child blocked on a full output pipe would never
		// exit; the 30-second limit fails the test only if the process hangs.
		String output = new String(process.getInputStream().readAllBytes());
		assertTrue(process.waitFor(30, TimeUnit.SECONDS));
		return output;
	}

	@Test
	void textEncodingsConvertsText() throws Exception
	{
		// -html escapes <, " and & but leaves the apostrophe, which -xml writes as &apos;, and
		// -url percent-encodes space, & and +.
		assertEquals("a&lt;b &quot;c&quot; &amp; d'\n", Run(null, kTextEncodings, "-html", "a<b \"c\" & d'"));
		assertEquals("it&apos;s &lt;x&gt;\n", Run(null, kTextEncodings, "-xml", "it's <x>"));
		assertEquals("a%20b%26c%2Bd\n", Run(null, kTextEncodings, "-url", "a b&c+d"));
		assertEquals("<A>\n", Run(null, kTextEncodings, "-xml", "-decode", "&lt;&#65;&gt;"));
		assertEquals("a b&c\n", Run(null, kTextEncodings, "-url", "-decode", "a%20b%26c"));
		// A mode with no text to convert prints the usage.
		assertTrue(Run(null, kTextEncodings, "-xml").startsWith("Usage: TextEncodings"));
	}

	@Test
	void textEncodingsConvertsAFile() throws Exception
	{
		File file = new File(iDir, "notes.txt");
		Files.writeString(file.toPath(), "1<2 & 3");
		assertEquals("1&lt;2 &amp; 3\n", Run(null, kTextEncodings, "-html", "-file", file.getPath()));
		Files.writeString(file.toPath(), "&lt;tag&gt;");
		assertEquals("<tag>\n", Run(null, kTextEncodings, "-xml", "-decode", "-file", file.getPath()));
		// A missing input file also ends in the usage text.
		assertTrue(Run(null, kTextEncodings, "-url", "-file", new File(iDir, "missing.txt").getPath()).startsWith("Usage:"));
	}

	@Test
	void queryParserListsItsInput() throws Exception
	{
		// name=value&flag splits into two items, and flag, which has no =, gets an empty value; a
		// blank line is rejected as bad input.
		String output = Run("name=value&flag\n", "com.dratetro.utils.QueryParser");
		assertTrue(output.contains("It has 2 items in it."), output);
		assertTrue(output.contains("The corresponding value is value."), output);
		assertTrue(output.contains("The corresponding value is ."), output);
		assertTrue(Run("\n", "com.dratetro.utils.QueryParser").contains("Bad input!"));
	}

	@Test
	void makeDeepDirCreatesTheParents() throws Exception
	{
		File deep = new File(iDir, "one/two/three");
		// one/two/three does not exist yet, so the tool must create all three levels.
		assertTrue(Run(null, "com.dratetro.utils.MakeDeepDir", deep.getPath()).contains("Attempt Succeeded!"));
		assertTrue(deep.isDirectory());
	}

	@Test
	void configParamPrintsItsSample() throws Exception
	{
		// With no arguments, ConfigParam prints a sample parameter: its name, type, hint, the note
		// that users cannot set it, and its value.
		String output = Run(null, "com.dratetro.utils.config.ConfigParam");
		assertTrue(output.contains("Name is: MyParam"), output);
		assertTrue(output.contains("Type is: text string"), output);
		assertTrue(output.contains("Hint is: password"), output);
		assertTrue(output.contains("(Not settable by the user.)"), output);
		assertTrue(output.contains("Value is: AValue"), output);
	}
}
