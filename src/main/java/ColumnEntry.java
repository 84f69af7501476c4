/**
 * Holder pairing an int index with a tag string, both unset at first.
 */
class ColumnEntry {
    int index;
    String tag;
}
