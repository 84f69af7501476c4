import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnerItemListener implements ItemListener {
	final ImportDialog 父窗口_owner;

	OwnerItemListener(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void itemStateChanged(ItemEvent itemevent) {
		ImportDialog.dispatchPopulateTargets(父窗口_owner, itemevent);
	}
}
