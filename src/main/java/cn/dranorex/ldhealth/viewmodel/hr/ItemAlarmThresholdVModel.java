/*
 * Shows one heart-rate zone record (LLViewDataHrAera) as an alarm-threshold list item and lets the
 * user change its anaerobic value. The bindable getters build the threshold text, text colour and
 * underline from mHrArea, and the record's isAutoCal flag decides whether the item appears
 * editable. Tapping the item opens a bottom dialog with a number picker covering 100 to 160. The
 * picker writes the chosen value into mTemp, and the confirm button copies mTemp into mHrArea. It
 * then saves the record through LDUser on a background thread, reads it back and refreshes every
 * binding.
 */
package cn.dranorex.ldhealth.viewmodel.hr;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemAlarmThresholdBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.viewmodel.ItemPickerVModel;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;

import io.galvafen.library.rx.RxActions;
import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Actions;
import rx.schedulers.Schedulers;

public class ItemAlarmThresholdVModel extends BaseViewModel<ViewInterface<ItemAlarmThresholdBinding>> {

    private static final int DEFAULT_ANAEROBIC_MIN = 100;
    private static final int DEFAULT_ANAEROBIC_MAX = 160;

    /**
     * Zone record behind every getter; while it is null, the getters return an empty string, false
     * or the non-editable styling.
     */
    private LLViewDataHrAera mHrArea;

    /**
     * Picker labels, one for each whole value from DEFAULT_ANAEROBIC_MIN to DEFAULT_ANAEROBIC_MAX:
     * 61 entries where index 0 is "100" and index 60 is "160", so index plus DEFAULT_ANAEROBIC_MIN
     * gives the value.
     */
    private String[] mValues = new String[DEFAULT_ANAEROBIC_MAX - DEFAULT_ANAEROBIC_MIN + 1];

    public ItemAlarmThresholdVModel() {
        for (int i = DEFAULT_ANAEROBIC_MIN; i < DEFAULT_ANAEROBIC_MAX + 1; i++) {
            mValues[i - DEFAULT_ANAEROBIC_MIN] = "" + i;
        }
    }

    @Override
    public void onViewAttached(View view) {
        // Returning true consumes every touch, so neither seek bar can be dragged by the user.
        getView().getBinding().sbAerobic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        getView().getBinding().sbAnaerobic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_alarm_threshold;
    }

    public void setIsZoneChangeable(boolean isThresholdCHangable) {
        // Runs only when a record exists and the flag really changes; the bindings are refreshed
        // only after LDUser reports a successful save and the stored record has been read back.
        if (mHrArea != null && mHrArea.isAutoCal != isThresholdCHangable) {
            mHrArea.isAutoCal = isThresholdCHangable;
            if (LDUser.sharedInstance().setHrAreaValues(mHrArea)) {
                mHrArea = LDUser.sharedInstance().getHrAreaValues();
                notifyPropertyChanged(BR.isZoneChangeable);
                notifyPropertyChanged(BR.bottomLine);
                notifyPropertyChanged(BR.textColor);
                notifyPropertyChanged(BR.aerobicThreshold);
                notifyPropertyChanged(BR.anaerobicThreshold);
            }
        }
    }

    @Bindable
    public boolean getIsZoneChangeable() {
        // Editable is the inverse of isAutoCal; a missing record counts as not editable.
        return mHrArea == null ? false : !mHrArea.isAutoCal;
    }

    public void setHrArea(LLViewDataHrAera area) {
        mHrArea = area;
        // Every one of these getters reads mHrArea, so all five are refreshed whenever the
        // reference is replaced.
        notifyPropertyChanged(BR.isZoneChangeable);
        notifyPropertyChanged(BR.bottomLine);
        notifyPropertyChanged(BR.textColor);
        notifyPropertyChanged(BR.aerobicThreshold);
        notifyPropertyChanged(BR.anaerobicThreshold);
    }

    /**
     * Pending anaerobic value shared by the picker listener, which writes it, and the confirm
     * button, which applies it; it is reseeded on every dialog open.
     */
    private int mTemp;

    public View.OnClickListener getListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the pending value with the stored threshold, raised to at least the
                // minimum: a stored 130 stays 130, while 90 or no record gives 100. This matches
                // the picker's initial row, so confirming without scrolling saves what is shown.
                mTemp = mHrArea == null ? DEFAULT_ANAEROBIC_MIN : mHrArea.anaerobic > DEFAULT_ANAEROBIC_MIN ? mHrArea.anaerobic : DEFAULT_ANAEROBIC_MIN;
                final BottomRecyclerDialog dialog = new BottomRecyclerDialog(getContext());

                dialog.getAdapter().add(new ItemTwoBtnVModel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHrArea.anaerobic = mTemp;
                                logger.d("修改前 zone \nanaerobic: " + mHrArea.anaerobic + "\naerobicEnhance: " + mHrArea.aerobicEnhance);
                                final LLViewDataHrAera area = mHrArea;
                                // defer postpones the setHrAreaValues call until subscription, so
                                // the save runs on the io scheduler. Results are observed on the
                                // main thread because setHrArea updates bindings.
                                Observable.defer(new Func0<Observable<Boolean>>() {
                                        @Override
                                        public Observable<Boolean> call() {
                                            return Observable.just(LDUser.sharedInstance().setHrAreaValues(area));
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                // After a successful save, subscribers on the
                                                // update_zone tag are notified, and the item reloads
                                                // the stored values so it shows what was persisted.
                                                RxBus.getDefault().send(true,"update_zone");
                                                setHrArea(LDUser.sharedInstance().getHrAreaValues());
                                                logger.d("修改后 zone \nanaerobic: " + mHrArea.anaerobic + "\naerobicEnhance: " + mHrArea.aerobicEnhance);
                                            }
                                        }
                                    })
                                    .subscribe(Actions.empty(), RxActions.printThrowable(),
                                        new Action0() {
                                        @Override
                                        public void call() {
                                            // Dismissal happens in the completion callback, after
                                            // doOnNext; an error goes to printThrowable instead.
                                            dialog.dismiss();
                                        }
                                    });
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }));

                // The initial picker row is the stored value minus the minimum, or 0 when there is
                // no record or the value is not above the minimum; for example, 130 selects row
                // 30.
                dialog.getAdapter().add(new ItemPickerVModel(mValues, mHrArea == null ? 0 : mHrArea.anaerobic > DEFAULT_ANAEROBIC_MIN ? mHrArea.anaerobic - DEFAULT_ANAEROBIC_MIN : 0, new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        logger.d("new value " + (newVal + DEFAULT_ANAEROBIC_MIN));
                        // Converts the picker row back to a value, for example row 25 becomes 125.
                        mTemp = newVal + DEFAULT_ANAEROBIC_MIN;
                    }
                }));

                dialog.show(true);
            }
        };
    }

    @Bindable
    public String getAerobicThreshold() {
        return mHrArea == null ? "" : mHrArea.aerobicEnhance + "";
    }

    @Bindable
    public String getAnaerobicThreshold() {
        return mHrArea == null ? "" : mHrArea.anaerobic + "";
    }


    @Bindable
    public Drawable getBottomLine() {
        // The underline drawable appears only while the item is editable; null removes it.
        return getIsZoneChangeable() ? getDrawable(R.drawable.shape_line_main): null;
    }

    @Bindable
    public int getTextColor() {
        return getColor(getIsZoneChangeable() ? R.color.colorPrimary : R.color.font_95);
    }
}
