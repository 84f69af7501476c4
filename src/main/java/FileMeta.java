/**
 * Cached position of a file in the database: its id, base offset and size.
 */
class FileMeta {
    static boolean flag;

    int fileId;
    long baseOffset;
    long fileSize;
}
