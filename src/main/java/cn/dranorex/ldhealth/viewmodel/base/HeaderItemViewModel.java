/*
 * Describes one item of a header bar, showing text or an icon, with an optional click action.
 * Fluent setters store text and resource ids in observable fields. When the view attaches,
 * checkVisible decides whether the item and its image show, and convertResToValue replaces the
 * colour and size ids with resolved colour and pixel values. Two nested subclasses preset a title
 * style and a back button whose action is built from the given activity.
 */
package cn.dranorex.ldhealth.viewmodel.base;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemHeaderBinding;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

import java.lang.ref.WeakReference;

import rx.functions.Action1;
import rx.functions.Actions;

public class HeaderItemViewModel extends BaseViewModel<ViewInterface<ItemHeaderBinding>> {
  private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
  /**
   * May be null, in which case a click does nothing.
   */
  private Action1<View> action;

  private ObservableField<String> text = new ObservableField<>();
  /**
   * 0 means no drawable; checkVisible treats only nonzero values as valid.
   */
  private ObservableInt           drawableRes  = new ObservableInt(0);
  /**
   * Holds a resource id until convertResToValue replaces it with the resolved colour; fontSize and
   * padding change from dimen ids to pixels the same way.
   */
  private ObservableInt           colorRes     = new ObservableInt(R.color.colorPrimaryDark);
  private ObservableInt           fontSize     = new ObservableInt(R.dimen.font_14);
  private ObservableBoolean isVisible          = new ObservableBoolean(true);
  private ObservableBoolean isAnimateLayoutChanges = new ObservableBoolean(false);
  private ObservableBoolean isImageVisible         = new ObservableBoolean(false);
  /**
   * 0 means no padding, and convertResToValue leaves it unconverted.
   */
  private ObservableInt padding                    = new ObservableInt(0);

  public HeaderItemViewModel text(String text) {
    // A null text is stored as an empty string, which checkVisible counts as no text.
    this.text.set(Strings.nullToEmpty(text));
    return this;
  }

  public HeaderItemViewModel drawableRes(@DrawableRes int drawableRes) {
    // Negative ids become 0, meaning no image.
    this.drawableRes = new ObservableInt(drawableRes < 0 ? 0 : drawableRes);
    return this;
  }

  public HeaderItemViewModel action(Action1<View> action) {
    this.action = action;
    return this;
  }

  public HeaderItemViewModel textColor(@ColorRes int color) {
    this.colorRes.set(color);
    return this;
  }

  public HeaderItemViewModel fontSize(@DimenRes int size) {
    this.fontSize.set(size);
    return this;
  }

  /**
   * Takes a dimen resource id, not pixels; convertResToValue converts it on attach.
   */
  public HeaderItemViewModel padding(@DimenRes int size) {
    this.padding.set(size);
    return this;
  }

  /**
   * Can only hide the item: checkVisible ANDs this flag with the presence of text or a drawable,
   * so true still hides an item that has neither.
   */
  public HeaderItemViewModel setVisible(boolean visible) {
    this.isVisible.set(visible);
    return this;
  }

  public HeaderItemViewModel isAnimateLayoutChanges(boolean isAnimateLayoutChanges) {
    this.isAnimateLayoutChanges.set(isAnimateLayoutChanges);
    return this;
  }

  @Override
  public int getItemLayoutId() {
    return R.layout.item_header;
  }

  @Override
  public void onViewAttached(View view) {
    // Runs on each view attach, using the values set by the fluent calls beforehand.
    checkVisible();
    convertResToValue();
  }

  private void checkVisible() {
    boolean isTextNotEmpty = Strings.isNotEmpty(text.get());
    boolean isDrawableValid = drawableRes.get() != 0;

    // The image shows only when there is no text and a drawable is set. Text plus a drawable shows
    // text only, empty text plus a drawable shows the image, and empty text with id 0 hides the
    // whole item.
    isImageVisible.set(!isTextNotEmpty && isDrawableValid);
    isVisible.set(isVisible.get() && (isTextNotEmpty || isDrawableValid));
  }

  public View.OnClickListener onClick() {
    // Returns a new listener on each call; it reads action at click time, so a later setAction
    // still takes effect.
    return new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (action != null) {
          action.call(v);
        }
      }
    };
  }

  /**
   * 将所有属性id转为真实数值
   */
  private void convertResToValue() {
    // The colour id becomes the resolved colour and the font dimen becomes whole pixels;
    // getDimensionPixelOffset truncates, so 7.5dp at density 2 gives 15.
    colorRes.set(getColor(colorRes.get()));
    fontSize.set(getResources().getDimensionPixelOffset(fontSize.get()));
    // Padding is converted only when set, because 0 is the "no padding" value, not a resource id.
    if (padding.get() != 0) {
      padding.set(getResources().getDimensionPixelOffset(padding.get()));
    }
  }

  public ObservableInt getDrawableRes() {
    return drawableRes;
  }

  public void setDrawableRes(ObservableInt drawableRes) {
    this.drawableRes = drawableRes;
  }

  public ObservableInt getColorRes() {
    return colorRes;
  }

  public void setColorRes(ObservableInt colorRes) {
    this.colorRes = colorRes;
  }

  public ObservableInt getFontSize() {
    return fontSize;
  }

  public void setFontSize(ObservableInt fontSize) {
    this.fontSize = fontSize;
  }

  public ObservableField<String> getText() {
    return text;
  }

  public void setText(String text) {
    this.text.set(text);
  }

  public Action1<View> getAction() {
    return action;
  }

  public void setAction(Action1<View> action) {
    this.action = action;
  }

  public ObservableBoolean getIsVisible() {
    return isVisible;
  }


  public ObservableBoolean getIsImageVisible() {
    return isImageVisible;
  }

  /**
   * checkVisible overwrites this flag on the next view attach.
   */
  public void setImageVisible(boolean visible) {
    this.isImageVisible.set(visible);
  }

  public ObservableBoolean getIsAnimateLayoutChanges() {
    return isAnimateLayoutChanges;
  }

  public void setAnimateLayoutChanges(boolean animateLayoutChanges) {
    this.isAnimateLayoutChanges.set(animateLayoutChanges);
  }

  public ObservableInt getPadding() {
    return padding;
  }

  /**
   * convertResToValue treats a value set before attach as a dimen resource id.
   */
  public void setPadding(int padding) {
    this.padding.set(padding);
  }

  /**
   * Title preset: the accent colour and the font_17 dimen applied on top of the base defaults.
   */
  public static class TitleItemViewModel extends HeaderItemViewModel {

    public TitleItemViewModel(String title) {
      text(Strings.nullToEmpty(title));
      textColor(R.color.colorAccent);
      fontSize(R.dimen.font_17);
    }
  }

  public static class BackItemViewModel extends HeaderItemViewModel {
    /**
     * Held weakly, so this item does not by itself keep the activity in memory.
     */
    private WeakReference<Activity> activity;

    public BackItemViewModel(Activity activity) {
      this.activity = new WeakReference<Activity>(activity);
      initStyle();
    }

    private void initStyle() {
      text("返回");
      textColor(R.color.white);
      padding(R.dimen.dp_10);
      // The activity is read from the reference once, at construction, and handed to
      // RxActions.finishActivity. Actions.toAction1 turns that into the Action1<View> the click
      // listener calls.
      action(Actions.toAction1(
              RxActions.finishActivity(activity.get()))
      );
    }
  }
}
