/*
 * Hands each action event to ImportDialog.dispatchRefresh together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportRefreshListener implements ActionListener {
	final ImportDialog owner;

	ImportRefreshListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchRefresh(owner, actionevent);
	}
}
