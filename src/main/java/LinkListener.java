/*
 * Hands each hyperlink event to SettingsDialog.forwardHyperlink together with the dialog given at
 * construction.
 */
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class LinkListener implements HyperlinkListener {
	final SettingsDialog owner;

	LinkListener(SettingsDialog dialog) {
		owner = dialog;
	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		SettingsDialog.forwardHyperlink(owner, event);
	}
}
