/*
 * Loads images into ImageViews with Glide, from a URL or a resource ID. The caller's drawable
 * serves as both placeholder and error image, or the launcher icon does when the caller passes
 * null. Only the round variant crops the image to a circle and caches both the source and the
 * transformed result on disk.
 */
package cn.dranorex.ldhealth.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.dranorex.ldhealth.AppContext;
import cn.dranorex.ldhealth.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.galvafen.library.core.image.CropCircleTransformation;

/**
 * 头像显示
 */

public class PhotoLoader {

    /**
     * This fallback is loaded from the application's resources through AppContext whenever
     * defaultImage is null.
     */
    private static final int DEFAULT_HOLDER = R.drawable.ic_launcher;

    public static void displayRoundImage(Context context, ImageView imageView, String url, Drawable defaultImage) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage == null ? AppContext.me().getResources().getDrawable(DEFAULT_HOLDER) : defaultImage)
                .error(defaultImage == null ? AppContext.me().getResources().getDrawable(DEFAULT_HOLDER) : defaultImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .bitmapTransform(new CropCircleTransformation(context))
                .into(imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String url, Drawable defaultImage) {
        Glide.with(context)
                .load(url)
                .placeholder(defaultImage == null ? AppContext.me().getResources().getDrawable(DEFAULT_HOLDER) : defaultImage)
                .error(defaultImage == null ? AppContext.me().getResources().getDrawable(DEFAULT_HOLDER) : defaultImage)
                .into(imageView);
    }

    /**
     * Resource-ID overload with the same fallback and Glide's default caching.
     */
    public static void displayImage(Context context, ImageView imageView, int res, Drawable defaultImage) {
        Glide.with(context)
                .load(res)
                .placeholder(defaultImage == null ? AppContext.me().getResources().getDrawable(DEFAULT_HOLDER) : defaultImage)
                .error(defaultImage == null ? AppContext.me().getResources().getDrawable(DEFAULT_HOLDER) : defaultImage)
                .into(imageView);
    }
}
