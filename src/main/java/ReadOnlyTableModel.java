/*
 * A Swing table model with two fixed columns that refuses every edit. Its headers come from a
 * masked string table that is decoded when the class loads. The constructor then copies the
 * decoded names into columnNames, so the column count is always two.
 */
import javax.swing.table.DefaultTableModel;

class ReadOnlyTableModel extends DefaultTableModel {

    private String[] columnNames = null;

    private static final String[] STRINGS = decode(new String[] {
            "Jk$l.N)x",
            "A>;H\f*\u001fS;",
    }, new int[] {53, 109, 64, 16, 1});


    ReadOnlyTableModel() {
        super();
        columnNames = new String[] {STRINGS[0], STRINGS[1]};
    }


    // Undoes the XOR masking of the string table; each character uses key[index % key.length].
    private static String[] decode(String[] strings, int[] key) {
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            strings[n] = new String(chars).intern();
        }
        return strings;
    }


    @Override
    public String getColumnName(int nAt) {
        return columnNames[nAt];
    }


    @Override
    public int getColumnCount() {
        return columnNames.length;
    }


    @Override
    public boolean isCellEditable(int row, int col) {
        // Returning false for every row and column keeps a JTable from opening a cell editor.
        return false;
    }
}
