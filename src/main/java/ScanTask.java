import java.util.Iterator;

class ScanTask implements Runnable {
	final ExportProgressDialog owner;

	ScanTask(ExportProgressDialog owner1) {
		super();
		owner = owner1;
	}

	@Override
	public void run() {
		boolean flag = ScanFlags.stopped;
		ExportProgressDialog.ownerOf(owner).reset();
		Iterator iterator = ExportProgressDialog.ownerOf(owner).getEntries().iterator();
		int ai[] = {0};
		long al[] = {0L};
		long al1[] = {0L};
		String s1 = ExportProgressDialog.ownerOf(owner).getOutputDir();
		StringBuffer stringbuffer = new StringBuffer(64);
		StringBuffer stringbuffer1 = new StringBuffer(64);
		do {
			if(!iterator.hasNext())
				break;
			CheckEntry entry = (CheckEntry)iterator.next();
			ai[0] = entry.type;
			al[0] = entry.offset;
			al1[0] = entry.size;
			String s2 = entry.path;
			stringbuffer.delete(0, stringbuffer.length());
			stringbuffer.append(s1);
			stringbuffer.append(STRINGS[4]);
			stringbuffer.append(s2.substring(s2.lastIndexOf(47) + 1));
			stringbuffer.append(STRINGS[0]);
			stringbuffer1.delete(0, stringbuffer1.length());
			stringbuffer1.append(STRINGS[2]);
			stringbuffer1.append(s2);
			stringbuffer1.append(STRINGS[1]);
			ExportProgressDialog.itemsOf(owner).add(stringbuffer1.toString());
			ExportProgressDialog.pendingOf(owner).add(stringbuffer.toString());
			int ai2[] = ExportProgressDialog.ownerOf(owner).check(ai, al, al1, s1);
			int status = ai2[0];
			if(flag)
				return;
			if(status == 1)
				ExportProgressDialog.itemsOf(owner).add(STRINGS[3]);
			else
				ExportProgressDialog.itemsOf(owner).add(STRINGS[5]);
			if(flag)
				break;
		} while(true);
		ExportProgressDialog.setRunning(owner, true);
	}

	// Strings are stored XOR-masked and unmasked once at class load.
	private static final String[] STRINGS = { unmask(""), unmask(""), unmask(""), unmask(""), unmask(""), unmask("") };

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
