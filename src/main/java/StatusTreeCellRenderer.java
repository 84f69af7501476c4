import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class StatusTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final String[] STRINGS = decode(new String[] {
            "\u000EK/&>M\r@)Q;r\u00140",
            "\u0003Q)p/Z2T9q\u0000g",
            "\u0002R*F#X<@(@$f9A",
            "$U+J+\\<L\u001C9Q5ea<",
            ".]>E!Y#J>\u0012(F-u&\u001A?.L*c!\\\"\u001A5>Y",
            "y]`;Y\u000EDNHS(D6*W\u0001m=d\u0016+\u001CC`",
            "$P2Z-\u00009\u001E_%ua<",
    }, new int[] {66, 14, 33, 48, 93});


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
    public Component getTreeCellRendererComponent(JTree jtree, Object oValue, boolean boSelected, boolean boExpanded, boolean boLeaf, int iRow, boolean boHasFocus) {
        boolean flag = TreeState.flag;
        super.getTreeCellRendererComponent(jtree, oValue, boSelected, boExpanded, boLeaf, iRow, boHasFocus);
        TreeNodeWithStats node = (TreeNodeWithStats)oValue;
        int kind = node.getKind();
        int count = node.getCount();

        // with the flag set, every icon from case 3 onwards is applied in turn
        switch (flag ? 3 : kind) {
            case 1:
            case 4:
                setIcon(new ImageIcon(getClass().getResource(STRINGS[3])));
                return this;

            case 3:
            case 6:
                if (count == 0) {
                    setIcon(new ImageIcon(getClass().getResource(STRINGS[4])));
                    if (!flag) return this;
                }
                setIcon(new ImageIcon(getClass().getResource(STRINGS[6])));
                if (!flag) return this;

            case 2:
            case 5:
                setIcon(new ImageIcon(getClass().getResource(STRINGS[1])));
                if (!flag) return this;

            case 7:
            case 8:
                setIcon(new ImageIcon(getClass().getResource(STRINGS[0])));
                if (!flag) return this;

            case 9:
                setIcon(new ImageIcon(getClass().getResource(STRINGS[5])));
                if (!flag) return this;

            case 10:
                setIcon(new ImageIcon(getClass().getResource(STRINGS[2])));
                return this;

            default:
                return this;
        }
    }
}
