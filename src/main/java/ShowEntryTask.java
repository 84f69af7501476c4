/**
 * Shows the entry that the task has reached.
 */
class ShowEntryTask implements Runnable {
	final FileProcessTask owner;

	ShowEntryTask(FileProcessTask task) {
		owner = task;
	}

	@Override
	public void run() {
		ExportProgressDialog.textAreaOf(owner.owner).append(owner.name + System.lineSeparator());
	}
}
