/*
 * Reads and writes the reader's settings in one private preferences file, through a lazily created
 * single instance. Each getter and putter opens that file from the current application context, so
 * callers pass no Context and the class keeps no reference to the file.
 */
package com.ixderen.read.novellink.newreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixderen.read.novellink.config.ReaderApplication;

/**
 * The reader's settings file, one instance per process.
 */
public class SharedPreUtils {

    /**
     * Every reader setting lives under this one name; a different name would read defaults instead
     * of the stored values.
     */
    private static final String SHARED_NAME = "reader_settings";
    private static SharedPreUtils sInstance;

    private SharedPreUtils() {
    }

    // looked up on each call, from the application running now
    private SharedPreferences preferences() {
        return ReaderApplication.getAppContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The inner null test stops two threads that both passed the outer one from each creating an
     * instance.
     */
    public static SharedPreUtils getInstance() {
        if (sInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreUtils();
                }
            }
        }
        return sInstance;
    }

    public int getInt(String key, int def) {
        return preferences().getInt(key, def);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getInt right after sees the new value.
        preferences().edit().putInt(key, value).apply();
    }

    public float getFloat(String key, float def) {
        return preferences().getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        preferences().edit().putFloat(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
