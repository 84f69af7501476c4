/*
 * Hands each action event to ImportDialog.dispatchConfirm together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportConfirmListener implements ActionListener {
	final ImportDialog owner;

	ImportConfirmListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchConfirm(owner, actionevent);
	}
}
