import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener5 implements ActionListener {
	final ImportDialog 父窗口_owner;

	OwnerActionListener5(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchReset(父窗口_owner, actionevent);
	}
}
