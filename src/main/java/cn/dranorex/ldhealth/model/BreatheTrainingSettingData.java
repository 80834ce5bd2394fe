/*
 * Holds the breathing-training settings (count, minutes, whether to play music) as a read-only
 * value that can be passed between Android components through a Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in the same order: two ints, then the flag as one
 * byte.
 */
package cn.dranorex.ldhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 呼吸训练设置数据
 */
public class BreatheTrainingSettingData implements Parcelable {
    private int mTimes;                     //训练次数
    private int mMinute;                    //训练时间
    private boolean mIsPlayMusic;           //是否播放音乐

    public BreatheTrainingSettingData(int times, int minute, boolean isPlayMusic) {
        mTimes = times;
        mMinute = minute;
        mIsPlayMusic = isPlayMusic;
    }

    public int getTimes() {
        return mTimes;
    }

    public int getMinute() {
        return mMinute;
    }

    public boolean isPlayMusic() {
        return mIsPlayMusic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mTimes);
        dest.writeInt(this.mMinute);
        // The flag is written as a single byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.mIsPlayMusic ? (byte) 1 : (byte) 0);
    }

    public static final Creator<BreatheTrainingSettingData> CREATOR = new Creator<BreatheTrainingSettingData>() {
        @Override
        public BreatheTrainingSettingData createFromParcel(Parcel source) {
            return new BreatheTrainingSettingData(source);
        }

        @Override
        public BreatheTrainingSettingData[] newArray(int size) {
            return new BreatheTrainingSettingData[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Changing the order on only
     * one side would shift every later value and corrupt the settings.
     */
    protected BreatheTrainingSettingData(Parcel in) {
        this.mTimes = in.readInt();
        this.mMinute = in.readInt();
        this.mIsPlayMusic = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "BreatheTrainingSettingData{" +
                "mTimes=" + mTimes +
                ", mMinute=" + mMinute +
                ", mIsPlayMusic=" + mIsPlayMusic +
                '}';
    }
}
