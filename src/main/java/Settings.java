import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Program-wide settings.
 */
class Settings {
    /** JDBC URL of the program's database, an embedded H2 file. */
    static String url = "jdbc:h2:./appdata";

    static boolean debugMode;
    static boolean stateFlag;
    static String selectedMode;

    static final Map<String, Long> fileSizes = new HashMap<>();
    static final Map<String, FlagEntry> flagEntries = new LinkedHashMap<>();
    static final List<String> listEntries = new ArrayList<>();
    static final List<String> pathEntries = new ArrayList<>();
}
