/*
 * Forwards every item state change, with the dialog given at construction, to
 * ImportDialog.dispatchPopulateTargets.
 */
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OwnerItemListener implements ItemListener {
	final ImportDialog owner;

	OwnerItemListener(ImportDialog dialog) {
		owner = dialog;
	}

	@Override
	public void itemStateChanged(ItemEvent itemevent) {
		ImportDialog.dispatchPopulateTargets(owner, itemevent);
	}
}
