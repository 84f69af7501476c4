/**
 * Marks the end of the run: the last line is in view (FileProcessTask enables the close button).
 */
class FinishTask extends WaitTask {

	FinishTask(FileProcessTask task) {
		super(task);
	}
}
