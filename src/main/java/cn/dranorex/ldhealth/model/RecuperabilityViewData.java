/*
 * Wraps one heart-rate recovery result from the logic layer in an immutable Parcelable so it can
 * be passed between Android components. The constructor splits the source item list into three
 * parallel arrays: heart rate, date and si. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, and CREATOR rebuilds instances through that constructor.
 */
package cn.dranorex.ldhealth.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperability;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRecuperabilityHrItem;

import java.util.Arrays;
import java.util.Date;

/**
 * 恢复性
 */

public final class RecuperabilityViewData implements Parcelable {
    /**
     * hrItems, dateItems and siItems are parallel: index i of each comes from the same source
     * item. All three are null together, or all three have the same length.
     */
    public final int[] hrItems;
    public final Date[] dateItems; // 每个记录的时间
    public final int[] siItems;
    public final int indexStart;
    public final int indexEnd;
    public final int valueMin;
    public final int valueMax;

    /**
     * 当前的恢复性等级
     */
    public final int level;

    public final String sumup;

    public RecuperabilityViewData(LLViewDataRecuperability llViewDataRecuperability) {
        this.indexStart = llViewDataRecuperability.indexStart;
        this.indexEnd = llViewDataRecuperability.indexEnd;
        this.valueMin = llViewDataRecuperability.valueMin;
        this.valueMax = llViewDataRecuperability.valueMax;
        this.level = llViewDataRecuperability.level;
        this.sumup = llViewDataRecuperability.sumup;
        // A null list and an empty list are treated the same way, so readers must check for null
        // rather than for a length of zero.
        if (llViewDataRecuperability.recuperabilityHrItems != null && llViewDataRecuperability.recuperabilityHrItems.size() > 0) {
            int size = llViewDataRecuperability.recuperabilityHrItems.size();
            hrItems = new int[size];
            dateItems = new Date[size];
            siItems = new int[size];
            for (int i = 0; i < size; i++) {
                LLViewDataRecuperabilityHrItem item = llViewDataRecuperability.recuperabilityHrItems.get(i);
                hrItems[i] = item.hr;
                dateItems[i] = item.date;
                siItems[i] = item.si;
            }
        } else {
            hrItems = null;
            dateItems = null;
            siItems = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // On the reading side, createIntArray returns null for a null array written here, so the
        // all-null case survives the round trip.
        dest.writeIntArray(this.hrItems);
        // Parcel has no typed writer for Date[], so the array goes through Java serialization; a
        // null array is read back as null.
        dest.writeSerializable(this.dateItems);
        dest.writeIntArray(this.siItems);
        dest.writeInt(this.indexStart);
        dest.writeInt(this.indexEnd);
        dest.writeInt(this.valueMin);
        dest.writeInt(this.valueMax);
        dest.writeInt(this.level);
        dest.writeString(this.sumup);
    }

    /**
     * Reads in the order writeToParcel wrote: int array, serialized dates, int array, five ints,
     * then the string. Reordering either side corrupts every field after the change.
     */
    protected RecuperabilityViewData(Parcel in) {
        this.hrItems = in.createIntArray();
        this.dateItems = (Date[]) in.readSerializable();
        this.siItems = in.createIntArray();
        this.indexStart = in.readInt();
        this.indexEnd = in.readInt();
        this.valueMin = in.readInt();
        this.valueMax = in.readInt();
        this.level = in.readInt();
        this.sumup = in.readString();
    }

    public static final Creator<RecuperabilityViewData> CREATOR = new Creator<RecuperabilityViewData>() {
        @Override
        public RecuperabilityViewData createFromParcel(Parcel source) {
            return new RecuperabilityViewData(source);
        }

        @Override
        public RecuperabilityViewData[] newArray(int size) {
            return new RecuperabilityViewData[size];
        }
    };

    @Override
    public String toString() {
        // The newline separators put each of the three arrays on its own line in log output.
        return "RecuperabilityViewData{" +
                "hrItems=" + Arrays.toString(hrItems) +
                "\n, dateItems=" + Arrays.toString(dateItems) +
                "\n, siItems=" + Arrays.toString(siItems) +
                "\n, indexStart=" + indexStart +
                ", indexEnd=" + indexEnd +
                ", valueMin=" + valueMin +
                ", valueMax=" + valueMax +
                ", level=" + level +
                ", sumup='" + sumup + '\'' +
                '}';
    }
}
