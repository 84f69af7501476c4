import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ControlActionListener implements ActionListener {
	final ControlsPanel controlspanel;

	ControlActionListener(ControlsPanel controlspanel1) {
		controlspanel = controlspanel1;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		ControlsPanel.okBtn_actionPerformed(controlspanel, actionevent);
	}
}
