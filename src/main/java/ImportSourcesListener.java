/*
 * Hands each action event to ImportDialog.dispatchPickSources together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportSourcesListener implements ActionListener {
	final ImportDialog owner;

	ImportSourcesListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchPickSources(owner, actionevent);
	}
}
