/**
 * One static boolean shared by all code, starting false.
 */
class TableState {
    static boolean flag;
}
