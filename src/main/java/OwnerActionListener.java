import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {
	final OwnerWindow 父窗口_owner;

	OwnerActionListener(OwnerWindow owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		OwnerWindow.closeBtn_actionPerformed(父窗口_owner, actionevent);
	}
}
