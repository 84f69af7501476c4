import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportConfirmListener implements ActionListener {
	final ImportDialog 父窗口_owner;

	ImportConfirmListener(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchConfirm(父窗口_owner, actionevent);
	}
}
