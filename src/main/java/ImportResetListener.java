import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportResetListener implements ActionListener {
	final ImportDialog 父窗口_owner;

	ImportResetListener(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchReset(父窗口_owner, actionevent);
	}
}
