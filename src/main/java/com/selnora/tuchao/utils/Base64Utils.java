package com.selnora.tuchao.utils;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Base64 text of a file's bytes.
 */
public class Base64Utils {

    /**
     * Empty when the file cannot be read.
     */
    public static String encode(String path) {
        try {
            return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
