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
		ProgressDialog2.textAreaOf(owner.owner).append(System.lineSeparator());
	}
}
