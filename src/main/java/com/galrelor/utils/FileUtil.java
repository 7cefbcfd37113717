/*
 * Static helpers that move whole strings to and from files as UTF-8. Both catch IOException, log
 * it with Logger.w and carry on, so neither method throws it to callers; read signals trouble by
 * returning null.
 */
package com.galrelor.utils;

import com.galrelor.log.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file text reads and writes in UTF-8.
 */
public class FileUtil {

    /**
     * Creates the parent folders and replaces any existing content.
     */
    public static void write(String path, String content) {
        File file = new File(path);
        try {
            // Creating the folders first lets a path in a new directory be written. If that fails,
            // the IOException from Files.write is what gets logged.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.w(e);
        }
    }

    /**
     * Null when the file is missing or cannot be read.
     */
    public static String read(String path) {
        File file = new File(path);
        // isFile is false both for a missing path and for a directory, so both return null without
        // an exception.
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.w(e);
            return null;
        }
    }
}
