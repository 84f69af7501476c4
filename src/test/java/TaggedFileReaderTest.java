/*
 * Writes text to temporary files and loads it with TaggedFileReader, checking the parsed blocks,
 * tags and types, how a tag is resolved, tag groups added in code, and what a bad or missing file
 * prints. The load helper asserts loadFile's result, so each test states whether the text must
 * parse.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TaggedFileReaderTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each call makes a new file in the temporary folder, which the rule deletes after the test.
     */
    private TaggedFileReader load(String text, boolean ok) throws Exception {
        File f = tmp.newFile();
        Files.writeString(f.toPath(), text);
        TaggedFileReader r = new TaggedFileReader(f.getPath());
        assertEquals(ok, r.loadFile());
        return r;
    }

    // The tag separator is blank, so a "type tag" line splits into characters: type = 1st, tag = 2nd.
    @Test(timeout = 10000)
    public void loadsTwoBlocksAndResolvesTheBlankTagAsBytes() throws Exception {
        // A block is a header line, a blank line, then "type tag" lines up to a blank line; the
        // second header's leading space is trimmed, giving "HEAD TWO".
        TaggedFileReader r = load("HEAD ONE\n\nN_umber\nX alpha\n\n HEAD TWO\n\nZ z\n\n", true);
        assertArrayEquals(new String[] {"HEAD ONE", "HEAD TWO"}, r.getLines());
        assertArrayEquals(new String[] {"_", " ", " "}, r.getTags());
        assertArrayEquals(new String[] {" ", " ", " "}, r.getTagNames());
        assertArrayEquals(new String[] {"N", "X", "Z"}, r.getTypes());
        // The first block holds two entries, N and X.
        assertEquals(2, r.getFirstCount());
        assertEquals("HEAD TWO", r.getLastLine());

        // a tag that trims to blank takes the first branch: hex bytes in the set encoding
        r.setEncoding("UTF-8");
        r.setSplitIndex(1);
        r.setOffset(0);
        // Two hex digits make one byte, so the six digits give three bytes that UTF-8 reads as two
        // characters.
        assertTrue(r.resolve("48c3a9"));
        assertEquals("H\u00e9", r.getValue());
        // Text that is not hex fails and clears the value to null.
        assertFalse(r.resolve("zz"));
        assertNull(r.getValue());
        r.setSplitIndex(0);   // any other tag matches no branch
        r.setOffset(0);
        assertFalse(r.resolve("48"));
        r.setSplitIndex(2);
        assertFalse(r.resolve("48"));
        // With an unknown charset name, resolve also returns false.
        r.setEncoding("x-none");
        r.setSplitIndex(0);
        r.setOffset(1);
        assertFalse(r.resolve("48"));
    }

    @Test(timeout = 10000)
    public void addsThreeTagGroups() {
        TaggedFileReader r = new TaggedFileReader();
        assertTrue(r.addSingle("a"));
        assertTrue(r.addUpperVariant("b", "ext"));
        // The two calls give six tags; only the one at index 4 is set, holding the extension in
        // upper case.
        assertArrayEquals(new String[] {"", "", "", "", "EXT", ""}, r.getTags());
        assertArrayEquals(new String[] {"", "", "", "", "", ""}, r.getTypes());
        assertArrayEquals(new String[] {"a", "b"}, r.getLines());
        assertEquals(3, r.getCount(1));
    }

    @Test(timeout = 10000)
    public void badOrMissingFileReturnsFalseWithItsMessage() throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        System.setErr(new PrintStream(e, true));
        try {
            // A header with no blank line after it makes loadFile fail, and a missing file fails
            // as well.
            load("HEAD\nX a\n\n", false);
            assertFalse(new TaggedFileReader(tmp.getRoot() + "/none").loadFile());
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        // Standard output gets one line separator, and the missing file's FileNotFoundException
        // goes to standard error.
        assertEquals(System.lineSeparator(), o.toString());
        assertTrue(e.toString().contains("FileNotFoundException"));
    }
}
