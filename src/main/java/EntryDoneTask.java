/**
 * Ends the line of an entry that is done.
 */
class EntryDoneTask implements Runnable {
	final FileProcessTask owner;

	EntryDoneTask(FileProcessTask task) {
		owner = task;
	}

	@Override
	public void run() {
		ExportProgressDialog.textAreaOf(owner.owner).append(System.lineSeparator());
	}
}
