import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener2 implements ActionListener {
	final OwnerWindow 父窗口_owner;

	OwnerActionListener2(OwnerWindow owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		OwnerWindow.okBtn_actionPerformed(父窗口_owner, actionevent);
	}
}
