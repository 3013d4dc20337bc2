/*
 * Loads images into ImageViews with Glide. Each static helper builds a RequestOptions with a fixed
 * fallback drawable, sometimes adding a circle crop or a GlideRoundTransform of a caller-given
 * radius. It then starts the request with Glide.with(context). Every loader does nothing when the
 * context is null, leaving the ImageView untouched. The obj argument is handed to Glide.load as
 * is, so any model type Glide accepts can be passed. isDestory is a separate check that callers
 * can run on an Activity.
 */
package com.ixderen.read.novellink.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.ixderen.read.novellink.R;

public class GlideImageLoader {

    /**
     * 圆形头像
     */
    public static void setHeadImage(Context context, Object obj, ImageView img) {
        // A null context returns before Glide.with, which needs a non-null context; the view keeps
        // whatever it showed.
        if (context == null) {
            return;
        }
        RequestOptions options = RequestOptions.circleCropTransform();
        // circleCropTransform() is a shared auto-clone instance: each call returns a new copy.
        options = options.error(R.mipmap.icon_def_head);
        options = options.placeholder(R.mipmap.icon_def_head);
        Glide.with(context).load(obj).apply(options).into(img);
    }

    public static void setImage(Context context, Object obj, ImageView img) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // The returned options need not be reassigned here, because a RequestOptions created with
        // new is changed in place, unlike the shared instance above.
        options.error(R.mipmap.dialog_img);
        options.placeholder(R.mipmap.dialog_img);
        Glide.with(context).load(obj).apply(options).into(img);
    }

    /**
     * 圆角banner
     */
    public static void setRadiusBannerImage(Context context, int radius,
                                       Object obj, ImageView img) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(radius)));
        options.error(R.mipmap.banner1);
        options.placeholder(R.mipmap.banner1);
        Glide.with(context).load(obj).apply(options).into(img);
    }

    /**
     * 圆角封面
     */
    public static void setRadiusCache(Context context, int radius,
                                      Object obj, ImageView img) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(radius)));
        options.error(R.mipmap.notimg);
        options.placeholder(R.mipmap.notimg);
        Glide.with(context).load(obj).apply(options).into(img);
    }

    /**
     * Builds the same request as setRadiusCache: rounded by radius, with notimg as both the error
     * and the placeholder image.
     */
    public static void setRadiusCacheImage(Context context, int radius,
                                           Object obj, ImageView img) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(radius)));
        options.error(R.mipmap.notimg);
        options.placeholder(R.mipmap.notimg);
        Glide.with(context).load(obj).apply(options).into(img);
    }

    /**
     * 圆角图片，无占位图，淡入显示
     */
    public static void setRadiusCacheImageWithoutPlaceholder(Context context, int radius,
                                           Object obj, ImageView img) {
        if (context == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.apply(RequestOptions.bitmapTransform(new GlideRoundTransform(radius)));
        // With no placeholder the view is empty while loading; the error image still covers failed
        // loads, and the cross-fade eases the image in.
        options.error(R.mipmap.notimg);
        Glide.with(context).load(obj).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(img);
    }

    /**
     * is the activity destroyed or finishing
     * @param activity
     * @return true if the activity is null, finishing or destroyed
     */
    public static boolean isDestory(Activity activity) {
        // The null test comes first so isFinishing and isDestroyed are only called on a real
        // activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
