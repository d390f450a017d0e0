/*
 * Runs each tool through FileUtility.main on files made in a temporary folder, capturing
 * everything printed to standard output and error, then checks file contents and messages. Tests
 * make sources with write, start a tool with run, and compare results with read and withHeader,
 * which puts the expected header lines in front of the given lines.
 */
package net.sf.synomex.fileutility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilityTest
{
	private static final String PACKAGE = "net.sf.synomex.fileutility.";
	
	private static final List<String> HEADER = Arrays.asList("/*", "Copyright 2026 Synomex", " *", " */");
	
	/**
	 * The rule gives each test a fresh folder and deletes it afterwards, so files never carry over
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	@Test
	public void addCopyrightPutsHeaderOnEveryJavaFileOfAFolder() throws IOException
	{
		File copyright = write("copyright.txt", "Copyright 2026 Synomex");
		File a = write("src/A.java", "package a;", "class A {}");
		File b = write("src/sub/B.java", "package a.sub;");
		File text = write("src/notes.txt", "notes");
		
		// The source path is a folder, so the tool has to reach src/sub/B.java as well and leave
		// the .txt file as it was.
		String output = run("AddCopyright", copyright.getPath(), folder.getRoot() + "/src");
		
		assertEquals(withHeader("package a;", "class A {}"), read(a));
		assertEquals(withHeader("package a.sub;"), read(b));
		assertEquals(Arrays.asList("notes"), read(text));
		assertTrue(output.contains("Add copyright to file " + a.getAbsolutePath()));
	}
	
	@Test
	public void changeCopyrightReplacesTheFirstCommentBlock() throws IOException
	{
		File copyright = write("copyright.txt", "Copyright 2026 Synomex");
		// The leading line comment stays, the first block comment (whose end marker has a trailing
		// space) is replaced, and the later Javadoc block is kept.
		File a = write("src/A.java", "// A", "/*", " * Old copyright", " */ ", "package a;", "/**", " * Doc", " */", "class A {}");
		
		String output = run("ChangeCopyright", copyright.getPath(), folder.getRoot() + "/src");
		
		List<String> expected = withHeader("package a;", "/**", " * Doc", " */", "class A {}");
		// The line comment before the replaced block is expected to remain above the header.
		expected.add(0, "// A");
		assertEquals(expected, read(a));
		assertTrue(output.contains("Change copyright of file " + a.getAbsolutePath()));
	}
	
	@Test
	public void lineCountPrintsTheNonBlankLinesOfEachFile() throws IOException
	{
		// Empty and whitespace-only lines are not counted: A has five lines of which three count,
		// B has two, giving the total of 5.
		File a = write("src/A.java", "/* A */", "", "package a;", "   ", "class A {}");
		File b = write("src/sub/B.java", "/* B */", "package a.sub;");
		
		String output = run("LineCount", folder.getRoot() + "/src", "-print");
		
		assertTrue(output.contains(a.getAbsolutePath() + " 3"));
		assertTrue(output.contains(b.getAbsolutePath() + " 2"));
		assertTrue(output.contains("Total lines of all files is 5"));
	}
	
	@Test
	public void addCopyrightReplacesOnlyAShortLeadingComment() throws IOException
	{
		File copyright = write("copyright.txt", "Copyright 2026 Synomex");
		File shortComment = write("src/A.java", "/*", " * short", " */ ", "package a;");
		File oneLine = write("src/B.java", "/* one line */", "package a;", "/**", " */", "class B {}");
		// This eight-line block is expected to stay, while the three-line and one-line blocks in A
		// and B are replaced by the header.
		String[] longComment = {"/*", " * 1", " * 2", " * 3", " * 4", " * 5", " * 6", " */", "package a;"};
		File kept = write("src/C.java", longComment);
		
		run("AddCopyright", copyright.getPath(), folder.getRoot() + "/src");
		
		assertEquals(withHeader("package a;"), read(shortComment));
		assertEquals(withHeader("package a;", "/**", " */", "class B {}"), read(oneLine));
		assertEquals(Arrays.asList(longComment), read(kept));
	}
	
	@Test
	public void changeCopyrightReplacesAOneLineCommentAlone() throws IOException
	{
		File copyright = write("copyright.txt", "Copyright 2026 Synomex");
		File a = write("A.java", "/* one line */", "package a;", "/**", " */", "class A {}");
		
		run("ChangeCopyright", copyright.getPath(), a.getPath());
		
		assertEquals(withHeader("package a;", "/**", " */", "class A {}"), read(a));
	}
	
	@Test
	public void lineCountNamesFilesWithoutCommentAndCountsAfterAnInvalidArgument() throws IOException
	{
		File a = write("A.java", "package a;", "class A {}");
		
		// An unknown option is reported but counting still goes on; A has two non-blank lines and
		// no leading comment.
		String output = run("LineCount", a.getPath(), "-x");
		
		assertTrue(output.contains("Invalid argument -x!"));
		assertTrue(output.contains("File " + a.getAbsolutePath() + " doesn't start with a comment!"));
		assertTrue(output.contains("Total lines of all files is 2"));
	}
	
	@Test
	public void wrongArgumentsPrintTheUsageAndChangeNoFile() throws IOException
	{
		File a = write("A.java", "package a;");
		String missing = folder.getRoot() + "/missing";
		
		// With only one argument the tool prints just its usage line, so the whole trimmed output
		// is compared.
		assertEquals("java -jar FileUtiliy.jar " + PACKAGE + "AddCopyright copyrightFile sourcePath | sourceFile",
			run("AddCopyright", a.getPath()).trim());
		assertTrue(run("ChangeCopyright", missing, a.getPath()).contains(PACKAGE + "ChangeCopyright copyrightFile"));
		assertTrue(run("AddCopyright", missing, a.getPath()).contains(PACKAGE + "AddCopyright copyrightFile"));
		assertTrue(run("LineCount").contains(PACKAGE + "LineCount sourcePath | sourceFile [-print]"));
		// None of the calls above may have changed the file.
		assertEquals(Arrays.asList("package a;"), read(a));
		
		// Here the source path is the one that does not exist, and the message names it.
		assertTrue(run("AddCopyright", a.getPath(), missing).contains("File " + missing + " doesn't exists!"));
		assertTrue(run("LineCount", missing).contains("File " + missing + " doesn't exists!"));
	}
	
	private List<String> withHeader(final String... lines)
	{
		// A new list is built because callers insert into the result, and the list behind HEADER
		// from Arrays.asList has a fixed size.
		List<String> expected = new ArrayList<String>(HEADER);
		expected.addAll(Arrays.asList(lines));
		return expected;
	}
	
	private File write(final String name, final String... lines) throws IOException
	{
		File file = new File(folder.getRoot(), name);
		// Parent folders are created so nested names such as src/sub/B.java can be written.
		file.getParentFile().mkdirs();
		// Each element is written as its own line, so read returns the same list for unchanged
		// files.
		Files.write(file.toPath(), Arrays.asList(lines));
		return file;
	}
	
	private List<String> read(final File file) throws IOException
	{
		return Files.readAllLines(file.toPath());
	}
	
	private String run(final String tool, final String... args)
	{
		// The tool name gets the package prefix and goes first, since FileUtility.main treats its
		// first argument as the class to start.
		String[] startArgs = new String[args.length + 1];
		startArgs[0] = PACKAGE + tool;
		System.arraycopy(args, 0, startArgs, 1, args.length);
		
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Both streams go to one buffer so usage lines, messages and stack traces all appear in
		// the returned text; the finally block restores the real streams even if main throws.
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try
		{
			FileUtility.main(startArgs);
		}
		finally
		{
			System.setOut(out);
			System.setErr(err);
		}
		return printed.toString();
	}
	
}
