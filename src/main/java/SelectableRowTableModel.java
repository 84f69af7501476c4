import javax.swing.table.DefaultTableModel;

class SelectableRowTableModel extends DefaultTableModel {

    private String[] columnNames = null;
    private boolean[] editableColumns = null;
    private Class[] columnClasses = {Boolean.class, Integer.class, Long.class, Long.class, Object.class};

    private static final String[] STRINGS = decode(new String[] {
            "C\\\u000F\u0015^^G5)Xd\u0004\u0001OG\r\"\"Qcf[AB\r \"[B^t",
            "b\u0013\u001a\u0017\u0000|H{`T\u0007\u0019\u0017\u001b.2_JRe[eV\u001a:!bc|ed^X\n\t,",
            "\u0012=;O\u0004_OEX5#Mii\b_SN\\i)]llV\u0011V\f3*^@\u001bLB",
            "sk/\u0002\u0006\u0015\u0000\u0006Y\u000b\u0000\u0001Z\u0011.4M@\n\u001e\f\r\r7%\u0000\u001b W\u0004\\/4",
            "T{f\u0001Sdd\\g2{~l\u0002~~S}n1\u0018DC",
    }, new int[] {42, 31, 26, 26, 32});


    SelectableRowTableModel() {
        super();
        boolean flag = FileSelectionDialog.flag;
        columnNames = new String[]{STRINGS[1], STRINGS[4], STRINGS[2], STRINGS[3], STRINGS[0]};
        editableColumns = new boolean[]{true, false, false, false, false};
        if (TableState.flag) FileSelectionDialog.flag = !flag;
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
        return editableColumns[col];
    }


    @Override
    public Class getColumnClass(int nCol) {
        return columnClasses[nCol];
    }
}
