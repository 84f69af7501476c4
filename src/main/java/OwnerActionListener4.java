import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener4 implements ActionListener {
	final ImportDialog 父窗口_owner;

	OwnerActionListener4(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchPickSources(父窗口_owner, actionevent);
	}
}
