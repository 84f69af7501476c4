/**
 * Shared static int; MainWindowPanel swaps panels only while it is zero.
 */
class UiFlags {
    static int state;
}
