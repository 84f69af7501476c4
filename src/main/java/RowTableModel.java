import javax.swing.table.DefaultTableModel;

/**
 * Rows of text under the given column names; not editable.
 */
class RowTableModel extends DefaultTableModel {

    RowTableModel(String[] columns) {
        super(columns, 0);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }
}
