package com.ixderen.read.novellink.newreader;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixderen.read.novellink.Host;
import com.ixderen.read.novellink.MainActivity;
import com.ixderen.read.novellink.R;
import com.ixderen.read.novellink.newreader.animation.ScrollPageAnim;
import com.ixderen.read.novellink.newreader.page.PageView;

/** A reader's hands in the tests: open a book on the shelf, turn a page by touch, find a text. */
public final class Reading {
    private Reading() {
    }

    /** From the main screen: the shelf tab, a tap on the book named name, until its page shows. */
    public static ReadActivity openFromShelf(Host host, String name) {
        MainActivity main = (MainActivity) host.current();
        main.findViewById(R.id.home_novel_layout).performClick();
        assertTrue(host.runUntil(() -> shown(main.getWindow().getDecorView(), name) != null, 10000));
        View item = shown(main.getWindow().getDecorView(), name);
        while (item.getId() != R.id.shelfitem_layout) item = (View) item.getParent();
        item.performClick();
        return shownPage(host);
    }

    /** Runs until a reader shows a page, and returns it. */
    public static ReadActivity shownPage(Host host) {
        assertTrue(host.runUntil(() -> host.current() instanceof ReadActivity
                && ((ReadActivity) host.current()).mPageLoader != null
                && ((ReadActivity) host.current()).mPageLoader.mCurPage != null, 10000));
        return (ReadActivity) host.current();
    }

    /** A finger drawn from (x0, y0) to (x1, y1), held still before it lifts. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 8; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 8, y0 + (y1 - y0) * i / 8, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    public static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Turns forward by touch as the page mode asks: up by a page in scroll mode, else right to left. */
    public static void turn(Host host, ReadActivity reader) {
        PageView page = reader.mPvPage;
        float w = page.getWidth(), h = page.getHeight();
        if (page.mPageAnim instanceof ScrollPageAnim) {
            drag(page, w / 2, h * 0.9f, w / 2, h * 0.9f - h);
        } else {
            drag(page, w * 0.9f, h / 2, w * 0.1f, h / 2);
        }
        // the screen's frames: each draws the page, moving its animation on
        View screen = reader.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        host.runUntil(() -> {
            screen.draw(canvas);
            return !page.isRunning();
        }, 3000);
    }

    /** Turns forward until the chapter shown is chapterId (its text may still be on its way). */
    public static void turnTo(Host host, ReadActivity reader, String chapterId) {
        for (int i = 0; i < 5 && !chapterId.equals(reader.mPageLoader.mCurChapter_id); i++) {
            host.run(300);
            turn(host, reader);
        }
    }

    /** The shown view whose text is text, or null. */
    public static View shown(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
