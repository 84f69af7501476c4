import javax.swing.JTextArea;

/**
 * Marks the end of the run: the close button is enabled and the last line is in view.
 */
class FinishTask implements Runnable {
	final FileProcessTask owner;

	FinishTask(FileProcessTask task) {
		owner = task;
	}

	@Override
	public void run() {
		JTextArea area = ProgressDialog2.textAreaOf(owner.owner);
		area.setCaretPosition(area.getDocument().getLength());
		ProgressDialog2.closeButtonOf(owner.owner).setEnabled(true);
	}
}
