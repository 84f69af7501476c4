/*
 * Passes its menu item's action event on to openExportWindow of the MainMenuWindow that created
 * it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportItemListener implements ActionListener {
	final MainMenuWindow owner;

	ExportItemListener(MainMenuWindow window) {
		owner = window;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		owner.openExportWindow(actionevent);
	}
}
