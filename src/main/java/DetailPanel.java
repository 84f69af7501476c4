/*
 * Builds a Swing panel that shows one entry, picked by an id and a mode, as three tables and a
 * read-only text area, each under its own label. The constructor lays out the form, attaches one
 * shared mouse listener to the three tables and fills the four labels; the header text is built
 * from the id and mode, and the other labels come from resource bundles. populate must be called
 * afterwards: it looks the entry up in AppState.store, fills each table whose rows exist, hides
 * each table whose rows are null, and appends text to the output area. The fixed strings come from
 * the static texts array, which is filled once when the class loads.
 */
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class DetailPanel extends javax.swing.JPanel {
  
  /**
   * Seventeen strings built by the static initializer; its entries serve as header pieces,
   * resource bundle base names, bundle keys and the detail column name prefix.
   */
  private static final String [] texts;
  
  /**
   * These models are installed by populate; each stays null when its block's rows are null, and
   * all three stay null when the entry lookup fails.
   */
  private DefaultTableModel summaryModel = null;
  private DefaultTableModel detailModel = null;
  private DefaultTableModel historyModel = null;
  
  /**
   * The id and mode feed the header text, the store lookup in populate and, when AppState.mode is
   * not 1, the text fetch.
   */
  private long id;
  private int mode;
  
  /** Creates new form DetailPanel */
  public DetailPanel(long i, int m) {
    // initComponents must run first, because it creates the tables and labels used below.
    initComponents();
    // A single listener instance is shared by all three tables.
    CellViewListener viewer = new CellViewListener();
    summaryTable.addMouseListener(viewer);
    detailTable.addMouseListener(viewer);
    historyTable.addMouseListener(viewer);
    
    id = i;
    mode = m;
    StringBuffer sb = new StringBuffer(32);
    // A non-zero mode makes the header texts[5] + id + '_' + mode + texts[6]; for example, id 42
    // and mode 3 give texts[5], then "42_3", then texts[6]. Mode 0 gives texts[3] + id + texts[4],
    // with no mode shown.
    if (mode != 0) {
      sb.append(texts[5]);
      sb.append(id);
      sb.append('_');
      sb.append(mode);
      sb.append(texts[6]);
    } else {
      sb.append(texts[3]);
      sb.append(id);
      sb.append(texts[4]);
    }
    headerLabel.setText(sb.toString());
    // Each label reads one key from a bundle named in texts; a missing bundle or key throws
    // MissingResourceException out of the constructor.
    infoLabel.setText(ResourceBundle.getBundle(texts[7]).getString(texts[8]));
    statusLabel.setText(ResourceBundle.getBundle(texts[0]).getString(texts[1]));
    footerLabel.setText(ResourceBundle.getBundle(texts[2]).getString(texts[9]));
  }
  
  /**
   * A second call appends the output text again, because the area is appended to rather than
   * cleared.
   */
  void populate() {
    long targetId = AppState.store.findEntry(id, mode);
    
    // A negative result means no entry was found, so a warning dialog is shown over
    // AppState.mainWindow and the placeholder models from initComponents stay in place.
    if (targetId < 0) {
      JOptionPane.showMessageDialog(AppState.mainWindow,
          ResourceBundle.getBundle(texts[16]).getString(texts[10]),
          ResourceBundle.getBundle(texts[14]).getString(texts[12]),
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    
    /* Summary block */
    ArrayList<String[]> summary = AppState.store.getRows(targetId, 2);
    // Row set 2 fills the summary table under column names supplied by the store; a null set hides
    // the table, but its label stays visible.
    if (summary != null) {
      summaryModel = new RowTableModel(AppState.store.getSummaryColumns());
      summaryTable.setModel(summaryModel);
      // Columns are fixed in place so that view order stays equal to model order.
      summaryTable.getTableHeader().setReorderingAllowed(false);
      for (String [] aStr : summary) {
        summaryModel.addRow(aStr);
      }
      // Auto-resize is switched off so the widths set by sizeColumns are kept and the scroll pane
      // can scroll horizontally instead of squeezing the columns.
      summaryTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      sizeColumns(summaryTable);
    } else {
      summaryTable.setVisible(false);
    }
    
    /* Detail block */
    ArrayList<String[]> detail = AppState.store.getRows(targetId, 4);
    if (detail != null) {
      // Detail rows may differ in length, so the widest row sets the column count; rows of 3, 5
      // and 4 cells give 5 columns named texts[15] + 1 through texts[15] + 5, and shorter rows are
      // padded with null cells.
      int maxColumns = 0;
      for (String [] aStr : detail) {
        int len = aStr.length;
        if (len > maxColumns) {
          maxColumns = len;
        }
      }
      String [] columns = new String[maxColumns];
      for (int i = 0 ; i < maxColumns ; i++) columns[i] = texts[15] + (i+1);
      detailModel = new RowTableModel(columns);
      detailTable.setModel(detailModel);
      detailTable.getTableHeader().setReorderingAllowed(false);
      for (String [] aStr : detail) {
        detailModel.addRow(aStr);
      }
      detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      sizeColumns(detailTable);
    } else {
      detailTable.setVisible(false);
    }
    
    /* History block */
    ArrayList<String[]> history = AppState.store.getRows(targetId, 5);
    if (history != null) {
      // The history columns come from the store, as in the summary block.
      historyModel = new RowTableModel(AppState.store.getHistoryColumns());
      historyTable.setModel(historyModel);
      historyTable.getTableHeader().setReorderingAllowed(false);
      for (String [] aStr : history) {
        historyModel.addRow(aStr);
      }
      historyTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      sizeColumns(historyTable);
    } else {
      historyTable.setVisible(false);
    }
    
    /* Output block */
    String out = null;
    // When AppState.mode is 1, the text is fetched by the resolved targetId; for any other value
    // it is fetched by this panel's own id and mode.
    if (AppState.mode == 1)
      out = AppState.store.getEntryText(targetId);
    else
      out = AppState.store.getText(id, mode);
    // When no text is returned, a message from a resource bundle is appended instead.
    if (out != null) {
      outputArea.append(out);
    } else {
      outputArea.append(ResourceBundle.getBundle(texts[11]).getString(texts[13]));
    }
  }
  
  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    headerLabel = new javax.swing.JLabel();
    summaryScroll = new javax.swing.JScrollPane();
    summaryTable = new javax.swing.JTable();
    infoLabel = new javax.swing.JLabel();
    detailScroll = new javax.swing.JScrollPane();
    detailTable = new javax.swing.JTable();
    statusLabel = new javax.swing.JLabel();
    historyScroll = new javax.swing.JScrollPane();
    historyTable = new javax.swing.JTable();
    textScroll = new javax.swing.JScrollPane();
    outputArea = new javax.swing.JTextArea();
    footerLabel = new javax.swing.JLabel();

    // Each table starts with a placeholder model of four empty rows and no columns, which populate
    // replaces when rows exist.
    summaryTable.setModel(new javax.swing.table.DefaultTableModel(new Object [][] { {}, {}, {}, {}}, new String [] {}));
    summaryScroll.setViewportView(summaryTable);

    detailTable.setModel(new javax.swing.table.DefaultTableModel(new Object [][] { {}, {}, {}, {}}, new String [] {}));
    detailScroll.setViewportView(detailTable);

    historyTable.setModel(new javax.swing.table.DefaultTableModel(new Object [][] { {}, {}, {}, {}}, new String [] {}));
    historyScroll.setViewportView(historyTable);

    // The area is read-only; text reaches it only through the append calls in populate.
    outputArea.setColumns(20);
    outputArea.setEditable(false);
    outputArea.setRows(5);
    textScroll.setViewportView(outputArea);

    // The layout stacks the labels and scroll panes in one column; the scroll panes stretch
    // horizontally up to Short.MAX_VALUE, while the labels keep fixed preferred widths.
    org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
          .add(headerLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 218, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(summaryScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
          .add(infoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 197, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(detailScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
          .add(statusLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 353, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(historyScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE)
          .add(footerLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 179, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
          .add(textScroll, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 777, Short.MAX_VALUE))
        .addContainerGap())
    );
    // Vertically, each component keeps a fixed preferred height and only the trailing gap grows,
    // so any extra height ends up below the text area.
    layout.setVerticalGroup(
      layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
      .add(layout.createSequentialGroup()
        .addContainerGap()
        .add(headerLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(summaryScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 108, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(19, 19, 19)
        .add(infoLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 32, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(detailScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 126, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(27, 27, 27)
        .add(statusLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(historyScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 119, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .add(28, 28, 28)
        .add(footerLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 31, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
        .add(textScroll, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 119, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        .addContainerGap(82, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents
  
  
  /**
   * Sets each column's width to the larger of its header width and its widest cell, as measured by
   * their renderers, plus the intercell spacing.
   */
  private void sizeColumns(JTable table) {
    JTableHeader header = table.getTableHeader();
    int rowCount = table.getRowCount();
    Enumeration<TableColumn> columns = table.getColumnModel().getColumns();

    while(columns.hasMoreElements()) {
      TableColumn column = columns.nextElement();
      // col is the column's position in the header's column model, and it is used both for the
      // renderer calls and for getValueAt.
      int col = header.getColumnModel().getColumnIndex(column.getIdentifier());
      // The header renderer is asked with row -1, the header row, so that it measures the
      // identifier text.
      int width = (int)table.getTableHeader().getDefaultRenderer()
      .getTableCellRendererComponent(table, column.getIdentifier()
          , false, false, -1, col)
          .getPreferredSize().getWidth();
      // Every row is measured, so the cost grows with rows times columns; a table with no rows
      // keeps the header width.
      for(int row = 0; row<rowCount; row++) {
        int preferredWidth = (int)table.getCellRenderer(row, col)
        .getTableCellRendererComponent(table, table.getValueAt(row, col)
            , false, false, row, col)
            .getPreferredSize().getWidth();
        width = Math.max(width, preferredWidth);
      }
      header.setResizingColumn(column); // mark the column as resized so the new width is kept
      // For example, a header 60 wide and a widest cell 85 wide with an intercell spacing of 1
      // give a width of 86.
      column.setWidth(width+table.getIntercellSpacing().width);
    }
  }
  
  
  static {
    // Entries are decoded in order into result, so each entry's index here is its index in texts.
    String [] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    String [] result = new String[17];
    for (int i = 0 ; i < encoded.length ; i++) {
      char [] chars = encoded[i].toCharArray();
      // each character is xor-ed with a repeating five-value key
      for (int j = 0 ; j < chars.length ; j++) {
        // The key depends only on j modulo 5, so the characters at positions 0, 5 and 10 share the
        // first key value.
        int key;
        switch (j % 5) {
          case 0:
            key = 0x1e;
            break;
          case 1:
            key = 0x29;
            break;
          case 2:
            key = 0x32;
            break;
          case 3:
            key = 0x54;
            break;
          default:
            key = 0x70;
            break;
        }
        // Applying the same xor twice restores a character, so this single step reverses the
        // encoding.
        chars[j] ^= key;
      }
      // Interning lets equal strings share a single instance.
      result[i] = new String(chars).intern();
    }
    // texts is assigned only once, after every entry has been built.
    texts = result;
  }
  
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JScrollPane detailScroll;
  private javax.swing.JTable detailTable;
  private javax.swing.JLabel footerLabel;
  private javax.swing.JLabel headerLabel;
  private javax.swing.JScrollPane historyScroll;
  private javax.swing.JTable historyTable;
  private javax.swing.JLabel infoLabel;
  private javax.swing.JTextArea outputArea;
  private javax.swing.JLabel statusLabel;
  private javax.swing.JScrollPane summaryScroll;
  private javax.swing.JTable summaryTable;
  private javax.swing.JScrollPane textScroll;
  // End of variables declaration//GEN-END:variables
  
}
