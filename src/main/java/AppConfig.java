import java.util.Date;

/**
 * The state that the wizard's pages fill: one value a page, and when it was last set.
 * The static methods describe the state of the last wizard opened.
 */
class AppConfig {
    static int guard;

    private static AppConfig current = new AppConfig();

    private final String[] values = {"", "", ""};
    private Date updated;

    AppConfig() {
        current = this;
    }

    void setValue(int step, String value) {
        values[step - 1] = value;
        updated = new Date();
    }

    static String buildSummary() {
        return String.join(System.lineSeparator(), current.values);
    }

    static String buildDescription() {
        return String.join(", ", current.values);
    }

    static String getCachedValue() {
        return current.updated == null ? null : current.updated.toString();
    }
}
