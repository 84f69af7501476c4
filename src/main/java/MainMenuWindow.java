/*
 * Builds the application's main frame with two menus, whose items each open a separate window or
 * dialog through a listener that calls back into this frame. The constructor chooses the title,
 * loads a CredentialStore, assembles the menus and registers itself as AppState.mainWindow. In
 * debug mode it also increments AppConfig.guard. openChildWindow disables this frame while a
 * ChildWindow is open. That child re-enables it on close only when guard is zero.
 */
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.jdesktop.layout.GroupLayout;

public class MainMenuWindow extends JFrame {
	private JMenuBar menuBar = null;
	
	private JMenu fileMenu = null;
	private JMenuItem wizardItem = null;
	private JMenuItem exitItem = null;

	private JMenu toolsMenu = null;
	private JMenuItem toolItem = null;
	private JMenuItem exportItem = null;	
	private JMenuItem profileItem = null;
	private JMenuItem messageItem = null;
	
	private ChildWindow childWindow = null;
	
	public MainMenuWindow() {
		super();
		// With guard at zero, the bundle value only selects among three fixed titles. A null value
		// gives strings[14], a case-insensitive match with strings[19] gives strings[9], and
		// anything else gives strings[15]. With a nonzero guard, the bundle value is used as is.
		String title = ResourceBundle.getBundle(strings[5]).getString(strings[2]);
		if (AppConfig.guard == 0) {
			if (title == null) {
				title = strings[14];
			} else if (title.equalsIgnoreCase(strings[19])) {
				title = strings[9];
			} else {
				title = strings[15];
			}
		}
		setTitle(title);
	
		// Loaded before any menu is built; the instance is not kept in a field.
		CredentialStore store = new CredentialStore();
		store.load();
		
		menuBar = new JMenuBar();
				
		fileMenu = new JMenu(ResourceBundle.getBundle(strings[3])
												.getString(strings[12]));
		// Unlike the other menu entries, this menu's label and messageItem's label come straight
		// from strings rather than from a resource bundle.
		toolsMenu = new JMenu(strings[17]);
		
		messageItem = new JMenuItem(strings[18]);
		
		wizardItem = new JMenuItem(ResourceBundle.getBundle(strings[6])
														.getString(strings[20]));
		exitItem = new JMenuItem(ResourceBundle.getBundle(strings[16])
														.getString(strings[13]));
		exportItem = new JMenuItem(ResourceBundle.getBundle(strings[4])
														.getString(strings[11]));
		toolItem = new JMenuItem(ResourceBundle.getBundle(strings[8])
														.getString(strings[0]));
		profileItem = new JMenuItem(ResourceBundle.getBundle(strings[1])
														.getString(strings[7]));
		
		fileMenu.add(wizardItem);
		fileMenu.add(exitItem);
		
		toolsMenu.add(toolItem);
		toolsMenu.add(messageItem);
		toolsMenu.add(exportItem);
		toolsMenu.add(profileItem);
		
		menuBar.add(fileMenu);
		menuBar.add(toolsMenu);
		
		setJMenuBar(menuBar);
		
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		URL imgURL = getClass().getResource(strings[10]);
		setIconImage(Toolkit.getDefaultToolkit().createImage(imgURL));
		
		wizardItem.addActionListener(new WizardItemListener(this));
		exitItem.addActionListener(new ExitItemListener(this));
		exportItem.addActionListener(new ExportItemListener(this));
		toolItem.addActionListener(new ToolItemListener(this));
		profileItem.addActionListener(new ProfileItemListener(this));
		messageItem.addActionListener(new MessageItemListener(this));
		// Published so that code elsewhere can reach this frame through AppState.
		AppState.mainWindow = this;
		
		// This runs after the title is chosen, so it affects only later constructions and
		// ChildWindow close calls. Each debug-mode construction raises guard by one, and any
		// nonzero value makes those close methods skip restoring the parent.
		if (Settings.debugMode) {
			AppConfig.guard++;
		}
	}
	
	void openToolWindow(ActionEvent evt) {
		ActionPanel panel = new ActionPanel(this);
		panel.setVisible(true);
	}
	
	/**
	 * ChildWindow shows itself during construction. This frame is then disabled, and the link set
	 * afterwards is what lets the child's close methods re-enable it.
	 */
	void openChildWindow(ActionEvent evt) { 
		childWindow = null;
		childWindow = new ChildWindow();
		setEnabled(false);
		childWindow.setParentFrame(this);
	}
	
	void openMessageWindow(ActionEvent evt) {
		MessageWindow window = new MessageWindow(this);
		window.setVisible(true);
	}
	
	void openProfileWindow(ActionEvent evt) {
		SettingsDialog dialog = new SettingsDialog(this);
		dialog.setVisible(true);
	}
	
	void openExportWindow(ActionEvent evt) {
		FileSelectionDialog export = new FileSelectionDialog(this);
		export.setVisible(true);
	}
	
	/**
	 * Sizes an empty content area to a preferred 400 by 300, growable to Short.MAX_VALUE, then
	 * packs the frame.
	 */
	private void buildLayout() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
		   layout.createParallelGroup(GroupLayout.LEADING)
		   .add(0, 400, Short.MAX_VALUE));
		layout.setVerticalGroup(
		    layout.createParallelGroup(GroupLayout.LEADING)
		    .add(0, 300, Short.MAX_VALUE));
		pack();
	}
	
	private static final String[] strings;
	
	static {
		// Decoded in order at class initialization, so each index used in the constructor refers
		// to the position in this array.
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", ""
		};
		String[] buffer = new String[21];
		
		for (int i = 0; i < encoded.length; i++) {
			buffer[i] = decode(encoded[i]);
		}
		
		strings = buffer;
	}
	
	// XORs each character with a repeating five-value key.
	private static String decode(String value) {
		// Example: the character at index 6 uses key 6 % 5 = 1, which is 47, and the same key
		// recurs every five positions.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 64;
					break;
				case 1 :
					key = 47;
					break;
				case 2 :
					key = 29;
					break;
				case 3 :
					key = 95;
					break;
				default :
					key = 48;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}
	
}
