/*
 * Hands each action event to SelectionDialog.okPerformed together with the dialog given at
 * construction.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelActionRelay implements ActionListener {
	final SelectionDialog owner;

	PanelActionRelay(SelectionDialog dialog) {
		owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		SelectionDialog.okPerformed(owner, actionevent);
	}
}
