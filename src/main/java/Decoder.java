/**
 * Decoders for the field formats that TaggedFileReader.resolve hands on.
 * Their formats are not known here: each returns null, and resolve then
 * reports the value as not decoded.
 */
class Decoder {
    static String parseField(String data) {
        return null;
    }

    static String formatField(String data) {
        return null;
    }

    static String translateField(String data) {
        return null;
    }

    static String normalizeField(String data) {
        return null;
    }
}
