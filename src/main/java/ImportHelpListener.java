/*
 * Hands each action event to ImportDialog.dispatchHelp together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportHelpListener implements ActionListener {
	final ImportDialog owner;

	ImportHelpListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchHelp(owner, actionevent);
	}
}
