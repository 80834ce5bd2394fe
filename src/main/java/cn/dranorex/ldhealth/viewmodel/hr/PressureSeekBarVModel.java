/*
 * Drives two read-only seek bars, one for a pressure score and one for a recuperability score.
 * Each bar has a text label that shows the number and rises with it. Scores arrive as
 * LLViewDataPressureItem events on the "pressure_bar" RxBus channel, are clamped to 0–100 and
 * written to the bars. Each bar's change listener then updates its label's text and bottom
 * padding. Both bars start at 0, and onDestroy drops the subscription.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataPressureItem;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemPressureSeekbarBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class PressureSeekBarVModel  extends BaseViewModel<ViewInterface<ItemPressureSeekbarBinding>> {

    private Subscription mUpdateSub;

    @Override
    public void onViewAttached(View view) {
        // Tints only the recover bar's thumb, and only below Lollipop.
        tintColorPreLollipop();

        // Label insets depend on the bar width, which is known only after layout; the method posts
        // its work for that reason.
        adjustCurrentValuePadding(view);

        // the seek bars only display values, so touches are consumed
        getView().getBinding().sbRecover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        getView().getBinding().sbPressure.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });


        getView().getBinding().sbPressure.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getView().getBinding().tvPressure.setText(""+progress);
                // Lifts the label in proportion to progress: progress × 0.01 × the dp_126 offset.
                // For example, progress 50 with a 378-pixel offset gives 189 pixels of bottom
                // padding. Top padding is set to 0 and both side paddings are kept.
                getView().getBinding().tvPressure.setPadding(getView().getBinding().tvPressure.getPaddingLeft(),0,getView().getBinding().tvPressure.getPaddingRight(),(int)(progress * 0.01f * getDimensionPixelOffset(R.dimen.dp_126)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        getView().getBinding().sbRecover.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                getView().getBinding().tvRecover.setText(""+progress);
                // Same lift rule as the pressure label, applied to the recover label.
                getView().getBinding().tvRecover.setPadding(getView().getBinding().tvRecover.getPaddingLeft(),0,getView().getBinding().tvRecover.getPaddingRight(),(int)(progress * 0.01f * getDimensionPixelOffset(R.dimen.dp_126)));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Both bars show 0 until the first event arrives.
        setPressureLevel(0);
        setRecuperabilityLevel(0);

        // Events are observed on the main thread because the setters below change views.
        mUpdateSub = RxBus.getDefault().receiveEvent(LLViewDataPressureItem.class,"pressure_bar")
                   .subscribeOn(Schedulers.computation())
                   .observeOn(AndroidSchedulers.mainThread())
                   .doOnNext(new Action1<LLViewDataPressureItem>() {

                       @Override
                       public void call(LLViewDataPressureItem data) {

                           setPressureLevel (data.scorePressure);
                           setRecuperabilityLevel(data.scoreRecuperability);
                       }
                   })
                   .subscribe(Actions.empty(), RxActions.printThrowable());
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_pressure_seekbar;
    }

    @Override
    public void onDestroy() {
        // After this, further pressure_bar events no longer reach this view's bars.
        RxBus.unSubscribe(mUpdateSub);
        super.onDestroy();
    }

    /**
     * Clamps to 0–100 before setting: -5 becomes 0 and 130 becomes 100. A changed progress fires
     * the bar's listener, which updates the label.
     */
    public void setPressureLevel (int level) {
        if(level < 0) {
            level = 0;
        }
        if(level > 100) {
            level = 100;
        }

        getView().getBinding().sbPressure.setProgress(level);
    }

    /**
     * Same clamping as setPressureLevel, applied to the recover bar.
     */
    public void setRecuperabilityLevel(int level) {
        if(level < 0) {
            level = 0;
        }
        if(level > 100) {
            level = 100;
        }

        getView().getBinding().sbRecover.setProgress(level);
    }

    private void tintColorPreLollipop() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Drawable thumb = getView().getBinding().sbRecover.getThumb();
            // DrawableCompat.wrap returns a tintable wrapper. That wrapper, not the original
            // thumb, is set back on the bar.
            thumb = DrawableCompat.wrap(thumb);
            DrawableCompat.setTint(thumb,getColor(R.color.colorPrimary));
            DrawableCompat.setTintMode(thumb, PorterDuff.Mode.SRC_IN);
            getView().getBinding().sbRecover.setThumb(thumb);
        }
    }

    private void adjustCurrentValuePadding (View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                // Both labels are inset by a quarter of the recover bar's width, the pressure
                // label from the right and the recover label from the left; bottom padding is
                // kept. A 400-pixel bar gives a 100-pixel inset.
                getView().getBinding().tvPressure.setPadding(0,0,getView().getBinding().sbRecover.getWidth()/4,getView().getBinding().tvPressure.getPaddingBottom());
                getView().getBinding().tvRecover.setPadding(getView().getBinding().sbRecover.getWidth()/4,0,0,getView().getBinding().tvRecover.getPaddingBottom());
            }
        });

    }
}
