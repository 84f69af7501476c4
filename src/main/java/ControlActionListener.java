/*
 * Forwards each action event to SelectionDialog.cancelPerformed, together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener implements ActionListener {
	final SelectionDialog owner;

	ControlActionListener(SelectionDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		SelectionDialog.cancelPerformed(owner, actionevent);
	}
}
