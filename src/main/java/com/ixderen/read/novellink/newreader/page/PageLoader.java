package com.ixderen.read.novellink.newreader.page;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.manager.ChapterManager;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;
import com.ixderen.read.novellink.newreader.utils.ImageUtil;

import org.litepal.LitePal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Pages the open chapter's text by the text paint and the view size, draws a page (chapter title,
 * lines, battery, time, page number) into the bitmap the page view hands over, and turns pages and
 * chapters. Where chapters come from is left to the subclass.
 */
public abstract class PageLoader {
    public TxtPage mCurPage;
    /** Set when a turn finds no chapter after (before) this one; PageView fires once and clears it. */
    public boolean isShowFinalPage;
    public boolean isShowFirstPage;
    /** Set when the chapter to turn into is locked; PageView then asks for the purchase. */
    public boolean isShowPurchase;
    public ChapterItem bookChapter;
    public String mCurChapter_id;

    protected final ReadActivity mActivity;
    protected final PageView mPageView;
    protected final BaseBook mBook;
    protected final Context mContext;
    protected final ReadSettingManager mSetting = ReadSettingManager.getInstance();

    protected List<TxtPage> mCurPageList;
    protected String mCurText;
    /** The state before the last turn, put back when the turn is cancelled. */
    private ChapterItem mCancelChapter;
    private String mCancelText;
    private List<TxtPage> mCancelPageList;
    private TxtPage mCancelPage;
    /** Text offset to open at once the view size is known. */
    private int mPendingStart;

    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTitlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTipPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private PageMode mPageMode;
    private PageStyle mPageStyle;
    private boolean isNightMode;
    private final int mMarginWidth;
    private final int mMarginTop;
    private final int mMarginBottom;
    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mVisibleWidth;
    private int mVisibleHeight;
    private int mTextSize;
    private int mTitleSize;
    private int mTextInterval;
    private int mTextPara;
    private int mBatteryLevel = 100;
    private String mTime;

    protected PageLoader(ReadActivity activity, PageView pageView, BaseBook book) {
        mActivity = activity;
        mPageView = pageView;
        mBook = book;
        mContext = pageView.getContext();
        mPageMode = mSetting.getPageMode();
        mPageStyle = mSetting.getPageStyle();
        isNightMode = mSetting.isNightMode();
        int notch = activity != null ? activity.isNotchEnable : 0;
        mMarginWidth = ImageUtil.dp2px(mContext, 16);
        mMarginTop = notch + ImageUtil.dp2px(mContext, 40);
        mMarginBottom = ImageUtil.dp2px(mContext, 36);
        mTipPaint.setTextSize(sp2px(12));
        mTitlePaint.setFakeBoldText(true);
        applyTextSize(mSetting.getTextSize());
        applyTypeface(mSetting.getTypeface());
        applyColors();
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** Loads the chapter list if need be and opens the reading chapter. */
    public abstract void refreshChapterList();

    /** The chapter after (offset 1) or before (-1) the open one, null at the ends of the book. */
    protected abstract ChapterItem getChapter(int offset);

    /** The chapter's text when it can be read now, otherwise null. */
    protected abstract String getChapterText(ChapterItem chapter);

    /** A neighbour chapter has no text yet: fetch it, or set isShowPurchase when it is locked. */
    protected abstract void requestChapter(ChapterItem chapter);

    /** Called whenever another chapter becomes the open one. */
    protected abstract void onChapterOpened();

    protected boolean isFirstPageChapter(ChapterItem chapter) {
        return chapter.getChapter_id().equals(chapter.getBook_id() + ChapterManager.First_Page_Chapter_ID);
    }

    /** Opens a chapter whose text is at hand, at the page holding text offset start. */
    protected void openChapter(ChapterItem chapter, String text, int start) {
        bookChapter = chapter;
        mCurChapter_id = chapter.getChapter_id();
        mCurText = text;
        mCancelPage = null;
        mPendingStart = start;
        mCurPageList = null;
        mCurPage = null;
        if (mVisibleHeight > 0) {
            mCurPageList = loadPages(chapter, text);
            mCurPage = pageAt(start);
        }
        onChapterOpened();
        mPageView.drawCurPage(false);
    }

    public void setDisplaySize(int w, int h) {
        if (w <= 0 || h <= 0) return;
        mDisplayWidth = w;
        mDisplayHeight = h;
        mVisibleWidth = w - 2 * mMarginWidth;
        mVisibleHeight = h - mMarginTop - mMarginBottom;
        applyPageMode();
        relayout();
    }

    /** Pages the open chapter again (new size, text size or typeface), staying at the same text. */
    private void relayout() {
        if (bookChapter != null && mVisibleHeight > 0) {
            int start = mCurPage != null ? mCurPage.start : mPendingStart;
            mCurPageList = loadPages(bookChapter, mCurText);
            mCurPage = pageAt(start);
            mCancelPage = null;
        }
        mPageView.drawCurPage(false);
    }

    private TxtPage pageAt(int start) {
        TxtPage page = mCurPageList.get(0);
        for (TxtPage p : mCurPageList) {
            if (p.start > start) break;
            page = p;
        }
        return page;
    }

    /**
     * Breaks the text into lines of the visible width and the lines into pages of the visible
     * height. Each line is the exact piece of text it shows (a paragraph's last line keeps its
     * '\n'), so the pages joined give the text back; blank paragraphs only add paragraph space.
     */
    protected List<TxtPage> loadPages(ChapterItem chapter, String text) {
        List<TxtPage> pages = new ArrayList<>();
        TxtPage page = newPage(pages, 0);
        if (isFirstPageChapter(chapter)) {
            page.pageStyle = 1;
            page.titleLines.add(mBook.getName() == null ? "" : mBook.getName());
            if (!TextUtils.isEmpty(mBook.getAuthor())) page.lines.add(mBook.getAuthor());
            if (!TextUtils.isEmpty(mBook.getCopyright())) page.lines.add(mBook.getCopyright());
            return pages;
        }
        int rem = mVisibleHeight;
        String title = chapter.getChapter_title();
        if (!TextUtils.isEmpty(title)) {
            int s = 0;
            while (s < title.length()) {
                int e = lineEnd(mTitlePaint, title, s, title.length());
                page.titleLines.add(title.substring(s, e));
                rem -= mTitleSize + mTextInterval;
                s = e;
            }
            rem -= mTextSize;
        }
        int i = 0;
        int len = text.length();
        while (i < len) {
            int nl = text.indexOf('\n', i);
            int paraEnd = nl < 0 ? len : nl;
            int next = nl < 0 ? len : nl + 1;
            if (text.substring(i, paraEnd).trim().isEmpty()) {
                page.lines.add(text.substring(i, next));
                rem -= mTextPara;
                i = next;
                continue;
            }
            int s = i;
            while (s < paraEnd) {
                int e = lineEnd(mTextPaint, text, s, paraEnd);
                boolean last = e >= paraEnd;
                if (rem < mTextSize && rem < mVisibleHeight) {
                    page = newPage(pages, s);
                    rem = mVisibleHeight;
                }
                page.lines.add(text.substring(s, last ? next : e));
                rem -= mTextSize + (last ? mTextPara : mTextInterval);
                s = e;
            }
            i = next;
        }
        return pages;
    }

    /** Where a line of the visible width starting at s ends: between words where the line has a
     *  space, a space at the break staying on this line. */
    private int lineEnd(TextPaint paint, String text, int s, int end) {
        int e = s + Math.max(1, paint.breakText(text, s, end, true, mVisibleWidth, null));
        if (e < end && text.charAt(e) != ' ') {
            int space = text.lastIndexOf(' ', e - 1);
            if (space > s) e = space + 1;
        } else if (e < end) {
            e++;
        }
        return e;
    }

    private static TxtPage newPage(List<TxtPage> pages, int start) {
        TxtPage page = new TxtPage();
        page.position = pages.size();
        page.start = start;
        pages.add(page);
        return page;
    }

    /** Next page: true when there is one (it is then current and drawn). */
    public boolean nextPage() {
        if (mCurPage == null) return false;
        if (mCurPage.position + 1 < mCurPageList.size()) {
            keepCancel();
            mCurPage = mCurPageList.get(mCurPage.position + 1);
            mPageView.drawNextPage();
            return true;
        }
        return turnChapter(false);
    }

    /** Previous page. */
    public boolean prevPage() {
        if (mCurPage == null) return false;
        if (mCurPage.position > 0) {
            keepCancel();
            mCurPage = mCurPageList.get(mCurPage.position - 1);
            mPageView.drawNextPage();
            return true;
        }
        return turnChapter(true);
    }

    private boolean turnChapter(boolean isPrev) {
        ChapterItem chapter = getChapter(isPrev ? -1 : 1);
        if (chapter == null) {
            if (isPrev) {
                isShowFirstPage = true;
            } else {
                isShowFinalPage = true;
            }
            return false;
        }
        String text = getChapterText(chapter);
        if (text == null) {
            requestChapter(chapter);
            return false;
        }
        keepCancel();
        bookChapter = chapter;
        mCurChapter_id = chapter.getChapter_id();
        mCurText = text;
        mCurPageList = loadPages(chapter, text);
        mCurPage = mCurPageList.get(isPrev ? mCurPageList.size() - 1 : 0);
        onChapterOpened();
        mPageView.drawNextPage();
        return true;
    }

    private void keepCancel() {
        mCancelChapter = bookChapter;
        mCancelText = mCurText;
        mCancelPageList = mCurPageList;
        mCancelPage = mCurPage;
    }

    /** The turn was cancelled: the page before it is current again. */
    public void cancelTurn(boolean isPrev) {
        if (mCancelPage == null) return;
        boolean chapterChanged = mCancelChapter != bookChapter;
        bookChapter = mCancelChapter;
        mCurChapter_id = bookChapter.getChapter_id();
        mCurText = mCancelText;
        mCurPageList = mCancelPageList;
        mCurPage = mCancelPage;
        mCancelPage = null;
        if (chapterChanged) onChapterOpened();
    }

    /** Draws the current page into bitmap (in scroll mode the header and footer go to the background). */
    public void drawPage(Bitmap bitmap, boolean isUpdate) {
        if (bitmap == null) return;
        if (mPageMode == PageMode.SCROLL) {
            Bitmap bg = mPageView.getBgBitmap();
            if (bg != null) drawBackground(bg);
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            drawBackground(bitmap);
        }
        drawContent(bitmap);
        mPageView.invalidate();
    }

    private void drawBackground(Bitmap bitmap) {
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(currentStyle().getBgColor());
        if (mCurPage == null || mCurPage.pageStyle == 1) return;
        int tip = (int) mTipPaint.getTextSize();
        String title = bookChapter.getChapter_title() == null ? "" : bookChapter.getChapter_title();
        title = TextUtils.ellipsize(title, mTipPaint, mVisibleWidth, TextUtils.TruncateAt.END).toString();
        canvas.drawText(title, mMarginWidth, mMarginTop - tip, mTipPaint);
        // footer: battery and time on the left, page number on the right
        float y = mDisplayHeight - mMarginBottom / 2f + tip / 2f;
        int bw = tip * 2;
        int bh = tip;
        float left = mMarginWidth;
        float top = y - bh + 2;
        Paint.Style style = mTipPaint.getStyle();
        mTipPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + bw, top + bh, mTipPaint);
        mTipPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left + bw, top + bh / 3f, left + bw + 3, top + bh * 2 / 3f, mTipPaint);
        canvas.drawRect(left + 2, top + 2, left + 2 + (bw - 4) * Math.max(0, Math.min(100, mBatteryLevel)) / 100f, top + bh - 2, mTipPaint);
        mTipPaint.setStyle(style);
        canvas.drawText(mTime, left + bw + tip, y, mTipPaint);
        String progress = (mCurPage.position + 1) + "/" + mCurPageList.size();
        canvas.drawText(progress, mDisplayWidth - mMarginWidth - mTipPaint.measureText(progress), y, mTipPaint);
    }

    private void drawContent(Bitmap bitmap) {
        if (mCurPage == null) return;
        Canvas canvas = new Canvas(bitmap);
        if (mCurPage.pageStyle == 1) {
            float y = mDisplayHeight / 3f;
            for (String line : mCurPage.titleLines) {
                canvas.drawText(line, (mDisplayWidth - mTitlePaint.measureText(line)) / 2, y, mTitlePaint);
                y += mTitleSize * 2;
            }
            for (String line : mCurPage.lines) {
                canvas.drawText(line, (mDisplayWidth - mTextPaint.measureText(line)) / 2, y, mTextPaint);
                y += mTextSize + mTextPara;
            }
            return;
        }
        float y = mMarginTop;
        for (String line : mCurPage.titleLines) {
            y += mTitleSize;
            canvas.drawText(line, mMarginWidth, y, mTitlePaint);
            y += mTextInterval;
        }
        if (!mCurPage.titleLines.isEmpty()) y += mTextSize;
        for (String line : mCurPage.lines) {
            boolean last = line.endsWith("\n");
            String show = line.replace("\n", "").replace("\r", "");
            if (show.trim().isEmpty()) {
                y += mTextPara;
                continue;
            }
            y += mTextSize;
            canvas.drawText(show, mMarginWidth, y, mTextPaint);
            y += last ? mTextPara : mTextInterval;
        }
    }

    /** Top and bottom of the text area, for the scroll animation's clip. */
    public int getMarginTop() {
        return mMarginTop;
    }

    public int getMarginBottom() {
        return mMarginBottom;
    }

    public void updateBattery(int level) {
        mBatteryLevel = level;
        if (!mPageView.isRunning()) mPageView.drawCurPage(true);
    }

    public void updateTime() {
        mTime = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        if (!mPageView.isRunning()) mPageView.drawCurPage(true);
    }

    /**
     * Saves the reading place in the book's row: the chapter, and in Chapter_text the text offset
     * of the page (read back by getSavedStart when the same chapter opens again).
     */
    public void saveRecord() {
        if (bookChapter == null || mBook == null) return;
        mBook.setCurrent_chapter_id(bookChapter.getChapter_id());
        mBook.setChapter_text(String.valueOf(mCurPage != null ? mCurPage.start : 0));
        ContentValues values = new ContentValues();
        values.put("current_chapter_id", mBook.getCurrent_chapter_id());
        values.put("chapter_text", mBook.Chapter_text);
        LitePal.updateAll(BaseBook.class, values, "book_id = ?", mBook.getBook_id());
    }

    /** The saved text offset when the chapter is the saved one, otherwise 0. */
    protected int getSavedStart(ChapterItem chapter) {
        BaseBook saved = LitePal.where("book_id = ?", mBook.getBook_id()).findFirst(BaseBook.class);
        if (saved == null || !chapter.getChapter_id().equals(saved.current_chapter_id)) return 0;
        try {
            return Integer.parseInt(saved.Chapter_text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setNightMode(boolean nightMode) {
        isNightMode = nightMode;
        applyColors();
        mPageView.drawCurPage(false);
    }

    public void setPageStyle(PageStyle style) {
        mPageStyle = style;
        applyColors();
        mPageView.drawCurPage(false);
    }

    public void setTextSize(int textSize) {
        applyTextSize(textSize);
        relayout();
    }

    public void setTypeface(int typeface) {
        applyTypeface(typeface);
        relayout();
    }

    public void setPageMode(PageMode mode) {
        mPageMode = mode;
        applyPageMode();
        mPageView.drawCurPage(false);
    }

    /** Builds the page view's animation for the mode (once the size is known). */
    private void applyPageMode() {
        mPageView.setPageMode(mPageMode);
        if (mPageView.mPageAnim != null) mPageView.mPageAnim.mPageLoader = this;
    }

    private PageStyle currentStyle() {
        return isNightMode ? PageStyle.NIGHT : mPageStyle;
    }

    private void applyColors() {
        PageStyle style = currentStyle();
        mTextPaint.setColor(style.getFontColor());
        mTitlePaint.setColor(style.getFontColor());
        mTipPaint.setColor(style.getFontColor());
        mTipPaint.setAlpha(0xAA);
        mPageView.setBgColor(style.getBgColor());
    }

    private void applyTextSize(int sp) {
        mTextSize = sp2px(sp);
        mTitleSize = mTextSize * 6 / 5;
        mTextInterval = (int) (mTextSize * mSetting.getLineSpacingMode() / 5);
        mTextPara = mTextInterval + mTextSize / 2;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    private void applyTypeface(int typeface) {
        Typeface type = mSetting.getTypefaceFont(mContext, typeface);
        mTextPaint.setTypeface(type);
        mTitlePaint.setTypeface(type);
    }

    private int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }
}
