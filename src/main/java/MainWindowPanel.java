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


	void showTextPanel(String s, String[] astring, String s1, String s2) {
		TextPanel textPanel = new TextPanel(s, astring, s1, s2);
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

	void showSizePanel(long l, int i) {
		DetailPanel sizePanel = new DetailPanel(l, i);
		sizePanel.populate();
		if(UiFlags.state != 0) {
			currentPanel.setVisible(true);
			return;
		}
		if(currentPanel != null) {
			currentPanel.setVisible(false);
			remove(currentPanel);
			currentPanel = null;
		}
		currentPanel = sizePanel;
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
		layout.setHorizontalGroup(layout.createParallelGroup(1).add(0, 949, 32767));
		layout.setVerticalGroup(layout.createParallelGroup(1).add(0, 483, 32767));
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static final String[] STRINGS = { unmask(""), unmask("") };

	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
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
