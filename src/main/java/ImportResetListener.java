/*
 * Hands each action event to ImportDialog.dispatchReset together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportResetListener implements ActionListener {
	final ImportDialog owner;

	ImportResetListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchReset(owner, actionevent);
	}
}
