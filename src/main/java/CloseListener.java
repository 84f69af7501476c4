import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final ProgressDialog2 owner;

	CloseListener(ProgressDialog2 dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ProgressDialog2.closePerformed(owner, actionevent);
	}
}
