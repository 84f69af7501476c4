/*
 * Holds one Session and uses its settings for two jobs: a TaggedFileReader over the session's
 * table, and a JDBC connection for updates. Updates need the order beginUpdate, applyState,
 * execute for each statement, endUpdate; every step prints and swallows its own failure.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

/**
 * Runs the session's statements on the source's database, and reads table descriptions.
 */
class Engine {
    private final Session session = new Session();
    /**
     * Null until openTable and again after closeTable; calling loadTable before openTable throws a
     * NullPointerException.
     */
    private TaggedFileReader table;
    private Connection connection;

    Session getSession() {
        return session;
    }

    void openTable() {
        table = new TaggedFileReader(session.getTable());
    }

    void loadTable(String folder, String name) {
        // folder and name are used only in the failure message.
        if (!table.loadFile()) {
            System.err.println(folder + name);
        }
    }

    TaggedFileReader getTableEntry() {
        return table;
    }

    void closeTable() {
        table = null;
    }

    void beginUpdate() {
        try {
            // On failure the connection stays null, so the later steps fail with a
            // NullPointerException that they catch and only print.
            connection = DriverManager.getConnection(session.getUrl(), session.getUser(), session.getPassword());
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    /** The first update runs in a transaction that endUpdate commits; later ones commit each statement. */
    void applyState(boolean autoCommit) {
        try {
            connection.setAutoCommit(autoCommit);
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    void execute(String sql, Object[] args) {
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            // Parameters are 1-based: args[0] binds to the first placeholder.
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.execute();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
    }

    void endUpdate() {
        try {
            // Commits only in manual-commit mode; with auto-commit each statement was committed as
            // it ran.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            connection.close();
        } catch (Exception e) {
            System.err.println(e.getMessage());
        }
        connection = null;
    }
}
