/*
 * Receives a heart-rate history transfer from the ECG device and saves each segment to the
 * database. The data listener dispatches begin, segment, data and end packets from the data
 * characteristic. Begin resets state, each segment header starts a new buffer and saves the
 * previous one, data packets append bytes up to the size the header announced, and end saves the
 * last segment. Every begin, segment and end packet is acknowledged back to the device, and
 * progress goes to the optional data-manager callback. The state listener ends a sync with status
 * 1 if the device disconnects mid-transfer.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrItem;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilString;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.nortevex.llog.Llog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.LinkedList;
import java.util.List;

public class LDHrHistory {
    private static final String TAG = LDHrHistory.class.getSimpleName();

    /**
     * Segment number currently being filled, or -1 when none has started since init.
     */
    private short mCurSeg;
    private long mCurSegTimeBegin;
    /**
     * Byte count the segment header announced; data packets never write past it.
     */
    private int mCurHrSiDataTotalSize;
    private ByteArrayOutputStream mCurHrSiDataStream;
    /**
     * True until the first data packet of a segment fixes the starting serial number.
     */
    private boolean mIsFirstHrSi;
    private byte mHrSiSerialNum;

    private LDDeviceEcgInterface mDeviceEcg;
    private LDDeviceDataManagerCallback mLdDeviceDataManagerCallback;
    private Context mCtx;
    private LDBleListenerDeviceState mLdBleListenerDeviceState
            = new LDBleListenerDeviceState() {
        // Only a disconnect during an active sync produces the status-1 end callback; buffered
        // bytes stay until the next begin or segment header replaces them.
        public void onEvent(LDBleEventDeviceState e) {
            if (e.is(LDBleDevice.LDBleDeviceState.DISCONNECTED)
                    && mIsSyncing) {
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvSyncHistoryHrEnd(1, "连接断开");
                }
                mIsSyncing = false;
            }
        }
    };

    private LDBleListenerDeviceData mLdBleDeviceDataListener = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData e) {
            // Only valid packets on the data characteristic are handled, dispatched on their first
            // byte.
            if (!LDDeviceEcgCmd.isCharData(e.charUuid())
                    || !LDDeviceEcgCmd.checkCmd(e.data())) {
                return;
            }
            switch (e.data()[0]) {
                case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_BEGIN: // history hr begin
                    handleDataHistoryHrBegin(e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_SEG: // history hr seg
                    handleDataHistoryHrSeg(e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_DATA: // history hr data
                    handleDataHistoryHrData(e.data());
                    break;
                case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_HISTORY_HR_END: // history hr end
                    handleDataHistoryHrEnd(e.data());
                    break;
                default:
                    break;
            }
        }
    };

    public LDHrHistory(Context ctx, LDDeviceEcgInterface deviceEcg) {
        mDeviceEcg = deviceEcg;
        mCtx = ctx;
        init();
    }

    public void setCallback_DeviceDataMgr(LDDeviceDataManagerCallback callback) {
        mLdDeviceDataManagerCallback = callback;
    }

    public LDBleListenerDeviceData ldBleDeviceDataListener() {
        return mLdBleDeviceDataListener;
    }

    public LDBleListenerDeviceState ldBleListenerDeviceState() {
        return mLdBleListenerDeviceState;
    }

    /**
     * Set when a segment header arrives and cleared at end or on disconnect; a begin packet alone
     * does not set it.
     */
    private boolean mIsSyncing = false;

    private void handleDataHistoryHrBegin(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.HistoryHrDataBegin cmd = new LDDeviceEcgCmd.LLCmdData.HistoryHrDataBegin(data);
        Llog.i(TAG, "history hr begin, seg num " + cmd.seg_num);
        // A new transfer discards any partly received segment without saving it.
        init();
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataHistoryHrBeginConfirm());
        if (mLdDeviceDataManagerCallback != null) {
            mLdDeviceDataManagerCallback.didRecvSyncHistoryHrBegin();
        }
    }

    private void handleDataHistoryHrSeg(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.HistoryHrSeg cmd = new LDDeviceEcgCmd.LLCmdData.HistoryHrSeg(data);

        // A repeated header for the current segment is acknowledged again without resetting its
        // buffer, so bytes already received are kept.
        if (mCurSeg == cmd.seg) {
            Llog.i(TAG, "same history hr seg " + cmd.seg + " date " + cmd.time_begin);
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd
                    .createDataHistoryHrSegResponse(cmd.seg));
            return;
        }

        // save history data
        if (mCurSeg != -1) {
            saveCurSegData();
        }

        Llog.i(TAG, "new history hr seg " + cmd.seg + " len " + cmd.data_len_hr);
        mCurSeg = cmd.seg;
        mCurSegTimeBegin = cmd.time_begin;
        mCurHrSiDataTotalSize = cmd.data_len_hr;
        mCurHrSiDataStream = new ByteArrayOutputStream();
        mIsFirstHrSi = true;

        mIsSyncing = true;
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd
                .createDataHistoryHrSegResponse(cmd.seg));
    }

    private void handleDataHistoryHrData(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.HistoryHrData cmd = new LDDeviceEcgCmd.LLCmdData.HistoryHrData(data);
        Log.d(TAG, "serial_number " + cmd.serial_number);
        if (mIsFirstHrSi) {
            mIsFirstHrSi = false;
            mHrSiSerialNum = cmd.serial_number;
        } else if (++mHrSiSerialNum != cmd.serial_number) {
            Log.d(TAG, "loss packet hr si data");
            mHrSiSerialNum = cmd.serial_number;
        }

        // Caps the copy at the remaining announced size: with 100 bytes expected and 96 already
        // buffered, at most 4 bytes of this packet are written. Data arriving before any segment
        // header copies nothing, because the announced size is 0.
        int dataLeftSize = mCurHrSiDataTotalSize - mCurHrSiDataStream.size();
        int copySize = LDDeviceEcgCmd.LLCmdData.HistoryHrData.dataLen;

        if (dataLeftSize < copySize)
            copySize = dataLeftSize;

        mCurHrSiDataStream.write(cmd.data, 0, copySize);
    }

    private void handleDataHistoryHrEnd(byte[] data) {
        Llog.i(TAG, "history hr end mIsSyncing=" + mIsSyncing);
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataHistoryHrEndConfirm());
        // If no segment was received, the end is only confirmed and reported as success, with
        // nothing saved.
        if (!mIsSyncing) {
            if (mLdDeviceDataManagerCallback != null) {
                mLdDeviceDataManagerCallback.didRecvSyncHistoryHrEnd(0, "");
            }
            return;
        }

        // handle history data
        saveCurSegData();

        // init
        init();

        if (mLdDeviceDataManagerCallback != null) {
            mLdDeviceDataManagerCallback.didRecvSyncHistoryHrEnd(0, "");
        }
        mIsSyncing = false;
    }

    private void saveCurSegData() {

        // A size mismatch is only logged; whatever was received is still parsed.
        if (mCurHrSiDataTotalSize != mCurHrSiDataStream.size()) {
            Llog.w(TAG, "hr si data len wrong, want " + mCurHrSiDataTotalSize
                    + ", cur recv " + mCurHrSiDataStream.size());
        }

        // Each sample is one little-endian 16-bit word, and an odd trailing byte is dropped;
        // segments under 30 words, zero words included, are not saved.
        int hrSiDataNum = mCurHrSiDataStream.size() / 2;

        if (hrSiDataNum < 30) {
            Llog.i(TAG, "hr si num " + hrSiDataNum + " < 30, return");
            return;
        }

        ByteBuffer bb = ByteBuffer.wrap(mCurHrSiDataStream.toByteArray());
        bb.order(ByteOrder.LITTLE_ENDIAN);
        byte[] rris = new byte[2];
        byte[] sis = new byte[1];
        ByteArrayOutputStream rristream = new ByteArrayOutputStream();
        ByteArrayOutputStream rrirealstream = new ByteArrayOutputStream();
        ByteArrayOutputStream sistream = new ByteArrayOutputStream();
        List<Short> rriList = new LinkedList<>();  // rris buffer
        long total_rri = 0;

        for (int i = 0; i < hrSiDataNum; ++i) {
            short hrSportValue = bb.getShort();
            // The low 12 bits carry the RRI value and the top 4 bits the sport intensity (0 to
            // 15).
            short rriValue = (short) (hrSportValue & 0x0FFF);
            byte sportIntensityValue = (byte) ((hrSportValue & 0xf000) >> 12);

            // Zero-RRI words are skipped entirely: they add nothing to any stream, to the duration
            // or to the moving average.
            if (rriValue == 0) {
                continue;
            }

            MathUtils.short2bytes(rriValue, rris, 0, true);
            sis[0] = sportIntensityValue;

            try {
                rrirealstream.write(rris);
                sistream.write(sis);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // rristream gets a moving mean over the last five non-zero RRIs, truncated to a short:
            // 800, 820, 810, 790 and 830 give 810, and the first sample's mean is the sample
            // itself.
            total_rri += rriValue;
            rriList.add(Short.valueOf(rriValue));
            while (rriList.size() > 5) {
                rriList.remove(0);
            }
            float rriMean = 0;
            for (Short rri : rriList) {
                rriMean += rri;
            }
            rriMean /= rriList.size();
            MathUtils.short2bytes((short) rriMean, rris, 0, true);

            try {
                rristream.write(rris);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        LLModelDataItem dataItem = new LLModelDataItem();
        dataItem.dataItemId = UtilString.randomUUIDUpperCase();
        dataItem.dataItemType = 1; // hr
        // The segment start time is scaled by 1000, and the summed RRI values are added in that
        // unit to form the end time.
        dataItem.totalDateStart = mCurSegTimeBegin * 1000;
        dataItem.totalDateEnd = dataItem.totalDateStart + total_rri;
        dataItem.userId = LDUser.sharedInstance().curLoginUserId();

        LLModelHrItem hrItem = new LLModelHrItem();
        hrItem.dataItemId = dataItem.dataItemId;
        hrItem.hrItemId = UtilString.randomUUIDUpperCase();
        hrItem.dateStart = dataItem.totalDateStart;
        hrItem.dateEnd = dataItem.totalDateEnd;
        hrItem.rriData = rristream.toByteArray();
        hrItem.rriRealData = rrirealstream.toByteArray();
        hrItem.sportIntensityData = sistream.toByteArray();

        // A failed save is only logged, and processing carries on as if it had succeeded.
        boolean ret = new LLDatabaseHelper(mCtx).saveHrData(hrItem, dataItem);
        if (!ret) {
            Llog.w(TAG, "[saveCurSegData] save data failed");
        }
    }

    private void init() {
        // Resets segment state but not mIsSyncing, which the callers manage themselves.
        mCurSeg = -1;
        mCurHrSiDataTotalSize = 0;
        mCurHrSiDataStream = new ByteArrayOutputStream();
        mIsFirstHrSi = true;
    }
}
