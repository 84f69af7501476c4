/**
 * Base of the tasks that load the records of a page.
 */
abstract class Loader {
    protected abstract boolean processRecords();
}
