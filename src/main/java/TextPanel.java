/*
 * Puts the title at the top and the note and status at the bottom left and right. In between, a
 * read-only scrolling text area shows the lines joined with the platform line separator.
 */
import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows a title, lines of text and two notes below them.
 */
public class TextPanel extends JPanel {

    public TextPanel(String title, String[] lines, String note, String status) {
        super(new BorderLayout());
        JTextArea area = new JTextArea();
        area.setEditable(false);
        // Null lines leave the text area empty.
        if (lines != null) {
            area.setText(String.join(System.lineSeparator(), lines));
        }
        JPanel notes = new JPanel(new BorderLayout());
        notes.add(new JLabel(note), BorderLayout.WEST);
        notes.add(new JLabel(status), BorderLayout.EAST);
        add(new JLabel(title), BorderLayout.NORTH);
        add(new JScrollPane(area), BorderLayout.CENTER);
        add(notes, BorderLayout.SOUTH);
    }
}
