/*
 * Reads and writes the reader's display and reading preferences through one shared SharedPreUtils
 * instance, using one key per setting. Enum settings (page style, last light style, page mode) are
 * stored as ordinals and turned back with values()[ordinal], so the order of the PageStyle and
 * PageMode constants is part of the stored format. Each getter returns a fixed default when its
 * key was never written. Fonts are chosen by small integer codes that getTypefaceFont maps to
 * bundled asset files.
 */
package com.ixderen.read.novellink.newreader.manager;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.ixderen.read.novellink.newreader.page.PageMode;
import com.ixderen.read.novellink.newreader.page.PageStyle;
import com.ixderen.read.novellink.newreader.utils.SharedPreUtils;

public class ReadSettingManager {

    /**
     * Stored as a float under LINE_SPACING_KEY; the medium value is the default.
     */
    public static final float LINE_SPACING_BIG = 3.8f;
    public static final float LINE_SPACING_MEDIUM = 2.8f;
    public static final float LINE_SPACING_SMALL = 0.8f;

    /**
     * Values for AUTO_CHECKED; the unselected value is returned until a choice is saved.
     */
    public final static int Auto_Buy_Auto = 1;
    public final static int Auto_Buy_unAuto = 2;
    public final static int Auto_Buy_unSelected = -1;

    /**
     * Preference keys. Renaming one makes values saved under the old key unreachable, and its
     * getter then falls back to its default.
     */
    public final static String SHARED_READ_BG = "shared_read_bg";
    /**
     * Separate key for the last light style, written only by setLastLightPageStyle.
     */
    public final static String SHARED_READ_BG_LAST = "shared_read_bg_last";
    public final static String SHARED_READ_TEXT_SIZE = "read_text_size";
    public final static String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    public final static String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    public final static String SHARED_READ_IS_TEXT_DEFAULT = "shared_read_text_default";
    public final static String SHARED_READ_PAGE_MODE = "shared_read_mode";
    public final static String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    public final static String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";
    public static final String SHARED_READ_CONVERT_TYPE = "shared_read_convert_type";
    public static  final String AUTO_CHECKED = "auto_checked";
    public final static String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    public final static String SHARED_READ_TEXT_TYPEFACE = "shared_read_text_typeface";
    public static final String LINE_SPACING_KEY = "linespacingmode";

    // 声明一个静态私有的
    private volatile static ReadSettingManager sInstance;
    // 声明一个共享参数
    private final SharedPreUtils sharedPreUtils;
    /**
     * Held only in memory; it is not written to preferences.
     */
    public boolean isShowAuto = false;

    // 私有化构造方法
    private ReadSettingManager() {
        this.sharedPreUtils = SharedPreUtils.getInstance();
    }



    // 对外获取单例方法
    public static ReadSettingManager getInstance() {
        // Double-checked locking on the volatile field creates the instance once, even when the
        // first calls happen concurrently.
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取上次的亮色主题
     *
     * @return
     */
    public PageStyle getLastLightPageStyle() {
        // Defaults to BG_0 when nothing is stored.
        int ordinal = sharedPreUtils.getInt(SHARED_READ_BG_LAST, PageStyle.BG_0.ordinal());
        return PageStyle.values()[ordinal];
    }

    /**
     * 获取上次的翻页效果
     *
     * @return
     */
    public PageMode getPageMode() {
        // Defaults to SLIDE when nothing is stored.
        int ordinal = sharedPreUtils.getInt(SHARED_READ_PAGE_MODE, PageMode.SLIDE.ordinal());
        return PageMode.values()[ordinal];
    }

    /**
     * 获得页面的样式
     *
     * @return
     */
    public PageStyle getPageStyle() {
        int ordinal = sharedPreUtils.getInt(SHARED_READ_BG, PageStyle.BG_0.ordinal());
        return PageStyle.values()[ordinal];
    }

    /**
     * 获得字体
     * 2:KohSantepheap-Regular
     * 3:Simonetta-Regular
     * 其他:default 字体
     */
    public Typeface getTypefaceFont(Context context, int typeface) {
        Typeface type;
        AssetManager mgr = context.getAssets();
        // Codes 2 and 3 load a font from assets on every call; any other code, such as 0 or 1,
        // gives the system default.
        switch (typeface) {
            case 2:
                type = Typeface.createFromAsset(mgr, "KohSantepheap-Regular.ttf");
                break;
            case 3:
                type = Typeface.createFromAsset(mgr, "Simonetta-Regular.ttf");
                break;
            default:
                type = Typeface.DEFAULT;
        }

        return type;
    }

    public int getAutoChecked() {
        // Returns Auto_Buy_unSelected until setAutoChecked stores a value.
        int ordinal = sharedPreUtils.getInt(AUTO_CHECKED, Auto_Buy_unSelected);
        return ordinal;
    }

    /**
     * 获取需要使用的系统亮度
     *
     * @return
     */
    public int getBrightness() {
        // Defaults to 200 when never set.
        return sharedPreUtils.getInt(SHARED_READ_BRIGHTNESS, 200);
    }
    /**
     * 获取转化类型
     *
     * @return
     */
    public int getConvertType() {
        return sharedPreUtils.getInt(SHARED_READ_CONVERT_TYPE, 0);
    }
    /**
     * 获得行间距的样式
     *
     * @return
     */
    public float getLineSpacingMode() {
        // Defaults to 2.8, the medium spacing.
        return sharedPreUtils.getFloat(LINE_SPACING_KEY, LINE_SPACING_MEDIUM);
    }
    /**
     * 获取字体大小
     *
     * @return
     */
    public int getTextSize() {
        // Defaults to 16 when never set.
        return sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, 16);
    }

    /**
     * 获得字体
     *
     * @return
     */
    public int getTypeface() {
        // Defaults to 2, which getTypefaceFont maps to KohSantepheap-Regular.
        return sharedPreUtils.getInt(SHARED_READ_TEXT_TYPEFACE, 2);
    }

    /**
     * 判断是否设置亮度跟随系统
     *
     * @return
     */
    public boolean isBrightnessAuto() {
        // This and the other boolean settings default to false when unset.
        return sharedPreUtils.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, false);
    }

    /**
     * 是否是默认字号
     *
     * @return
     */
    public boolean isDefaultTextSize() {
        return sharedPreUtils.getBoolean(SHARED_READ_IS_TEXT_DEFAULT, false);
    }
    /**
     * 判断是否全屏显示
     *
     * @return
     */
    public boolean isFullScreen() {
        return sharedPreUtils.getBoolean(SHARED_READ_FULL_SCREEN, false);
    }

    /**
     * 判断是否是夜间模式
     *
     * @return
     */
    public boolean isNightMode() {
        return sharedPreUtils.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }
    /**
     * 判断是否开启音量键翻页
     *
     * @return
     */
    public boolean isVolumeTurnPage() {
        return sharedPreUtils.getBoolean(SHARED_READ_VOLUME_TURN_PAGE, false);
    }

    /**
     * 设置亮度跟随系统
     *
     * @param isAuto
     */
    public void setAutoBrightness(boolean isAuto) {
        sharedPreUtils.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, isAuto);
    }

    public void setAutoChecked(int autoChecked) {
        sharedPreUtils.putInt(AUTO_CHECKED, autoChecked);
    }
    /**
     * 设置需要调整的亮度
     *
     * @param brightness
     */
    public void setBrightness(int brightness) {
        sharedPreUtils.putInt(SHARED_READ_BRIGHTNESS, brightness);
    }
    /**
     * 设置转化类型
     *
     * @param convertType
     */
    public void setConvertType(int convertType) {
        sharedPreUtils.putInt(SHARED_READ_CONVERT_TYPE, convertType);
    }
    /**
     * 设置是否默认字号
     *
     * @param def
     */
    public void setDefaultTextSize(boolean def) {
        sharedPreUtils.putBoolean(SHARED_READ_IS_TEXT_DEFAULT, def);
    }

    /**
     * 设置全屏显示
     *
     * @param fullScreen
     */
    public void setFullScreen(boolean fullScreen) {
        sharedPreUtils.putBoolean(SHARED_READ_FULL_SCREEN, fullScreen);
    }

    /**
     * 设置上次的亮色主题
     *
     * @param pageStyle
     */
    public void setLastLightPageStyle(PageStyle pageStyle) {
        // Stores the ordinal, so the enum order at read time decides which style comes back.
        sharedPreUtils.putInt(SHARED_READ_BG_LAST, pageStyle.ordinal());
    }

    /**
     * 设置行间距的样式
     *
     * @param lineSpacingMode
     */
    public void setLineSpacingMode(float lineSpacingMode) {
        // Any float is accepted; nothing restricts it to the three spacing constants.
        sharedPreUtils.putFloat(LINE_SPACING_KEY, lineSpacingMode);
    }
    /**
     * 设置是否为夜间模式
     *
     * @param isNightMode
     */
    public void setNightMode(boolean isNightMode) {
        sharedPreUtils.putBoolean(SHARED_READ_NIGHT_MODE, isNightMode);
    }
    /**
     * 设置翻页效果
     *
     * @param pageMode
     */
    public void setPageMode(PageMode pageMode) {
        // Stores the ordinal, so the PageMode order at read time decides which mode comes back.
        sharedPreUtils.putInt(SHARED_READ_PAGE_MODE, pageMode.ordinal());
    }

    /**
     * 设置页面样式
     *
     * @param style
     */
    public void setPageStyle(PageStyle style) {
        sharedPreUtils.putInt(SHARED_READ_BG, style.ordinal());
    }

    /**
     * 设置字体的大小
     *
     * @param textSize
     */
    public void setTextSize(int textSize) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    /**
     * 设置字体
     *
     * @param typeface
     */
    public void setTypeface(int typeface) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_TYPEFACE, typeface);
    }

    /**
     * 设置是否音量键翻页
     *
     * @param isVolumeTurnPage
     */
    public void setVolumeTurnPage(boolean isVolumeTurnPage) {
        sharedPreUtils.putBoolean(SHARED_READ_VOLUME_TURN_PAGE, isVolumeTurnPage);
    }
}
