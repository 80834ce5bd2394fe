/*
 * Shows a countdown in a dialog before training, then opens TrainingActivity and dismisses the
 * dialog. The count starts at five seconds. On each resume the timer is rebuilt from the seconds
 * still remaining, so a pause keeps the count where it stopped.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.os.CountDownTimer;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.DialogEnterTrainingBinding;
import cn.dranorex.ldhealth.view.activity.breathe.TrainingActivity;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.DialogInterface;

public class EnterTrainingViewModel extends BaseViewModel<DialogInterface<DialogEnterTrainingBinding>> {

    private int mTime;
    private CountDownTimer mCountDownTimer;

    public EnterTrainingViewModel() {
        setTime(5);
    }

    @Override
    public void onViewAttached(View view) {
        setupCountDownTimer();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.dialog_enter_training;
    }

    private void setupCountDownTimer() {
        // The duration is read from mTime when the timer is built. Each tick subtracts one from
        // mTime instead of using millisUntilFinished.
        mCountDownTimer = new CountDownTimer(mTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setTime(getTime() - 1);

            }

            @Override
            public void onFinish() {
                // Zero is set explicitly because the ticks do not always bring mTime down to it
                // before the timer finishes.
                setTime(0);
                getView().getContext().
                        startActivity(TrainingActivity.intentFor(getView().getContext()));
                getView().getDialog().dismiss();

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewAttached creates the first timer; a pause discards it, so it is rebuilt here from
        // the remaining mTime, e.g. 3 seconds left gives a 3000 ms timer.
        if (mCountDownTimer == null)
            setupCountDownTimer();
        mCountDownTimer.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCountDownTimer != null) {
            // Cancelling stops pending ticks and onFinish, so training is not launched while the
            // dialog is paused.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public void setTime(int time) {
        mTime = time;
        // content is built from mTime, so both bound properties are notified.
        notifyPropertyChanged(BR.time);
        notifyPropertyChanged(BR.content);
    }

    @Bindable
    public int getTime() {
        return mTime;
    }

    @Bindable
    public String getContent(){
        return getString(R.string.dialog_enter_training_content,mTime);
    }
}
