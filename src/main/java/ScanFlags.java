/**
 * One static boolean shared by all code, starting false.
 */
class ScanFlags {
    static boolean stopped;
}
