import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener6 implements ActionListener {
	final ImportDialog 父窗口_owner;

	OwnerActionListener6(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchHelp(父窗口_owner, actionevent);
	}
}
