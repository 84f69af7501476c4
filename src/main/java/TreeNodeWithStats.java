/*
 * A tree node that carries, besides its user object, an integer kind, a count, an index and a
 * loaded flag. The constructors pass straight to DefaultMutableTreeNode, and the extra fields
 * start at zero and false.
 */
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeNodeWithStats extends DefaultMutableTreeNode {

    private int kind = 0;
    private int count = 0;
    private int index = 0;
    private boolean loaded = false;


    public TreeNodeWithStats() {
        super();
    }


    public TreeNodeWithStats(Object oUserObject) {
        super(oUserObject);
    }


    public TreeNodeWithStats(Object oUserObject, boolean boAllowsChildren) {
        super(oUserObject, boAllowsChildren);
    }


    public void setKind(int iKind) {
        kind = iKind;
    }


    public int getKind() {
        return kind;
    }


    public void setCount(int iCount) {
        count = iCount;
    }


    public int getCount() {
        return count;
    }


    public void setIndex(int iIndex) {
        index = iIndex;
    }


    public int getIndex() {
        return index;
    }


    public boolean isLoaded() {
        return loaded;
    }


    /**
     * No method clears this flag, so once a node is marked it stays loaded.
     */
    public void markLoaded() {
        loaded = true;
    }
}
