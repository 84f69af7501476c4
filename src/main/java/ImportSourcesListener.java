import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportSourcesListener implements ActionListener {
	final ImportDialog 父窗口_owner;

	ImportSourcesListener(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchPickSources(父窗口_owner, actionevent);
	}
}
