import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportCloseListener implements ActionListener {
	final ImportDialog 父窗口_owner;

	ImportCloseListener(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchClose(父窗口_owner, actionevent);
	}
}
