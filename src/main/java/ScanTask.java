/*
 * Resets the owner's checker and walks its entries, adding a display line and an output path to
 * the dialog's lists for each one. It then runs the check and adds a second line chosen by whether
 * the check returned 1. Because both lists are filled before the check, FileProcessTask, which
 * polls them, can see the entry before the check returns. When the walk ends, it sets the dialog
 * running.
 */
import java.util.Iterator;

class ScanTask implements Runnable {
	final ExportProgressDialog owner;

	ScanTask(ExportProgressDialog dialog) {
		super();
		owner = dialog;
	}

	@Override
	public void run() {
		boolean flag = ScanFlags.stopped;
		ExportProgressDialog.ownerOf(owner).reset();
		Iterator<CheckEntry> iterator = ExportProgressDialog.ownerOf(owner).getEntries().iterator();
		// Each value goes to check in a one-element array that is refilled from the entry on every
		// pass.
		int type[] = {0};
		long offset[] = {0L};
		long size[] = {0L};
		String outputDir = ExportProgressDialog.ownerOf(owner).getOutputDir();
		StringBuffer outputPath = new StringBuffer(64);
		StringBuffer itemText = new StringBuffer(64);
		do {
			if(!iterator.hasNext())
				break;
			CheckEntry entry = iterator.next();
			type[0] = entry.type;
			offset[0] = entry.offset;
			size[0] = entry.size;
			String path = entry.path;
			outputPath.delete(0, outputPath.length());
			outputPath.append(outputDir);
			outputPath.append(STRINGS[4]);
			// Only the part after the last '/' is kept, so "logs/run.bin" gives "run.bin". A path
			// with no '/' is kept whole because lastIndexOf returns -1.
			outputPath.append(path.substring(path.lastIndexOf('/') + 1));
			outputPath.append(STRINGS[0]);
			itemText.delete(0, itemText.length());
			itemText.append(STRINGS[2]);
			itemText.append(path);
			itemText.append(STRINGS[1]);
			ExportProgressDialog.itemsOf(owner).add(itemText.toString());
			ExportProgressDialog.pendingOf(owner).add(outputPath.toString());
			int result[] = ExportProgressDialog.ownerOf(owner).check(type, offset, size, outputDir);
			int status = result[0];
			// With the stop flag set, the method returns after the first check without setting the
			// dialog running.
			if(flag)
				return;
			// Each entry therefore adds exactly two items, the pattern FileProcessTask relies on
			// when it tests for an even index.
			if(status == 1)
				ExportProgressDialog.itemsOf(owner).add(STRINGS[3]);
			else
				ExportProgressDialog.itemsOf(owner).add(STRINGS[5]);
			if(flag)
				break;
		} while(true);
		// The running state becomes true only here, after every entry has been checked.
		// FileProcessTask waits for it before finishing.
		ExportProgressDialog.setRunning(owner, true);
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static final String[] STRINGS = { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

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
				key = 5;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 32;
				break;
			case 3:
				key = 34;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
