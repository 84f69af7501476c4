/**
 * Appends one fixed message to the text area of the dialog that owns the given FileProcessTask.
 * FileProcessTask posts it through SwingUtilities.invokeLater at the start of its run.
 */
class AppendLogTask implements Runnable {
	final FileProcessTask owner;

	AppendLogTask(FileProcessTask task) {
		super();
		owner = task;
	}

	@Override
	public void run() {
		(ExportProgressDialog.textAreaOf(owner.owner)).append(TEXT);
	}

	// The text is stored XOR-masked and unmasked once at class load.
	private static final String TEXT = unmask("");

	/**
	 * Each char is XORed with a key chosen by its position modulo 5, so the keys repeat every five
	 * chars.
	 */
	private static String unmask(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 97;
				break;
			case 2:
				key = 87;
				break;
			case 3:
				key = 78;
				break;
			default:
				key = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars).intern();
	}
}
