/*
 * Forwards each window-closing event to a static handler on FileSelectionDialog, together with the
 * dialog this adapter was built for.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {

    final FileSelectionDialog owner;


    WindowCloseAdapter(FileSelectionDialog fsdInitialize) {
        super();
        owner = fsdInitialize;
    }


    @Override
    public void windowClosing(WindowEvent e) {
        FileSelectionDialog.handleWindowClosing(owner, e);
    }
}
