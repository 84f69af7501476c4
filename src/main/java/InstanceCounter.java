/**
 * One static int shared by all code, starting at zero.
 */
class InstanceCounter {
    static int count;
}
