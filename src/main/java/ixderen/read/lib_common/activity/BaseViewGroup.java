package ixderen.read.lib_common.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import ixderen.read.lib_common.utils.AppThemesUtils;

/**
 * Base of the common views: getLayoutId(app theme) is inflated into this view, then initView and
 * initListener get it, then initData and initEvent run. The hooks run inside this constructor,
 * before the subclass's field initializers.
 */
public abstract class BaseViewGroup extends ConstraintLayout {

    public BaseViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(getLayoutId(AppThemesUtils.getInstance().getAppTheme()), this);
        initView(view);
        initListener(view);
        initData();
        initEvent();
    }

    protected abstract void initView(View view);

    protected abstract int getLayoutId(int type);

    protected abstract void initData();

    protected abstract void initListener(View view);

    protected abstract void initEvent();
}
