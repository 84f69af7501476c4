/*
 * Polls the item list and pending-path list that ScanTask fills, on the thread that runs it. It
 * posts Swing tasks that show each item, mark entries done and report how far the current output
 * file has grown. The index field is its cursor into the items and count is its cursor into the
 * pending paths, with an 800 ms sleep between passes. It ends after posting FinishTask once
 * ScanTask has set the dialog running and every item is read. It also stops at once if the stop
 * flag read at start is set while the dialog is running.
 */
import java.io.File;

import javax.swing.SwingUtilities;

class FileProcessTask implements Runnable {
	final ExportProgressDialog owner;
	int index;
	int count;
	File file;
	String name;
	boolean firstPass;
	long position;
	long length;
	int counter;
	StringBuffer buffer;
	long maxBytes;

	FileProcessTask(ExportProgressDialog dialog) {
		super();
		index = 0;
		count = 0;
		file = null;
		name = null;
		firstPass = true;
		buffer = new StringBuffer(16);
		owner = dialog;
		// The limit is scaled by 2^20, so a limit of 5 gives 5 * 1,048,576 = 5,242,880 bytes of
		// growth per size report.
		maxBytes = ExportProgressDialog.limitOf(owner) * 0x100000L;
	}

	@Override
	public void run() {
		// The flag is read once, so later changes to ScanFlags.stopped do not affect this run.
		boolean flag = ScanFlags.stopped;
		SwingUtilities.invokeLater(new AppendLogTask(this));
		do {
			boolean running = ExportProgressDialog.isRunning(owner);
			if(running && flag)
				break;
			// Work continues while ScanTask has not set the dialog running, or while items remain
			// unread; otherwise the FinishTask branch below ends the loop.
			if(!running || index < (ExportProgressDialog.itemsOf(owner)).size()) {
				if(flag) {
					buffer.delete(0, buffer.length());
					buffer.append(counter++ * ExportProgressDialog.limitOf(owner));
					buffer.append(STRINGS[0]);
					position = length;
					SwingUtilities.invokeLater(new SizeProgressTask(this));
					SwingUtilities.invokeLater(new WaitTask(this));
				} else {
					if(firstPass) {
						try {
							// While ScanTask is still adding entries, the pending path may not
							// exist yet; the resulting exception is caught and the pass retried
							// after 800 ms.
							file = new File(ExportProgressDialog.pendingOf(owner).get(count));
							position = 0L;
							counter = 1;
							firstPass = false;
						}
						catch(Exception ex) {
							try {
								Thread.sleep(800L);
							}
							catch(Exception ex1) { }
							continue;
						}
					}
					if(ExportProgressDialog.itemsOf(owner).size() > 0)
						if(index < (ExportProgressDialog.itemsOf(owner)).size()) {
							try {
								name = ExportProgressDialog.itemsOf(owner).get(index);
								index++;
							}
							catch(Exception ex) {
								try {
									Thread.sleep(800L);
								}
								catch(Exception ex1) { }
								continue;
							}
							// ScanTask adds two items per entry, so an even index after the
							// increment means an entry's second item was just read. A match then
							// moves count to the next pending path and reopens the file on the
							// next pass.
							if((name.indexOf(STRINGS[2]) >= 0 || name.indexOf(STRINGS[1]) >= 0) && index % 2 == 0) {
								count++;
								firstPass = true;
								SwingUtilities.invokeLater(new EntryDoneTask(this));
							}
							SwingUtilities.invokeLater(new ShowEntryTask(this));
						} else {
							// Reached only while ScanTask is still running and all current items
							// are read. With a limit of 5, growth of 5,242,880 bytes or more since
							// position posts text starting "5", and the next step "10".
							length = file.length();
							if(length - position < maxBytes)
								SwingUtilities.invokeLater(new WaitTask(this));
							else {
								buffer.delete(0, buffer.length());
								buffer.append(counter++ * ExportProgressDialog.limitOf(owner));
								buffer.append(STRINGS[0]);
								position = length;
								SwingUtilities.invokeLater(new SizeProgressTask(this));
							}
						}
				}
				try {
					Thread.sleep(800L);
				}
				catch(Exception ex) {
					if(flag) {
						SwingUtilities.invokeLater(new FinishTask(this));
						break;
					}
				}
				continue;
			}
			// ScanTask has finished and every item has been read, so FinishTask is posted once.
			SwingUtilities.invokeLater(new FinishTask(this));
			break;
		} while(true);
		ExportProgressDialog.closeButtonOf(owner).setEnabled(true);
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static final String[] STRINGS = { unmask(""), unmask(""), unmask("") };

	/**
	 * XORs each char with one of five keys, cycling by position modulo 5.
	 */
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 90;
				break;
			case 1:
				key = 107;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 123;
				break;
			default:
				key = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
