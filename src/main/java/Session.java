import java.util.ArrayList;
import java.util.List;

/**
 * What the engine works on: the source account, the table and the statement to run.
 */
class Session {
    private String user;
    private String password;
    private String url;
    private String table;
    private String statement;
    private List<Object> arguments = new ArrayList<>();
    private Object selection;
    private int index;
    private boolean active;

    void setSource(String user, String password, String url) {
        this.user = user;
        this.password = password;
        this.url = url;
    }

    String getUser() {
        return user;
    }

    String getPassword() {
        return password;
    }

    String getUrl() {
        return url;
    }

    void setSelection(Object selection) {
        this.selection = selection;
    }

    void setIndex(int index) {
        this.index = index;
    }

    void setActive(boolean active) {
        this.active = active;
    }

    /** The table whose description the engine reads: the file name in the folder. */
    void setTable(String folder, String name) {
        table = folder + name;
    }

    String getTable() {
        return table;
    }

    /** The statement and its arguments: the target, then the name of each typed column. */
    void setStatement(String sql, String target, String[] types, String[] names) {
        List<Object> args = new ArrayList<>();
        args.add(target);
        for (int i = 0; types != null && i < types.length; i++) {
            args.add(names[i]);
        }
        statement = sql;
        arguments = args;
    }

    String getStatement() {
        return statement;
    }

    Object[] getArguments() {
        return arguments.toArray();
    }
}
