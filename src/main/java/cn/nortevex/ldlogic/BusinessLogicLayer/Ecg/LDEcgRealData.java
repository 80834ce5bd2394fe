/*
 * Holds the recording state for one live ECG session. It has a data item that identifies the
 * session and its user, an info record that snapshots the user's profile and heart-rate zones, and
 * the current ECG segment with byte buffers for raw ECG and sport data. The constructor builds
 * these in dependency order, and createNewEcgItemSeg later starts further segments under the same
 * data item. Raw ECG writes keep a running data count for the segment, and recorded packet-loss
 * indexes are used to filter arrhythmia results near gaps. The packet flags and serial number are
 * plain state that callers read and set.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.Util.UtilString;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class LDEcgRealData {
    /**
     * A fresh instance is created for each segment, so the buffers are replaced rather than
     * cleared.
     */
    public class EcgItemSegDataBuf {
        public ByteArrayOutputStream mEcgBuf = new ByteArrayOutputStream();
        public ByteArrayOutputStream mSportBuf = new ByteArrayOutputStream();
    }

    private LLModelDataItem mDataItem;
    private LLModelDataItemInfo mDataItemInfo;
    private LLModelEcgItem mEcgItemSeg;

    private EcgItemSegDataBuf mEcgItemSegDataBuf;

    /**
     * These flags and the serial number are changed only through their setters; starting a new
     * segment does not reset them.
     */
    private boolean mIsFirstEcgSeg = true;
    private boolean mIsFirstEcgPacket = true;
    private boolean mIsLossEcgPacket = false;
    private byte mEcgPacketSerialNum = 0;

    /**
     * Reset to 0 for each segment and increased only by successful writeEcg calls.
     */
    private int mEcgItemDataNum = 0;   // ECG 总数据量
    /**
     * Compared directly with arrhythmia indexStart and indexEnd, so entries must use the same
     * index units as the analysis results.
     */
    private ArrayList<Integer> mEcgItemLossPacketIndexes = new ArrayList<Integer>();    // ECG 丢包处索引

    /**
     * The info record needs the item's id, so the item must be set before createDataItemInfo runs.
     */
    public LDEcgRealData(Context ctx, LDEcgRealConfig cfg) {
        setCurDataItem(createDataItem(ctx));
        setCurDataItemInfo(createDataItemInfo(ctx, curDataItem()));
        createNewEcgItemSeg(cfg);
    }

    /**
     * Keeps the same data item; the new segment gets its own id, an empty buffer, a zero data
     * count and no loss indexes.
     */
    public void createNewEcgItemSeg(LDEcgRealConfig cfg) {
        setCurEcgItemSegDataBuf(createEcgItemSegDataBuf());
        setCurEcgItemSeg(createEcgItemSeg(curDataItem(), cfg));
        setEcgItemDataNum(0);
        clearEcgItemLossPacketIndexes();
    }

    /**
     * Start and end are both set to the creation time, so a fresh item has zero duration.
     */
    private LLModelDataItem createDataItem(Context ctx) {
        Date dateNow = new Date();
        long unixTimeNow = dateNow.getTime();

        LLModelDataItem dataItem = new LLModelDataItem();

        dataItem.userId = LLModelLogin.getCurLoginUserId(ctx);
        dataItem.dataItemId = UtilString.randomUUIDUpperCase();
        dataItem.dataItemType = 0;
        dataItem.totalDateStart = unixTimeNow;
        dataItem.totalDateEnd = unixTimeNow;

        return dataItem;
    }

    /**
     * The user's age is computed once here from the birthday. The current login user and
     * heart-rate area are dereferenced without checks, so both must exist.
     */
    private LLModelDataItemInfo createDataItemInfo(Context ctx, LLModelDataItem dataItem) {
        LLModelDataItemInfo info = new LLModelDataItemInfo();

        LLModelMAFHrArea hrArea = LLModelMAFHrArea.getHrAera(ctx, dataItem.userId);
        LLModelUser user = LLModelLogin.getCurLoginUser(ctx);

        info.dataItemId = dataItem.dataItemId;
        info.gender = user.gender;
        info.weight = user.weight;
        info.height = user.height;
        info.birthday = user.birthday;
        info.age = UtilDate.ageWithDateWithBirth(user.birthday);
        info.hrAnaerobic = hrArea.anaerobic;
        info.hrAerobicEnhance = hrArea.aerobicEnhance;

        return info;
    }

    /**
     * Rate and conversion factor are copied from the config at creation, so later config changes
     * affect only new segments. The result holders start empty.
     */
    private LLModelEcgItem createEcgItemSeg(LLModelDataItem dataItem, LDEcgRealConfig cfg) {
        Date dateNow = new Date();
        long unixTimeNow = dateNow.getTime();

        LLModelEcgItem ecgItem = new LLModelEcgItem();

        ecgItem.dataItemId = dataItem.dataItemId;
        ecgItem.ecgItemId = UtilString.randomUUIDUpperCase();
        ecgItem.channelType = 0;
        ecgItem.ecgItemType = 0;
        ecgItem.dateStart = unixTimeNow;
        ecgItem.dateEnd = unixTimeNow;
        ecgItem.ecgCoefficientToMv = cfg.coefficientToMv();
        ecgItem.ecgSampleRate = cfg.ecgRate();
        ecgItem.sportIntensityRate = cfg.sportRate();
        ecgItem.resultHr = new LLModelEcgItemResultHr();
        ecgItem.resultBreath = new LLModelEcgItemResultBreath();
        ecgItem.resultSubHealth = new LLModelEcgItemResultSubHealth();
        ecgItem.resultArrhythmiaArrayList = new ArrayList<>();
        ecgItem.resultStArrayList = new ArrayList<>();

        return ecgItem;
    }

    /**
     * Keeps an arrhythmia only if neither its start nor its end falls within 3 seconds of samples
     * around any loss index. At 250 Hz with a loss at 10000, the window is 9250 to 10750. An event
     * spanning 9000 to 9300 is dropped, while one spanning 9000 to 11000 is kept because neither
     * end is inside the window.
     */
    public void removeEcgResultForLossPackets(LLEcgResult ecgResult) {
        ArrayList<LLEcgArrhythmiaResult> arrhythmiasOrigin = ecgResult.arrhythmiaResultArrayList;

        ArrayList<LLEcgArrhythmiaResult> arrhythmiasNew = new ArrayList<LLEcgArrhythmiaResult>();

        ArrayList<Integer> lostIndexes = ecgItemLossPacketIndexes();

        for (LLEcgArrhythmiaResult arrhythmia : arrhythmiasOrigin) {
            boolean isLossPacket = false;

            for (Integer index : lostIndexes) {
                // The window half-width is the segment sample rate times 3, truncated to int.
                int indexStart = index - (int) (curEcgItemSeg().ecgSampleRate * 3.0);
                int indexEnd = index + (int) (curEcgItemSeg().ecgSampleRate * 3.0);

                if ((arrhythmia.indexStart >= indexStart && arrhythmia.indexStart <= indexEnd) ||
                        (arrhythmia.indexEnd >= indexStart && arrhythmia.indexEnd <= indexEnd)) {
                    isLossPacket = true;
                    break;
                }
            }

            if (!isLossPacket) {
                arrhythmiasNew.add(arrhythmia);
            }
        }

        // Changes the passed result in place; with no loss indexes it still swaps in a new list
        // holding every original entry.
        ecgResult.arrhythmiaResultArrayList = arrhythmiasNew;
    }

    private synchronized void setCurDataItem(LLModelDataItem dataItem) {
        mDataItem = dataItem;
    }

    public synchronized LLModelDataItem curDataItem() {
        return mDataItem;
    }

    private synchronized void setCurDataItemInfo(LLModelDataItemInfo info) {
        mDataItemInfo = info;
    }

    public synchronized LLModelDataItemInfo curDataItemInfo() {
        return mDataItemInfo;
    }

    private synchronized void setCurEcgItemSeg(LLModelEcgItem ecgItem) {
        mEcgItemSeg = ecgItem;
    }

    public synchronized LLModelEcgItem curEcgItemSeg() {
        return mEcgItemSeg;
    }

    public boolean isFirstEcgSeg() {
        return mIsFirstEcgSeg;
    }

    public void setIsFirstEcgSeg(boolean isFirstEcgSeg) {
        mIsFirstEcgSeg = isFirstEcgSeg;
    }

    public boolean isFirstEcgPacket() {
        return mIsFirstEcgPacket;
    }

    public void setIsFirstEcgPacket(boolean isFirstEcgPacket) {
        mIsFirstEcgPacket = isFirstEcgPacket;
    }

    public boolean isLossEcgPacket() {
        return mIsLossEcgPacket;
    }

    public void setIsLossEcgPacket(boolean isLossEcgPacket) {
        mIsLossEcgPacket = isLossEcgPacket;
    }

    public byte ecgPacketSerialNum() {
        return mEcgPacketSerialNum;
    }

    /**
     * Returns the value it stored so the caller can assign and use it in one expression.
     */
    public byte setEcgPacketSerialNum(byte serialNum) {
        mEcgPacketSerialNum = serialNum;
        return serialNum;
    }

    public int ecgItemDataNum() {
        return mEcgItemDataNum;
    }

    private void setEcgItemDataNum(int num) {
        mEcgItemDataNum = num;
    }

    /**
     * Returns the live list rather than a copy, so a later clear also empties what callers hold.
     */
    public synchronized ArrayList<Integer> ecgItemLossPacketIndexes() {
        return mEcgItemLossPacketIndexes;
    }

    public synchronized void addEcgItemLossPacketIndex(int index) {
        mEcgItemLossPacketIndexes.add(index);
    }

    public synchronized void clearEcgItemLossPacketIndexes() {
        mEcgItemLossPacketIndexes.clear();
    }

    private EcgItemSegDataBuf createEcgItemSegDataBuf() {
        return new EcgItemSegDataBuf();
    }

    private synchronized void setCurEcgItemSegDataBuf(EcgItemSegDataBuf buf) {
        mEcgItemSegDataBuf = buf;
    }

    public synchronized EcgItemSegDataBuf curEcgItemSegDataBuf() {
        return mEcgItemSegDataBuf;
    }

    /**
     * The count grows only when the bytes were actually appended, by the amount
     * LLModelEcgItem.dataNumWithEcgOrigin derives from them. Data is dropped if no buffer is set.
     */
    public void writeEcg(byte[] data) {
        EcgItemSegDataBuf buf = curEcgItemSegDataBuf();

        if (buf != null) {
            if (writeStream(buf.mEcgBuf, data)) {
                int ecgDataNum = ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(data);
                setEcgItemDataNum(ecgDataNum);
            }
        }
    }

    public void writeSport(byte[] data) {
        EcgItemSegDataBuf buf = curEcgItemSegDataBuf();

        if (buf != null) {
            writeStream(buf.mSportBuf, data);
        }
    }

    /**
     * Catches any exception, including the one thrown for a null array, and reports failure as
     * false so the caller skips updating the count.
     */
    private boolean writeStream(ByteArrayOutputStream stream, byte[] data) {
        boolean ret = false;

        try {
            stream.write(data);
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }
}
