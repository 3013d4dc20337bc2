/*
 * Shows a loading dialog that cannot be cancelled, sits centred at full width and spins a
 * theme-dependent image with a linear rotation. Theme id 1 or 2, id 3 and id 4 each pick their own
 * image, and any other id gets the default. The host activity's class name, read in initWindow,
 * decides whether the dim behind is cleared and which flag showDialog passes to the base class.
 * Over an activity whose name contains ReaderNewActivity the dim stays and true is passed; over
 * any other activity the dim is cleared and false is passed.
 */
package ixderen.read.lib_common.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ixderen.read.lib_common.R;
import ixderen.read.lib_common.activity.BaseDialog;
import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * 加载动画
 */
public class LoaddingDialog extends BaseDialog {
    private ImageView spaceshipImage;
    private Animation circle_anim;
    private static final String READERNEWACTIVITY = "ReaderNewActivity";
    private String className;//当前界面Activity

    public LoaddingDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.loading_dialog;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        spaceshipImage =  view.findViewById(R.id.progress_drawable);

        int themeId = AppThemesUtils.getInstance().getAppTheme();
        if (themeId == 1 || themeId == 2) {
            spaceshipImage.setImageResource(R.mipmap.red_loading_fornovel);
        } else if (themeId == 3) {
            spaceshipImage.setImageResource(R.mipmap.red_loading_bounovel);
        } else if (themeId == 4) {
            spaceshipImage.setImageResource(R.mipmap.red_loading_readfun);
        } else {
            spaceshipImage.setImageResource(R.mipmap.red_loading);
        }

        // Loaded once in initView and reused by showDialog for every restart.
        circle_anim = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);//setup the animation
        LinearInterpolator interpolator = new LinearInterpolator();//LinearInterpolator为匀速效果，Accelerateinterpolator为加速效果，DecelerateInterpolator为减速效果
        circle_anim.setInterpolator(interpolator);
        spaceshipImage.startAnimation(circle_anim);//开始动画
    }

    @Override
    protected void initListener(View view) {

    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initWindow() {
        Window window = getWindow();
        setCancelable(false);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException.
        className = ((Activity)context).getComponentName().getClassName();
        if(isContailNavBar()){
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void hideDialog() {
        spaceshipImage.clearAnimation();
        super.hideDialog();

    }

    public void showDialog() {
        // Clearing first makes every show restart the rotation from the beginning; this needs
        // spaceshipImage, circle_anim and className to be set already by initView and initWindow.
        spaceshipImage.clearAnimation();
        spaceshipImage.startAnimation(circle_anim);
        if(isContailNavBar()){
            super.showDialog(false);
        }else{
            super.showDialog(true);
        }
    }

    private boolean isContailNavBar(){
        return !className.contains(READERNEWACTIVITY);
    }
}
