/*
 * Footer of the training setup list; it holds the chosen difficulty, repetition count and music
 * choice, and launches training. The count field takes no keyboard input and is set only through a
 * bottom picker dialog offering 1 to 120. toTraining posts the three settings on the bus as a
 * sticky "training_setting" event, then opens the entry dialog if a device is connected or the
 * device-connect screen if not. setTime receives the difficulty from the level list.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.dranorex.ldhealth.viewmodel.login.DeviceConnectFragmentVModel;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemResTrainFooterBinding;
import cn.dranorex.ldhealth.model.BreatheTrainingSettingData;
import cn.dranorex.ldhealth.rxbus.RxBus;
import cn.dranorex.ldhealth.view.activity.breathe.DeviceConnectActivity;
import cn.dranorex.ldhealth.view.dialog.EnterTrainingDialog;
import cn.dranorex.ldhealth.viewmodel.ItemPickerVModel;
import cn.dranorex.ldhealth.viewmodel.ItemTwoBtnVModel;

import io.galvafen.library.ui.dialog.BottomRecyclerDialog;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.common.UIHelper;

/**
 * 呼吸训练 footer vm
 */

public class RespirationTrainFootVModel extends BaseViewModel<ViewInterface<ItemResTrainFooterBinding>> {
    private int mLevel = 10;// 难度等级 默认 10（1~10）
    /**
     * Repetition count, 1 to 120 as offered by the picker; default 1.
     */
    private int mCur = 1; // 次数设置
    private boolean mIsPlayMusic; // 播放音乐
    /**
     * Picker labels "1" to "120"; a count's label sits at index count - 1.
     */
    private static String[] sValues = new String[120];

    static {
        for (int i = 0; i < 120; i++) {
            sValues[i] = (i + 1) + "";
        }
    }

    @Override
    public void onViewAttached(View view) {
        UIHelper.changeEditTextCursor(getView().getBinding().etTimes, R.drawable.shape_cursor_white);
        getView().getBinding().etTimes.clearFocus();
        // TYPE_NULL keeps the soft keyboard from editing the field, so the picker stays the only
        // way to change the count.
        getView().getBinding().etTimes.setInputType(InputType.TYPE_NULL);
        getView().getBinding().etTimes.setText(mCur + "");
        getView().getBinding().cbMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsPlayMusic = isChecked;
            }
        });
        // Reads the box's current state once, since the listener above fires only on later
        // changes.
        mIsPlayMusic = getView().getBinding().cbMusic.isChecked();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_res_train_footer;
    }

    public boolean isMusicChecked() {
        return mIsPlayMusic;
    }

    public void toTraining() {
        logger.d("current" + mCur + " isConnected: " + LDDeviceDataManager.sharedInstance().isDeviceConnected());
        // The settings are posted before the next screen opens, whichever branch follows.
        RxBus.getDefault().sendSticky(new BreatheTrainingSettingData(mLevel, mCur, mIsPlayMusic), "training_setting");
        if (LDDeviceDataManager.sharedInstance().isDeviceConnected()) {
            new EnterTrainingDialog(getView().getContext(),false).show();
        } else {
            getView().getContext().startActivity(
                    DeviceConnectActivity.intentFor(getView().getContext(), DeviceConnectFragmentVModel.DEVICE_CONNECT_TO_TRAINING));
        }
    }

    /**
     * The picker records the scrolled value on every scroll. Confirm copies it to mCur and the field.
     * Cancel restores the value captured when the dialog opened.
     */
    public void togglePickTimeDialog() {
        final BottomRecyclerDialog pickerDialog = new BottomRecyclerDialog(getContext());

        final int preCur = mCur;
        // One-element array so the anonymous listeners can update the pending pick; it starts at
        // the current count, so confirming without scrolling keeps it.
        final int[] picked = {mCur};
        pickerDialog.getAdapter().add(new ItemTwoBtnVModel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCur = picked[0];
                logger.d("current" + mCur);
                getView().getBinding().etTimes.setText(mCur + "");
                pickerDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCur = preCur;
                pickerDialog.dismiss();
            }
        }));

        // Opens at index mCur - 1, so count 5 starts on label "5".
        pickerDialog.getAdapter().add(new ItemPickerVModel(sValues, mCur - 1, new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (picker.getDisplayedValues() == null || picker.getDisplayedValues().length <= 0) {
                    picked[0] = 1;
                }
                // newVal is an index into the labels, so index 4 yields 5.
                picked[0] = Integer.valueOf(picker.getDisplayedValues()[newVal]);

            }
        }));
        pickerDialog.show(true);

    }

    public void setTime(int time) {
        // Stores the difficulty level, not the count.
        this.mLevel = time;
    }

}
