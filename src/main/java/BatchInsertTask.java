import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;

class BatchInsertTask extends Loader {

    private int baseOffset;

    private ByteReader reader = null;
    private int fileId;
    private Connection connection = null;
    private PreparedStatement statement = null;
    private long fileSize;
    private int pendingCount = 0;

    private static final String[] STRINGS = decode(new String[] {
            "@\u0016_+&0Y\r~du",
            ">\u0010\u0014M5l\u001DR\u000FE&",
            " \u001Fi|\u001DY\u001EB;ib\u001AX\u000E`\u001Dw`ic",
            "\u001E=Ks=@Q$C>8G",
    }, new int[] {6, 85, 108, 20, 11});

    protected BatchInsertTask(int tn3xFileId, ByteReader brReader, Connection cConnection, PreparedStatement psStatement, long lFileSize) {
        fileId = tn3xFileId;
        reader = brReader;
        connection = cConnection;
        statement = psStatement;
        fileSize = lFileSize;
    }


    // Undoes the XOR masking of the string table; each character uses key[index % key.length].
    private static String[] decode(String[] strings, int[] key) {
        for (int n = 0; n < strings.length; n++) {
            char[] chars = strings[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ key[i % key.length]);
            }
            strings[n] = new String(chars).intern();
        }
        return strings;
    }


    protected void setBaseOffset(int nNewBaseOffset) {
        baseOffset = nNewBaseOffset;
    }


    @Override
    protected boolean processRecords() {
        try {
            boolean flag = FileMeta.flag;
            int recordLength = 76;

            long l3tAddr = reader.readUnsignedInt(baseOffset + 4);

            int recToUnpack = reader.readUnsignedShort(baseOffset + 2);
            if (!flag) {
                if (recToUnpack != 11) {
                    System.out.println(STRINGS[0] + l3tAddr);
                    return false;
                }
                recToUnpack = 32;
            }

            long l3tPageSeq = reader.readUnsignedInt(recToUnpack + baseOffset + 20);
            long l3tIndeg = reader.readUnsignedInt(recToUnpack + baseOffset + 28);
            int translateMeta = recToUnpack + baseOffset + 36;

            int nRecsToLoad = ((int)fileSize - 32 - 36) / recordLength;
            boolean failed = false;
            int i = 0;
            while (i++ < nRecsToLoad) {
                long m3tKeyId = reader.readUnsignedInt(translateMeta + 4);
                if (!flag) {
                    // an empty slot is skipped
                    if (m3tKeyId == 0) {
                        translateMeta += recordLength;
                        continue;
                    }
                    m3tKeyId = reader.readUnsignedInt(translateMeta + 8);
                }

                long m3tDbId = reader.readUnsignedInt(translateMeta + 12);
                String m3tGlobal = reader.readString(translateMeta + 16, 48);
                long m3tPusn = reader.readUnsignedInt(translateMeta + 64);
                long m3tPadDwordFromRef4x = reader.readUnsignedInt(translateMeta + 68);
                int m3tByte = reader.readUnsignedShort(translateMeta + 72);

                translateMeta += recordLength;

                try {
                    statement.setInt(1, fileId);

                    statement.setLong(2, l3tAddr);
                    statement.setLong(3, l3tPageSeq);
                    statement.setLong(4, l3tIndeg);
                    statement.setLong(5, m3tKeyId);
                    statement.setLong(6, m3tDbId);
                    statement.setLong(7, m3tPusn);
                    statement.setLong(8, m3tPadDwordFromRef4x);
                    statement.setInt(9, m3tByte);
                    statement.setString(10, m3tGlobal);
                    statement.setNull(11, Types.VARCHAR);

                    statement.addBatch();
                    pendingCount++;

                    // the batch is submitted once more than 300 rows are pending
                    if (!flag) {
                        if (pendingCount <= 300) continue;
                        pendingCount = 0;
                    }
                    statement.executeBatch();
                    connection.commit();

                } catch (Exception insertException) {
                    System.out.println(STRINGS[1] + l3tAddr + STRINGS[3] + l3tPageSeq);
                    System.out.println(STRINGS[2] + insertException.getMessage());
                    failed = true;

                    if (flag) break;
                }
            }

            // the rows still pending after the last record are submitted too
            if (pendingCount > 0) {
                try {
                    statement.executeBatch();
                    connection.commit();
                } catch (Exception insertException) {
                    System.out.println(STRINGS[2] + insertException.getMessage());
                    failed = true;
                }
            }

            return !failed;

        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(
			Throwable throwable) throws T {
		throw (T) throwable;
	}
}
