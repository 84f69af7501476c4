/*
 * Builds a fixed-size frame whose four panels share one AppConfig instance, and tears it down
 * along one of three close paths. The constructor wires the panels together and shows the frame.
 * Closing is left to a window listener, since the frame's own close action does nothing. Each
 * close method runs its restore steps only when AppConfig.guard is zero. Those steps set
 * AppState.state, start or stop AppState.controller, and re-enable the parent frame if
 * setParentFrame linked one. They then hide the frame, print AppConfig.buildSummary() and drop the
 * panel references. dispose runs in every case.
 */
import java.awt.Toolkit;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import org.jdesktop.layout.GroupLayout;

public class ChildWindow extends JFrame {
	/**
	 * Stays null until setParentFrame is called; while it is null, the close methods leave
	 * AppState, the controller and any parent frame untouched.
	 */
	private JFrame parentFrame = null;
		
	private MainPanel contentPanel = null;
	private MenuPanel navigationPanel = null;
	private OptionsPanel listPanel = null;
	private FooterPanel footerPanel = null;
	
	private AppConfig state = null;
	
	public ChildWindow() {
		// The title comes from a resource bundle looked up through entries of strings, which the
		// static initializer fills at class initialization, before any instance exists.
		super(ResourceBundle.getBundle(strings[1]).getString(strings[0]));
		buildLayout();
		// Close requests are left to the window listener added below, because the frame itself
		// ignores them.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		URL imgURL = getClass().getResource(strings[2]);
		setIconImage(Toolkit.getDefaultToolkit().createImage(imgURL));
		addWindowListener(new ExitConfirmListener(this));
	}
	
	public void setParentFrame(JFrame parent) {
		parentFrame = parent;
	}
	
	/**
	 * Cancel path: sets AppState.state to 0 and stops the controller before giving control back to
	 * the parent.
	 */
	void closeAsCancelled() {
		if (AppConfig.guard == 0) {
			if (parentFrame != null) {
				AppState.state = 0;
				AppState.controller.stop();
				parentFrame.setEnabled(true);
			}
			setVisible(false);
			System.out.print('\n');
			System.out.println(AppConfig.buildSummary());
			System.out.print('\n');
			
			state = null;
			contentPanel = null;
			navigationPanel = null;
			listPanel = null;
			footerPanel = null;
		}
		
		dispose();
	}
	
	/**
	 * Confirm path: the same teardown as closeAsCancelled, except that state becomes 1 and the
	 * controller is started instead of stopped.
	 */
	void closeAsConfirmed() {
		if (AppConfig.guard == 0) {
			if (parentFrame != null) {
				AppState.state = 1;
				AppState.controller.start();
				parentFrame.setEnabled(true);
			}
			setVisible(false);
			System.out.print('\n');
			System.out.println(AppConfig.buildSummary());
			System.out.print('\n');
			
			state = null;
			contentPanel = null;
			navigationPanel = null;
			listPanel = null;
			footerPanel = null;
		}
		
		dispose();
	}
	
	void closeAndNotify() {
		if (AppConfig.guard == 0) {
			if (parentFrame != null) {
				boolean contentActive;
				AppState.state = 1;
				AppState.controller.start();
				// The step sets the controller's final active flag. Step 1 ends inactive. Steps 2
				// and 3 end active, with step 3 first clearing the flag and then setting it again
				// through contentActive. Any other step leaves the flag as start() left it.
				switch (AppState.navigator.getStep()) {
					case 1 :
						AppState.controller.setActive(false);
						contentActive = false;
						break;
					
					case 2 :
						contentActive = true;
						break;
					
					case 3 :
						AppState.controller.setActive(false);
						contentActive = true;
						break;
					
					default :
						contentActive = false;
						break;
				}
				if (contentActive) { 
					AppState.controller.setActive(true);
				}
				parentFrame.setEnabled(true);
			}
			setVisible(false);
			System.out.print('\n');
			System.out.println(AppConfig.buildSummary());
			System.out.print('\n');
			
			state = null;
			contentPanel = null;
			navigationPanel = null;
			listPanel = null;
			footerPanel = null;
		}
	
		dispose();
	}
	
	/**
	 * Each panel gets its neighbours and the same AppConfig, so all of them work against one
	 * shared config. Only contentPanel goes into the content pane, and pack runs after it is added
	 * so the frame sizes to it. Because setVisible(true) is called here, the frame is already on
	 * screen before the constructor sets its close behaviour and icon.
	 */
	private void buildLayout() {
		state = new AppConfig();
		
		contentPanel = new MainPanel();
		navigationPanel = new MenuPanel();
		listPanel = new OptionsPanel();
		footerPanel = new FooterPanel();
		
		contentPanel.setHomePanel(null);
		contentPanel.setMenuPanel(navigationPanel);
		contentPanel.setFrame(this);
		
		navigationPanel.setContentPanel(contentPanel);
		navigationPanel.setOptionsPanel(listPanel);
		navigationPanel.setFrame(this);
		navigationPanel.setController(state);
		
		listPanel.setHomePanel(navigationPanel);
		listPanel.setWizardPanel(footerPanel);
		listPanel.setFrame(this);
		listPanel.setController(state);
		
		footerPanel.setListPanel(listPanel);
		footerPanel.setWizardPanel(null);
		footerPanel.setFrame(this);
		footerPanel.setController(state);
		
		getContentPane().add(contentPanel);
		setResizable(false);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	/**
	 * Alternative layout: an empty GroupLayout content area with a preferred size of 926 by 596,
	 * growable to Short.MAX_VALUE, plus a close action that exits the JVM.
	 */
	private void buildSizedLayout() {
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
						layout.createParallelGroup(GroupLayout.LEADING)
						.add(0, 926, Short.MAX_VALUE));
		layout.setVerticalGroup(
						layout.createParallelGroup(GroupLayout.LEADING)
						.add(0, 596, Short.MAX_VALUE));
		pack();
	}
	
	private static final String[] strings;
	
	static {
		// Each entry passes through decode once at class initialization, and buffer keeps the same
		// index order.
		String[] encoded = { "", "", "" };
		String[] buffer = new String[3];
		
		for (int i = 0; i < encoded.length; i++) {
			buffer[i] = decode(encoded[i]);
		}
		
		strings = buffer;
	}
	
	// XORs each character with a repeating five-value key.
	private static String decode(String value) {
		// Example: the character at index 7 uses key 7 % 5 = 2, which is 105. XOR is its own
		// inverse, so running decode twice returns the input.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0 :
					key = 29;
					break;
				case 1 :
					key = 71;
					break;
				case 2 :
					key = 105;
					break;
				case 3 :
					key = 107;
					break;
				default :
					key = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}

}
