import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PageFileCacheTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    // Every name takes the database path (it starts with the blank prefix); the name goes to the
    // lookups as a parameter, so the blank query texts leave the bare placeholder, which H2 rejects,
    // and each call ends in its own error report.
    @Test(timeout = 30000)
    public void callsEndInTheirErrorReportsOnTheDatabase() throws Exception {
        String url = Settings.url, name = tmp.newFile("it's.dat").getPath();
        Settings.url = "jdbc:h2:" + tmp.getRoot() + "/db";
        PrintStream out = System.out;
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        System.setOut(new PrintStream(o, true));
        try {
            PageFileCache.loadBlockSizes();
            assertNull(PageFileCache.openChannel(name, 0));
            assertNull(PageFileCache.openCachedChannel(name, 0));
            assertFalse(PageFileCache.readPage(name, ByteBuffer.allocate(8), 0, 8));
            try {
                PageFileCache.getFileSize(name);
                fail();
            } catch (SQLException e) {
                assertEquals(42001, e.getErrorCode());
            }
            PageFileCache.closeAll();
        } finally {
            System.setOut(out);
            Settings.url = url;
        }
        // H2's message in each report: 90002 for the blank query, 42001 for the placeholder, never the name
        String[] lines = o.toString().split(System.lineSeparator());
        assertTrue(lines[1].contains("[90002"));
        assertEquals(4, Arrays.stream(lines).filter(l -> l.contains("[42001")).count());
        assertFalse(Arrays.stream(lines).anyMatch(l -> l.contains(name) && l.contains("[42")));
        assertEquals(4, Arrays.stream(lines).filter(name::equals).count());
    }
}
