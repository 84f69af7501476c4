import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Asks on closing the wizard: yes closes it as confirmed, no as cancelled, cancel keeps it open.
 */
class ExitConfirmListener extends WindowAdapter {
	final ChildWindow owner;

	ExitConfirmListener(ChildWindow window) {
		owner = window;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		int answer = JOptionPane.showConfirmDialog(owner, "", owner.getTitle(), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			owner.closeAsConfirmed();
		} else if (answer == JOptionPane.NO_OPTION) {
			owner.closeAsCancelled();
		}
	}
}
