import java.util.Objects;

/**
 * A segment of a file: found again by its file name and segment number.
 */
class RecordKey {
    String key;
    long revision;
    long size;
    String label;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecordKey)) return false;
        RecordKey other = (RecordKey) o;
        return revision == other.revision && Objects.equals(key, other.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, revision);
    }
}
