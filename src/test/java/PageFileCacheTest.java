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

    // Every name takes the database path (it starts with the blank prefix); the blank query texts
    // leave the name itself as the query, which H2 rejects, so each call ends in its own error report.
    @Test(timeout = 30000)
    public void callsEndInTheirErrorReportsOnTheDatabase() throws Exception {
        String url = Settings.url, name = tmp.newFile().getPath();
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
                assertEquals(42000, e.getErrorCode());
            }
            PageFileCache.closeAll();
        } finally {
            System.setOut(out);
            Settings.url = url;
        }
        // H2's message in each report: 90002 for the blank query, 42000 for the name sent as one
        String[] lines = o.toString().split(System.lineSeparator());
        assertTrue(lines[1].contains("[90002"));
        assertEquals(4, Arrays.stream(lines).filter(l -> l.contains("[42000")).count());
        assertEquals(4, Arrays.stream(lines).filter(name::equals).count());
    }
}
