/**
 * One ticked row: type, offset, size and file path, filled by getEntries.
 */
class CheckEntry {
    int type;
    long offset;
    long size;
    String path;
}
