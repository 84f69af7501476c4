/**
 * Two process-wide switches, both false until some code sets them.
 */
class ArchiveCore {
    static boolean debugMode;
    static boolean rawValues;
}
