/*
 * Static data-binding adapters for ImageView. The "android:src" attribute goes to the int or the
 * String overload depending on the bound expression's type. "android:url" and "roundUrl", each
 * with an optional "placeHolder", pass a URL to PhotoLoader for plain or rounded display, and
 * "scaleType" sets the scale type. Each adapter returns without touching the view when its input
 * is empty, null or skipped, so the view keeps what it already shows.
 */
package cn.dranorex.ldhealth.view.binding;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.util.PhotoLoader;

import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class GBindingAdapter {
    private static Logger logger = LoggerFactory.getLogger(GBindingAdapter.class.getSimpleName());
    @BindingAdapter(value={"android:src"})
    public static void loadImage(ImageView imageView, int res) {
        // Both 0 and -1 are skipped, so binding res = 0 leaves the previous image in place instead
        // of clearing it.
        if (res != 0 && res != -1) {
            imageView.setImageResource(res);
        }
    }

    @BindingAdapter(value={"android:src"})
    public static void loadImage(ImageView imageView, String url) {

        if (Strings.isEmpty(url)) {
            return;
        }
        // The launcher icon is the placeholder drawable while this URL loads.
        PhotoLoader.displayImage(imageView.getContext(),imageView,url,imageView.getContext().getResources().getDrawable(R.drawable.ic_launcher));
    }

    /**
     * imageview 加载网络图片
     * <p/>
     * placeHolder 图片默认值
     */
    @BindingAdapter(value = {"android:url", "placeHolder"}, requireAll = false)
    public static void loadImage(ImageView imageView, String url, Drawable placeHolder) {
        // Because requireAll is false, this runs when only one of the two attributes is set, and
        // the unset one arrives as null; a null url stops here.
        if (Strings.isEmpty(url)) {
            return;
        }
        PhotoLoader.displayImage(imageView.getContext(),imageView,url,placeHolder);
    }
    @BindingAdapter(value = {"roundUrl", "placeHolder"}, requireAll = false)
    public static void loadRoundImage(ImageView imageView, String url, Drawable placeHolder) {
        if (Strings.isEmpty(url)) {
            return;
        }
        PhotoLoader.displayRoundImage(imageView.getContext(),imageView,url,placeHolder);
    }
    @BindingAdapter(value = {"scaleType"})
    public static void setScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
        if (scaleType != null){
            imageView.setScaleType(scaleType);
        }

    }
}
