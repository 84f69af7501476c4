/**
 * Shows how much of the entry has been written.
 */
class SizeProgressTask implements Runnable {
	final FileProcessTask owner;

	SizeProgressTask(FileProcessTask task) {
		owner = task;
	}

	@Override
	public void run() {
		ExportProgressDialog.textAreaOf(owner.owner).append(owner.buffer + System.lineSeparator());
	}
}
