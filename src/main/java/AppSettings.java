/*
 * Static helpers with no shared state: copying bytes between buffers, turning hex text into bytes,
 * opening a link in the desktop browser, and listing a database's schemas.
 */
import java.awt.Desktop;
import java.net.URI;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the program's classes.
 */
class AppSettings {

    /**
     * Uses absolute get and put, so neither buffer's position moves; copying 4 bytes from srcPos 2
     * to dstPos 0 reads indices 2 to 5.
     */
    static void copy(ByteBuffer src, int srcPos, ByteBuffer dst, int dstPos, int len) {
        for (int i = 0; i < len; i++) {
            dst.put(dstPos + i, src.get(srcPos + i));
        }
    }

    /**
     * Two hex digits per byte: "0aff" gives {10, -1}; an odd last digit is dropped, and a non-hex
     * pair throws NumberFormatException.
     */
    static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static void openLink(String link) {
        try {
            Desktop.getDesktop().browse(new URI(link));
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    /** The schema names that the database at url lists, or null when it can't be read. */
    static Object[] listAccounts(String url, String user, String password) {
        // The connection and the result set close on every path; column 1 of getSchemas is the
        // schema name.
        try (Connection con = DriverManager.getConnection(url, user, password);
             ResultSet rs = con.getMetaData().getSchemas()) {
            List<String> names = new ArrayList<>();
            while (rs.next()) {
                names.add(rs.getString(1));
            }
            return names.toArray();
        } catch (Exception e) {
            System.err.println(e.getMessage());
            return null;
        }
    }
}
