/*
 * A modal text window for the import: start runs the source's generateOutput and then a
 * CaptureTask on one new thread, and onComplete appends the source's result text and each
 * collected line on the event thread.
 */
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Runs the import off the event thread and shows its result and the lines it printed.
 */
public class ExecutionDialog extends JDialog {
    private final ArrayList lines;
    private final ImportDialog source;
    private final JTextArea textArea = new JTextArea(20, 60);

    public ExecutionDialog(ArrayList lines, ImportDialog source) {
        super(source, source.getTitle(), true);
        this.lines = lines;
        this.source = source;
        textArea.setEditable(false);
        add(new JScrollPane(textArea));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(source);
    }

    public void start() {
        new Thread(() -> {
            source.generateOutput();
            // Runs on this worker thread rather than a thread of its own, so it starts only after
            // generateOutput has returned.
            new CaptureTask((Controller) AppState.controller, lines, this).run();
        }).start();
    }

    void onComplete() {
        SwingUtilities.invokeLater(() -> {
            textArea.append(source.getResultText() + System.lineSeparator());
            for (Object line : lines) {
                textArea.append(line + System.lineSeparator());
            }
        });
    }
}
