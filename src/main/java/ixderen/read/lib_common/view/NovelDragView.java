/*
 * Makes an image view draggable by touch inside a rectangle set through setDrag, and tests where
 * it ends up against target rectangles. On each move it shifts the view by the finger's raw-screen
 * delta, limits each axis separately, and tells the listener whether the view is inside the single
 * match rectangle. On release it scans the match list in order. A hit reports the index of the
 * first match; a miss animates the view back to its layout position.
 */
package ixderen.read.lib_common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import ixderen.read.lib_common.R;

public class NovelDragView extends AppCompatImageView {

    //检测模式--中心点 是否位于检测范围内
    public static final int CHECK_MODE_CIRCLE = 0x000;

    //检测模式--右下角点 是否位于检测范围内
    public static final int CHECK_MODE_RIGHT_TOP = 0x001;

    /**
     * Limits for the view's x and y, filled by setDrag; all four are 0 before that call, so an
     * axis only moves when the result lands exactly on 0.
     */
    protected float minX, maxX; //x坐标范围
    protected float minY, maxY; //y坐标范围
    protected float measuredWidth; //当前view宽度
    protected float measuredHeight; //当前view高度
    /**
     * Screen coordinates are kept because the view itself moves, so coordinates relative to the
     * view would shift under the finger.
     */
    protected float lastRawX, lastRawY; //记录上次event x y值
    /**
     * Rectangle tested on every ACTION_MOVE; while null, only noFallRange is reported during
     * moves.
     */
    protected MatchParam singleMatch; //碰撞检测单例参数
    protected FallRangeListener fallRangeListener; //落入范围监听
    //布局时view的原始位置
    private int viewOriginX = 0;
    private int viewOriginY = 0;
    protected float xOffset = 0f;
    protected float yOffset = 0f;
    protected int checkMode = CHECK_MODE_CIRCLE; //默认模式为中心点检测
    /**
     * Tested in list order on ACTION_UP, and the first hit's index is what the listener receives.
     */
    protected List<MatchParam> matchParams = new ArrayList<>(); //碰撞检测参数集合


    public NovelDragView(Context context) {
        this(context, null);
    }

    private Context mContext;
    public NovelDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NovelDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initData(attrs);
    }

    private void initView() {

    }


    private void initData(AttributeSet attrs){
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.NovelDragView);
        // Only CHECK_MODE_CIRCLE is compared against, so any other value selects the test on x +
        // width and y + height, the bottom-right corner.
        checkMode = array.getInt(R.styleable.NovelDragView_dragview_checkmode, CHECK_MODE_CIRCLE);
        array.recycle();
    }
    //回归原位置 使用属性动画
    protected void returnToOrigin() {
        // Animating x and y back to the layout left and top clears the drag translation over 200
        // ms; bringToFront runs at once, not after the animation.
        animate().setInterpolator(new LinearInterpolator()).setDuration(200).x(viewOriginX).y(viewOriginY).start();
        bringToFront();
    }

    /**
     * Same target as returnToOrigin, but applied instantly, with no animation or reordering.
     */
    public void moveToOriginPosition() {
        setX(viewOriginX);
        setY(viewOriginY);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout left and top do not change when setX or setY move the view, so they remain the
        // home point during a drag.
        viewOriginX = left;
        viewOriginY = top;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for setDrag and the hit tests; these are 0 until the first measure.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        // Returning true whatever super returns keeps this view receiving MOVE and UP after DOWN.
        return true;
    }

    /**
     * Subclasses can return true to skip all drag and hit logic, leaving events to the image
     * view's default handling.
     */
    protected boolean isTouchDisabled() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchDisabled()) {
            return super.onTouchEvent(event);
        }

        float rawX = event.getRawX();
        float rawY = event.getRawY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = rawX;
                lastRawY = rawY;
                if (fallRangeListener != null) {
                    fallRangeListener.onTouchStart();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: last raw x 300, now 310, getX 100, so moveX is 110, applied only if it
                // lies within minX..maxX.
                float offsetX = rawX - lastRawX;
                float offsetY = rawY - lastRawY;

                // getX/getY为移动之前view的坐标

                float x = getX();
                float y = getY();

                // moveX/moveY为移动之后view坐标
                float moveX = offsetX + x;
                float moveY = offsetY + y;

                // Each axis is checked separately, so at one edge the view can still slide along
                // the other axis.
                if (minX <= moveX && moveX <= maxX) {
                    setX(moveX);
                }

                if (minY <= moveY && moveY <= maxY) {
                    setY(moveY);
                }

                //记录本次事件坐标 作为下一次位移计算的起点
                lastRawX = rawX;
                lastRawY = rawY;
                if (singleMatch != null) {
                    // x and y were read before setX and setY, so this test uses the position from
                    // before this move. Example: x 100 and width 200 give a centre of 200, which
                    // must lie strictly between startX and endX.
                    if (checkMode == CHECK_MODE_CIRCLE) {
                        //检测中心点
                        if (x + measuredWidth / 2 > singleMatch.startX && x + measuredWidth / 2 < singleMatch.endX && y + measuredHeight / 2 > singleMatch.startY && y + measuredHeight / 2 < singleMatch.endY) {
                            //通知控件中心点进入对应区域了
                            if (fallRangeListener != null) {
                                fallRangeListener.fallRange();
                            }
                            // Leaving the switch here skips noFallRange; only a miss, or a null
                            // singleMatch, reaches that call.
                            break;
                        }
                    }else {
                        //检测view的右下顶点
                        if (x + measuredWidth > singleMatch.startX && x + measuredWidth < singleMatch.endX && y + measuredHeight > singleMatch.startY && y + measuredHeight < singleMatch.endY) {
                            //通知控件进入对应区域了
                            if (fallRangeListener != null) {
                                fallRangeListener.fallRange();
                            }
                            break;
                        }
                    }

                }
                //通知控件未进入任何对应区域
                if (fallRangeListener != null) {
                    fallRangeListener.noFallRange();
                }

                break;

            case MotionEvent.ACTION_UP:
                // Declared outside the loop so that, after the break, it still holds the index of
                // the first matching rectangle.
                int i = 0;
                boolean isMatching = false;
                float cx = getX();
                float cy = getY();
                //碰撞检测
                for (i = 0; i < matchParams.size(); i++) {
                    MatchParam matchParam = matchParams.get(i);
                    if (checkMode == CHECK_MODE_CIRCLE) {
                        //中心点检测
                        if (cx + measuredWidth / 2 > matchParam.startX && cx + measuredWidth / 2 < matchParam.endX && cy + measuredHeight / 2 > matchParam.startY && cy + measuredHeight / 2 < matchParam.endY) {
                            // The comparisons are strict, so a point lying exactly on a rectangle
                            // edge counts as a miss.
                            isMatching = true;
                        }
                    }else {
                        //顶点位置检测
                        if (cx + measuredWidth > matchParam.startX && cx + measuredWidth < matchParam.endX && cy + measuredHeight > matchParam.startY && cy + measuredHeight < matchParam.endY) {
                            isMatching = true;
                        }
                    }

                    if (isMatching) {
                        break;
                    }
                }
                // An empty list never matches, so the view always returns home.
                if (isMatching) {
                    //碰撞发生
                    if (fallRangeListener != null) {
                        fallRangeListener.fallRange(i);
                    }
                } else {
                    //碰撞未发生
                    returnToOrigin();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Holds one listener, replacing any earlier one; null turns off all callbacks.
     */
    public void setListener(FallRangeListener fallRangeListener) {
        this.fallRangeListener = fallRangeListener;
    }

    /**
     * 设置拖拽范围
     */
    public void setDrag(int left, int top, int right, int bottom) {
        // The limits apply to the view's top-left position, so the width and height are subtracted
        // from the right and bottom edges.
        minX = left;
        // Needs a measured size first, or the size counts as 0. With right 1080 and width 200,
        // maxX is 880. With top 100, bottom 900 and height 200, maxY is 700.
        maxX = right - measuredWidth;
        minY = top;
        maxY = bottom - measuredHeight;
    }

    /**
     * 设置碰撞检测参数
     */
    public void setSingleMatch(MatchParam singleMatch) {
        this.singleMatch = singleMatch;
    }

    /**
     * 添加碰撞检测参数
     * @param matchParam 碰撞检测参数
     */
    public void setMatchingParam(MatchParam matchParam) {
        // Appends without checking, so duplicates are kept and tested again.
        matchParams.add(matchParam);
    }

    /**
     * 设置碰撞检测参数范围
     * @param list 碰撞检测参数范围
     */
    public void setMatchingParam(List<MatchParam> list) {
        // Replaces the current contents; a null list makes addAll throw NullPointerException.
        if (matchParams != null && matchParams.size() > 0) {
            matchParams.clear();
        }
        matchParams.addAll(list);
    }

    /**
     * 设置x偏移量
     * @param xoffset
     */
    public void setXoffset(float xoffset) {
        this.xOffset = xoffset;
    }
    /**
     * 设置Y偏移量
     * @param yoffset
     */
    public void setyOffset(float yoffset) {
        this.yOffset = yoffset;
    }
}
