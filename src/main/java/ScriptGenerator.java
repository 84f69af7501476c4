/*
 * Opens a JDBC connection with the given URL and credentials. For each type, taken from the
 * options list and then from the extra options list, it asks DatabaseMetaData.getTables for that
 * type's objects in the owner's schema. It writes one line per object, the type followed by the
 * schema-qualified name, to a new temporary .sql file. On success the file's path becomes the
 * result; any exception prints its message to standard error and returns false without setting the
 * result.
 */
import java.io.File;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the owner's objects of each chosen type, as the database's metadata lists them, to a script file.
 */
class ScriptGenerator {
    private final String user;
    private final String password;
    private final String url;
    private final String owner;
    private final List<String> types = new ArrayList<>();
    private String result;

    ScriptGenerator(String user, String password, String url, String owner, List<String> options, List<String> extOptions) {
        this.user = user;
        this.password = password;
        this.url = url;
        this.owner = owner;
        types.addAll(options);
        types.addAll(extOptions);
    }

    /** Writes the script; false when the database or the file can't be used. */
    boolean generate() {
        try (Connection con = DriverManager.getConnection(url, user, password)) {
            File script = File.createTempFile("script", ".sql");
            try (PrintWriter out = new PrintWriter(script, "UTF-8")) {
                for (String type : types) {
                    // The owner serves as the schema pattern and % matches every name; each call
                    // asks for a single table type.
                    try (ResultSet rs = con.getMetaData().getTables(null, owner, "%", new String[] {type})) {
                        while (rs.next()) {
                            out.println(rs.getString("TABLE_TYPE") + ' ' + rs.getString("TABLE_SCHEM") + '.' + rs.getString("TABLE_NAME"));
                        }
                    }
                }
            }
            result = script.getPath();
            return true;
        } catch (Exception e) {
            System.err.println(e.getMessage());
            return false;
        }
    }

    String getResult() {
        return result;
    }
}
