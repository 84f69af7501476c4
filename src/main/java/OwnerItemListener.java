import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnerItemListener implements ItemListener {
	final OwnerWindow 父窗口_owner;

	OwnerItemListener(OwnerWindow owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void itemStateChanged(ItemEvent itemevent) {
		OwnerWindow.objtypeBox_itemStateChanged(父窗口_owner, itemevent);
	}
}
