/*
 * Plays a press effect on a view: the view shrinks to 90% about its centre in 100 ms, then a
 * second animation grows it back to full size in 100 ms, after which the view's animation is
 * cleared and an optional listener is told. One lazily created instance holds both Animation
 * objects and reuses them for every view.
 */
package ixderen.read.lib_common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewClickUtils {

    private ViewClickUtils() {
    }

    /**
     * Built on first use and shared by all calls; each call replaces their listener, so
     * overlapping presses report only to the latest view and listener.
     */
    private Animation scaleAnimator, scaleAnimator2;
    public static ViewClickUtils instanse;

    public static ViewClickUtils getInstanse() {
        // Checked again under the class lock so two threads cannot both create an instance.
        if (instanse == null) {
            synchronized (ViewClickUtils.class) {
                if (instanse == null) {
                    instanse = new ViewClickUtils();
                }
            }
        }
        return instanse;
    }

    /**
     * 在view的点击事件中，调用进行一次放大缩小（操作view本身）
     * @param v
     */
    public void startAnim(final View v, final AnimCompeleteListener l) {
        if (scaleAnimator == null) {
            // The pivot is the centre of whichever view runs the cached animation.
            scaleAnimator = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimator.setDuration(100);
            // Fill-after holds the 90% scale once the first phase ends, until the second phase
            // starts.
            scaleAnimator.setFillAfter(true);
        }
        scaleAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startSecAnim(v,l);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(scaleAnimator);
    }

    private void startSecAnim(final View v, final AnimCompeleteListener l) {
        if (scaleAnimator2 == null) {
            scaleAnimator2 = new ScaleAnimation(0.9f, 1f, 0.9f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimator2.setDuration(100);
            scaleAnimator2.setFillAfter(true);
        }
        scaleAnimator2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears the filled-after animation so the view is back in its untransformed state
                // before the listener runs.
                v.clearAnimation();
                if(l!=null){
                    l.onAnimCompelete(v);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(scaleAnimator2);
    }

    public interface AnimCompeleteListener{
        void onAnimCompelete(View v);
    }

}
