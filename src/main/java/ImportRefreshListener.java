import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImportRefreshListener implements ActionListener {
	final ImportDialog 父窗口_owner;

	ImportRefreshListener(ImportDialog owner2) {
		父窗口_owner = owner2;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ImportDialog.dispatchRefresh(父窗口_owner, actionevent);
	}
}
