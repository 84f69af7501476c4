import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Reads the named entries of the credentials file in the working folder, when there is one,
 * into Settings: each name is listed, and the first character of its value is its kind.
 */
class CredentialStore {
    static final String FILE = "credentials.properties";

    void load() {
        File file = new File(FILE);
        if (!file.isFile()) {
            return;
        }
        Properties entries = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            entries.load(in);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            return;
        }
        Settings.pathEntries.add(file.getAbsolutePath());
        for (String name : new TreeSet<>(entries.stringPropertyNames())) {
            String value = entries.getProperty(name).trim();
            Settings.listEntries.add(name);
            if (!value.isEmpty()) {
                Settings.flagEntries.put(name, new FlagEntry(value.charAt(0)));
            }
        }
    }
}
