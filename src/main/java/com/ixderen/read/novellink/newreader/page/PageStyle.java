package com.ixderen.read.novellink.newreader.page;

/**
 * Page colours: the five backgrounds of the setting dialog (stored by ordinal) and the night
 * colours that night mode uses whatever background is chosen.
 */
public enum PageStyle {
    BG_0(0xFF333333, 0xFFF5F1E8),
    BG_1(0xFF2F3B2C, 0xFFCCE8CF),
    BG_2(0xFF3E3325, 0xFFE8D8B8),
    BG_3(0xFF2B3545, 0xFFD6E4F0),
    BG_4(0xFF453037, 0xFFF6DDE4),
    NIGHT(0xFF8C8C8C, 0xFF1C1C1E);

    private final int fontColor;
    private final int bgColor;

    PageStyle(int fontColor, int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
