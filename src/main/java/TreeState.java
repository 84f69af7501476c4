/**
 * One static boolean shared by all code, starting false.
 */
class TreeState {
    static boolean flag;
}
