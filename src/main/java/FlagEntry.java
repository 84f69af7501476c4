/**
 * Holds a single char kind, set once at construction and never changed.
 */
class FlagEntry {
    final char kind;

    FlagEntry(char kind) {
        this.kind = kind;
    }
}
