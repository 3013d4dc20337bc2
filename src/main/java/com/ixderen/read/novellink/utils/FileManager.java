package com.ixderen.read.novellink.utils;

import com.ixderen.read.novellink.config.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's file cache (chapter texts) under its external files folder.
 */
public class FileManager {

    /**
     * Root of the cache, ending with "/".
     */
    public static String getSDCardRoot() {
        return ReaderApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
    }

    public static boolean isExist(String path) {
        return new File(path).exists();
    }

    /**
     * Writes data to path, creating its folders; an existing file is replaced.
     */
    public static void createFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
