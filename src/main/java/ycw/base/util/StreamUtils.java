/*
 * Copies a stream to the end in 16 KB chunks, flushing the sink after each write; neither stream
 * is closed.
 */
package ycw.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    //以16KB缓冲区复制流，每次写入后flush
    public static void copy(InputStream source, OutputStream sink) throws IOException {
        byte[] buffer = new byte[16 * 1024];
        while (true) {
            int n = source.read(buffer);
            // read returns -1 only at end of stream; a zero-length read just loops again.
            if (-1 == n) {
                break;
            }
            sink.write(buffer, 0, n);
            sink.flush();
        }
    }
}
