import java.awt.BorderLayout;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tool window: loads a store from one of the files of a folder that the user picks,
 * and lists its entries; selecting an entry shows its detail in the main window.
 */
public class ActionPanel extends JDialog {
    private final JFrame owner;
    private final JTree tree = new JTree(new DefaultTreeModel(new TreeNodeWithStats()));

    public ActionPanel(JFrame owner) {
        super(owner);
        this.owner = owner;
        JButton openButton = new JButton(UIManager.getIcon("FileView.directoryIcon"));
        openButton.addActionListener(e -> loadStore());
        tree.setCellRenderer(new StatusTreeCellRenderer());
        tree.addTreeSelectionListener(e -> {
            if (e.isAddedPath()) {
                showEntry((TreeNodeWithStats) e.getPath().getLastPathComponent());
            }
        });
        add(openButton, BorderLayout.NORTH);
        add(new JScrollPane(tree), BorderLayout.CENTER);
        setSize(360, 480);
        setLocationRelativeTo(owner);
    }

    private void loadStore() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        new SelectionDialog(owner, listFiles(chooser.getSelectedFile())).setVisible(true);
        showStore();
    }

    /** The files of the folder, each after the 17 characters of its time of change. */
    static List<String> listFiles(File folder) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
        List<String> items = new ArrayList<>();
        for (File file : folder.listFiles(File::isFile)) {
            items.add(format.format(new Date(file.lastModified())) + file.getPath());
        }
        return items;
    }

    /**
     * After a selection: makes the store just loaded the open one and lists its entries; lists none
     * when a load failed, and leaves the list as it was when nothing was loaded.
     */
    void showStore() {
        if (AppState.store == null) {
            tree.setModel(new DefaultTreeModel(new TreeNodeWithStats()));
            return;
        }
        if (!AppFlags.storeLoaded) {
            return;
        }
        AppState.instance = AppState.store;
        TreeNodeWithStats root = new TreeNodeWithStats(AppContext.loadedTargets.get(AppContext.loadedTargets.size() - 1));
        String[] lines = AppState.store.getLines();
        for (int i = 0; i < lines.length; i++) {
            TreeNodeWithStats node = new TreeNodeWithStats(lines[i], false);
            node.setIndex(i);
            root.add(node);
        }
        tree.setModel(new DefaultTreeModel(root));
    }

    private void showEntry(TreeNodeWithStats node) {
        if (node.getParent() != null) {
            Controller.mainPanel().showSizePanel(node.getIndex(), 0);
        }
    }
}
