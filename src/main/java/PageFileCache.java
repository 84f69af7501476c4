/*
 * Maps byte positions in logical files onto positions inside segment files, using database rows
 * that give each file's block size, base offset, size and segment layout, and serves reads through
 * cached file channels and page buffers. loadBlockSizes must run before any positioned open or
 * read, because every mapping divides by a block size from the array it fills. openChannel,
 * openCachedChannel and loadSegment repeat the same chain of lookups: file details, then layout,
 * then the segment's file name and base block. Each result is cached in a static map, so repeat
 * calls for the same file or segment skip the database. openChannel also records its result for
 * openCurrentChannel, while loadSegment leaves the segment file and offset for readPage, which
 * keeps up to ten half-megabyte buffers keyed by file; all of this state is static and shared by
 * every caller.
 */
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

public class PageFileCache
{
    /**
     * Open files keyed by the path actually opened, either a name passed straight through or a
     * segment file name from the database. Each ChannelFile supplies the channel that is
     * repositioned on every open, and entries stay until closeAll.
     */
    private static final HashMap<String, ChannelFile> openFiles = new HashMap<>(32);
    /**
     * Per logical name: fileId (the index into blockSizes), baseOffset and fileSize. Filled on the
     * first successful database lookup by any of the three lookup methods and never refreshed or
     * removed.
     */
    private static final HashMap<String, FileMeta> fileMeta = new HashMap<>(32);
    /**
     * Segment layout per logical name. When a name has no entry, the mapping code treats each
     * block as its own segment.
     */
    private static final HashMap<String, BlockMeta> blockMeta = new HashMap<>(32);
    /**
     * Cache of RecordKey entries that pair a logical name and segment number with the segment file
     * and its base block. An entry is appended after each successful segment query.
     */
    private static final SegmentList segmentList = new SegmentList();

    /**
     * Block size in bytes indexed by fileId, filled by loadBlockSizes from index 1. It stays null
     * until that call, so every positioned lookup depends on it.
     */
    private static long[] blockSizes = null;
    /**
     * Last channel returned by openChannel; openCachedChannel and readPage leave it alone.
     */
    private static FileChannel channel = null;
    /**
     * Logical name remembered by openChannel or setCurrentName for openCurrentChannel.
     */
    private static String currentName = null;

    /**
     * Keys of pageBuffers in the order their buffers were created. The head is evicted first, and
     * a buffer hit does not move its key.
     */
    private static final LinkedList<String> recentKeys = new LinkedList<>();
    private static final int maxRecent = 10;
    /**
     * One page buffer per file key (segment file name or direct name), never more than maxRecent
     * at once.
     */
    private static final HashMap<String, CachedBuffer> pageBuffers = new HashMap<>(16);
    /**
     * Written by loadSegment and read right after by readPage: the key of the file to read, and
     * the byte position within it in lastOffset.
     */
    private static String lastName = null;
    private static long lastOffset = 0;
    /**
     * 128 pages of 4096 bytes, so each cached buffer holds 524288 bytes.
     */
    private static final int bufferSize = 128 * 4096;

    /**
     * Message and query texts looked up by fixed index: 0 to 16 serve loadSegment, 17 to 33
     * openChannel, 34 to 41 getFileSize, 42 to 58 openCachedChannel, and 59 and 60 loadBlockSizes.
     */
    private static final String[] strings;

    // decodes the message and query strings
    static
    {
        // One slot per encoded entry, 61 in all, covering every index used in the class.
        final String[] table = new String[61];
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };

        for(int idx = 0; idx < encoded.length; idx++)
        {
            // Works on a char copy so each entry can be altered in place before the String is
            // built.
            char[] cc = encoded[idx].toCharArray();

            for(int i = 0; i < cc.length; i++)
            {
                // Each char is XORed with one of five constants chosen by its position modulo 5,
                // so positions 0, 5 and 10 share the first constant, positions 1, 6 and 11 the
                // second, and so on.
                switch (i % 5)
                {
                    case 0:
                        cc[i] ^= 0x35;
                        break;
                    case 1:
                        cc[i] ^= 0x70;
                        break;
                    case 2:
                        cc[i] ^= 0x18;
                        break;
                    case 3:
                        cc[i] ^= 0x78;
                        break;
                    default:
                        cc[i] ^= 0x54;
                }
            }

            // Interned so that equal texts share one String instance.
            table[idx] = new String(cc).intern();
        }

        // The final field is assigned once, after all 61 entries are processed.
        strings = table;
    }

    /**
     * Fills blockSizes by running the same query twice. The first pass keeps column 1 of the last
     * row as the highest id and sizes the array to that plus one; the second stores column 2 of
     * each row at consecutive indexes from 1. Row n lands at index n, so the array matches ids
     * only when rows come back ordered by id from 1. Failures are printed and swallowed: a failure
     * in the first pass keeps the previous array, and one in the second leaves the new array
     * partly filled.
     */
    public static void loadBlockSizes()
    {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer query = null;
        int maxBlockId = 0;
        int blockId = 1;

        try
        {
            con = DriverManager.getConnection(Settings.url);
            stmt = con.createStatement();
            query = new StringBuffer(strings[60]);
            rs = stmt.executeQuery(query.toString());
            while(rs.next())
            {
                // Overwritten on every row, so only the last row counts. With no rows it stays 0
                // and the array gets a single unused slot.
                maxBlockId = rs.getInt(1);
            }
            rs.close();

            // allocate the size array
            blockSizes = new long[maxBlockId + 1];

            // load it up, starting at index 1
            rs = stmt.executeQuery(query.toString());
            while(rs.next())
            {
                // Example: rows with sizes 4096 and 8192 give blockSizes[1] = 4096 and
                // blockSizes[2] = 8192. More rows than the first pass's highest id overflow the
                // array and end in the catch below.
                blockSizes[blockId++] = rs.getLong(2);
            }
            rs.close();

        }
        catch (Exception ex)
        {
            System.out.println(strings[59] + ex.getMessage());
        }
        finally
        {
            // Closing the statement also closes any result set still open on it, such as one left
            // by a failure inside a loop.
            try{ if(stmt != null) stmt.close(); } catch (Exception ex){}
            try { if (con != null) con.close(); } catch (Exception ex) {}
        }

    }


    /**
     * Only records the name for a later openCurrentChannel. No file is opened or checked, and the
     * return value is always null.
     */
    public static FileChannel setCurrentName(String filename)
    {
        currentName = filename;

        return null;
    }


    /**
     * Positions a channel at the byte for pos in the named file, returns it, and also stores it in
     * the shared channel and currentName. Names that pass the prefix check go through file
     * details, layout and segment lookups before the segment file is opened; other names are
     * opened directly at pos. Returns null when the file or segment has no row or a query fails,
     * while I/O errors from opening or positioning are thrown.
     */
    public static FileChannel openChannel(String filename, long pos) throws Exception
    {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer query = null;
        String file = "";
        RecordKey rkey = null;
        BlockMeta mData = null;
        int blockPos = -1;
        int index = -1;
        long offset = -1;
        long absOffset = -1;
        long blNumber = -1;
        long segment = -1;
        long segmentStart = -1;
        long fileSize = -1;
        long segmentBase = -1;

        // names without the prefix are opened directly at the requested position
        if(!filename.startsWith(""))
        {
            // First use creates the ChannelFile and keeps it open in openFiles for later calls.
            if(!openFiles.containsKey(filename))
            {
                ChannelFile cf = new ChannelFile(filename);
                openFiles.put(filename, cf);
                channel = cf.channel;
                currentName = filename;
                channel.position(pos);
            }
            else
            {
                channel = openFiles.get(filename).channel;
                currentName = filename;
                channel.position(pos);
            }

            return channel;
        }

        // if already retreived file details, don't go back to the db
        if(fileMeta.containsKey(filename))
        {
            // Cached details save the whole first database round trip, including the layout query,
            // since blockMeta was filled in the same pass.
            blockPos  = fileMeta.get(filename).fileId;
            offset = fileMeta.get(filename).baseOffset;
            fileSize = fileMeta.get(filename).fileSize;
        }
        else
        {
            // create the meta objects
            FileMeta fileMetaInfo = new FileMeta();

            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // retrieve the file info
                query = new StringBuffer(strings[22]);
                // The name is bound as a parameter rather than appended to the query text.
                query.append("?");
                query.append("");
                PreparedStatement lookup = con.prepareStatement(query.toString());
                lookup.setString(1, filename);
                rs = lookup.executeQuery();

                // Only the first row is used.
                if(rs.next())
                {
                    blockPos = rs.getInt(1);
                    offset = rs.getLong(2);
                    fileSize = rs.getLong(3);

                    // cache the data for subsequent retrievals
                    fileMetaInfo.fileId = blockPos;
                    fileMetaInfo.baseOffset = offset;
                    fileMetaInfo.fileSize = fileSize;
                    // Stored before the layout query runs. If that query then fails, later calls
                    // find this entry, skip the database, and use the one-block-per-segment
                    // mapping.
                    fileMeta.put(filename, fileMetaInfo);
                    rs.close();

                    // block meta data lookup
                    query.delete(0, query.length());
                    // The layout row is selected by fileId and baseOffset, appended as literals.
                    query.append(strings[30]);
                    query.append(blockPos);
                    query.append(strings[24]);
                    query.append(offset);
                    rs = stmt.executeQuery(query.toString());

                    // With no layout row, blockMeta simply gets no entry and the method continues
                    // with the fallback mapping.
                    if(rs.next())
                    {
                        mData = new BlockMeta();

                        mData.firstKey = rs.getLong(1);
                        mData.firstOffset = rs.getLong(2);
                        mData.lastKey = rs.getLong(3);
                        mData.keyBits = rs.getInt(4);
                        mData.offsetBits = rs.getInt(5);
                        mData.sizeBits = rs.getInt(6);
                        mData.flags = rs.getInt(7);
                        blockMeta.put(filename, mData);
                    }
                    rs.close();
                }
                else
                {
                    // no record for this file
                    System.out.println(strings[17] + filename + strings[29]);
                    rs.close();
                    return null;
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[31] + ex.getMessage());
                System.out.println(strings[21] + filename);
                return null;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }
        }

        // block number of the requested position
        blNumber = pos / blockSizes[blockPos];

        // map the block number to its segment number
        if(blockMeta.containsKey(filename))
        {
            // Three zones: the first firstKey segments each hold 2^keyBits blocks, the next
            // firstOffset segments each hold 2^offsetBits blocks, and every later segment holds
            // 2^sizeBits blocks. The block number is pos divided by this fileId's block size.
            mData = blockMeta.get(filename);
            // Example with keyBits 2, offsetBits 3, sizeBits 4, firstKey 2 and firstOffset 3:
            // blocks 0-7 fall in segments 0-1 and blocks 8-31 in segments 2-4. Block 20 gives (20
            // - 8) / 8 + 2 = 3, and block 40 gives (40 - 32) / 16 + 5 = 5. The int cast keeps each
            // power exact only for exponents up to 30.
            if(blNumber < mData.firstKey * (int)Math.pow(2.0, mData.keyBits))
                segment = blNumber / (int)Math.pow(2.0, mData.keyBits);
            else if(blNumber < mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits))
                segment = (blNumber - mData.firstKey * (int)Math.pow(2.0, mData.keyBits)) / (int)Math.pow(2.0, mData.offsetBits) + mData.firstKey;
            else
                segment = (blNumber - (mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits))) / (int)Math.pow(2.0, mData.sizeBits) + mData.firstKey + mData.firstOffset;
        }
        else
            segment = blNumber;

        // check cache first
        rkey = new RecordKey();
        // Key for the segment cache, built from the logical name and segment number. baseBlock and
        // segmentFile are filled only after a database hit.
        rkey.fileName = filename;
        rkey.segment = segment;

        // lastIndexOf gives the latest matching entry, or a negative value when there is none,
        // which sends control to the query.
        if((index = segmentList.lastIndexOf(rkey)) >= 0)
        {
            // get segment key from cache
            rkey = segmentList.get(index);
            // The cached entry supplies both the segment file and its base block, so no connection
            // is opened on this path.
            file = rkey.segmentFile;
            segmentBase = rkey.baseBlock;
        }
        else
        {
            // query for the segment name and its base block
            query = new StringBuffer(64);
            // The segment row is selected by fileId, baseOffset, fileSize and segment number,
            // appended as literals between fixed fragments.
            query.append(strings[27]);
            query.append(blockPos);
            query.append(strings[26]);
            query.append(offset);
            query.append(strings[20]);
            query.append(fileSize);
            query.append(strings[19]);
            query.append(segment);
            query.append(strings[28]);

            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // retrieve the segment info
                rs = stmt.executeQuery(query.toString());

                // Only the first row is used: column 1 is the segment file name, and column 2 is
                // the block at which this segment begins inside that file.
                if(rs.next())
                {
                    file = rs.getString(1);
                    segmentBase = rs.getLong(2);

                    // store segment keys in cache for later lookup
                    rkey.baseBlock = segmentBase;
                    rkey.segmentFile = file;
                    // Added only on success, so a segment with no row is queried again on every
                    // call.
                    segmentList.add(rkey);
                    rs.close();
                }
                else
                {
                    rs.close();
                    System.out.println(strings[25] + segment + strings[23] + filename);
                    return null;
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[32] + ex.getMessage());
                System.out.println(strings[18] + segment + strings[33] + filename);
                return null;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }
        }

        // first block number covered by the segment
        if(blockMeta.containsKey(filename))
        {
            // segmentStart inverts the zone mapping to give the first block of the segment. In the
            // example above, segment 5 starts at 2*4 + 3*8 + 0*16 = 32 and segment 3 at 8 + 1*8 =
            // 16.
            mData = blockMeta.get(filename);
            if(segment < mData.firstKey)
                segmentStart = segment * (int)Math.pow(2.0, mData.keyBits);
            else if(segment < mData.firstKey + mData.firstOffset)
                segmentStart = mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + (segment - mData.firstKey) * (int)Math.pow(2.0, mData.offsetBits);
            else
                segmentStart = mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits) + (segment - (mData.firstKey + mData.firstOffset)) * (int)Math.pow(2.0, mData.sizeBits);
        }
        else
            segmentStart = segment;

        // absolute position in the segment file
        absOffset = (blNumber - segmentStart + segmentBase) * blockSizes[blockPos] + (pos - blNumber * blockSizes[blockPos]);

        // open the segment file once, use the cached channel after that
        if(!openFiles.containsKey(file))
        {
            // A segment file is opened once and shared by every logical name whose segments live
            // in it; currentName still holds the logical name, not the segment file.
            ChannelFile cf = new ChannelFile(file);
            openFiles.put(file, cf);
            channel = cf.channel;
            currentName = filename;
            // absOffset is (block - segmentStart + segmentBase) whole blocks plus the byte within
            // the block. Block 40, segmentStart 32, segmentBase 10, block size 4096 and pos 163940
            // give 18 * 4096 + 100 = 73828. Without a layout, block and segmentStart are equal,
            // leaving segmentBase * blockSize plus the byte within the block.
            channel.position(absOffset);
        }
        else
        {
            channel = openFiles.get(file).channel;
            currentName = filename;
            channel.position(absOffset);
        }

        return channel;
    }


    /**
     * Repeats openChannel for the name stored by the last openChannel or setCurrentName. If
     * neither has been called, currentName is null and the prefix check throws
     * NullPointerException.
     */
    public static FileChannel openCurrentChannel(long pos) throws Exception
    {
        return openChannel(currentName, pos);
    }


    /**
     * Closes the channel and then the file of each cached ChannelFile, ignoring errors, and
     * empties openFiles so later opens create fresh entries. fileMeta, blockMeta, segmentList and
     * pageBuffers are kept, so readPage can still answer from a buffer that already holds the
     * range. The shared channel field still refers to a closed channel.
     */
    public static void closeAll()
    {
        ChannelFile cf = null;
        Collection<ChannelFile> cfCollection = openFiles.values();
        Iterator<ChannelFile> cfIter = cfCollection.iterator();

        while(cfIter.hasNext())
        {
            cf = cfIter.next();
            try
            {
                cf.channel.close();
                cf.file.close();
            }
            catch(Exception ex)
            {
            }
        }
        openFiles.clear();
    }


    /**
     * Returns a file's length in bytes. For names that pass the prefix check, it reads the size
     * from a second query keyed by the file details, which come from fileMeta or a first query. No
     * row at either step ends in FileNotFoundException, and query errors are printed and rethrown.
     * Other names are measured through a channel, falling back to Settings.fileSizes when the
     * channel reports 0.
     */
    public static long getFileSize(String filename) throws Exception
    {
        RandomAccessFile rf = null;
        FileChannel channel = null;
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer query = null;
        long fileSize = -1;
        int blockPos = -1;
        long offset = -1;
        boolean isFound = true;

        if(filename.startsWith(""))
        {
            // get the fileSize from the database
            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // A connection is opened even when details are cached. Cached details skip only
                // the first query; the size query below still runs.
                if(fileMeta.containsKey(filename))
                {
                    blockPos = fileMeta.get(filename).fileId;
                    offset = fileMeta.get(filename).baseOffset;
                    fileSize = fileMeta.get(filename).fileSize;
                }
                else
                {
                    // retrieve the file info
                    query = new StringBuffer(strings[34]);
                    query.append("?");
                    query.append("");
                    PreparedStatement lookup = con.prepareStatement(query.toString());
                    lookup.setString(1, filename);
                    rs = lookup.executeQuery();

                    // Unlike the three lookup methods, this lookup does not store a hit in
                    // fileMeta.
                    if(rs.next())
                    {
                        blockPos = rs.getInt(1);
                        offset = rs.getLong(2);
                        fileSize = rs.getLong(3);
                        rs.close();
                    }
                    else
                    {
                        // no record for this file
                        System.out.println(strings[39] + filename);
                        isFound = false;
                        rs.close();
                    }
                }

                if(isFound)
                {
                    // Keyed by fileId, baseOffset and the stored fileSize. Its column 1 replaces
                    // fileSize as the returned value.
                    query = new StringBuffer(64);
                    query.append(strings[41]);
                    query.append(blockPos);
                    query.append(strings[36]);
                    query.append(offset);
                    query.append(strings[37]);
                    query.append(fileSize);
                    rs = stmt.executeQuery(query.toString());

                    if(rs.next())
                    {
                        fileSize = rs.getLong(1);
                        rs.close();
                    }
                    else
                    {
                        isFound = false;
                        System.out.println(strings[38] + filename);
                        rs.close();
                    }
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[35] + filename);
                System.out.println(ex.getMessage());
                // The exception propagates after printing, and the finally block still closes the
                // statement and connection.
                throw ex;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }

            // When either query found no row, the caller gets FileNotFoundException rather than a
            // -1 result.
            if(isFound)
                return fileSize;
            else
                throw new FileNotFoundException();
        }
        else
        {
            // get the File object, and try to get the channel
            rf = new RandomAccessFile(filename, "");
            channel = rf.getChannel();
            // call size() on the channel
            fileSize = channel.size();

            // Both are closed before the fallback, so this path keeps nothing open and does not
            // touch openFiles.
            channel.close();
            rf.close();

            // Only a positive size is returned directly; 0 falls through to the map.
            if(fileSize > 0)
                return fileSize;

            // get the channel size from the cache
            if(Settings.fileSizes.get(filename) != null)
                fileSize = Settings.fileSizes.get(filename);
            else
                System.err.println(strings[40] + filename);

            // With no map entry, the 0 from the channel is returned after the message is printed.
            return fileSize;
        }
    }


    /**
     * Runs the same lookup and positioning as openChannel but keeps the channel in a local
     * variable, so the shared channel and currentName are unchanged. openFiles is shared by path,
     * so the returned object can be the very channel openChannel handed out, and repositioning it
     * here moves that channel too.
     */
    public static FileChannel openCachedChannel(String filename, long pos) throws Exception
    {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer query = null;
        String file = "";
        RecordKey rkey = null;
        BlockMeta mData = null;
        FileChannel fc = null;
        int blockPos = -1;
        int index = -1;
        long offset = -1;
        long absOffset = -1;
        long blNumber = -1;
        long segment = -1;
        long segmentStart = -1;
        long fileSize = -1;
        long segmentBase = -1;

        // names without the prefix are opened directly at the requested position
        if(!filename.startsWith(""))
        {
            // Direct names reuse or create the openFiles entry exactly as in openChannel.
            if(!openFiles.containsKey(filename))
            {
                ChannelFile cf = new ChannelFile(filename);
                openFiles.put(filename, cf);
                fc = cf.channel;
                fc.position(pos);
            }
            else
            {
                fc = openFiles.get(filename).channel;
                fc.position(pos);
            }

            return fc;
        }

        // if already retreived file details, don't go back to the db
        if(fileMeta.containsKey(filename))
        {
            // fileMeta and blockMeta are shared by all three lookup methods, so details cached by
            // any one of them serve here.
            blockPos  = fileMeta.get(filename).fileId;
            offset = fileMeta.get(filename).baseOffset;
            fileSize = fileMeta.get(filename).fileSize;
        }
        else
        {
            // create the meta objects
            FileMeta fileMetaInfo = new FileMeta();

            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // retrieve the file info
                query = new StringBuffer(strings[42]);
                query.append("?");
                query.append("");
                PreparedStatement lookup = con.prepareStatement(query.toString());
                lookup.setString(1, filename);
                rs = lookup.executeQuery();

                if(rs.next())
                {
                    blockPos = rs.getInt(1);
                    offset = rs.getLong(2);
                    fileSize = rs.getLong(3);

                    // cache the data for subsequent retrievals
                    fileMetaInfo.fileId = blockPos;
                    fileMetaInfo.baseOffset = offset;
                    fileMetaInfo.fileSize = fileSize;
                    // Cached before the layout query, with the same effect as in openChannel if
                    // that query fails.
                    fileMeta.put(filename, fileMetaInfo);
                    rs.close();

                    // block meta data lookup
                    query.delete(0, query.length());
                    query.append(strings[46]);
                    query.append(blockPos);
                    query.append(strings[45]);
                    query.append(offset);
                    rs = stmt.executeQuery(query.toString());

                    if(rs.next())
                    {
                        mData = new BlockMeta();

                        mData.firstKey = rs.getLong(1);
                        mData.firstOffset = rs.getLong(2);
                        mData.lastKey = rs.getLong(3);
                        mData.keyBits = rs.getInt(4);
                        mData.offsetBits = rs.getInt(5);
                        mData.sizeBits = rs.getInt(6);
                        mData.flags = rs.getInt(7);
                        // This layout entry is reused by later openChannel and loadSegment calls
                        // for the same name.
                        blockMeta.put(filename, mData);
                    }
                    rs.close();
                }
                else
                {
                    // no record for this file
                    System.out.println(strings[43] + filename + strings[50]);
                    rs.close();
                    return null;
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[48] + ex.getMessage());
                System.out.println(strings[55] + filename);
                return null;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }
        }

        // block number of the requested position
        blNumber = pos / blockSizes[blockPos];

        // map the block number to its segment number
        if(blockMeta.containsKey(filename))
        {
            mData = blockMeta.get(filename);
            // The same zone mapping as openChannel and loadSegment; a change to the layout rules
            // has to be made in all three.
            if(blNumber < mData.firstKey * (int)Math.pow(2.0, mData.keyBits))
                segment = blNumber / (int)Math.pow(2.0, mData.keyBits);
            else if(blNumber < mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits))
                segment = (blNumber - mData.firstKey * (int)Math.pow(2.0, mData.keyBits)) / (int)Math.pow(2.0, mData.offsetBits) + mData.firstKey;
            else
                segment = (blNumber - (mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits))) / (int)Math.pow(2.0, mData.sizeBits) + mData.firstKey + mData.firstOffset;
        }
        else
            segment = blNumber;

        // check cache first
        rkey = new RecordKey();
        rkey.fileName = filename;
        rkey.segment = segment;

        // A segment cached by any of the three lookup methods is found here, since segmentList is
        // shared.
        if((index = segmentList.lastIndexOf(rkey)) >= 0)
        {
            // get segment key from cache
            rkey = segmentList.get(index);
            file = rkey.segmentFile;
            segmentBase = rkey.baseBlock;
        }
        else
        {
            // query for the segment name and its base block
            query = new StringBuffer(64);
            query.append(strings[49]);
            query.append(blockPos);
            query.append(strings[58]);
            query.append(offset);
            query.append(strings[52]);
            query.append(fileSize);
            query.append(strings[47]);
            query.append(segment);
            query.append(strings[57]);

            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // retrieve the segment info
                rs = stmt.executeQuery(query.toString());

                if(rs.next())
                {
                    file = rs.getString(1);
                    segmentBase = rs.getLong(2);

                    // store segment keys in cache for later lookup
                    rkey.baseBlock = segmentBase;
                    rkey.segmentFile = file;
                    // Stored only on success, so the next call for this segment takes the cached
                    // path.
                    segmentList.add(rkey);
                    rs.close();
                }
                else
                {
                    rs.close();
                    System.out.println(strings[53] + segment + strings[56] + filename);
                    return null;
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[51] + ex.getMessage());
                System.out.println(strings[54] + segment + strings[44] + filename);
                return null;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }
        }

        // first block number covered by the segment
        if(blockMeta.containsKey(filename))
        {
            mData = blockMeta.get(filename);
            // The segment's first block, computed exactly as in openChannel; see the worked
            // example there.
            if(segment < mData.firstKey)
                segmentStart = segment * (int)Math.pow(2.0, mData.keyBits);
            else if(segment < mData.firstKey + mData.firstOffset)
                segmentStart = mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + (segment - mData.firstKey) * (int)Math.pow(2.0, mData.offsetBits);
            else
                segmentStart = mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits) + (segment - (mData.firstKey + mData.firstOffset)) * (int)Math.pow(2.0, mData.sizeBits);
        }
        else
            segmentStart = segment;

        // absolute position in the segment file
        absOffset = (blNumber - segmentStart + segmentBase) * blockSizes[blockPos] + (pos - blNumber * blockSizes[blockPos]);

        // open the segment file once, use the cached channel after that
        if(!openFiles.containsKey(file))
        {
            // This is the same openFiles entry openChannel would use for this segment file, so the
            // position set below is seen by anyone holding that channel.
            ChannelFile cf = new ChannelFile(file);
            openFiles.put(file, cf);
            fc = cf.channel;
            fc.position(absOffset);
        }
        else
        {
            fc = openFiles.get(file).channel;
            fc.position(absOffset);
        }

        return fc;
    }


    /**
     * Delegates to openCachedChannel unchanged. Nothing is closed first; an already cached channel
     * for the path is just repositioned.
     */
    public static FileChannel reopenChannel(String filename, long pos) throws Exception
    {
        return openCachedChannel(filename, pos);
    }


    /**
     * Reads len bytes at pos of the named file into buf through a per-file buffer of bufferSize
     * bytes. loadSegment first resolves the file and the offset within it, and a false result from
     * it is returned as is. On a hit the bytes come from the buffer; on a miss the buffer is
     * refilled from the channel at the resolved offset. Returns false when len exceeds the buffer
     * capacity, after the refill has already replaced the buffer contents.
     */
    public static boolean readPage(String filename, ByteBuffer buf, long pos, int len) throws Exception
    {
        String key = "";
        boolean reload = false;

        // reload the channel if necessary
        reload = loadSegment(filename, pos);

        // if there was a problem re-loading the segment
        if(!reload)
            return false;
        else
            key = lastName;

        // The key is the file loadSegment resolved (the segment file for names that pass the
        // prefix check), not the name passed in.
        CachedBuffer cb = pageBuffers.get(key);

        if(cb != null)
        {
            // The whole range from lastOffset to lastOffset + len must lie inside the buffered
            // range. With start 0 and capacity 524288, offset 520000 and len 8192 end at 528192
            // and miss, so the buffer is refilled from 520000.
            if(lastOffset >= cb.start && (lastOffset + len) <= (cb.start + cb.capacity))
            {
                // the requested range is already in the buffer
                AppSettings.copy(cb.buffer, (int)(lastOffset - cb.start), buf, 0, len);
                return true;
            }
            else
            {
                // get the FileChannel object from the Collection and set position to pos
                FileChannel channel = openFiles.get(key).channel;
                // loadSegment has just made sure openFiles holds a ChannelFile for this key.
                channel.position(lastOffset);

                // read page into cached buffer
                cb.buffer.clear();
                channel.read(cb.buffer);
                cb.start = lastOffset;

                if(len <= cb.capacity)
                {
                    // The copy starts at index 0 because the buffer now begins at lastOffset.
                    AppSettings.copy(cb.buffer, 0, buf, 0, len);
                    return true;
                }

                return false;
            }
        }
        else
        {
            // get the FileChannel object from the Collection and set position to pos
            FileChannel channel = openFiles.get(key).channel;
            channel.position(lastOffset);

            // read page into the appropriate buffer
            cb = new CachedBuffer();
            // A new buffer is created only for a key not yet in pageBuffers.
            cb.buffer = ByteBuffer.allocate(bufferSize);
            cb.buffer.clear();
            channel.read(cb.buffer);
            cb.start = lastOffset;
            cb.capacity = bufferSize;

            // drop the oldest buffer when the list is full
            if(recentKeys.size() >= maxRecent)
            {
                String lk = recentKeys.removeFirst();
                pageBuffers.remove(lk);
            }

            // put the buffer in the list now that there's room
            recentKeys.add(key);
            pageBuffers.put(key, cb);

            if(len <= cb.capacity)
            {
                // The copy starts at index 0 because the new buffer begins at lastOffset.
                AppSettings.copy(cb.buffer, 0, buf, 0, len);
                return true;
            }

            return false;
        }
    }


    /**
     * Resolves the target of a read without positioning any channel. It runs the same lookups as
     * openChannel, makes sure the file is open in openFiles, and stores the file key in lastName
     * and the byte position within that file in lastOffset for readPage. Returns false when a row
     * is missing or a query fails, leaving lastName and lastOffset from the previous call; I/O
     * errors from opening are thrown.
     */
    private static boolean loadSegment(String filename, long pos) throws Exception
    {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer query = null;
        String file = "";
        RecordKey rkey = null;
        BlockMeta mData = null;
        int blockPos = -1;
        int index = -1;
        long offset = -1;
        long absOffset = -1;
        long blNumber = -1;
        long segment = -1;
        long segmentStart = -1;
        long fileSize = -1;
        long segmentBase = -1;

        // names without the prefix are read directly at the requested position
        if(!filename.startsWith(""))
        {
            // Direct names are opened once and then reused; the key is the name itself and the
            // position is pos unchanged.
            if(!openFiles.containsKey(filename))
            {
                ChannelFile cf = new ChannelFile(filename);
                openFiles.put(filename, cf);
            }

            // store name and offset for the following read
            lastName = filename;
            lastOffset = pos;
            return true;
        }

        // if already retreived file details, don't go back to the db
        if(fileMeta.containsKey(filename))
        {
            // Details cached by any of the three lookup methods serve here.
            blockPos  = fileMeta.get(filename).fileId;
            offset = fileMeta.get(filename).baseOffset;
            fileSize = fileMeta.get(filename).fileSize;
        }
        else
        {
            // create the meta objects
            FileMeta fileMetaInfo = new FileMeta();

            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // retrieve the file info
                query = new StringBuffer(strings[16]);
                query.append("?");
                query.append("");
                PreparedStatement lookup = con.prepareStatement(query.toString());
                lookup.setString(1, filename);
                rs = lookup.executeQuery();

                if(rs.next())
                {
                    blockPos = rs.getInt(1);
                    offset = rs.getLong(2);
                    fileSize = rs.getLong(3);

                    // cache the data for subsequent retrievals
                    fileMetaInfo.fileId = blockPos;
                    fileMetaInfo.baseOffset = offset;
                    fileMetaInfo.fileSize = fileSize;
                    // Cached before the layout query, with the same effect as in openChannel if
                    // that query fails.
                    fileMeta.put(filename, fileMetaInfo);
                    rs.close();

                    // block meta data lookup
                    query.delete(0, query.length());
                    query.append(strings[2]);
                    query.append(blockPos);
                    query.append(strings[9]);
                    query.append(offset);
                    rs = stmt.executeQuery(query.toString());

                    if(rs.next())
                    {
                        mData = new BlockMeta();

                        mData.firstKey = rs.getLong(1);
                        mData.firstOffset = rs.getLong(2);
                        mData.lastKey = rs.getLong(3);
                        mData.keyBits = rs.getInt(4);
                        mData.offsetBits = rs.getInt(5);
                        mData.sizeBits = rs.getInt(6);
                        mData.flags = rs.getInt(7);
                        blockMeta.put(filename, mData);
                    }
                    rs.close();
                }
                else
                {
                    // no record for this file
                    System.out.println(strings[1] + filename + strings[7]);
                    rs.close();
                    return false;
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[8] + ex.getMessage());
                System.out.println(strings[12] + filename);
                return false;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }
        }

        // block number of the requested position
        blNumber = pos / blockSizes[blockPos];

        // map the block number to its segment number
        if(blockMeta.containsKey(filename))
        {
            mData = blockMeta.get(filename);
            // The same three-zone mapping as openChannel; see the worked example there.
            if(blNumber < mData.firstKey * (int)Math.pow(2.0, mData.keyBits))
                segment = blNumber / (int)Math.pow(2.0, mData.keyBits);
            else if(blNumber < mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits))
                segment = (blNumber - mData.firstKey * (int)Math.pow(2.0, mData.keyBits)) / (int)Math.pow(2.0, mData.offsetBits) + mData.firstKey;
            else
                segment = (blNumber - (mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits))) / (int)Math.pow(2.0, mData.sizeBits) + mData.firstKey + mData.firstOffset;
        }
        else
            segment = blNumber;

        // check cache first
        rkey = new RecordKey();
        rkey.fileName = filename;
        rkey.segment = segment;

        // A hit supplies the segment file and base block without a connection.
        if((index = segmentList.lastIndexOf(rkey)) >= 0)
        {
            // get segment key from cache
            rkey = segmentList.get(index);
            file = rkey.segmentFile;
            segmentBase = rkey.baseBlock;
        }
        else
        {
            // query for the segment name and its base block
            query = new StringBuffer(64);
            query.append(strings[11]);
            query.append(blockPos);
            query.append(strings[6]);
            query.append(offset);
            query.append(strings[3]);
            query.append(fileSize);
            query.append(strings[0]);
            query.append(segment);
            query.append(strings[13]);

            try
            {
                // get a connection to the jdbc db
                con = DriverManager.getConnection(Settings.url);
                stmt = con.createStatement();

                // retrieve the segment info
                rs = stmt.executeQuery(query.toString());

                if(rs.next())
                {
                    file = rs.getString(1);
                    segmentBase = rs.getLong(2);

                    // store segment keys in cache for later lookup
                    rkey.baseBlock = segmentBase;
                    rkey.segmentFile = file;
                    // Only a successful query is cached, so a segment with no row is queried again
                    // on every call.
                    segmentList.add(rkey);
                    rs.close();
                }
                else
                {
                    rs.close();
                    System.out.println(strings[5] + segment + strings[15] + filename);
                    return false;
                }
            }
            catch (Exception ex)
            {
                System.out.println(strings[4] + ex.getMessage());
                System.out.println(strings[14] + segment + strings[10] + filename);
                return false;
            }
            finally
            {
                // cleanup jdbc resources
                try { if(stmt != null) stmt.close(); } catch (Exception ex){}
                try { if(con != null) con.close(); } catch (Exception ex){}
            }
        }

        // first block number covered by the segment
        if(blockMeta.containsKey(filename))
        {
            mData = blockMeta.get(filename);
            // The segment's first block, computed exactly as in openChannel.
            if(segment < mData.firstKey)
                segmentStart = segment * (int)Math.pow(2.0, mData.keyBits);
            else if(segment < mData.firstKey + mData.firstOffset)
                segmentStart = mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + (segment - mData.firstKey) * (int)Math.pow(2.0, mData.offsetBits);
            else
                segmentStart = mData.firstKey * (int)Math.pow(2.0, mData.keyBits) + mData.firstOffset * (int)Math.pow(2.0, mData.offsetBits) + (segment - (mData.firstKey + mData.firstOffset)) * (int)Math.pow(2.0, mData.sizeBits);
        }
        else
            segmentStart = segment;

        // absolute position in the segment file
        absOffset = (blNumber - segmentStart + segmentBase) * blockSizes[blockPos] + (pos - blNumber * blockSizes[blockPos]);

        // open the segment file once, use the cached channel after that
        if(!openFiles.containsKey(file))
        {
            // Opened here so that readPage can fetch the channel from openFiles without a null
            // check.
            ChannelFile cf = new ChannelFile(file);
            openFiles.put(file, cf);
        }

        // store name and offset for the following read
        lastName = file;
        // lastName is the segment file, not the logical name, so readPage buffers are kept per
        // segment file, and two logical names stored in one segment file share one buffer.
        lastOffset = absOffset;

        // segment found
        return true;
    }

}
