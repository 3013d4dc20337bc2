package ixderen.read.lib_common.utils;

import android.app.Application;

import ixderen.read.lib_common.R;

/**
 * The app's theme id (0 default, 1 and 2 fornovel, 3 bounovel, 4 readfun), read once from the
 * build's R.integer.app_theme when the application starts.
 */
public class AppThemesUtils {

    private static AppThemesUtils instance;
    private int appTheme;

    private AppThemesUtils() {
    }

    public static AppThemesUtils getInstance() {
        if (instance == null) {
            synchronized (AppThemesUtils.class) {
                if (instance == null) {
                    instance = new AppThemesUtils();
                }
            }
        }
        return instance;
    }

    public static void initApplication(Application application) {
        getInstance().appTheme = application.getResources().getInteger(R.integer.app_theme);
    }

    public int getAppTheme() {
        return appTheme;
    }
}
