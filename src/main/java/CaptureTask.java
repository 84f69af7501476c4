/*
 * Collects standard output produced while AppState.instance is flushed and shut down. run swaps
 * System.out for an autoflushing stream that feeds capturedLines, restores the original
 * afterwards, then notifies the ExecutionDialog through onComplete.
 */
import java.io.PrintStream;
import java.util.ArrayList;

class CaptureTask implements Runnable {
    final ArrayList capturedLines;
    final ExecutionDialog callback;
    final Controller owner;

    CaptureTask(Controller controller, ArrayList list, ExecutionDialog dialog) {
        this.owner = controller;
        this.capturedLines = list;
        this.callback = dialog;
    }

    @Override
    public void run() {
        // Redirect standard output into the collected lines while the shared state is processed
        PrintStream original = System.out;
        PrintStream customizeStream = new PrintStream(new LineCollectorStream(capturedLines), true);
        System.setOut(customizeStream);
        AppState.instance.flush();
        AppState.instance.shutdown();
        // The original stream is restored before onComplete, so the callback's output goes to it.
        System.setOut(original);
        callback.onComplete();
    }
}
