/*
 * Routes the close button of ExportProgressDialog to its closePerformed, which hides and disposes
 * the dialog.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final ExportProgressDialog owner;

	CloseListener(ExportProgressDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ExportProgressDialog.closePerformed(owner, actionevent);
	}
}
