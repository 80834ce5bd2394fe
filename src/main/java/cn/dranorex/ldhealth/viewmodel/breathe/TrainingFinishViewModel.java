/*
 * Dialog model for the end-of-training result, showing rhythm and completion as whole-number
 * percentages such as 85%. Its finish button posts true on the "training_end" bus topic and then
 * closes the dialog.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogTrainingFinishBinding;
import cn.dranorex.ldhealth.rxbus.RxBus;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

/**
 * 呼吸训练结束
 */

public class TrainingFinishViewModel extends BaseViewModel<DialogInterface<DialogTrainingFinishBinding>> {
    private int mRhythm = 0; // 节律
    private int mTime = 0; // 完成率

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_training_finish;
    }

    public void setTime(int time) {
        mTime = time;
        notifyPropertyChanged(BR.time);
    }

    public void setRhythm(int rhythm) {
        mRhythm = rhythm;
        notifyPropertyChanged(BR.rhythm);
    }

    @Bindable
    public String getTime() {
        // Appends a percent sign, so the initial 0 shows as 0%.
        return mTime + "%";
    }

    @Bindable
    public String getRhythm() {
        return mRhythm + "%";
    }

    public View.OnClickListener getFinish() {
        // Each call returns a new listener instance.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getDefault().send(true, "training_end");
                getView().getDialog().dismiss();
            }
        };
    }
}
