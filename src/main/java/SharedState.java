/**
 * Whether an update has already been run since the program started.
 */
class SharedState {
    static boolean dirty;

    static boolean snapshot() {
        return dirty;
    }
}
