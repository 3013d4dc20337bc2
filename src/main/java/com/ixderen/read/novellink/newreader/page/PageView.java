/*
 * Hosts the reader's page surface: it paints a background colour and hands drawing, scrolling and
 * drag gestures to the current PageAnimation, while a PageLoader renders page content into the
 * bitmaps that animation supplies. Touches go through onTouchEvent to onTouchHander, which records
 * the start point and detects a move past the system touch slop. A tap becomes a centre callback
 * through ClickHander; any other event is forwarded to the animation. The animation asks back
 * through mPageAnimListener whether a previous or next page exists, which moves the loader and may
 * tell the TouchListener about book ends or locked chapters. The size must be set by
 * initScreenSize before setPageMode can build an animation and before the draw methods do
 * anything.
 */
package com.ixderen.read.novellink.newreader.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixderen.read.novellink.bean.ChapterItem;
import com.ixderen.read.novellink.book.been.BaseBook;
import com.ixderen.read.novellink.newreader.ReadActivity;
import com.ixderen.read.novellink.newreader.animation.CoverPageAnim;
import com.ixderen.read.novellink.newreader.animation.HorizonPageAnim;
import com.ixderen.read.novellink.newreader.animation.NonePageAnim;
import com.ixderen.read.novellink.newreader.animation.PageAnimation;
import com.ixderen.read.novellink.newreader.animation.ScrollPageAnim;
import com.ixderen.read.novellink.newreader.animation.SimulationPageAnim;
import com.ixderen.read.novellink.newreader.manager.ReadSettingManager;
import com.ixderen.read.novellink.newreader.utils.ImageUtil;
import com.ixderen.read.novellink.utils.Utils;

import org.jetbrains.annotations.Nullable;

public class PageView extends View {
    /**
     * Replaced by setPageMode whenever both dimensions are known, and set to null on detach, so
     * most callers check it for null first.
     */
    public PageAnimation mPageAnim;
    public PageLoader mPageLoader;
    private int mViewWidth = 0;
    private int mViewHeight = 0;
    /**
     * Becomes true on the first initScreenSize call; drawCurPage and drawNextPage return early
     * until then.
     */
    private boolean isPrepare;
    private int mStartX = 0;
    private int mStartY = 0;
    /**
     * Reset on every ACTION_DOWN and latched true once the pointer leaves the slop radius; it
     * blocks tap handling and gates the forwarding of move events.
     */
    private boolean isMove = false;
    private TouchListener mTouchListener;
    private int mBgColor = 0xFFCEC29C;
    private PageMode mPageMode = PageMode.SIMULATION;
    /**
     * Refreshed from TouchListener.onTouch on each down; while false, onTouchEvent swallows move
     * and up events outside the preview path, and the value is passed on to center().
     */
    private boolean canTouch = true;
    private RectF mCenterRect = null;
    /**
     * S10 is 10 dp in pixels and the others are multiples of it: at a density of 2, S10=20,
     * S30=60, S35=70, S50=100 and S65=130.
     */
    private final int S10;
    private final int S30;
    private final int S35;
    private final int S50;
    private final int S65;
    /**
     * Time of the last accepted ACTION_DOWN on a preview chapter, used for the 1 ms spacing check.
     */
    private long ClickTime;//记录当前点击的时间

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgColor = ReadSettingManager.getInstance().getPageStyle().getBgColor();
        S10 = ImageUtil.dp2px(context, 10.0F);
        S30 = S10 * 3;
        S35 = (int) (S10 * 3.5F);
        S50 = S10 * 5;
        S65 = (int) (S10 * 6.5F);
    }

    public void abortAnimation() {
        mPageAnim.abortAnim();
    }

    public boolean isPrepare() {
        return isPrepare;
    }

    public void setBgColor(int color) {
        mBgColor = color;
    }

    public void setTouchListener(TouchListener mTouchListener) {
        this.mTouchListener = mTouchListener;
    }

    /**
     * 描述：点击手势的处理
     */
    private boolean ClickHander(int x, int y) {
        // In scroll mode any tap without a move opens the centre menu, provided a current page
        // exists; the other modes accept only taps inside mCenterRect.
        if (mPageMode == PageMode.SCROLL) {
            //允许弹起事件发生，且不在非广告页才能显示菜单
            if (!isMove && mPageLoader.mCurPage != null) {
                mTouchListener.center(canTouch);
                return true;
            }
        } else {
            if (!isMove) {
                if (mCenterRect == null) {
                    // Built here only if initScreenSize has not run yet; it covers the middle
                    // three fifths of the width and the middle third of the height, e.g. 1080x1920
                    // gives (216,640)-(864,1280).
                    mCenterRect = new RectF((mViewWidth / 5), (mViewHeight / 3), (mViewWidth * 4 / 5), (mViewHeight * 2 / 3));
                }
                //中间区域可以点击
                if (mCenterRect.contains(x, y) && mPageLoader.mCurPage != null) {
                    mTouchListener.center(canTouch);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The animation calls hasPrev and hasNext to decide whether a turn may start; these calls also
     * move the loader to that page.
     */
    private final PageAnimation.OnPageChangeListener mPageAnimListener = new PageAnimation.OnPageChangeListener() {
        @Override
        public boolean hasPrev(boolean isUserAction) {
            return hasPrevPage(isUserAction);
        }

        @Override
        public boolean hasNext(boolean isUserAction) {
            return hasNextPage(isUserAction);
        }

        @Override
        public void pageCancel(boolean isPrev) {
            // The listener is notified before the loader rolls back the cancelled turn.
            mTouchListener.cancel(isPrev);
            mPageLoader.cancelTurn(isPrev);
        }
    };

    private boolean hasNextPage(boolean isUserAction) {
        // nextPage() both tests and advances the loader. When it fails on a user action, the
        // final-page flag is shown once and then cleared; otherwise a purchase prompt is raised
        // for the next chapter id.
        boolean haveNextPage = mPageLoader.nextPage();
        Utils.printLogByE("ReaderParams","**********************isHasNextPage:"+haveNextPage);
        if (!haveNextPage && isUserAction) {
            if (mPageLoader.isShowFinalPage) {
                mTouchListener.finalPage();
                mPageLoader.isShowFinalPage = false;
            } else if (mPageLoader.isShowPurchase) {
                mTouchListener.needPurchaseWithChapter(mPageLoader.bookChapter.getNext_chapter_id());
            }
        }

        return haveNextPage;
    }

    private boolean hasPrevPage(boolean isUserAction) {
        // Mirrors hasNextPage for the backward direction: the first-page flag fires once,
        // otherwise a purchase prompt is raised for the previous chapter id.
        boolean havePrePage = mPageLoader.prevPage();

        if (!havePrePage && isUserAction) {
            if (mPageLoader.isShowFirstPage) {
                mTouchListener.firstPage();
                mPageLoader.isShowFirstPage = false;
            } else if (mPageLoader.isShowPurchase) {
                mTouchListener.needPurchaseWithChapter(mPageLoader.bookChapter.getPre_chapter_id());
            }
        }
        return havePrePage;
    }

    @Nullable
    private Boolean onTouchHander(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录起点并重置滑动状态
                mStartX = x;
                mStartY = y;
                isMove = false;
                // The start point is stored even without a listener or animation, so the slop test
                // still works on later moves.
                if (mTouchListener == null || mPageAnim == null) {
                    break;
                }
                //设置可以滑动
                canTouch = mTouchListener.onTouch();
                //事件交给 PageAnimation
                mPageAnim.onTouchEvent(event, animationStoppedListener);
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否大于最小滑动值。
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isMove) {
                    // Once true it stays true until the next down, so small jitters below the slop
                    // never reach the animation and a tap is not treated as a drag.
                    isMove = Math.abs(mStartX - event.getX()) > slop || Math.abs(mStartY
                            - event.getY()) > slop;
                }
                // 只有滑动了才进行事件的处理。
                if (isMove && mPageAnim != null && animationStoppedListener != null) {
                    mPageAnim.onTouchEvent(event, animationStoppedListener);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Any Throwable from the tap handling is ignored, and the up event then goes on to
                // the animation.
                try {
                    if (ClickHander(x, y)) return true;
                } catch (Throwable ignored) {
                }

                //事件交给 PageAnimation
                if (mPageAnim != null && animationStoppedListener != null) {
                    mPageAnim.onTouchEvent(event, animationStoppedListener);
                }
                break;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //预览章节：按下事件需与上次按下间隔大于1毫秒才处理
        if (null != mPageLoader && null != mPageLoader.bookChapter) {
            // For preview chapters, a down is accepted only if more than 1 ms has passed since the
            // last accepted down; otherwise false is returned and the gesture is not consumed.
            // This path ignores canTouch.
            if (Integer.valueOf(mPageLoader.bookChapter.is_preview) == 1) {
                long time = System.currentTimeMillis();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (time - ClickTime > 1) {
                        ClickTime = time;
                        Boolean handled = onTouchHander(event);
                        if (handled != null) return handled;
                    } else return false;
                } else {
                    Boolean handled = onTouchHander(event);
                    if (handled != null) return handled;
                }
                return true;
            }
        }

        //禁止点击，顾客不能跳出广告页，做如下拦截
        if (!canTouch && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        //禁止点击，顾客能跳出广告页，
        Boolean handled = onTouchHander(event);
        if (handled != null) return handled;
        return true;
    }


    /**
     * When an animation stops without a following page and the current page has pageStyle 3, that
     * page is marked pageAdOver.
     */
    PageAnimation.OnAnimationStopped animationStoppedListener = new PageAnimation.OnAnimationStopped() {
        /**
         * @param isAutoAnim:是否是自动翻页
         */
        @Override
        public void Stop(boolean isAutoAnim, boolean hasNext) {
            if (!hasNext && null != mPageLoader && null != mPageLoader.mCurPage) {
                if (mPageLoader.mCurPage.pageStyle == 3) {
                    mPageLoader.mCurPage.pageAdOver = true;
                }
            }
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initScreenSize(w, h);
    }

    /**
     * A zero dimension keeps the previous value. The centre rect is rebuilt from fifths of both
     * sides, e.g. 1080x1920 gives (216,384)-(864,1536), and the size is pushed to the loader if
     * one exists.
     */
    public void initScreenSize(int w, int h) {
        if (w != 0) {
            mViewWidth = w;
        }
        if (h != 0) {
            mViewHeight = h;
        }
        mCenterRect = new RectF((mViewWidth / 5), (mViewHeight / 5), (mViewWidth * 4 / 5), (mViewHeight * 4 / 5));
        isPrepare = true;
        if (mPageLoader != null) {
            mPageLoader.setDisplaySize(mViewWidth, mViewHeight);
        }
    }

    public boolean isRunning() {
        if (null == mPageAnim) return false;
        return mPageAnim.isRunning();

    }

    /**
     * Called by the framework during drawing, so the animation can advance its scroller on each
     * frame.
     */
    @Override
    public void computeScroll() {
        //进行滚动动画的模拟
        if (mPageAnim != null) {
            mPageAnim.scrollAnim();
        }
        super.computeScroll();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The background is painted first so the animation's bitmaps draw over it.
        canvas.drawColor(mBgColor);
        if (mPageAnim != null) {
            mPageAnim.draw(canvas);
        }
    }

    /**
     * Outside a recreate in scroll mode, the scroll bitmaps are reset first; the loader then draws
     * the current page into the animation's next bitmap.
     */
    public void drawCurPage(boolean isRecreate) {
        if (!isPrepare) return;
        if (!isRecreate) {
            if (mPageAnim instanceof ScrollPageAnim) {
                ((ScrollPageAnim) mPageAnim).resetBitmap();
            }
        }
        if (null != mPageLoader) {
            mPageLoader.drawPage(getNextBitmap(mPageLoader.bookChapter, mPageLoader.mCurPage), isRecreate);
        }
    }

    public void drawNextPage() {
        if (!isPrepare) return;
        //如果是Next
        if (mPageAnim instanceof HorizonPageAnim) {
            ((HorizonPageAnim) mPageAnim).changePage();
        }
        mPageLoader.drawPage(getNextBitmap(mPageLoader.bookChapter, mPageLoader.mCurPage), false);
    }

    public Bitmap getBgBitmap() {
        if (mPageAnim == null) return null;
        return mPageAnim.getBgBitmap();
    }

    /**
     * Tags the animation's next ReadBitmap with the chapter and page. In scroll mode it also tags
     * the first scrap view and the first active view, but only where either value is missing, so
     * existing tags stay.
     */
    public Bitmap getNextBitmap(ChapterItem chapterItem, TxtPage txtPage) {
        if (mPageAnim == null) return null;
        PageAnimation.ReadBitmap readBitmap = mPageAnim.getNextBitmap();
        readBitmap.chapterItem = chapterItem;
        readBitmap.txtPage = txtPage;

        if (mPageAnim instanceof ScrollPageAnim) {
            if (((ScrollPageAnim) mPageAnim).mScrapViews.size() > 0) {
                ScrollPageAnim.BitmapView nextView = ((ScrollPageAnim) mPageAnim).mScrapViews.getFirst();
                if (nextView.chapterItem == null || nextView.txtPage == null) {
                    nextView.chapterItem = chapterItem;
                    nextView.txtPage = txtPage;
                }
            }
            if (((ScrollPageAnim) mPageAnim).mActiveViews.size() > 0) {
                ScrollPageAnim.BitmapView nextView = ((ScrollPageAnim) mPageAnim).mActiveViews.get(0);
                if (nextView.chapterItem == null || nextView.txtPage == null) {
                    nextView.chapterItem = chapterItem;
                    nextView.txtPage = txtPage;
                }
            }
        }
        return readBitmap.bitmap;
    }

    public PageLoader getPageLoader(ReadActivity activity, BaseBook book) {
        // The loader is created once as a NetPageLoader; later calls return that same instance and
        // ignore their arguments.
        if (mPageLoader != null) {
            return mPageLoader;
        } else {
            mPageLoader = new NetPageLoader(activity, this, book);
        }
        // The size is passed on if either dimension is known; otherwise initScreenSize supplies it
        // later.
        if (mViewWidth != 0 || mViewHeight != 0) {
            mPageLoader.setDisplaySize(mViewWidth, mViewHeight);
        }
        if (mPageAnim != null) {
            mPageAnim.mPageLoader = mPageLoader;
        }
        return mPageLoader;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Aborts and clears the animation, then drops both references; an exception, such as when
        // no animation was ever built, is swallowed.
        try {
            mPageAnim.abortAnim();
            mPageAnim.clear();
            mPageLoader = null;
            mPageAnim = null;
        } catch (Exception e) {

        }
    }

    public interface TouchListener {
        boolean onTouch();

        void center(boolean canTouch); //点击中心

        void cancel(boolean isPrev);

        void finalPage(); //结尾

        void firstPage(); //最开始

        void needPurchaseWithChapter(String chapterId); //翻页过程中，需要支付解锁章节
    }

    void setPageMode(PageMode pageMode) {
        mPageMode = pageMode;
        // The animation is rebuilt only when both dimensions are non-zero; before that only the
        // mode is stored and mPageAnim is left as it was.
        if (mViewWidth != 0 && mViewHeight != 0) {
            //初始化属性
            switch (mPageMode) {
                case SIMULATION:
                    mPageAnim = new SimulationPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                    break;
                case COVER:
                    mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                    break;
                case SLIDE:
                    mPageAnim = new CoverPageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                    break;
                case NONE:
                    mPageAnim = new NonePageAnim(mViewWidth, mViewHeight, this, mPageAnimListener);
                    break;
                case SCROLL:
                    mPageAnim = new ScrollPageAnim(mViewWidth, mViewHeight, 0, 0, this, mPageAnimListener);
                    break;
            }
        }
    }
}
