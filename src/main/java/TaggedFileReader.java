import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;

public class TaggedFileReader
{
    private static final String[] strings;

    static
    {
        // Entries are XOR-obfuscated and decoded once when the class loads
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++)
            strings[n] = unscramble(encoded[n]);
    }

    private static String unscramble(String s) {
        char[] cs = s.toCharArray();
        for (int n = 0; n < cs.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 109;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 43;
                    break;
            }
            cs[n] = (char) (cs[n] ^ key);
        }
        return new String(cs).intern();
    }

    private String       filePath;
    private ArrayList<String>      tags;
    private ArrayList<String>      types;
    private ArrayList<Integer>     counts;
    private ArrayList<String> lines;

    private int          splitIndex;
    private int          offset;
    private String       value;

    // Charset used to turn decoded bytes into text
    private String       encoding;
    // Set whenever the encoding has to be checked again before use
    private boolean      valid;

    private String       key;

    private String[]     monthNames;     // month names, indexed from 1


    private boolean decodeNumeric(String data) {

        value = null;

        // Must have an even, non-zero number of hex digits:
        int nchars = data.length();

        if (nchars > 42 || nchars%2 != 0 || nchars == 0) {
            System.out.println(strings[64]);
            System.out.println(strings[67] + data);
            return false;
        }
        if (data.equalsIgnoreCase(strings[66])) {
            value = "";
            return true;
        }

        try {
            int i=0;
            StringBuffer sb = new StringBuffer(4);
            char c = data.charAt(i++);
            char l = data.charAt(i++);
            sb.append(c); sb.append(l);
            int header = Integer.parseInt(sb.toString(), 16);

            boolean positive = (header & 0x80) != 0;
            String pfx = "";
            StringBuffer digits = new StringBuffer(16);
            boolean hasPoint = false;

            if (positive) {
                int exponent = (header & 0x7f) - 65;
                int pointPos = exponent;
                while (i < nchars) {
                    sb.delete(0, sb.length());
                    c = data.charAt(i++);
                    l = data.charAt(i);
                    sb.append(c); sb.append(l);
                    int v = Integer.parseInt(sb.toString(), 16) - 1;
                    if (pointPos == -1) {
                        hasPoint = true;
                        digits.append('.');
                    }
                    if (v <= 9)
                        digits.append('0');
                    digits.append(v);
                    pointPos--;
                    i++;
                }
                if (exponent > 0) {
                    // Pad the integer part with zeros
                    int pad = 2 * exponent + 2 - digits.length();
                    for (int zpad=0; zpad < pad; zpad++)
                        digits.append('0');
                } else if (exponent < 0 && !hasPoint) {
                    // Value is below one: prefix "0." and leading zeros
                    hasPoint = true;
                    int width = 2 * -exponent + 2;
                    StringBuffer lead = new StringBuffer(width);
                    lead.append('0');
                    lead.append('.');
                    for (int zpad=0; zpad < width - 4; zpad++)
                        lead.append('0');
                    digits = lead.append(digits);
                }
            } else {
                pfx = "-";
                int exponent = (~header & 0x7f) - 65;
                int pointPos = exponent;
                while (i < nchars) {
                    sb.delete(0, sb.length());
                    c = data.charAt(i++);
                    l = data.charAt(i);
                    sb.append(c); sb.append(l);
                    String pair = sb.toString();
                    // Terminating byte of a negative number
                    if (pair.equalsIgnoreCase(strings[65]))
                        break;
                    int v = 101 - Integer.parseInt(pair, 16);
                    if (pointPos == -1) {
                        hasPoint = true;
                        digits.append('.');
                    }
                    if (v <= 9)
                        digits.append('0');
                    digits.append(v);
                    pointPos--;
                    i++;
                }
                if (exponent > 0) {
                    // Pad the integer part with zeros
                    int pad = 2 * exponent + 2 - digits.length();
                    for (int zpad=0; zpad < pad; zpad++)
                        digits.append('0');
                } else if (exponent < 0 && !hasPoint) {
                    // Value is below one: prefix "0." and leading zeros
                    hasPoint = true;
                    int width = 2 * -exponent + 2;
                    StringBuffer lead = new StringBuffer(width);
                    lead.append('0');
                    lead.append('.');
                    for (int zpad=0; zpad < width - 4; zpad++)
                        lead.append('0');
                    digits = lead.append(digits);
                }
            }

            // Drop a leading zero unless it precedes the decimal point
            if (digits.charAt(0) == '0' && digits.charAt(1) != '.')
                digits.deleteCharAt(0);
            // Drop one trailing zero of a fractional value
            if (digits.charAt(digits.length()-1) == '0' && hasPoint)
                digits.deleteCharAt(digits.length()-1);

            if (digits.charAt(0) == '.')
                digits.insert(0, '0');
            value = pfx + digits;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parseTimestamp(String data) {
        value = null;
        int nchars = data.length();
        if (nchars != 14) {
            System.out.println(strings[69]);
            return false;
        }

        StringBuffer ret = new StringBuffer(4);
        StringBuffer sb = new StringBuffer(32);
        try {
            int i=0;
            char c = data.charAt(i++);
            char l = data.charAt(i++);
            ret.append(c); ret.append(l);
            int year = (Integer.parseInt(ret.toString(), 16)) - 100;

            ret.delete(0, ret.length());
            c = data.charAt(i++);
            l = data.charAt(i++);
            ret.append(c); ret.append(l);
            int century = (Integer.parseInt(ret.toString(), 16)) - 100;

            c = data.charAt(i++);
            l = data.charAt(i++);
            ret.delete(0, ret.length());
            ret.append(c); ret.append(l);
            int month = Integer.parseInt(ret.toString(), 16);

            c = data.charAt(i++);
            l = data.charAt(i++);
            ret.delete(0, ret.length());
            ret.append(c); ret.append(l);
            int dom = Integer.parseInt(ret.toString(), 16);

            c = data.charAt(i++);
            l = data.charAt(i++);
            ret.delete(0, ret.length());
            ret.append(c); ret.append(l);
            int hour = Integer.parseInt(ret.toString(), 16)-1;

            c = data.charAt(i++);
            l = data.charAt(i++);
            ret.delete(0, ret.length());
            ret.append(c); ret.append(l);
            int minute = Integer.parseInt(ret.toString(), 16)-1;

            c = data.charAt(i++);
            l = data.charAt(i++);
            ret.delete(0, ret.length());
            ret.append(c); ret.append(l);
            int second = Integer.parseInt(ret.toString(), 16)-1;
            ret.delete(0,
                    ret.length());

            if (year < 0 && century > 0) {
                System.out.println(strings[73]
                        + year + "" + century + strings[72]);
                return false;
            }
            if (month > 12 || month < 1) {
                System.out.println(strings[75]
                        + month + strings[68]);
                return false;
            }

            if (dom < 1 || dom > 31) {
                System.out.println(strings[70]
                        + dom + strings[77]);
                return false;
            }

            if (hour >= 24 || hour < 0) {
                System.out.println(strings[81]
                        + hour + strings[78]);
                return false;
            }

            if (minute >= 60 || minute < 0) {
                System.out.println(strings[82]
                        + minute + strings[76]);
                return false;
            }

            if (second >= 60 || second < 0) {
                System.out.println(strings[79]
                        + second + strings[80]);
                return false;
            }

            if (dom < 10) {
                sb.append('0');
                sb.append(dom);
            } else
                sb.append(dom);
            sb.append('-');
            sb.append(monthNames[month]);
            sb.append('-');

            int ival = year;
            if (ival < 0)
                ival = -ival;
            ret.append(ival);
            if (ret.length() == 1) {
                ret.insert(0, '0');
            }
            sb.append(ret);
            ret.delete(0, ret.length());

            ival = century;
            if (ival < 0)
                ival = -ival;
            ret.append(ival);
            if (ret.length() == 1) {
                ret.insert(0, '0');
            }
            sb.append(ret);
            sb.append(' ');
            if (hour < 10) {
                sb.append('0');
                sb.append(hour);
            } else {
                sb.append(hour);
            }
            sb.append(':');
            if (minute < 10) {
                sb.append('0');
                sb.append(minute);
            } else {
                sb.append(minute);
            }
            sb.append(':');
            if (second < 10) {
                sb.append('0');
                sb.append(second);
            } else {
                sb.append(second);
            }
            sb.append(' ');

            if (year < 0)
                sb.append(strings[71]);
            else
                sb.append(strings[74]);
            value = sb.toString();
            return true;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean decodeBytes(String data) {
        value = null;
        try {
            byte b[] = AppSettings.toBytes(data.trim());
            value = new String(b, encoding);
        } catch(Exception e) {
            System.err.println(strings[52] + data);
            return false;
        }
        return true;
    }

    private boolean checkCharset(String data) {
        if (valid) {
            if (!Charset.isSupported(encoding)) {
                System.out.println(strings[53] + encoding + strings[54]);
                return false;
            }
            valid = false;
        }
        return decodeBytes(data);
    }

    private boolean storeValue(String data) {
        value = data;
        return true;
    }

    private boolean clearValue() {
        value = "";
        return true;
    }

    public TaggedFileReader(String path) {
        filePath = path;
        types = new ArrayList<>(64);
        tags = new ArrayList<>(64);
        counts = new ArrayList<>();
        lines = new ArrayList<>();
        splitIndex = -1;
        offset = -1;
        value = null;
        encoding = strings[44];
        valid = true;
        key = null;
        monthNames = new String[] {
                "", strings[50]
                , strings[40], strings[41]
                , strings[42], strings[49]
                , strings[46], strings[47]
                , strings[39], strings[45]
                , strings[51], strings[43]
                , strings[48]
            };
    }

    public TaggedFileReader(String path, String keyToFile) {
        filePath = path;
        types = new ArrayList<>(64);
        tags = new ArrayList<>(64);
        counts = new ArrayList<>();
        lines = new ArrayList<>();
        splitIndex = -1;
        offset = -1;
        value = null;
        encoding = strings[0];
        valid = true;
        key = keyToFile;
        monthNames = new String[] {
                "", strings[8]
                , strings[4], strings[9]
                , strings[12], strings[10]
                , strings[2], strings[3]
                , strings[1], strings[5]
                , strings[6], strings[11]
                , strings[7]
            };
    }

    public TaggedFileReader() { this(null); }

    public String getKey() { return key; }

    public void setSplitIndex(int splitIndex) { this.splitIndex = splitIndex; }

    public void setOffset(int offset) { this.offset = offset; }

    public String getValue() { return value; }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
        valid = true;
    }

    public String getEncoding() { return encoding; }

    public int getFirstCount() { return counts.get(0); }

    public int getCount(int block) { return counts.get(block); }

    public boolean loadFile() {
        if (filePath == null || filePath.length() == 0) {
            System.out.println(strings[60]);
            return false;
        }

        try (BufferedReader in = new BufferedReader(
                new FileReader(filePath))) {

            for (int fileCount=0; ; ++fileCount) {
                String exp = null;
                int tagCount = 0;
                String line;

                // Skip blank lines up to the next header line
                while ((line = in.readLine()) != null) {
                    line = line.trim();
                    if (!line.equalsIgnoreCase("")) {
                        lines.add(line);
                        exp = line;
                        break;
                    }
                }

                if (fileCount >= 1 && line == null) {
                    in.close();
                    return true;
                }
                if (exp == null) {
                    System.out.println(strings[55]);
                    return false;
                }

                // The header must be followed by a blank line
                exp = in.readLine();
                if (exp == null) {
                    System.out.println(strings[57]);
                    return false;
                }
                exp = exp.trim();
                if (!exp.equalsIgnoreCase("")) {
                    System.out.println(strings[58]);
                    return false;
                }

                // Tag lines up to the next blank line
                boolean blockEnded = false;
                while ((exp = in.readLine()) != null) {
                    exp = exp.trim();
                    if (exp.equalsIgnoreCase("")) {
                        blockEnded = true;
                        break;
                    }

                    String tag_and_type[] = exp.split(strings[59]);

                    if (tag_and_type.length == 1) {
                        tags.add(tag_and_type[0]);
                        types.add("");
                    } else {
                        tags.add(tag_and_type[1]);
                        types.add(tag_and_type[0]);
                    }
                    ++tagCount;
                }

                if (!blockEnded) {
                    System.out.println(strings[56]);
                    return false;
                }
                counts.add(tagCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean addSingle(String path) {
        tags.add(strings[83]);
        tags.add(strings[86]);
        tags.add(strings[85]);
        types.add(strings[88]);
        types.add(strings[87]);
        types.add(strings[84]);
        counts.add(Integer.valueOf(3));
        lines.add(path);
        return true;
    }

    public boolean addUpperVariant(String path, String upperExt) {
        tags.add(strings[16]);
        tags.add(upperExt.toUpperCase());
        tags.add(strings[17]);
        types.add(strings[15]);
        types.add(strings[13]);
        types.add(strings[14]);
        counts.add(Integer.valueOf(3));
        lines.add(path);
        return true;
    }

    public String[] getLines() {
        int s = lines.size();
        if (s == 0)
            return null;
        String ret[] = new String[s];
        for (int i=0; i < s; ++i)
            ret[i] = lines.get(i);
        return ret;
    }

    public String getLastLine() {
        int s = lines.size();
        return lines.get(s - 1);
    }

    public String[] getTypes() {
        int s = types.size();
        if (s == 0)
            return null;
        String ret[] = new String[s];
        for (int i=0; i < s; ++i)
            ret[i] = types.get(i);
        return ret;
    }

    public String[] getTags() {
        int s = tags.size();
        if (s == 0)
            return null;
        String ret[] = new String[s];
        for (int i=0; i < s; ++i)
            ret[i] = tags.get(i);
        return ret;
    }

    public LinkedList getEntries() {
        String t;
        int s = tags.size();
        if (s == 0)
            return null;
        LinkedList ret = null;
        ColumnEntry ce = null;
        for (int i=0; i < s; ++i) {
            t = tags.get(i);
            if (t.equalsIgnoreCase(strings[61])
                    || t.equalsIgnoreCase(strings[62])
                    || t.equalsIgnoreCase(strings[63]))
            {
                ce = new ColumnEntry();
                ce.index = i;
                ce.tag = t;
                if (ret == null)
                    ret = new LinkedList();
                ret.add(ce);
            }
        }
        return ret;
    }

/* Return array of tags with underscores replaced by spaces: */
    public String[] getTagNames() {
        int s = tags.size();
        if (s == 0)
            return null;
        String ret[] = new String[s];
        for (int i=0; i < s; ++i)
            ret[i] = tags.get(i).replace('_', ' ');
        return ret;
    }

    public int getTagCount() { return tags.size(); }

    public boolean resolve(String data) {
        value = null;
        int i = splitIndex;
        int size = tags.size();
        if (i < 0 || offset < 0 || i >= counts.size() || offset >= size)
            return false;

        // Index of the tag: tags of all preceding groups plus the offset
        int taginx = 0;
        for (int j=0; j < i; ++j)
            taginx += counts.get(j).intValue();

        taginx += offset;
        if (taginx >= size)
            return false;

        String tag = tags.get(taginx).toLowerCase().trim();

        if (tag.equals(strings[18]) || tag.equals(strings[27])
            || tag.equals(strings[24]))
            return checkCharset(data);
        else if (tag.equals(strings[28])
                 || tag.equals(strings[22])
                 || tag.equals(strings[32])) {
            return decodeNumeric(data);
        }
        else if (tag.equals(strings[23])
                 || tag.equals(strings[30])
                 || tag.equals(strings[37])
                 || tag.equals(strings[31])) {
            return parseTimestamp(data);
        }
        else if (tag.equals(strings[19])) {
            if (ArchiveCore.rawValues) {
                value = data;
                return true;
            }
            String s = Decoder.parseField(data);
            if (s != null) {
                value = s;
                return true;
            }
            value = null;
            return false;
        }
        else if (tag.equals(strings[38])) {
            if (ArchiveCore.rawValues) {
                value = data;
                return true;
            }
            String s = Decoder.formatField(data);
            if (s != null) {
                value = s;
                return true;
            }
            value = null;
            return false;
        }
        else if (tag.equals(strings[29])) {
            if (ArchiveCore.rawValues) {
                value = data;
                return true;
            }
            String s = Decoder.translateField(data);
            if (s != null) {
                value = s;
                return true;
            }
            value = null;
            return false;
        }
        else if (tag.equals(strings[21])) {
            if (ArchiveCore.rawValues) {
                value = data;
                return true;
            }
            String s = Decoder.normalizeField(data);
            if (s != null) {
                value = s;
                return true;
            }
            value = null;
            return false;
        }
        else if (tag.equals(strings[26]) || tag.equals(strings[33])) {
            storeValue(data);
            return true;
        }
        else if (tag.equals(strings[34]))
            return checkCharset(data);
        else if (tag.equals(strings[20])
                 || tag.equals(strings[35])
                 || tag.equals(strings[36])) {
            if (ArchiveCore.rawValues) {
                value = data;
                return true;
            }
            value = null;
            return false;
        }
        else if (tag.equals(strings[25])) {
            clearValue();
            return true;
        }
        return false;
    }
}
