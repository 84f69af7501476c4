/*
 * Tests FileSelectionDialog and ExportProgressDialog on seeded random files in a temporary folder.
 * The cases cover a full export of a small and a large file, check copying a byte range and
 * reporting a short copy, check refusing to overwrite its source, and FileProcessTask's byte limit
 * for a large value.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes each file's content the same on every run.
        new Random(size).nextBytes(data);
        return Files.write(tmp.getRoot().toPath().resolve(name), data).toFile();
    }

    private static JTable table(Container c) {
        for (Component child : c.getComponents()) {
            // Searches nested containers depth first and returns the first JTable found.
            JTable found = child instanceof JTable ? (JTable) child
                    : child instanceof Container ? table((Container) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    private FileSelectionDialog dialog(File out, File... sources) {
        FileSelectionDialog dialog = new FileSelectionDialog(new JFrame());
        for (File source : sources) dialog.addSource(source);
        for (int row = 0; row < sources.length; row++) table(dialog).getModel().setValueAt(true, row, 0);
        dialog.setOutputDir(out);
        return dialog;
    }

    @Test(timeout = 30000)
    public void progressDialogCopiesTheTickedEntriesAndListsThem() throws Exception {
        File small = write("small.bin", 5000), large = write("large.bin", 1200000);
        File out = tmp.newFolder("out");
        // A limit of 1 gives 1 << 20 = 1048576 bytes, so large.bin at 1200000 bytes is over it and
        // small.bin is under it.
        ExportProgressDialog progress = new ExportProgressDialog(dialog(out, small, large), 1);
        progress.startWorkers();
        while (!ExportProgressDialog.closeButtonOf(progress).isEnabled()) Thread.sleep(100);
        // An empty invokeAndWait returns only after every event-thread task already queued has
        // run, so all appends to the text area are done before it is read.
        SwingUtilities.invokeAndWait(() -> { });
        for (File f : new File[] {small, large}) {
            assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(new File(out, f.getName()).toPath()));
            assertTrue(ExportProgressDialog.textAreaOf(progress).getText().contains(f.getPath()));
        }
    }

    @Test
    public void checkCopiesAtTheOffsetAndReportsAShortCopy() throws Exception {
        File source = write("s.bin", 10), out = tmp.newFolder("out");
        FileSelectionDialog dialog = dialog(out, source);
        dialog.getEntries();
        dialog.reset();
        // Offset 3 and length 4 on a 10-byte file copy bytes 3 to 6, and the entry's result is 1.
        assertArrayEquals(new int[] {1}, dialog.check(new int[1], new long[] {3}, new long[] {4}, dialog.getOutputDir()));
        byte[] all = Files.readAllBytes(source.toPath()), copy = Files.readAllBytes(new File(out, "s.bin").toPath());
        assertArrayEquals(java.util.Arrays.copyOfRange(all, 3, 7), copy);
        dialog.reset();
        // From offset 8 only 2 of the 10 bytes asked for remain, so the result is 0 and the output
        // holds 2 bytes.
        assertArrayEquals(new int[] {0}, dialog.check(new int[1], new long[] {8}, new long[] {10}, dialog.getOutputDir()));
        assertEquals(2, new File(out, "s.bin").length());
    }

    @Test
    public void checkNeverWritesOverItsSource() throws Exception {
        File source = write("s.bin", 10);
        byte[] before = Files.readAllBytes(source.toPath());
        // The output folder is the source's own folder, so the copy target is the source file
        // itself.
        FileSelectionDialog dialog = dialog(tmp.getRoot(), source);
        dialog.getEntries();
        dialog.reset();
        assertArrayEquals(new int[] {0}, dialog.check(new int[1], new long[] {0}, new long[] {10}, dialog.getOutputDir()));
        assertArrayEquals(before, Files.readAllBytes(source.toPath()));
    }

    @Test
    public void progressStepOfALargeLimitDoesNotOverflow() {
        ExportProgressDialog progress = new ExportProgressDialog(dialog(tmp.getRoot()), 2048);
        // 2048 << 20 in long is 2147483648, one more than Integer.MAX_VALUE; in int arithmetic it
        // would wrap to a negative value.
        assertEquals(2048L << 20, new FileProcessTask(progress).maxBytes);
    }
}
