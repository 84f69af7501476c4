/*
 * A plain ArrayList of RecordKey values, adding no members.
 */
import java.util.ArrayList;

class SegmentList extends ArrayList<RecordKey> {
}
