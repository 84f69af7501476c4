/*
 * Buffers written bytes until a newline, then turns them into a string with any trailing carriage
 * return dropped, adds it to the given list and starts a new line.
 */
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Adds each line written to it to a list.
 */
class LineCollectorStream extends OutputStream {
    private final List lines;
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();

    LineCollectorStream(List lines) {
        this.lines = lines;
    }

    @Override
    public void write(int b) {
        // Bytes after the last newline stay buffered and never reach the list.
        if (b == '\n') {
            String text = line.toString();
            lines.add(text.endsWith("\r") ? text.substring(0, text.length() - 1) : text);
            line.reset();
        } else {
            line.write(b);
        }
    }
}
