/*
 * The export screen. The entries of the source are the files that the user picks: each file is one
 * entry of type 0, at offset 0, as long as the file. A ticked entry is copied byte for byte into the
 * output folder under its file's name.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

public class FileSelectionDialog extends JDialog {
    static boolean flag;

    /**
     * Columns by index: tick, type, offset, size, path; addSource and getEntries rely on this
     * order and on the cell types Boolean, Integer, Long, Long, String.
     */
    private final SelectableRowTableModel model = new SelectableRowTableModel();
    /**
     * Size limit in mebibytes, 1 to 4096; it goes to the progress dialog and decides when check
     * shows a SplashWindow.
     */
    private final JSpinner limitSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 4096, 1));
    /**
     * Null until a folder is picked; OK refuses to start while it is null.
     */
    private File outputDir;
    /**
     * The ticked rows as of the last getEntries call; check walks this list, not the table.
     */
    private List<CheckEntry> entries = new ArrayList<>();
    private int done;

    public FileSelectionDialog(JFrame owner) {
        super(owner, true);
        // The close box goes through WindowCloseAdapter; Cancel calls handleWindowClosing
        // directly, with a null event that it never reads.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseAdapter(this));
        JButton sourceButton = new JButton(UIManager.getIcon("FileView.fileIcon"));
        JButton outputButton = new JButton(UIManager.getIcon("FileView.directoryIcon"));
        JButton okButton = new JButton();
        JButton cancelButton = new JButton();
        okButton.setPreferredSize(new Dimension(80, 26));
        cancelButton.setPreferredSize(new Dimension(80, 26));
        sourceButton.addActionListener(e -> pickSources());
        outputButton.addActionListener(e -> pickOutputDir());
        okButton.addActionListener(e -> onOk());
        cancelButton.addActionListener(e -> handleWindowClosing(this, null));
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(sourceButton);
        top.add(outputButton);
        top.add(limitSpinner);
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(okButton);
        bottom.add(cancelButton);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        add(bottom, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private void pickSources() {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            for (File file : chooser.getSelectedFiles()) {
                addSource(file);
            }
        }
    }

    void addSource(File file) {
        // The length is read once here; a file that grows later is still copied at this size.
        model.addRow(new Object[] {Boolean.FALSE, 0, 0L, file.length(), file.getPath()});
    }

    private void pickOutputDir() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            setOutputDir(chooser.getSelectedFile());
        }
    }

    void setOutputDir(File dir) {
        outputDir = dir;
    }

    private void onOk() {
        // getEntries also rebuilds the list that check walks, so ticks changed after OK do not
        // affect the run.
        if (getEntries().isEmpty() || outputDir == null) {
            JOptionPane.showMessageDialog(this, "", getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        ExportProgressDialog progress = new ExportProgressDialog(this, (Integer) limitSpinner.getValue());
        // Workers start first because the modal progress dialog blocks setVisible until it closes.
        progress.startWorkers();
        progress.setVisible(true);
    }

    static void handleWindowClosing(FileSelectionDialog dialog, WindowEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }

    /** The ticked entries. */
    List<CheckEntry> getEntries() {
        entries = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            if ((Boolean) model.getValueAt(row, 0)) {
                CheckEntry entry = new CheckEntry();
                entry.type = (Integer) model.getValueAt(row, 1);
                entry.offset = (Long) model.getValueAt(row, 2);
                entry.size = (Long) model.getValueAt(row, 3);
                entry.path = (String) model.getValueAt(row, 4);
                entries.add(entry);
            }
        }
        return entries;
    }

    /** Starts a new run: the next check is for the first entry. */
    void reset() {
        done = 0;
    }

    String getOutputDir() {
        // Ends with a separator so a file name can be appended; throws NullPointerException when
        // no folder was picked.
        return outputDir.getPath() + File.separator;
    }

    /**
     * Copies size bytes at offset of the next entry's file into the output folder; {1} when it did.
     * A copy larger than the limit is watched by a SplashWindow. The entry's file itself is never written.
     */
    int[] check(int[] type, long[] offset, long[] size, String dir) {
        // Each call takes the next entry, and one call more than there are entries throws
        // IndexOutOfBoundsException; only element 0 of offset and size is read.
        CheckEntry entry = entries.get(done++);
        // Only the file name is kept, so two entries with the same name from different folders
        // write the same output file.
        File out = new File(dir, new File(entry.path).getName());
        try {
            // When the output folder is the entry's own folder, out is the source itself and
            // FileOutputStream would truncate it, so such an entry counts as not copied.
            if (out.exists() && Files.isSameFile(out.toPath(), new File(entry.path).toPath())) {
                return new int[] {0};
            }
        } catch (IOException e) {
            System.err.println(e.getMessage());
            return new int[] {0};
        }
        SplashWindow splash = null;
        // The long constant keeps the product out of int overflow, as a limit of 4096 gives
        // 4,294,967,296 bytes; with a limit of 2, a 3,000,000-byte copy gets a splash.
        if (size[0] > (Integer) limitSpinner.getValue() * 1048576L) {
            splash = new SplashWindow(this, out, entry.path);
            splash.start();
        }
        long left = size[0];
        try (RandomAccessFile in = new RandomAccessFile(entry.path, "r"); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[65536];
            in.seek(offset[0]);
            int n;
            // Reads at most what is left: for 100,000 bytes, 65,536 and then 34,464; a read
            // returning -1 before that leaves left above 0, so the result is {0}.
            while (left > 0 && (n = in.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                os.write(buffer, 0, n);
                left -= n;
            }
        } catch (IOException e) {
            // A failed open or copy is printed and, unless every byte was written, reported as
            // {0}.
            System.err.println(e.getMessage());
        }
        if (splash != null) {
            splash.finish(left == 0);
        }
        return new int[] {left == 0 ? 1 : 0};
    }
}
