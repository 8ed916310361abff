/*
 * Keeps a log file from growing without bound by trimming it when it is reopened. The stream
 * counts the bytes written and closes once the count passes twice maxSize. The next getStream then
 * trims the file to its last maxSize bytes and reopens it in append mode.
 */
package ycw.base.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RotatingFile {

    private OutputStream stream;
    private String path = null;
    private long maxSize = 0;
    private long currentSize = 0;

    public RotatingFile(String path, long maxSize) {
        this.path = path;
        this.maxSize = maxSize;
    }

    public OutputStream getStream() {
        if (stream != null)
            return stream;
        try {
            File file = new File(path);
            if (file.exists() == false) {
                file.createNewFile();
            }
            truncate(file);
            stream = new RotatingFileStream(file, true);
            return stream;
        } catch (Exception e) {
            // A NullStream is returned without being stored, so its writes are discarded and the
            // next call tries to open the file again.
            return new NullStream();
        }
    }

    private void truncate(File file) throws IOException {
        currentSize = file.length();
        // Example with maxSize 1000: a 2500-byte file is over 2000, so the first 1500 bytes are
        // skipped and up to 1000 remaining bytes rewrite the file. currentSize becomes the count
        // actually read.
        if (currentSize > 2 * maxSize) {
            long skipTo = currentSize - maxSize;

            FileInputStream fis = new FileInputStream(file);
            fis.skip(skipTo);
            byte[] buffer = new byte[(int) maxSize];
            currentSize = fis.read(buffer);
            fis.close();
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(buffer, 0, (int) currentSize);
            fos.flush();
            fos.close();
        }
    }

    public void close() throws IOException {
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }

    public void addBytes(int bytes) throws IOException {
        currentSize += bytes;
        if (currentSize > 2 * maxSize)
            close();
    }

    class RotatingFileStream extends FileOutputStream {

        RotatingFileStream(File file, boolean append)
                throws FileNotFoundException {
            super(path, append);
        }

        public void write(byte[] buffer, int byteOffset, int byteCount)
                throws IOException {
            // Bytes are counted after the write succeeds, so a write that crosses the limit still
            // reaches the file before the stream closes.
            super.write(buffer, byteOffset, byteCount);
            addBytes(byteCount);
        }

        @Override
        public void write(int oneByte) throws IOException {
            super.write(oneByte);
            addBytes(1);
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            // This calls the superclass's three-argument write directly, so these bytes are
            // counted once here and not again by the override above.
            super.write(buffer, 0, buffer.length);
            addBytes(buffer.length);
        }

    }

    class NullStream extends OutputStream {
        public void write(int oneByte) {
        };
    }
}
