/*
 * Keeps at most one content panel in a BorderLayout and swaps it for a text panel or a detail
 * panel on request. Each show method builds the new panel first and then reads UiFlags.state:
 * while it is nonzero the current panel is only made visible again and the new one is dropped; at
 * zero the current panel is hidden and removed and the new one is added and laid out.
 */
import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;

public class MainWindowPanel extends JPanel {
	private Component currentPanel = null;

	/**
	 * MainWindowPanel 类构造函数
	 */
	public MainWindowPanel() {
		setLayout(new BorderLayout());
	}


	void showTextPanel(String title, String[] lines, String note, String status) {
		TextPanel textPanel = new TextPanel(title, lines, note, status);
		// A nonzero state keeps the panel already shown; the text panel just built is discarded.
		if(UiFlags.state != 0) {
			currentPanel.setVisible(true);
			return;
		}
		if(currentPanel != null) {
			currentPanel.setVisible(false);
			remove(currentPanel);
			currentPanel = null;
		}
		currentPanel = textPanel;
		add(currentPanel);
		validate();
		repaint();
		currentPanel.validate();
		currentPanel.repaint();
		currentPanel.setVisible(true);
	}

	void showSizePanel(long id, int mode) {
		DetailPanel detailPanel = new DetailPanel(id, mode);
		// populate runs before the state check, so it runs even when the detail panel is then
		// discarded.
		detailPanel.populate();
		if(UiFlags.state != 0) {
			currentPanel.setVisible(true);
			return;
		}
		if(currentPanel != null) {
			currentPanel.setVisible(false);
			remove(currentPanel);
			currentPanel = null;
		}
		currentPanel = detailPanel;
		add(currentPanel);
		validate();
		repaint();
		currentPanel.validate();
		currentPanel.repaint();
		currentPanel.setVisible(true);
	}

	// GroupLayout setup of the panel; not called.
	private void initLayout() {
		GroupLayout layout = new GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(0, 949, Short.MAX_VALUE));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(0, 483, Short.MAX_VALUE));
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static final String[] STRINGS = { unmask(""), unmask("") };

	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			// The XOR key depends only on the character's position and repeats every five
			// characters.
			switch (i % 5) {
			case 0:
				key = 123;
				break;
			case 1:
				key = 77;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 56;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}

}
