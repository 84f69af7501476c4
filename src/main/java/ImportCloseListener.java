/*
 * Hands each action event to ImportDialog.dispatchClose together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportCloseListener implements ActionListener {
	final ImportDialog owner;

	ImportCloseListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchClose(owner, actionevent);
	}
}
