/*
 * Runs BatchInsertTask against an H2 database in a temporary folder, using a page built in a
 * ByteBuffer at offset BASE with 303 record slots, one of them empty. The first test expects true
 * and 302 committed rows whose fields match the page. The second expects false when a CHECK
 * constraint rejects one row. The third expects false for a page whose record count is 10. The two
 * failing tests silence System.out while they run and restore it in finally.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BatchInsertTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A nonzero start makes the offset given to setBaseOffset matter; at zero a missed offset
     * would go unnoticed.
     */
    private static final int BASE = 8;

    // A page at BASE: record count at +2, address at +4, sequence at +52, indegree at +60,
    // then 76-byte records from +68; slot 1 is empty (key id 0 at +4).
    private static ByteReader page(int count, int slots) {
        ByteBuffer b = ByteBuffer.allocate(BASE + 68 + 76 * slots);
        b.putShort(BASE + 2, (short) count).putInt(BASE + 4, 0xF0000001).putInt(BASE + 52, 5).putInt(BASE + 60, 6);
        for (int i = 0; i < slots; i++) {
            int r = BASE + 68 + 76 * i;
            if (i == 1) continue;
            // Filled slot i gets K = 100 + i at +8; the expected row reads back 65535 from the
            // short at +72, so that field is taken as unsigned.
            b.putInt(r + 4, 1).putInt(r + 8, 100 + i).putInt(r + 12, 7).putInt(r + 64, 8).putInt(r + 68, 9).putShort(r + 72, (short) 65535);
            b.position(r + 16);
            // The name field at +16 holds "g" + i and two spaces, while the expected row has "g0",
            // so trailing spaces are dropped.
            b.put(("g" + i + "  ").getBytes());
        }
        return new ByteReader(b);
    }

    private static int count(Connection c) throws Exception {
        try (ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM T")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    // 303 slots, one empty: the first 301 rows are submitted together, the last one after the loop
    private static BatchInsertTask task(Connection c, String check) throws Exception {
        // The check text follows column K directly, so a constraint given here applies to the key
        // column.
        c.createStatement().execute("CREATE TABLE T(F INT, A BIGINT, S BIGINT, I BIGINT, K BIGINT" + check
                + ", D BIGINT, P BIGINT, Q BIGINT, B INT, G VARCHAR, N VARCHAR)");
        c.setAutoCommit(false);
        PreparedStatement ps = c.prepareStatement("INSERT INTO T VALUES(?,?,?,?,?,?,?,?,?,?,?)");
        // Argument 3 comes back as column F in the expected row; the last argument is the page
        // length counted from BASE.
        BatchInsertTask task = new BatchInsertTask(3, page(11, 303), c, ps, 68 + 76 * 303);
        task.setBaseOffset(BASE);
        return task;
    }

    @Test(timeout = 30000)
    public void insertsAndCommitsOneRowPerRecordPendingRowsIncluded() throws Exception {
        String url = "jdbc:h2:" + tmp.getRoot() + "/db";
        try (Connection c = DriverManager.getConnection(url); Connection other = DriverManager.getConnection(url)) {
            // The count is read on a second connection, so only rows the task committed are
            // counted.
            assertTrue(task(c, "").processRecords());
            // 303 slots minus empty slot 1 gives 302 rows.
            assertEquals(302, count(other));
            // Slot 1 is empty, so K 101 never appears and the row after 100 is 102.
            try (ResultSet rs = c.createStatement().executeQuery("SELECT * FROM T WHERE K IN (100, 102, 101) ORDER BY K")) {
                assertTrue(rs.next());
                Object[] row = new Object[11];
                for (int i = 0; i < 11; i++) row[i] = rs.getObject(i + 1);
                // Slot 0 reads back as F 3, the address, sequence 5, indegree 6, K 100, then 7, 8,
                // 9, 65535, name g0, and N left null.
                assertArrayEquals(new Object[] {3, 0xF0000001L, 5L, 6L, 100L, 7L, 8L, 9L, 65535, "g0", null}, row);
                assertTrue(rs.next());
                assertEquals(102, rs.getLong("K"));
            }
        }
    }

    @Test(timeout = 30000)
    public void aFailedBatchReturnsFalse() throws Exception {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try (Connection c = DriverManager.getConnection("jdbc:h2:" + tmp.getRoot() + "/db")) {
            // K 150 comes from slot 50, the 50th row, which falls in the first batch of 301, so
            // the constraint failure there must turn the whole run into false.
            assertFalse(task(c, " CHECK (K <> 150)").processRecords());
        } finally {
            System.setOut(out);
        }
    }

    @Test(timeout = 30000)
    public void pageWhoseCountIsNot11ReturnsFalse() {
        PrintStream out = System.out;
        System.setOut(new PrintStream(new ByteArrayOutputStream()));
        try {
            // The page declares 10 records where 11 are expected; the connection and statement are
            // null here.
            BatchInsertTask task = new BatchInsertTask(3, page(10, 1), null, null, 68 + 76);
            task.setBaseOffset(BASE);
            assertFalse(task.processRecords());
        } finally {
            System.setOut(out);
        }
    }
}
