import java.util.Objects;

/**
 * A segment of a file: found again by its file name and segment number.
 */
class RecordKey {
    String fileName;
    long segment;
    long baseBlock;
    String segmentFile;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecordKey)) return false;
        RecordKey other = (RecordKey) o;
        return segment == other.segment && Objects.equals(fileName, other.fileName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileName, segment);
    }
}
