/*
 * Base for dialogs whose subclasses supply the content view and the setup steps. onCreate sizes
 * the content to the full screen width and height and hides the navigation bar. It then runs
 * initData, initView and initListener in that order, so initView can look up views built by
 * createContentView. The three-action listener is stored for subclasses to call.
 */
package ixderen.read.lib_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;

import ixderen.read.lib_common.R;

public abstract class NovelCommonDialog extends Dialog {

    public NovelCommonDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    protected ActionListener actionListener;

    public interface ActionListener{
        void onFirstAction();
        void OnSecAction();
        void onThirdAction();
    }

    protected abstract View createContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public void setActionListener(ActionListener l){
        this.actionListener = l;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight =ScreenUtils.getScreenHeight();
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(screenWidth,screenHeight);
        // createContentView runs here, before any of the init steps.
        setContentView(createContentView(),params);
        BarUtils.setNavBarVisibility(getWindow(),false);
        initData();
        initView();
        initListener();
    }
}
