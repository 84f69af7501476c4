import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener implements ActionListener {
	final SelectionDialog controlspanel;

	ControlActionListener(SelectionDialog controlspanel1) {
		controlspanel = controlspanel1;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		SelectionDialog.cancelPerformed(controlspanel, actionevent);
	}
}
