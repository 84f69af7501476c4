import javax.swing.JTextArea;

/**
 * Keeps the last line in view while the task waits for the output to grow.
 */
class WaitTask implements Runnable {
	final FileProcessTask owner;

	WaitTask(FileProcessTask task) {
		owner = task;
	}

	@Override
	public void run() {
		JTextArea area = ExportProgressDialog.textAreaOf(owner.owner);
		area.setCaretPosition(area.getDocument().getLength());
	}
}
