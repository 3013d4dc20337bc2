package com.ixderen.read.novellink.utils;

import android.content.Context;

public class LanguageUtil {

    /**
     * The string in the context's current locale.
     */
    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
