/*
 * Gzip-compresses and decompresses data held in byte arrays, in files, or flowing between streams.
 * The file and byte-array overloads open their own streams and hand them to the two stream
 * methods, which copy data through a 1024-byte buffer until end of input. The String overloads
 * wrap the path in a File, and the file overloads without a flag delete the source afterwards.
 * Compressed files take the source path plus EXT, and decompression builds its target path by
 * removing EXT.
 */
package cn.com.dalrevex.fido.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class GZipUtils {
    public static final int BUFFER = 1024;
    public static final String EXT = ".gz";

    public static void compress(File file) throws IOException {
        compress(file, true);
    }

    public static void compress(File file, boolean deleteSource) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        // Any existing file at the source path plus EXT is overwritten, for example
        // /data/log.txt.gz when compressing /data/log.txt.
        FileOutputStream outputStream = new FileOutputStream(file.getPath() + EXT);
        compress(inputStream, outputStream);
        inputStream.close();
        // The stream method has already closed outputStream through the gzip wrapper, so these two
        // calls have no further effect.
        outputStream.flush();
        outputStream.close();
        if (deleteSource)
            file.delete();
        return;
    }

    /**
     * At end of input, closing the gzip wrapper also closes outputStream, while inputStream is
     * left open for the caller.
     */
    public static void compress(InputStream inputStream, OutputStream outputStream) throws IOException {
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(outputStream);
        byte buffer[] = new byte[1024];
        do {
            int read = inputStream.read(buffer, 0, 1024);
            if (read == -1) {
                // finish writes the remaining deflated data and the gzip trailer.
                gzipOutputStream.finish();
                gzipOutputStream.flush();
                gzipOutputStream.close();
                return;
            }
            gzipOutputStream.write(buffer, 0, read);
        } while (true);
    }

    public static void compress(String s) throws IOException {
        compress(s, true);
    }

    public static void compress(String s, boolean deleteSource) throws IOException {
        compress(new File(s), deleteSource);
    }

    public static byte[] compress(byte data[]) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        compress(inputStream, outputStream);
        // The array is read after the stream method returns, once the trailer is written. Even an
        // empty input gives a non-empty result holding the header and trailer.
        byte result[] = outputStream.toByteArray();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        return result;
    }

    public static void decompress(File file) throws IOException {
        decompress(file, true);
    }

    public static void decompress(File file, boolean deleteSource) throws IOException {
        FileInputStream inputStream = new FileInputStream(file);
        // replace removes every occurrence of EXT, not only a trailing one, so /a.gz/b.gz becomes
        // /a/b.
        FileOutputStream outputStream = new FileOutputStream(file.getPath().replace(EXT, ""));
        decompress(inputStream, outputStream);
        inputStream.close();
        outputStream.flush();
        outputStream.close();
        if (deleteSource)
            file.delete();
        return;
    }

    /**
     * Closing the wrapper also closes inputStream, while outputStream stays open. The constructor
     * reads the gzip header at once, so empty or non-gzip input fails with an IOException before
     * anything is written.
     */
    public static void decompress(InputStream inputStream, OutputStream outputStream) throws IOException {
        GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);
        byte buffer[] = new byte[1024];
        do {
            int read = gzipInputStream.read(buffer, 0, 1024);
            if (read == -1) {
                gzipInputStream.close();
                return;
            }
            outputStream.write(buffer, 0, read);
        } while (true);
    }

    public static void decompress(String s) throws IOException {
        decompress(s, true);
    }

    public static void decompress(String s, boolean deleteSource) throws IOException {
        decompress(new File(s), deleteSource);
    }

    public static byte[] decompress(byte data[]) throws IOException {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        decompress(inputStream, outputStream);
        byte result[] = outputStream.toByteArray();
        outputStream.flush();
        outputStream.close();
        inputStream.close();
        return result;
    }
}
