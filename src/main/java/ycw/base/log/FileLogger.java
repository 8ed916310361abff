/*
 * Sends BaseLogger output to a file through RotatingFile, which caps the file's size and reopens
 * it when needed.
 */
package ycw.base.log;

import java.io.OutputStream;

public class FileLogger extends BaseLogger {

    private RotatingFile file;

    public FileLogger(String path, long maxSizeInBytes) {
        file = new RotatingFile(path, maxSizeInBytes);
    }

    @Override
    protected OutputStream openStream() {
        return file.getStream();
    }
}
