/**
 * Mutable holder of three longs and four ints, all zero until assigned.
 */
class BlockMeta {
    long firstKey;
    long firstOffset;
    long lastKey;
    int keyBits;
    int offsetBits;
    int sizeBits;
    int flags;
}
