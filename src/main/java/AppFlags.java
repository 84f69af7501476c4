/**
 * Set when a store has loaded; ActionPanel lists entries only then.
 */
class AppFlags {
    static boolean storeLoaded;
}
