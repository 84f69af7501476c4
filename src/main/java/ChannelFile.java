import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

/**
 * A file opened for reading, with its channel.
 */
class ChannelFile {
    final RandomAccessFile file;
    final FileChannel channel;

    ChannelFile(String name) throws FileNotFoundException {
        file = new RandomAccessFile(name, "r");
        channel = file.getChannel();
    }
}
