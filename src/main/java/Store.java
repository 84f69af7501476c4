import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A file in the tagged format, read with TaggedFileReader. An entry is one block of the file:
 * its id is the block's index, and its text is the block's header line.
 */
class Store {
    private final String target;
    private TaggedFileReader reader;
    private boolean ready;
    private long loaded;
    private long current = -1;

    Store(String target) {
        this.target = target;
        reload();
    }

    boolean isReady() {
        return ready;
    }

    String[] getLines() {
        return reader.getLines();
    }

    long findEntry(long id, int mode) {
        String[] lines = reader.getLines();
        current = (lines != null && id >= 0 && id < lines.length) ? id : -1;
        return current;
    }

    /** The tag names of the block last found. */
    String[] getSummaryColumns() {
        return block(reader.getTagNames(), current);
    }

    String[] getHistoryColumns() {
        return null;
    }

    /** Kind 2: the types of the block's tags; kind 4: the fields of its header line; nothing else is recorded. */
    ArrayList<String[]> getRows(long id, int kind) {
        ArrayList<String[]> rows = new ArrayList<>();
        if (kind == 2) {
            rows.add(block(reader.getTypes(), id));
        } else if (kind == 4) {
            rows.add(getEntryText(id).split("\\s+"));
        } else {
            return null;
        }
        return rows;
    }

    String getEntryText(long id) {
        return reader.getLines()[(int) id];
    }

    String getText(long id, int mode) {
        return getEntryText(id);
    }

    /** The part of all that belongs to the block id; none when the file holds no tag. */
    private String[] block(String[] all, long id) {
        if (all == null) {
            return new String[0];
        }
        int start = 0;
        for (int i = 0; i < id; i++) {
            start += reader.getCount(i);
        }
        return Arrays.copyOfRange(all, start, start + reader.getCount((int) id));
    }

    void reload() {
        reader = new TaggedFileReader(target);
        loaded = new File(target).lastModified();
        ready = reader.loadFile();
    }

    void refresh() {
        if (new File(target).lastModified() != loaded) {
            reload();
        }
    }

    void flush() {
        String[] lines = reader.getLines();
        if (lines != null) {
            for (String line : lines) {
                System.out.println(line);
            }
        }
    }

    void shutdown() {
        reader = new TaggedFileReader(target);
        ready = false;
    }
}
