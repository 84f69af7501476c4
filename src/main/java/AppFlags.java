class AppFlags {
    static boolean verbose;
}
