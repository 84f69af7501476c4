/*
 * Presents a modal Swing dialog in which the user picks a source account, an optional target
 * account and a set of object-type checkboxes. Accounts come from AccountRegistry.accounts, which
 * loadEntries fills from a text file when the registry is empty; populateSources lists them, and
 * selecting one makes populateTargets ask AppSettings for the target choices. confirmSelection
 * stores the source, target and option tokens in fields and opens an ExecutionDialog.
 * generateOutput reads those fields to run a fixed list of table statements through
 * AppContext.engine, then builds resultText with a ScriptGenerator. Loaded table entries sit in a
 * static cache shared by every instance, so only the first generateOutput in the process opens the
 * tables.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ImportDialog extends JDialog {
    /**
     * Assigned by the constructor; passed to ScriptGenerator and used as the prefix of the stderr
     * log line in generateOutput.
     */
    private String ownerName = null;

    /**
     * Static, so it is shared by every dialog and outlives dispose; generateOutput fills it on its
     * first run, keyed by the ddlList names, and reads from it on every later run.
     */
    private static final HashMap<String, TaggedFileReader> entryCache;
    /**
     * Filled by generateOutput (six fixed names, then finalTable after the statements) and handed
     * by reference to the ExecutionDialog created in confirmSelection.
     */
    private final ArrayList<String> tableNames = new ArrayList<>(8);
    /**
     * Tokens gathered in confirmSelection and passed to ScriptGenerator; the stringTable[54] token
     * is added first on every confirm, whatever the checkboxes say.
     */
    private final ArrayList<String> selectedOptions = new ArrayList<>(8);
    /**
     * Holds the foreign-key tokens (two entries) and the synonym token (one), kept apart from
     * selectedOptions and given to ScriptGenerator as its last argument.
     */
    private final ArrayList<String> extendedOptions = new ArrayList<>(8);

    /**
     * Must name a key of AccountRegistry.accounts when generateOutput runs, because that method
     * reads the account's credentials from it.
     */
    private String selectedSource;
    /**
     * Null when the target combo was left blank; passed unchanged to every setStatement call.
     */
    private String selectedTarget;
    /**
     * Null until generateOutput finishes; each call replaces it.
     */
    private String resultText;
    
    /**
     * Order matters: the components must exist before the combos are filled, loadEntries must run
     * before populateSources so accounts read from the file appear in the source list, and pack
     * comes after both so the dialog is sized to the filled combos.
     */
    public ImportDialog(String title, String ownerName) {
        super(AppState.mainWindow, title);
        initComponents();

        this.ownerName = ownerName;
        loadEntries();
        populateSources();
        pack();
        setLocationRelativeTo(AppState.mainWindow);
    }

    /**
     * Creates every component before any is configured, because the listeners and the layout below
     * refer to all of them; each listener object is given this dialog.
     */
    private void initComponents() {
        includeTables = new JCheckBox();
        includeTriggers = new JCheckBox();
        includeSequences = new JCheckBox();
        includeViews = new JCheckBox();
        okButton = new JButton();
        cancelButton = new JButton();
        includeForeignKeys = new JCheckBox();
        includeSynonyms = new JCheckBox();
        includeProcedures = new JCheckBox();
        sourceLabel = new JLabel();
        targetLabel = new JLabel();
        sourceCombo = new JComboBox<>();
        targetCombo = new JComboBox<>();
        browseButton = new JButton();
        includeFunctions = new JCheckBox();
        includeIndexes = new JCheckBox();

        //======== this ========
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Modal, so setVisible(true) on this dialog blocks the caller until it is hidden or
        // disposed.
        setModal(true);
        setResizable(false);

        //---- includeTables ----
        ResourceBundle labeles = ResourceBundle.getBundle(stringTable[74]);
        // Every checkbox, button and label text except those of includeFunctions and
        // includeIndexes comes from this one bundle; getBundle throws MissingResourceException if
        // it cannot be found.
        includeTables.setText(labeles.getString(stringTable[71]));

        //---- includeTriggers ----
        includeTriggers.setText(labeles.getString(stringTable[67]));
        includeTriggers.addActionListener(new ImportRefreshListener(this));

        //---- includeSequences ----
        includeSequences.setText(labeles.getString(stringTable[78]));

        //---- includeViews ----
        includeViews.setText(labeles.getString(stringTable[72]));

        //---- okButton ----
        okButton.setText(labeles.getString(stringTable[76]));
        okButton.addActionListener(new ImportConfirmListener(this));

        //---- cancelButton ----
        cancelButton.setText(labeles.getString(stringTable[70]));
        cancelButton.addActionListener(new ImportCloseListener(this));

        //---- includeForeignKeys ----
        includeForeignKeys.setText(labeles.getString(stringTable[68]));

        //---- includeSynonyms ----
        includeSynonyms.setText(labeles.getString(stringTable[79]));

        //---- includeProcedures ----
        includeProcedures.setText(labeles.getString(stringTable[77]));

        //---- sourceLabel ----
        sourceLabel.setText(labeles.getString(stringTable[80]));

        //---- targetLabel ----
        targetLabel.setText(labeles.getString(stringTable[69]));

        //---- sourceCombo ----
        sourceCombo.addItemListener(new OwnerItemListener(this));

        //---- browseButton ----
        browseButton.setIcon(new ImageIcon(getClass().getResource(stringTable[75])));
        browseButton.addActionListener(new ImportSourcesListener(this));

        //---- includeFunctions ----
        includeFunctions.setText(stringTable[66]);
        // The label set just above is taken straight from stringTable rather than from the labeles
        // bundle, and includeIndexes below does the same.
        includeFunctions.addActionListener(new ImportResetListener(this));

        //---- includeIndexes ----
        includeIndexes.setText(stringTable[73]);
        includeIndexes.addActionListener(new ImportHelpListener(this));

        // Horizontally, the button row, the combo-and-browse row and the checkbox column each form
        // a sequential group inside one parallel group, with fixed outer gaps of 55 and 36 pixels;
        // the stretchable gap between OK and Cancel pushes the two buttons apart.
        GroupLayout contentPaneLayout = new GroupLayout(getContentPane());
        getContentPane().setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
            contentPaneLayout.createParallelGroup()
                .addGroup(contentPaneLayout.createSequentialGroup()
                    .addGap(55, 55, 55)
                    .addGroup(contentPaneLayout.createParallelGroup()
                        .addGroup(contentPaneLayout.createSequentialGroup()
                            .addComponent(okButton)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(cancelButton)
                            .addGap(48, 48, 48))
                        .addGroup(contentPaneLayout.createSequentialGroup()
                            .addGap(50, 50, 50)
                            .addGroup(contentPaneLayout.createParallelGroup()
                                .addComponent(sourceCombo, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                                .addComponent(targetCombo, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(browseButton, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                        .addGroup(contentPaneLayout.createSequentialGroup()
                            .addGap(22, 22, 22)
                            .addGroup(contentPaneLayout.createParallelGroup()
                                .addComponent(includeTables, GroupLayout.PREFERRED_SIZE, 292, GroupLayout.PREFERRED_SIZE)
                                .addComponent(includeForeignKeys, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                .addComponent(includeIndexes, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE)
                                .addGroup(contentPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addGroup(contentPaneLayout.createSequentialGroup()
                                        .addComponent(targetLabel, GroupLayout.PREFERRED_SIZE, 118, GroupLayout.PREFERRED_SIZE)
                                        .addGap(23, 23, 23))
                                    .addComponent(includeViews, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(sourceLabel, GroupLayout.PREFERRED_SIZE, 141, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(includeProcedures, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(includeSynonyms, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(includeSequences, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE))
                                .addComponent(includeFunctions)
                                .addComponent(includeTriggers, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE))))
                    .addGap(36, 36, 36))
        );
        // Both combos take the larger of their two preferred widths, so they stay the same width
        // even if one is resized later.
        contentPaneLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {sourceCombo, targetCombo});
        // Vertically the checkboxes stack in the order functions, triggers, indexes, foreign keys,
        // tables, sequences, synonyms, procedures, views, followed by the source row, the target
        // row and the buttons; the two stretchable gaps absorb extra height around the target
        // section.
        contentPaneLayout.setVerticalGroup(
            contentPaneLayout.createParallelGroup()
                .addGroup(contentPaneLayout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(includeFunctions)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeTriggers, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeIndexes, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeForeignKeys, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeTables, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeSequences, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeSynonyms, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeProcedures, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(includeViews, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(sourceLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(contentPaneLayout.createParallelGroup()
                        .addComponent(sourceCombo, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(browseButton, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(targetLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(targetCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(contentPaneLayout.createParallelGroup()
                        .addComponent(okButton, GroupLayout.Alignment.TRAILING)
                        .addComponent(cancelButton, GroupLayout.Alignment.TRAILING))
                    .addGap(31, 31, 31))
        );
        // Gives the two combos the same height, matching the width link above.
        contentPaneLayout.linkSize(SwingConstants.VERTICAL, new Component[] {sourceCombo, targetCombo});
    }


    /**
     * Hides the dialog and then releases its native resources; no selection is recorded.
     */
    private void closeDialog(ActionEvent e) {
        setVisible(false);
        dispose();
    }

    /**
     * Checks the source, stores source and target, collects option tokens from the checkboxes and,
     * unless both token lists are empty, starts an ExecutionDialog and disposes this dialog.
     */
    private void confirmSelection(ActionEvent e) {
        String sourceOwner = (String)sourceCombo.getSelectedItem();
        // The blank item is the one populateSources puts first; choosing it shows a warning and
        // returns before any field changes, leaving the dialog open.
        if (sourceOwner.equals("")) {
            JOptionPane.showMessageDialog(this,
                    ResourceBundle.getBundle(stringTable[41]).getString(stringTable[48]),
                    ResourceBundle.getBundle(stringTable[51]).getString(stringTable[45]),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        String targetOwner = (String)targetCombo.getSelectedItem();
        // A blank target becomes null, and generateOutput hands that null to setStatement as the
        // target.
        if ("".equals(targetOwner)) {
            targetOwner = null;
        }
        
        selectedSource = sourceOwner;
        selectedTarget = targetOwner;
        selectedOptions.add(stringTable[54]);

        // Tokens are appended in this fixed code order (functions, indexes, triggers, tables,
        // sequences, procedures, views), so ScriptGenerator sees them in that sequence whatever
        // order the boxes were ticked in.
        if (includeFunctions.isSelected()) {
            selectedOptions.add(stringTable[47]);
        }

        if (includeIndexes.isSelected()) {
            selectedOptions.add(stringTable[49]);
        }

        if (includeTriggers.isSelected()) {
            selectedOptions.add(stringTable[43]);
        }

        if (includeForeignKeys.isSelected()) {
            // One checkbox adds two tokens here, both to extendedOptions rather than
            // selectedOptions.
            extendedOptions.add(stringTable[52]);
            extendedOptions.add(stringTable[50]);
        }

        if (includeTables.isSelected()) {
            selectedOptions.add(stringTable[46]);
        }
        
        if (includeSequences.isSelected()) {
            selectedOptions.add(stringTable[57]);
        }
        
        if (includeSynonyms.isSelected()) {
            extendedOptions.add(stringTable[59]);
        }
        
        if (includeProcedures.isSelected()) {
            selectedOptions.add(stringTable[53]);
        }
        
        if (includeViews.isSelected()) {
            selectedOptions.add(stringTable[58]);
        }

        // True only when both lists are empty; then a warning is shown and the dialog stays open.
        boolean cancel = selectedOptions.isEmpty() && extendedOptions.isEmpty();
        if (cancel) {
            JOptionPane.showMessageDialog(this,
                    ResourceBundle.getBundle(stringTable[42]).getString(stringTable[55]),
                    ResourceBundle.getBundle(stringTable[44]).getString(stringTable[56]),
                    JOptionPane.WARNING_MESSAGE);
        } else {
            // tableNames is passed as the live list, so names that generateOutput adds later reach
            // the execution dialog through the same object; this dialog is hidden and disposed
            // only after setVisible(true) on the execution dialog returns.
            ExecutionDialog execDialog = new ExecutionDialog(tableNames, this);
                execDialog.start();
                execDialog.setVisible(true);
                
            setVisible(false);
            dispose();
        }
    }

    /**
     * Resets the engine session, points it at the selected source account, runs one statement per
     * ddlList name, then runs ScriptGenerator and stores a success or failure text in resultText.
     */
    public void generateOutput() {
        ResourceBundle bundle = ResourceBundle.getBundle(stringTable[16]);
        String bundleTable = bundle.getString(stringTable[17]);
        String finalTable = bundle.getString(stringTable[10]);
        
        // Six fixed names are appended before any statement runs; bundleTable, read from the
        // bundle, is the fifth.
        tableNames.add(stringTable[30]);
        tableNames.add(stringTable[36]);
        tableNames.add(stringTable[6]);
        tableNames.add(stringTable[28]);
        tableNames.add(bundleTable);
        tableNames.add(stringTable[19]);
        
        final String folder = stringTable[9];
        // The session starts each run with no selection, index 0 and active set, before any table
        // is touched.
        AppContext.engine.getSession().setSelection(null);
        AppContext.engine.getSession().setIndex(0);
        AppContext.engine.getSession().setActive(true);

        // 21 names, processed in this order; they also serve as the entryCache keys.
        String[] ddlList = new String[] {
            stringTable[33],
            stringTable[5],
            stringTable[2],
            stringTable[18],
            stringTable[23],
            stringTable[25],
            stringTable[34],
            stringTable[39],
            stringTable[11],
            stringTable[37],
            stringTable[7],
            stringTable[29],
            stringTable[31],
            stringTable[38],
            stringTable[3],
            stringTable[32],
            stringTable[12],
            stringTable[20],
            stringTable[40],
            stringTable[8],
            stringTable[13]
        };

        // The account's user, password and URL feed both the session here and ScriptGenerator
        // below.
        ServerAddress sourceEntry = AccountRegistry.accounts.get(selectedSource);
        AppContext.engine.getSession().setSource(sourceEntry.getUser(),
                        sourceEntry.getPassword(),
                        sourceEntry.getUrl());

        // First run in the process: each table is opened, loaded and closed, and its entry is
        // cached; every later run takes the cached branch and opens no tables.
        if (entryCache.isEmpty()) {
            for (String table : ddlList) {
                AppContext.engine.getSession().setTable(folder, table);
                AppContext.engine.openTable();
                AppContext.engine.loadTable(folder, table);
                // The entry is read before closeTable, while the loaded table is still current.
                TaggedFileReader tableEntry = AppContext.engine.getTableEntry();
                AppContext.engine.closeTable();
                // Cached before setStatement is tried, so a table whose statement fails here is
                // still cached and gets a statement in the cached branch on the next run.
                entryCache.put(table, tableEntry);
                try { 
                    AppContext.engine.getSession().setStatement(stringTable[35] + table, 
                            selectedTarget,
                            tableEntry.getTypes(),
                            tableEntry.getTagNames());
                } catch (Exception e1) {
                    // The failing table is logged and skipped, and the loop goes on with the next
                    // name.
                    System.err.println(e1.getMessage());
                    continue;
                }
                
                // Each statement runs inside its own beginUpdate/endUpdate pair, after the
                // SharedState snapshot is applied and SharedState.dirty is set.
                AppContext.engine.beginUpdate();
                AppContext.engine.applyState(SharedState.snapshot());
                SharedState.dirty = true;
                AppContext.engine.execute(AppContext.engine.getSession().getStatement(), AppContext.engine.getSession().getArguments());
                AppContext.engine.endUpdate();
            }
        } else {
            // Uses the cached entries and the stringTable[27] prefix instead of stringTable[35];
            // setTable is still called so the session names the current table.
            for (String table : ddlList) {
                TaggedFileReader tableEntry = entryCache.get(table);
                if (tableEntry != null) {
                    AppContext.engine.getSession().setTable(folder, table);
                    // Unlike the first-run branch, this call is not wrapped in a try, so an
                    // exception from it leaves generateOutput.
                    AppContext.engine.getSession().setStatement(stringTable[27] + table, 
                            selectedTarget,
                            tableEntry.getTypes(),
                            tableEntry.getTagNames());
                    AppContext.engine.beginUpdate();
                    AppContext.engine.applyState(SharedState.snapshot());
                    SharedState.dirty = true;
                    AppContext.engine.execute(AppContext.engine.getSession().getStatement(), AppContext.engine.getSession().getArguments());
                    AppContext.engine.endUpdate();
                } else {
                    // A name missing from the cache is logged with a suffix and skipped; the other
                    // names still run.
                    System.err.println(table + stringTable[21]);
                }
            }
        }
        // Appended after the statement loop, so after one call tableNames ends with six fixed
        // names plus this one.
        tableNames.add(finalTable);
 
        // Gets the source credentials, ownerName and both token lists that confirmSelection
        // collected.
        ScriptGenerator scriptGen = new ScriptGenerator(sourceEntry.getUser(),
                                                sourceEntry.getPassword(),
                                                sourceEntry.getUrl(),
                                                ownerName,
                                                selectedOptions,
                                                extendedOptions);
        
        StringBuilder buffer = new StringBuilder(128);
        // On success the text is stringTable[26], the bundle's stringTable[24] message,
        // stringTable[4], the generator result and stringTable[0]; on failure it is
        // stringTable[14], the bundle's stringTable[22] message and stringTable[1].
        if (scriptGen.generate()) {
            buffer.append(stringTable[26]);
            buffer.append(bundle.getString(stringTable[24]));
            buffer.append(stringTable[4]);
            buffer.append(scriptGen.getResult());
            // The full result is also written to stderr, prefixed with ownerName.
            System.err.println(ownerName + stringTable[15] + scriptGen.getResult());
            buffer.append(stringTable[0]);
        } else {
            buffer.append(stringTable[14]);
            buffer.append(bundle.getString(stringTable[22]));
            buffer.append(stringTable[1]);
        }
        
        resultText = buffer.toString();
    }
    
    public String getResultText() {
        return resultText;
    }

    /**
     * JComboBox fires DESELECTED for the old item and SELECTED for the new one; only SELECTED
     * acts, so targets are rebuilt once per change.
     */
    private void populateTargets(ItemEvent e) {
        String item = null;
        if (e.getStateChange() == ItemEvent.SELECTED) {
            item = (String) e.getItem();
        } else {
            return;
        }
        ServerAddress entry = AccountRegistry.accounts.get(item);
        // Any item that is not a registry key, including the blank first entry, just clears the
        // targets.
        if (entry == null) {
            targetCombo.removeAllItems();
            return;
        }

        // Lists accounts using the selected entry's URL, user and password; a null result leaves
        // the combo empty, and each element is cast to String.
        Object[] accounts = AppSettings.listAccounts(entry.getUrl(),
                                                    entry.getUser(),
                                                    entry.getPassword());
        // Cleared before refilling, so accounts from the previously selected source never remain.
        targetCombo.removeAllItems();
        if (accounts != null) {
            for (Object account : accounts) {
                targetCombo.addItem((String) account);
            }
        }
    }
    
    /**
     * The AccountEditorDialog gets an empty list through setNameList; whatever names that list
     * holds after setVisible returns are appended to sourceCombo, while AccountRegistry is not
     * touched here, so populateTargets finds a name added this way only if the registry has it.
     */
    private void pickSources(ActionEvent e) {
        AccountEditorDialog accountDialog = new AccountEditorDialog(AppState.mainWindow);
        ArrayList<String> accounts = new ArrayList<>(4);
        accountDialog.setNameList(accounts);
        accountDialog.setVisible(true);
        
        for ( int i = 0, len = accounts.size(); i < len; i++ ) {
            sourceCombo.addItem(accounts.get(i));
        }
    }
    
    private void onRefresh(ActionEvent e) {
    }
    
    private void onReset(ActionEvent e) {
    }
    
    private void onHelp(ActionEvent e) {
        
    }

    /**
     * The blank first entry means no account is preselected; the remaining entries follow the
     * iteration order of the registry's key set.
     */
    private void populateSources() {
        final Iterator<String> keys = AccountRegistry.accounts.keySet().iterator();
        sourceCombo.addItem("");
        while (keys.hasNext()) {
            sourceCombo.addItem(keys.next());
        }
    }

    /**
     * Reads the account file only while the registry is empty, so once any account exists, later
     * dialogs skip the file.
     */
    private void loadEntries() {
        if (AccountRegistry.accounts.isEmpty()) {
            File file = new File(stringTable[63]);            
            // A missing, non-regular or unreadable file returns silently, and the source list then
            // holds only the blank entry.
            if ( !file.exists() || !file.isFile() || !file.canRead() ) {
                return;
            }
        
            try (BufferedReader reader = new BufferedReader(new FileReader(file),
                                                           4096)) {
    			
                String line;
                while ( (line = reader.readLine()) != null ) {
                    int pos = line.indexOf(stringTable[60]);
                    // The first three characters of a line are always skipped; e.g. if the
                    // separator starts at index 10, key is characters 3 to 9 and parsing resumes
                    // at index 13, and the host field that follows uses the same three-character
                    // skip.
                    final String key = line.substring(3, pos);
                    line = line.substring(pos + 3);
                    
                    pos = line.indexOf(stringTable[65]);
                    final String host = line.substring(0, pos);
                    line = line.substring(pos + 3);

                    // db is everything before the first ':' and port is what lies between that
                    // colon and the first '/'; e.g. a remainder "abc:99/rest" gives db "abc", port
                    // "99" and carries on with "rest".
                    int limit = line.indexOf(':');
                    final String db = line.substring(0, limit);
                    
                    int slash = line.indexOf('/');
                    final String port = line.substring(limit + 1, slash);
                    line = line.substring(slash + 1);

                    limit = line.indexOf(stringTable[64]);
                    final String usr = line.substring(0, limit);

                    // tmp keeps the whole remainder so the endsWith check below sees the line's
                    // tail; line becomes the field between the stringTable[64] separator (plus
                    // three characters) and stringTable[61], and is passed as ServerAddress's
                    // third argument.
                    String tmp = line;
                    line = tmp.substring(limit + 3, tmp.indexOf(stringTable[61]));

                    // encoded defaults to true and becomes false only when the line ends with
                    // stringTable[62].
                    boolean encoded = true;
                    if (tmp.endsWith(stringTable[62])) {
                        encoded = false;
                    }
                    
                    final ServerAddress entry = new ServerAddress(key, host, line, db,
                                                        port, usr, encoded);
                    // put replaces an existing key, so when a key appears twice in the file the
                    // later line wins.
                    AccountRegistry.accounts.put(key, entry);
                }
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
    }

    // Entry points used by the listener classes
    static void dispatchRefresh(ImportDialog dialog, ActionEvent event) {
        dialog.onRefresh(event);
    }

    /**
     * Forwards to confirmSelection, which may start the execution dialog and dispose this one.
     */
    static void dispatchConfirm(ImportDialog dialog, ActionEvent event) {
        dialog.confirmSelection(event);
    }

    static void dispatchClose(ImportDialog dialog, ActionEvent event) {
        dialog.closeDialog(event);
    }

    static void dispatchPopulateTargets(ImportDialog dialog, ItemEvent event) {
        dialog.populateTargets(event);
    }

    static void dispatchPickSources(ImportDialog dialog, ActionEvent event) {
        dialog.pickSources(event);
    }

    static void dispatchReset(ImportDialog dialog, ActionEvent event) {
        dialog.onReset(event);
    }

    static void dispatchHelp(ImportDialog dialog, ActionEvent event) {
        dialog.onHelp(event);
    }


    private JCheckBox includeTables;
    private JCheckBox includeTriggers;
    private JCheckBox includeSequences;
    private JCheckBox includeViews;
    private JButton okButton;
    private JButton cancelButton;
    private JCheckBox includeForeignKeys;
    private JCheckBox includeSynonyms;
    private JCheckBox includeProcedures;
    private JLabel sourceLabel;
    private JLabel targetLabel;
    private JComboBox<String> sourceCombo;
    private JComboBox<String> targetCombo;
    private JButton browseButton;
    private JCheckBox includeFunctions;
    private JCheckBox includeIndexes;
    
    static {
        // Runs before stringTable is built, since static initializers run in textual order.
        entryCache = new HashMap(16);
    }

    // Reverses the per-character XOR applied to the string constants
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its index modulo 5 from the cycle 44, 68, 85,
        // 94, 11; e.g. index 7 gives 7 % 5 = 2 and key 85, and XOR being its own inverse, applying
        // the routine twice returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical instance, so equal results share one String object.
        return new String(chars).intern();
    }

    /**
     * Every lookup in this class indexes this array by fixed position, so inserting or reordering
     * entries changes which bundle, key, token or path each call uses.
     */
    private static final String[] stringTable = {
        decode(""),   // [0]
        decode(""),   // [1]
        decode(""),   // [2]
        decode(""),   // [3]
        decode(""),   // [4]
        decode(""),   // [5]
        decode(""),   // [6]
        decode(""),   // [7]
        decode(""),   // [8]
        decode(""),   // [9]
        decode(""),   // [10]
        decode(""),   // [11]
        decode(""),   // [12]
        decode(""),   // [13]
        decode(""),   // [14]
        decode(""),   // [15]
        decode(""),   // [16]
        decode(""),   // [17]
        decode(""),   // [18]
        decode(""),   // [19]
        decode(""),   // [20]
        decode(""),   // [21]
        decode(""),   // [22]
        decode(""),   // [23]
        decode(""),   // [24]
        decode(""),   // [25]
        decode(""),   // [26]
        decode(""),   // [27]
        decode(""),   // [28]
        decode(""),   // [29]
        decode(""),   // [30]
        decode(""),   // [31]
        decode(""),   // [32]
        decode(""),   // [33]
        decode(""),   // [34]
        decode(""),   // [35]
        decode(""),   // [36]
        decode(""),   // [37]
        decode(""),   // [38]
        decode(""),   // [39]
        decode(""),   // [40]
        decode(""),   // [41]
        decode(""),   // [42]
        decode(""),   // [43]
        decode(""),   // [44]
        decode(""),   // [45]
        decode(""),   // [46]
        decode(""),   // [47]
        decode(""),   // [48]
        decode(""),   // [49]
        decode(""),   // [50]
        decode(""),   // [51]
        decode(""),   // [52]
        decode(""),   // [53]
        decode(""),   // [54]
        decode(""),   // [55]
        decode(""),   // [56]
        decode(""),   // [57]
        decode(""),   // [58]
        decode(""),   // [59]
        decode(""),   // [60]
        decode(""),   // [61]
        decode(""),   // [62]
        decode(""),   // [63]
        decode(""),   // [64]
        decode(""),   // [65]
        decode(""),   // [66]
        decode(""),   // [67]
        decode(""),   // [68]
        decode(""),   // [69]
        decode(""),   // [70]
        decode(""),   // [71]
        decode(""),   // [72]
        decode(""),   // [73]
        decode(""),   // [74]
        decode(""),   // [75]
        decode(""),   // [76]
        decode(""),   // [77]
        decode(""),   // [78]
        decode(""),   // [79]
        decode("")    // [80]
      };
}
