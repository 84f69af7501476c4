/**
 * Holds public mutable fields for one record. The constructor sets every numeric field to -1,
 * title, url, errorMessage and path to null, mimeType to the shared defaultValue and completed to
 * false. It increments InstanceCounter.count only while Settings.stateFlag is set.
 */
public class FileRecord {
    public int pageIndex;
    public String title;
    public String url;
    public long startTime;
    public long endTime;
    public int retryCount;
    public String errorMessage;
    public int priority;
    public long sizeBytes;
    public String mimeType;
    public String path;
    public long lastModified;
    public boolean completed;
    public FileRecord() {
        int count = InstanceCounter.count;
        pageIndex = -1;
        title = null;
        url = null;
        startTime = -1;
        endTime = -1;
        retryCount = -1;
        errorMessage = null;
        priority = -1;
        sizeBytes = -1;
        mimeType = defaultValue;
        path = null;
        lastModified = -1;
        completed = false;
        if (Settings.stateFlag) {
            count++;
            InstanceCounter.count = count;
        }
    }

    private static final String defaultValue = "".intern();
}
