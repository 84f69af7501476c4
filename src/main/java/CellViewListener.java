import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * Opens the text of a table cell in a TextViewerDialog on a double-click.
 */
class CellViewListener extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        if (e.getClickCount() == 2 && row >= 0 && col >= 0) {
            new TextViewerDialog(table, String.valueOf(table.getValueAt(row, col))).setVisible(true);
        }
    }
}
