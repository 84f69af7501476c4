/*
 * Builds a modal, non-resizable dialog with an icon, a read-only summary pane, several labels
 * describing entries held in Settings, and a table of four system properties. Every literal text
 * and resource key comes from a static table that is decoded once when the class loads. The
 * constructor first creates and lays out all components. It then overwrites label texts with data
 * from Settings and AppConfig, fills the table, and only after that packs and positions the
 * window. A static forwarder gives outside code a way to reach the private hyperlink handler,
 * which passes the link description to AppSettings.openLink.
 */
import java.awt.Component;
import java.net.URL;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Modal dialog that lists configuration entries and system properties.
 */
public class SettingsDialog extends JDialog
{
	
	/**
	 * Stays null until populateTable runs, which replaces the placeholder model that
	 * initComponents installs.
	 */
	private ReadOnlyTableModel infoModel = null;
	
	private JEditorPane editorPane;
	private JLabel summaryLabel;
	private JLabel detailLabel;
	private JLabel titleLabel;
	private JLabel captionLabel;
	private JLabel subtitleLabel;
	private JLabel valueLabelA;
	private JLabel valueLabelB;
	private JLabel noticeLabel;
	private JLabel iconLabel;
	private JLabel footerLabel;
	private JLabel headingLabel;
	private JLabel statusLabel;
	private JScrollPane editorScroll;
	private JScrollPane tableScroll;
	private JSeparator separatorTop;
	private JSeparator separatorMiddle;
	private JSeparator separatorBottom;
	private JTable infoTable;
	/**
	 * Holds the decoded texts and keys. Every method reads from it by fixed index, so changing the
	 * order of entries would shift which text each call site gets.
	 */
	private static final String[] strings;
	
	/**
	 * Runs once, when the class loads and before any constructor, so every static and instance
	 * method can rely on the table being filled.
	 */
	static
	{
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", ""
		};
		// Decoding goes into a separate array, and that array is assigned to the final field only
		// once every entry has been processed.
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++)
		{
			decoded[index] = decode(encoded[index]);
		}
		strings = decoded;
	}
	
	/**
	 * Reverses the XOR encoding of an entry in the string table.
	 */
	private static String decode(String encoded)
	{
		// toCharArray returns a copy, so the char array can be changed in place without touching
		// the input string.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			// The key depends only on the character's position modulo 5. For example, index 7
			// gives 7 % 5 = 2, so key 68 is used, and index 10 wraps back to key 71. Applying the
			// same XOR twice restores the original character.
			switch (index % 5)
			{
			case 0:
				key = 71;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 1;
				break;
			default:
				key = 20;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning makes equal decoded entries share one instance. The comparisons elsewhere
		// still use equals or equalsIgnoreCase.
		return new String(chars).intern();
	}
	
	
	public SettingsDialog(JFrame parentWindow)
	{
		// The title lookup must happen inside the super call, because that call has to be the
		// first statement. It therefore runs before any component exists.
		super(parentWindow, ResourceBundle.getBundle(strings[43]).getString(strings[42]), true);
		
		// Components must exist before populateDetails and populateTable write into them; the
		// texts set during initComponents are then overwritten.
		initComponents();
		populateDetails();
		populateTable();
		
		// Packing after all text is filled in lets the preferred sizes match the final content,
		// and centering after pack uses the final size.
		pack();
		setLocationRelativeTo(parentWindow);
		setResizable(false);
	}
	
	private void populateTable()
	{
		// The four rows are added to a fresh model each time this runs, so calling it again
		// replaces the rows instead of appending to them.
		this.infoModel = new ReadOnlyTableModel();
		this.infoTable.setModel(infoModel);
		this.infoTable.getTableHeader().setReorderingAllowed(false);
		
		Object[] rowData = null;
				
		// Each row is a label from the table paired with the value of a system property.
		// getProperty returns null for an absent key, which leaves that cell empty.
		rowData = new Object[]{strings[0],
						System.getProperties().getProperty(strings[5])};
		this.infoModel.addRow(rowData);
			
		rowData = new Object[]{strings[7],
						System.getProperties().getProperty(strings[1])};
		this.infoModel.addRow(rowData);

		rowData = new Object[]{strings[3],
						System.getProperties().getProperty(strings[2])};
		this.infoModel.addRow(rowData);
		
		rowData = new Object[]{strings[4],
						System.getProperties().getProperty(strings[6])};
		this.infoModel.addRow(rowData);
	}

	private void populateDetails()
	{
		// The icon resource is resolved relative to this class's package.
		URL iconUrl = getClass().getResource(strings[54]);
		this.iconLabel.setIcon(new ImageIcon(iconUrl));
		
		StringBuffer descriptionBuffer = new StringBuffer(1024);
		
		// Read once and reused inside the flag loop below to choose the suffix for each entry.
		String activeHotkey = ResourceBundle.getBundle(strings[52]).getString(strings[49]);
		// The summary pane gets the same text that the static buildSummaryText would produce for
		// any other caller.
		this.editorPane.setText(SettingsDialog.buildSummaryText());
			descriptionBuffer.delete(0, descriptionBuffer.length());
		descriptionBuffer.append(ResourceBundle.getBundle(strings[56]).getString(strings[58]));
		
		// Each entry is followed by the same separator. An empty list leaves only the bundle
		// heading.
		for (String item : Settings.listEntries)
			{
			descriptionBuffer.append(item).append(strings[50]);
			}
		
		this.summaryLabel.setText(descriptionBuffer.toString());
		
			descriptionBuffer.delete(0, descriptionBuffer.length());
		descriptionBuffer.append(ResourceBundle.getBundle(strings[51]).getString(strings[46]));
		
		// Entries of kind 'S' and 'E' are listed; others are skipped.
		for (String hotkey : Settings.flagEntries.keySet())
		{
				// Entries of any kind other than 'S' or 'E' add nothing to the text.
				char keyType = Settings.flagEntries.get(hotkey).kind;
			
				if (keyType == 'S')
				{
					// The suffix for an 'S' entry depends on whether the bundle value matches one
					// table entry, ignoring case. 'E' entries are compared against a different
					// entry.
					if (activeHotkey.equalsIgnoreCase(strings[53]))
					{
						descriptionBuffer.append(hotkey).append(strings[47]);
					}
					else
					{
						descriptionBuffer.append(hotkey).append(strings[60]);
					}
				}
				else if (keyType == 'E')
				{
					if (activeHotkey.equalsIgnoreCase(strings[45]))
					{
						descriptionBuffer.append(hotkey).append(strings[62]);
					}
					else
					{
						descriptionBuffer.append(hotkey).append(strings[63]);
					}
				}
		}
		
		this.detailLabel.setText(descriptionBuffer.toString());
		descriptionBuffer.delete(0, descriptionBuffer.length());
		descriptionBuffer.append(ResourceBundle.getBundle(strings[61]).getString(strings[48]));
		
		// Entries are appended as Objects, so StringBuffer uses String.valueOf and a null entry
		// appears as the text null.
		for(Object fPath : Settings.pathEntries)
		{
			descriptionBuffer.append(fPath).append(strings[57]);
		}

		this.statusLabel.setText(descriptionBuffer.toString());
		
		// The footer comes straight from the bundle and does not use the shared buffer.
		this.footerLabel.setText(ResourceBundle.getBundle(strings[64]).getString(strings[59]));
		
			descriptionBuffer.delete(0, descriptionBuffer.length());
		// The notice is a fixed prefix, then AppConfig's description, then a fixed suffix.
		descriptionBuffer.append(strings[55]);
		descriptionBuffer.append(AppConfig.buildDescription());
			descriptionBuffer.append(strings[44]);
		this.noticeLabel.setText(descriptionBuffer.toString());
	}
	
	private void initComponents()
	{
		separatorTop = new JSeparator();
		separatorMiddle = new JSeparator();
		editorScroll = new JScrollPane();
		editorPane = new JEditorPane();
		iconLabel = new JLabel();
		titleLabel = new JLabel();
		captionLabel = new JLabel();
		subtitleLabel = new JLabel();
		headingLabel = new JLabel();
		valueLabelA = new JLabel();
		valueLabelB = new JLabel();
		summaryLabel = new JLabel();
		detailLabel = new JLabel();
		statusLabel = new JLabel();
		footerLabel = new JLabel();
		noticeLabel = new JLabel();
		tableScroll = new JScrollPane();
		infoTable = new JTable();
		separatorBottom = new JSeparator();

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		editorPane.setEditable(false);
		// The content type must be set before text is assigned, because it decides how
		// populateDetails' setText parses the summary.
		editorPane.setContentType(strings[73]);
		editorPane.addHyperlinkListener(new LinkListener(this));

		editorScroll.setViewportView(editorPane);

		ResourceBundle bundle = ResourceBundle.getBundle(strings[76]);
		titleLabel.setText(bundle.getString(strings[72]));

		captionLabel.setText(strings[70]);

		subtitleLabel.setText(strings[74]);

		headingLabel.setText(bundle.getString(strings[69]));

		valueLabelA.setText(strings[66]);

		valueLabelB.setText(strings[67]);

		summaryLabel.setText(bundle.getString(strings[68]));

		detailLabel.setText(bundle.getString(strings[71]));

		statusLabel.setText(bundle.getString(strings[65]));

		footerLabel.setText(bundle.getString(strings[75]));

		// Placeholder model with six empty rows and no columns. populateTable swaps in the real
		// model afterwards.
		infoTable.setModel(new DefaultTableModel(
			new Object[][] {
				{},
				{},
				{},
				{},
				{},
				{}
			},
			new String [] {

			}
				));
		tableScroll.setViewportView(infoTable);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// Labels and the table scroller stretch up to Short.MAX_VALUE, while the notice, icon and
		// value labels stay at their preferred widths.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(GroupLayout.TRAILING, layout.createSequentialGroup()
					.addContainerGap(64, Short.MAX_VALUE)
					.add(noticeLabel, GroupLayout.PREFERRED_SIZE, 442, GroupLayout.PREFERRED_SIZE)
					.addContainerGap())
				.add(separatorMiddle, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
					.add(26, 26, 26)
					.add(subtitleLabel, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
					.addPreferredGap(LayoutStyle.RELATED, 50, Short.MAX_VALUE).add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(valueLabelA, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
						.add(valueLabelB, GroupLayout.PREFERRED_SIZE, 274, GroupLayout.PREFERRED_SIZE))
					.add(47, 47, 47))
				.add(layout.createSequentialGroup()
					.add(iconLabel, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(editorScroll, GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE))
				.add(GroupLayout.TRAILING, separatorTop, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
					.add(26, 26, 26)
					.add(captionLabel, GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
					.addContainerGap(371, Short.MAX_VALUE))
				.add(layout.createSequentialGroup()
					.addContainerGap().add(tableScroll, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE).addContainerGap())
				.add(separatorBottom, GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE)
				.add(layout.createSequentialGroup()
					.add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(layout.createSequentialGroup()
							.addContainerGap().add(headingLabel, GroupLayout.PREFERRED_SIZE, 299, GroupLayout.PREFERRED_SIZE))
						.add(layout.createSequentialGroup()
							.add(14, 14, 14).add(titleLabel, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
						.add(layout.createSequentialGroup()
							.add(26, 26, 26)
							.add(layout.createParallelGroup(GroupLayout.LEADING)
								.add(summaryLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
								.add(detailLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
								.add(statusLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)
								.add(footerLabel, GroupLayout.DEFAULT_SIZE, 472, Short.MAX_VALUE)))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// The four description labels share one width, so the longest text sets the width for all
		// of them.
		layout.linkSize(new Component[] {summaryLabel, detailLabel, footerLabel, statusLabel}, GroupLayout.HORIZONTAL);

		// Top to bottom: icon beside the editor, a separator, the title, two baseline-aligned
		// label rows, a separator, the heading, the four description labels, the notice, a
		// separator, and the table.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.LEADING)
				.add(layout.createSequentialGroup()
					.add(layout.createParallelGroup(GroupLayout.LEADING)
						.add(iconLabel, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
						.add(editorScroll, GroupLayout.PREFERRED_SIZE, 144, GroupLayout.PREFERRED_SIZE))
					.addPreferredGap(LayoutStyle.RELATED).add(separatorTop, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED).add(titleLabel).add(23, 23, 23)
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(valueLabelA)
						.add(captionLabel)).add(24, 24, 24)
					.add(layout.createParallelGroup(GroupLayout.BASELINE)
						.add(subtitleLabel)
						.add(valueLabelB)).add(16, 16, 16).add(separatorMiddle, GroupLayout.PREFERRED_SIZE, 16, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED).add(headingLabel)
					.add(19, 19, 19).add(summaryLabel, GroupLayout.PREFERRED_SIZE, 36, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED).add(detailLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED).add(statusLabel, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED).add(footerLabel, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
					.addPreferredGap(LayoutStyle.RELATED).add(noticeLabel, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
					.add(17, 17, 17).add(separatorBottom, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(16, 16, 16)
					.add(tableScroll, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		layout.linkSize(new Component[] {captionLabel, subtitleLabel, valueLabelA, valueLabelB}, GroupLayout.VERTICAL);
	}							 
	
	private void onHyperlink(HyperlinkEvent event)
	{
		// Activation events always open the link. Other hyperlink event types open it only while
		// ProgressWindow.flag is set.
		if (ProgressWindow.flag || event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
		{
			AppSettings.openLink(event.getDescription());
		}
		
	}
	
	public static String buildSummaryText()
	{
		// Static, so it reads only Settings and the string table and needs no dialog instance.
		StringBuffer summaryBuffer = new StringBuffer(1024);
		
		String patternSettingsText = ResourceBundle.getBundle(strings[11]).getString(strings[21]);
		String text = strings[36];

		
		// The result does not depend on iteration order. Any 'E' entry yields entry 39, otherwise
		// any 'S' entry yields entry 33, and an empty map or no matches keeps entry 36.
		Iterator<FlagEntry> iterator = Settings.flagEntries.values().iterator();
		
		// Scan until the first entry of kind 'E'; an 'S' entry on the way changes the text.
		while(iterator.hasNext())
		{
			FlagEntry entry = iterator.next();

			if(entry.kind == 'S')
			{
				text = strings[33];
			}
				
			if(entry.kind == 'E')
			{
				text = strings[39];
				break;
			}
		}
		
		
		// When the bundle value matches, ignoring case, the text is remapped through one set of
		// three comparisons and wrapped in one set of fixed pieces. Otherwise the second set below
		// is used.
		if(patternSettingsText.equalsIgnoreCase(strings[23]))
		{
			if(text.equals(strings[41]))
			{
				text = strings[27];
			}
			else if(text.equals(strings[28]))
			{
				text = strings[35];
			}
			else if(text.equals(strings[13]))
			{
				text = strings[19];
			}

			summaryBuffer.append(strings[8]);
			summaryBuffer.append(strings[37]);
			summaryBuffer.append(strings[14]);
			summaryBuffer.append(text);
			summaryBuffer.append(strings[12]);
			summaryBuffer.append(strings[24]);
			summaryBuffer.append(strings[30]);
			summaryBuffer.append(strings[38]);
			summaryBuffer.append(strings[18]);
			return summaryBuffer.toString();
		}

		
		// Only these three exact matches are replaced. Any other text passes through unchanged
		// into the surrounding pieces.
		if(text.equals(strings[10]))
		{
			text = strings[31];
		}
		else if(text.equals(strings[20]))
		{
			text = strings[34];
		}
		else if(text.equals(strings[40]))
		{
			text = strings[9];
		}
		
		
		summaryBuffer.append(strings[17]);
		summaryBuffer.append(strings[29]);
		summaryBuffer.append(strings[32]);
		summaryBuffer.append(text);
		summaryBuffer.append(strings[16]);
		summaryBuffer.append(strings[25]);
		summaryBuffer.append(strings[26]);
		summaryBuffer.append(strings[15]);
		summaryBuffer.append(strings[22]);
		
		return summaryBuffer.toString();
	}

	/**
	 * The static entry point lets code outside the class, given a dialog, deliver an event to the
	 * private handler.
	 */
	static void forwardHyperlink(SettingsDialog dialog, HyperlinkEvent event)
	{
		dialog.onHyperlink(event);
	}

}
