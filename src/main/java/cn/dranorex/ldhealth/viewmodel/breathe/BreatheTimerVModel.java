/*
 * Holds a countdown of up to 99:59:59 for a data-bound timer item, with one digit per text field.
 * setTime checks and splits the value, then notifies every bound property. onTick counts the
 * digits down by one second but never changes mHour, which only records whether hours exist and
 * should show. Nothing here schedules the ticks; the caller calls onTick.
 */
package cn.dranorex.ldhealth.viewmodel.breathe;

import android.databinding.Bindable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.ItemBreatheTimerBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class BreatheTimerVModel extends BaseViewModel<ViewInterface<ItemBreatheTimerBinding>> {

    /**
     * mHour is -1 when no hours were given; onTick reads only its sign, so it does not track the
     * hour digits as they count down.
     */
    private int mHour;
    private int mMinute;
    private int mSecond;

    /**
     * Each displayed digit is kept as its own field and decremented directly by onTick rather than
     * recomputed from a total.
     */
    private int mHourLeft;
    private int mHourRight;
    private int mMinuteLeft;
    private int mMinuteRight;
    private int mSecondLeft;
    private int mSecondRight;

    public BreatheTimerVModel() {

    }

    public BreatheTimerVModel(int hour, int minute, int second) {
        setTime(hour, minute, second);
    }

    public BreatheTimerVModel(int minute, int second) {
        // an hour of 0 is stored as -1, which hides the hour digits
        this(0, minute, second);
    }

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_breathe_timer;
    }

    public void setTime(int hour, int minute, int second) {
        // Any part out of range throws a RuntimeException before a field is written, so a rejected
        // call leaves the old time in place.
        if (hour < 0 || hour > 99 || second < 0 || second > 59 || minute < 0 || minute > 59)
            throw new RuntimeException("计时器的数值超出范围, second < 0 || second > 59 || minute < 0 || minute > 59 || hour < 0 || hour > 99");
        mHour = hour;
        if (mHour == 0)
            mHour = -1;
        mMinute = minute;
        mSecond = second;

        // With mHour at -1, Java's truncating division gives a left digit of 0 and a right digit
        // of -1; neither is shown, because getIsHourVisible then returns GONE.
        mHourLeft = mHour / 10;
        mHourRight = mHour % 10;

        mMinuteLeft = mMinute / 10;
        mMinuteRight = mMinute % 10;

        mSecondLeft = mSecond / 10;
        mSecondRight = mSecond % 10;

        notifyPropertyChanged(BR.isHourVisible);

        notifyPropertyChanged(BR.hourLeft);
        notifyPropertyChanged(BR.hourRight);

        notifyPropertyChanged(BR.minuteLeft);
        notifyPropertyChanged(BR.minuteRight);

        notifyPropertyChanged(BR.secondLeft);
        notifyPropertyChanged(BR.secondRight);
    }

    @Bindable
    public String getHourLeft() {
        return "" + mHourLeft;
    }

    @Bindable
    public String getHourRight() {
        return "" + mHourRight;
    }

    @Bindable
    public String getMinuteLeft() {
        return "" + mMinuteLeft;
    }

    @Bindable
    public String getMinuteRight() {
        return "" + mMinuteRight;
    }

    @Bindable
    public String getSecondLeft() {
        return "" + mSecondLeft;
    }

    @Bindable
    public String getSecondRight() {
        return "" + mSecondRight;
    }

    @Bindable
    public int getIsHourVisible() {
        return mHour < 0 ? View.GONE : View.VISIBLE;
    }

    public void onTick() {
        // Borrows from the lowest non-zero digit and refills the digits below it with 5 or 9, like
        // a clock running backwards; e.g. 1:00:00 reaches the hour branch and becomes 0:59:59.
        // When every digit is zero, no branch matches and the time stays at zero.
        if (mSecondRight > 0) {
            mSecondRight--;
        } else if (mSecondLeft > 0) {
            mSecondRight = 9;
            mSecondLeft--;
        } else if (mMinuteRight > 0) {
            mMinuteRight--;
            mSecondLeft = 5;
            mSecondRight = 9;
        } else if (mMinuteLeft > 0) {
            mMinuteLeft--;
            mMinuteRight = 9;
            mSecondLeft = 5;
            mSecondRight = 9;
        } else if (mHour > 0 && mHourRight > 0) {
            mHourRight--;
            mMinuteLeft = 5;
            mMinuteRight = 9;
            mSecondLeft = 5;
            mSecondRight = 9;
        } else if (mHour > 0 && mHourLeft > 0) {
            mHourLeft--;
            mHourRight = 9;
            mMinuteLeft = 5;
            mMinuteRight = 9;
            mSecondLeft = 5;
            mSecondRight = 9;
        }

        // Hour visibility is not notified again, since ticking never changes mHour.
        notifyPropertyChanged(BR.hourLeft);
        notifyPropertyChanged(BR.hourRight);

        notifyPropertyChanged(BR.minuteLeft);
        notifyPropertyChanged(BR.minuteRight);

        notifyPropertyChanged(BR.secondLeft);
        notifyPropertyChanged(BR.secondRight);
    }
}
