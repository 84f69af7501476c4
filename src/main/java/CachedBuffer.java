/*
 * Holder of a ByteBuffer together with a long start and an int capacity.
 */
import java.nio.ByteBuffer;

class CachedBuffer {
    ByteBuffer buffer;
    long start;
    int capacity;
}
