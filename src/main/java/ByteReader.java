import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Reads unsigned numbers and text at absolute positions of a page, in the page buffer's byte order.
 */
class ByteReader {
    private final ByteBuffer buffer;

    ByteReader(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    long readUnsignedInt(int pos) {
        return buffer.getInt(pos) & 0xFFFFFFFFL;
    }

    int readUnsignedShort(int pos) {
        return buffer.getShort(pos) & 0xFFFF;
    }

    String readString(int pos, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = buffer.get(pos + i);
        }
        return new String(bytes, StandardCharsets.ISO_8859_1).trim();
    }
}
