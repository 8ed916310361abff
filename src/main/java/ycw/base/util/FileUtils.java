/*
 * Static helpers for the local file system: writing strings or streams to files, recursive
 * deletion in two variants, measuring sizes and formatting them for display, reading a stream or
 * file as UTF-8 text, and resolving a Uri to a file path. writeStream passes the byte copy to
 * StreamUtils.copy, and readFile reads through readStream. On write, an IOException becomes an
 * ErrorCodeException with FILE_IO; readFile returns null instead, and readStream rethrows the
 * IOException unchecked.
 */
package ycw.base.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

import ycw.base.error.ErrorCode;
import ycw.base.error.ErrorCodeException;

public class FileUtils {

    /**
     * getBytes encodes with the platform default charset, while readStream decodes as UTF-8.
     */
    public static void writeString(String filename, String content) throws ErrorCodeException {
        writeStream(filename, new ByteArrayInputStream(content.getBytes()));
    }

    //将输入流写入文件
    public static void writeStream(String filename, InputStream source) throws ErrorCodeException {
        // FileOutputStream creates the file or truncates an existing one; the parent directory
        // must already exist, otherwise the open fails with FILE_IO.
        File file = new File(filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // The inner try closes the output even when copying fails. The source stream is left
            // open, and closing it is the caller's job.
            try {
                StreamUtils.copy(source, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            throw new ErrorCodeException(ErrorCode.FILE_IO, e.getMessage(), e);
        }
    }

    //强制删除作为参数的文件或文件夹
    public static void delete(String filename) {
        // Null or empty names are ignored rather than turned into a File.
        if (!TextUtils.isEmpty(filename)) {
            deleteRecursive(new File(filename));
        }
    }

    //递归删除文件或文件夹
    public static void deleteRecursive(File target) {
        // Children are removed before their directory because File.delete only removes empty
        // directories; the delete results are not returned.
        if (target.exists()) {
            if (target.isFile()) {
                target.delete();
            } else if (target.isDirectory()) {
                File[] childs = target.listFiles();
                // listFiles returns null when a directory cannot be listed; that case goes
                // straight to deleting the directory itself.
                if (childs != null) {
                    for (File child : childs) {
                        deleteRecursive(child);
                    }
                }
                target.delete();
            }
        }
    }

    /**
     * 获取文件大小，空目录返回0
     */
    public static long getSize(String file) {
        File f = new File(file);
        // A directory with no listable children gives 0, another the sum of its files; a missing
        // path also gives 0 through File.length.
        if (f.isDirectory() && (f.listFiles() == null || f.listFiles().length == 0)) {
            return 0;
        }
        if (f.isDirectory()) {
            long size = 0;
            // Only file lengths are summed, so files of 100 and 200 bytes inside nested folders
            // give 300.
            for (File child : f.listFiles()) {
                size += getSize(child.getPath());
            }
            return size;
        }
        return f.length();
    }

    ///
    /// "大小单位"
    ///

    private static final double OneKB = 1024.0;
    /**
     * Units are binary: each step multiplies by 1024, so OneMB is 1,048,576 bytes.
     */
    private static final double OneMB = OneKB * 1024.0;
    private static final double OneGB = OneMB * 1024.0;
    private static final double OneTB = OneGB * 1024.0;

    /**
     * Auto makes formatSize pick the largest unit that does not exceed the size.
     */
    public static enum SizeUnit {Byte, KB, MB, GB, TB, Auto}

    public static String formatSize(long size) {
        return formatSize(size, SizeUnit.Auto);
    }

    public static String formatSize(long size, SizeUnit sizeUnit) {
        String string;
        //负数返回空串
        if (size < 0) {
            return "";
        }

        // Example: 1536 is at least OneKB but below OneMB, so KB is chosen and the output is
        // 1.50KB.
        if (sizeUnit == SizeUnit.Auto) {
            if (size < OneKB) {
                sizeUnit = SizeUnit.Byte;
            } else if (size < OneMB) {
                sizeUnit = SizeUnit.KB;
            } else if (size < OneGB) {
                sizeUnit = SizeUnit.MB;
            } else if (size < OneTB) {
                sizeUnit = SizeUnit.GB;
            } else {
                sizeUnit = SizeUnit.TB;
            }
        }

        switch (sizeUnit) {
            // Locale.US keeps a dot as the decimal mark on any device, and values round to two
            // places. An explicit unit gets no range check, so 512 with MB prints 0.00MB.
            case MB:
                string = String.format(Locale.US, "%.2fMB", size / OneMB);
                break;
            case KB:
                string = String.format(Locale.US, "%.2fKB", size / OneKB);
                break;
            case GB:
                string = String.format(Locale.US, "%.2fGB", size / OneGB);
                break;
            case TB:
                string = String.format(Locale.US, "%.2fTB", size / OneTB);
                break;
            case Byte:
            default:
                // Byte sizes print as whole numbers without decimals, for example 512B.
                string = size + "B";
                break;
        }

        return string;
    }

    public static String readStream(InputStream is, int lenToRead) {
        try {
            // A lenToRead of -1 sizes the buffer from available(), which only estimates the bytes
            // that can be read without blocking. The buffer is filled by one read call and decoded
            // in full, and the stream is not closed here.
            byte[] bytes = new byte[-1 == lenToRead ? is.available() : lenToRead];
            is.read(bytes);
            return EncodingUtils.getString(bytes, "UTF-8");
        } catch (IOException e) {
            //不声明受检异常，原样抛出
            throw FileUtils.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static String readFile(String filePath) {
        String content = null;
        // An IOException thrown unchecked from readStream is also caught below, so open, read and
        // close failures all give null.
        try {
            FileInputStream fis = new FileInputStream(filePath);
            try {
                content = FileUtils.readStream(fis, -1);
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            return null;
        }
        return content;
    }

    /**
     * 获取文件路径From uri
     * <p/>
     * uri.getScheme()返回值
     * "content" 标准合法的content provider文件
     * "file" 文件在当前FS中的路径
     * 其他情况返回null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A content Uri is resolved by querying the MediaStore DATA column and returning the first
        // row's value. A null cursor, a missing column or an empty result ends in null, and any
        // exception is printed and swallowed.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};//要输出的列名
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        cursor.getColumnName(i);
                        cursor.getString(i);
                    }
                    return cursor.getString(idx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including the return from inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri carries the path directly; any other scheme gives null.
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns true only for a non-null name whose file exists; null gives false.
     */
    public static boolean exists(String sFileName) {
        boolean rc = false;

        if (sFileName != null) {
            File f = new File(sFileName);
            if (f != null) {
                rc = true;
            }

            rc &= f.exists();
        }

        return rc;
    }

    /**
     * 删除文件夹以及目录下的文件
     *
     * @param filePath 被删除目录的文件路径
     * @return 目录删除成功返回true,否则返回false
     */
    public static boolean deleteDirectory(String filePath) {
        // Unlike deleteRecursive, this method reports the outcome. It stops at the first child
        // that fails to delete and returns false, leaving the remaining entries in place.
        boolean flag = false;
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without deleting anything.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            System.out.println("删除目录失败：" + filePath + "不存在！");
            return flag;
        }
        flag = true;
        File[] files = dirFile.listFiles();
        //遍历删除文件夹下的所有文件(包括子目录)
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {                    //删除子文件
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } else if (files[i].isDirectory()) {        //删除子目录
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) {
            System.out.println("删除目录失败！");
            return false;
        }
        //删除当前空目录
        if (dirFile.delete()) {
            System.out.println("删除目录" + filePath + "成功！");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 被删除文件路径
     * @return 文件删除成功返回true,否则返回false
     */

    public static boolean deleteFile(String filePath) {
        // Returns false for a directory or a missing path, which is why deleteDirectory sends
        // subdirectories back into itself.
        boolean flag = false;
        File file = new File(filePath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                System.out.println("删除单个文件" + filePath + "成功！");
                flag = true;
            } else {
                System.out.println("删除单个文件" + filePath + "失败！");
            }
        } else {
            System.out.println("删除单个文件失败：" + filePath + "不存在！");
        }
        return flag;
    }
}
