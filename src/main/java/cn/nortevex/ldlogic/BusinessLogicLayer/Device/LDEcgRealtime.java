/*
 * Drives a real-time ECG session from BLE notifications of a wearable device. A listener routes
 * control and data packets by command byte, and a five-state machine (DISCONNECT, RECONNECTING,
 * READY, ECG_ONLY, ECG_SYNC) decides what each packet does. In ECG_ONLY, samples and sport
 * intensities go into a RealData buffer, to display callbacks and to EcgAnalysisHandler, whose
 * background thread produces beat and long-term results; EcgRealtimeAnalysis and MAFAnalysis turn
 * these into summaries, alerts and sport reports. After a reconnect, ECG_SYNC holds sync and live
 * packets per segment in SyncData and merges them into the buffer when the sync ends. A repeating
 * timer calls ecgSave to store the buffered segment, and ecgStop saves, broadcasts an upload
 * record and clears all session objects on a separate thread, so state is shared between the BLE
 * callbacks, the analysis thread and several Timer threads.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Device;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryHRItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.HRR.LDHRRecoveryResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvEctopicItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvRriItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthLib;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Hrv.LDHrvSubhealthResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgArrhythmiaResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgRealTimeResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgStResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.Server.User.LDServerFriendAlertEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealEcgStartInfo;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLRealSportData;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataAbnormalEcgAlert;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathPace;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHrAera;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealAbnormalEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataRealtimeHr;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Database.LLDatabaseHelper;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataUploadRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgAlertRecordFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelHrrItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelHrAlertConfig;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelMAFHrArea;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.UtilDate;
import cn.nortevex.ldlogic.Util.UtilString;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManager;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;
import cn.nortevex.llog.Llog;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * real time ecg business logic
 */
public class LDEcgRealtime {
    private static final String TAG = LDEcgRealtime.class.getSimpleName();

    /**
     * Device link used to write commands back to the device: lead acknowledgements, sync begin,
     * segment and end responses, and vibration alerts built by LDDeviceEcgCmd.
     */
    private LDDeviceEcgInterface mDeviceEcg;
    private Context mCtx;

    /**
     * Receiver of every outgoing event (raw samples, heart rate, sport intensity, state changes,
     * alerts). It is set through setCallback_DeviceDataMgr, and the paths that check it for null
     * skip the event when it is unset.
     */
    private LDDeviceDataManagerCallback mLdDeviceDataManagerCallback;

    /**
     * Wall-clock time in ms of the last friend alert whose record was inserted or updated. Later
     * serious alerts reach friends again only once 5 minutes have passed since this value.
     */
    private long lastAlertTime;

    /**
     * Maps BLE connection changes onto the capture state machine; device states other than
     * CONNECTED and DISCONNECTED are ignored.
     */
    private LDBleListenerDeviceState mLdBleDeviceStateListener = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState e) {
            if (e.is(LDBleDevice.LDBleDeviceState.DISCONNECTED)) {
                handleDeviceDisconnect();
            } else if (e.is(LDBleDevice.LDBleDeviceState.CONNECTED)) {
                handleDeviceConnect();
            }
        }
    };

    /**
     * Routes each notification first by characteristic (data or control) and then by the command
     * byte in data()[0]. A packet that checkCmd rejects, or whose command is not listed, is
     * dropped without a reply.
     */
    private LDBleListenerDeviceData mLdBleDeviceDataListener = new LDBleListenerDeviceData() {
        @Override
        public void onEvent(LDBleEventDeviceData e) {
            // first byte is the command type
            byte cmd = e.data()[0];

            if (LDDeviceEcgCmd.isCharData(e.charUuid()) && LDDeviceEcgCmd.checkCmd(e.data())) {
                // Each data handler below uses the current state to decide whether to buffer the
                // packet, hold it for the sync merge, or drop it, so the same command can have
                // different effects at different times.
                switch (cmd) {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_DATA:
                        handleDataRealtimeEcgData(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SPORT_ANALYSIS:
                        handleDataRealtimeSportAnalysis(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_PACE_DATA:
                        handleDataRealtimePaceData(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_BEGIN:
                        handleDataRealtimeSyncBegin(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_SYNC_END:
                        handleDataRealtimeSyncEnd(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SYNC_ECG:
                        handleDataRealtimeSyncEcg(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SYNC_SPORT_ANALYSIS:
                        handleDataRealtimeSyncSportAnalysis(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_SYNC_SEG:
                        handleDataRealtimeSyncSeg(e.data());
                        break;
                    default:
                        break;
                }
            } else if (LDDeviceEcgCmd.isCharCtrl(e.charUuid()) && LDDeviceEcgCmd.checkCmd(e.data())) {
                // Control commands carry the device rates and lead contact. Lead contact drives
                // the READY and ECG_ONLY transitions that start and stop a session.
                switch (cmd) {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_HANDSHAKE:
                        handleCtrlHandshake(e.data());
                        break;
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_NOTIFY_LEAD:
                        handleCtrlNotifyLead(e.data());
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Created once by the constructor and kept for the object's lifetime. The analysis objects in
     * the next fields are created per session by ecgStart and set back to null by ecgClear.
     */
    private EcgAnalysisHandler mEcgAnalysisHandler;
    private HRRecoveryAnalysis mHRRecoveryAnalysis;
    private MAFAnalysis mMAFAnalysis;
    private EcgRealtimeAnalysis mEcgRealtimeAnalysis;
    /**
     * Model objects and byte buffers of the session being recorded. This is null outside a
     * session, which is why most packet handlers check it before writing.
     */
    private RealData mCurRealData;
    /**
     * Holds packets received while ECG_SYNC is active until the device reports the end of the
     * sync. It is recreated at session start and after each finished sync.
     */
    private SyncData mCurSyncData;
    /**
     * Session summary that the UI reads through curEcgRealtimeSumup and that ecgSave stores. The
     * analysis thread rewrites its view data after every long-term result.
     */
    public EcgSumup mCurEcgSumup;
    private SportReport mSportReport;
    /**
     * Fires 5 minutes after entering RECONNECTING. If the state is still RECONNECTING it moves to
     * DISCONNECT, which ends the session.
     */
    private Timer mTimerReconnectTimeout;
    /**
     * Fires 5 minutes after entering ECG_SYNC. If the sync has not ended by then it moves to
     * READY, which stops and saves the session.
     */
    private Timer mTimerEcgSyncTimeout;

    // realtime capture
    private boolean mIsEcgStart = false;
    /**
     * The previous state matters as much as the current one: entry handlers use it to tell a fresh
     * lead-on start from a resume after reconnect, and a lead-off stop from a plain connect.
     */
    private EcgRealtimeState mCurState = EcgRealtimeState.DISCONNECT;
    private EcgRealtimeState mPreState = EcgRealtimeState.DISCONNECT;

    /**
     * Guards the segment buffers so that a packet write and the buffer swap in ecgSave cannot
     * interleave. Writes come from the BLE callbacks and the swap from a timer or stop thread.
     */
    private Object mLockRealDataBuf = new Object(); // protect between write data and save data

    /**
     * Starts with the defaults in EcgRealtimeConfig and changes only when a handshake is accepted.
     * Objects built by ecgStart read the rates at creation time, so a handshake must arrive before
     * the session starts for its rates to apply.
     */
    private EcgRealtimeConfig mCurEcgRealtimeCfg = new EcgRealtimeConfig();

    /**
     * DISCONNECT means no link. READY means linked with no lead contact. ECG_ONLY means recording
     * live data. RECONNECTING means the link was lost during a recording. ECG_SYNC means the link
     * is back and the device sends sync packets alongside live ones.
     */
    private enum EcgRealtimeState {
        DISCONNECT,
        RECONNECTING,
        READY,
        ECG_ONLY,
        ECG_SYNC,
    }

    /**
     * Pairs the live view of a session's results with the model row saved to the database; both
     * share the data item id and start time. ecgSegResults grows by one entry per saved segment,
     * so the stored summary covers all segments.
     */
    public class EcgSumup {
        private ArrayList<LLEcgResult> mEcgSegResults = new ArrayList<>();
        private LLViewDataHistoryEcgItem mViewData;
        private LLModelEcgResult mModelEcgResult;

        /**
         * Must be built after RealData, because it takes the data item created there.
         */
        public EcgSumup(LLModelDataItem dataItem) {
            createViewData(dataItem);
            createEcgResult(dataItem);
        }

        public LLViewDataHistoryEcgItem viewData() {
            return mViewData;
        }

        public LLModelEcgResult ecgResult() {
            return mModelEcgResult;
        }

        public ArrayList<LLEcgResult> ecgSegResults() {
            return mEcgSegResults;
        }

        private void createViewData(LLModelDataItem dataItem) {
            mViewData = new LLViewDataHistoryEcgItem();
            mViewData.dataItemId = dataItem.dataItemId;
            mViewData.dateStart = new Date(dataItem.totalDateStart);
            // Starts with the normal description. analyseEcgRealtimeResult swaps it for an
            // arrhythmia or ST description once something is found.
            mViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
        }

        private void createEcgResult(LLModelDataItem dataItem) {
            mModelEcgResult = new LLModelEcgResult();
            mModelEcgResult.dataItemId = dataItem.dataItemId;
            // A new random id per session, so each recording gets its own result row.
            mModelEcgResult.resultId = UtilString.randomUUIDUpperCase();
            mModelEcgResult.dateStart = dataItem.totalDateStart;
        }
    }

    /**
     * The analysis thread is started here, so it exists before any session; ecgStart only resets
     * the analysers inside it.
     */
    public LDEcgRealtime(Context ctx, LDDeviceEcgInterface deviceEcg) {
        mCtx = ctx;
        mDeviceEcg = deviceEcg;
        initEcgAnalysisHandler();
    }

    public void setCallback_DeviceDataMgr(LDDeviceDataManagerCallback callback) {
        mLdDeviceDataManagerCallback = callback;
    }

    /**
     * Returned for registration with the BLE layer; the same instance is handed out on every call.
     */
    public LDBleListenerDeviceState ldBleDeviceStateListener() {
        return mLdBleDeviceStateListener;
    }

    public LDBleListenerDeviceData ldBleDeviceDataListener() {
        return mLdBleDeviceDataListener;
    }

    /**
     * Null when no session has been started or after ecgClear has run.
     */
    public LLViewDataHistoryEcgItem curEcgRealtimeSumup() {
        return mCurEcgSumup != null ? mCurEcgSumup.viewData() : null;
    }

    /**
     * Splits the breath-to-pace ratio 60/40 into exhale and inhale parts. Each part is rounded
     * half up by adding 0.5 before truncation; for example, a ratio of 10 gives 6.5 → 6 and 4.5 →
     * 4. Outside a session only isMeasuring is set.
     */
    public LLViewDataBreathPace curBreathPaceData() {
        LLViewDataBreathPace breathPace = new LLViewDataBreathPace();

        if (isEcgStart() && mEcgRealtimeAnalysis != null) {
            breathPace.isMeasuring = true;
            float breathPaceData = mEcgRealtimeAnalysis.getBreathPace();
            breathPace.paceExpiration = (int) (breathPaceData * 0.6 + 0.5);
            breathPace.paceInspiration = (int) (breathPaceData * 0.4 + 0.5);
        } else {
            breathPace.isMeasuring = false;
        }

        return breathPace;
    }

    /**
     * A fresh connection only arms the session (READY). A connection during RECONNECTING resumes
     * recording in ECG_ONLY, and because the previous state is then RECONNECTING, no new session
     * is started.
     */
    private void handleDeviceConnect() {
        if (isCurState(EcgRealtimeState.DISCONNECT)) {
            enterState(EcgRealtimeState.READY);
        } else if (isCurState(EcgRealtimeState.RECONNECTING)) {
            // From here a sync begin packet is accepted, because handleDataRealtimeSyncBegin
            // requires ECG_ONLY with a previous state of RECONNECTING.
            enterState(EcgRealtimeState.ECG_ONLY);
        }
    }

    /**
     * Losing the link while recording keeps the session alive in RECONNECTING, and in READY the
     * state becomes DISCONNECT. A repeated disconnect during RECONNECTING is ignored, so the
     * 5-minute timer is not restarted.
     */
    private void handleDeviceDisconnect() {
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            enterState(EcgRealtimeState.RECONNECTING);
        } else if (isCurState(EcgRealtimeState.ECG_ONLY)) {
            enterState(EcgRealtimeState.RECONNECTING);
        } else if (!isCurState(EcgRealtimeState.RECONNECTING)) {
            enterState(EcgRealtimeState.DISCONNECT);
        }
    }

    /**
     * The handshake reports the sample rate and sport rate. Both are accepted together, and only
     * when the sample rate is at least 100 and the sport rate is positive; otherwise the previous
     * values (250 and 2 by default) stay.
     */
    private void handleCtrlHandshake(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.Handshake cmd = new LDDeviceEcgCmd.LLCmdCtrl.Handshake(data);
        Llog.i(TAG, "[handleCtrlHandshake] recv handshake"
                + " sample_rate=" + cmd.sample_rate
                + " sport_rate=" + cmd.sport_rate);
        if (cmd.sample_rate >= 100 && cmd.sport_rate > 0) {
            mCurEcgRealtimeCfg.setEcgRate(cmd.sample_rate);
            mCurEcgRealtimeCfg.setSportRate(cmd.sport_rate);
        }
    }

    /**
     * Lead contact drives session start and stop. Each handled branch acknowledges with a
     * notify-lead command, while combinations not listed (such as lead on during ECG_SYNC or
     * RECONNECTING) change nothing and send no reply.
     */
    private void handleCtrlNotifyLead(byte[] data) {
        LDDeviceEcgCmd.LLCmdCtrl.NotifyLead cmd = new LDDeviceEcgCmd.LLCmdCtrl.NotifyLead(data);
        boolean isEcgStart = isEcgStart();
        Llog.i(TAG, "[handleCtrlNotifyLead] recv lead "
                + cmd.lead_status
                + " lead direction " + (cmd.isLeadDirectionNormal() ? 1 : -1)
                + " cur " + curState()
                + " pre " + preState()
                + " isEcgStart " + isEcgStart);

        // isEcgStart is checked because ecgStop clears the flag only after its background save
        // finishes. A lead-on in that window does not start a new session on top of the one being
        // closed.
        if (cmd.isLeadOn() && isCurState(EcgRealtimeState.READY) && !isEcgStart) {
            // Each new session records with direction 1; isLeadDirectionNormal from the packet is
            // only logged.
            mCurEcgRealtimeCfg.setLeadDirection(1);
            enterState(EcgRealtimeState.ECG_ONLY);
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        } else if (cmd.isLeadOff() && (isCurState(EcgRealtimeState.ECG_ONLY) || isCurState(EcgRealtimeState.ECG_SYNC))) {
            // Lead off stops capture: entering READY from ECG_ONLY or ECG_SYNC calls ecgStop,
            // which saves and clears the session.
            enterState(EcgRealtimeState.READY);
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        } else if (cmd.isLeadOn() && isCurState(EcgRealtimeState.ECG_ONLY)) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        } else if (cmd.isLeadOff() && isCurState(EcgRealtimeState.READY)) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlNotifyLead());
        }
    }

    /**
     * In ECG_ONLY a live ECG packet is checked for gaps, appended to the segment buffer, shown and
     * analysed. In ECG_SYNC it is held in SyncData and only shown, and in other states it is
     * dropped.
     */
    private void handleDataRealtimeEcgData(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealEcgData ecgData = new LDDeviceEcgCmd.LLCmdData.RealEcgData(data);

        if (isCurState(EcgRealtimeState.ECG_ONLY)) {
            if (mCurRealData != null) {// avoid null
                // Serial numbers are bytes, so the increment wraps: a stored 127 becomes -128,
                // which matches a device counter that also wraps.
                byte cur_serial_number = mCurRealData.ecgPacketSerialNum();
                // The first packet of a session only sets the baseline serial number, since there
                // is nothing to compare it with.
                if (mCurRealData.isFirstEcgPacket()) {
                    mCurRealData.setIsFirstEcgPacket(false);
                } else {
                    cur_serial_number++;
                    if (cur_serial_number == ecgData.serial_number) {
                        // do noting, just normal
                    } else {
                        // The gap size is the distance between the received and expected serials,
                        // plus one. For example, stored 5, expected 6 and received 9 give |9 - 6|
                        // + 1 = 4 packets of dataLen bytes each.
                        int lossPacketNum = Math.abs(ecgData.serial_number - cur_serial_number) + 1;
                        int ecgOriginLen = lossPacketNum * LDDeviceEcgCmd.LLCmdData.RealEcgData.dataLen;
                        // Filling is on from session start but is switched off on entering
                        // RECONNECTING, so the first gap after a link loss is only indexed. That
                        // gap then re-arms filling for later gaps.
                        if (mCurRealData.isNeedFillLossPacket()) {
                            // fill lost packet with 0
                            byte[] ecgDataLossData = new byte[ecgOriginLen];
                            // The zero bytes take the same path as real data: into the buffer,
                            // both sample counters, the display and both analysers. This keeps
                            // sample positions after the gap in line with elapsed time.
                            mCurRealData.writeEcg(ecgDataLossData);
                            mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(ecgDataLossData));
                            mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(ecgDataLossData));
                            Llog.i(TAG, "[handleDataRealtimeEcgData] fill " + lossPacketNum + " packets for loss");
                            if (mLdDeviceDataManagerCallback != null) {
                                short[] ecg = LLModelEcgItem.parseEcgOriginToShortArray(ecgDataLossData, mCurEcgRealtimeCfg.leadDirection());
                                mLdDeviceDataManagerCallback.didRecvRealEcg(ecg);
                            }
                            if (mEcgAnalysisHandler != null) {
                                double[] ecgInMv = LLModelEcgItem.parseEcgOriginToMv(ecgDataLossData, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                                mEcgAnalysisHandler.analyseRealHr(ecgInMv);
                                mEcgAnalysisHandler.analyseRealLongTerm(ecgInMv, new int[1]);
                            }
                        } else {
                            mCurRealData.setIsNeedFillLossPacket(true);
                        }

                        // The loss index is the sample count at this point, which is after any
                        // zero filler. The segment list is cleared on every save; the session list
                        // is not.
                        mCurRealData.addEcgItemLossPacketIndex(mCurRealData.ecgItemDataNum());
                        mCurRealData.addDataItemLossPacketIndex(mCurRealData.dataItemDataNum());

                        Llog.i(TAG, "[handleDataRealtimeEcgData] loss ecg packet in " + mCurRealData.ecgItemDataNum()
                                + ", loss packet num " + lossPacketNum);
                    }
                }
                // The baseline moves to this packet's serial before its samples are appended, so
                // the next packet is checked against it.
                mCurRealData.setEcgPacketSerialNum(ecgData.serial_number);
                mCurRealData.writeEcg(ecgData.data);
                mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(ecgData.data));
                mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(ecgData.data));
            }
            // callback for display
            if (mLdDeviceDataManagerCallback != null) {
                // The display gets every live packet in ECG_ONLY, even when no RealData exists,
                // with the current lead direction applied.
                short[] ecg = LLModelEcgItem.parseEcgOriginToShortArray(ecgData.data, mCurEcgRealtimeCfg.leadDirection());
                mLdDeviceDataManagerCallback.didRecvRealEcg(ecg);
            }
            // real-time ecg analysis
            if (mEcgAnalysisHandler != null) {
                // The packet is converted once to mV and fed to both the per-beat heart-rate
                // analysis and the long-term analysis on the analysis thread.
                double[] ecgInMv = LLModelEcgItem.parseEcgOriginToMv(ecgData.data, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                mEcgAnalysisHandler.analyseRealHr(ecgInMv);
                // Sends a single zero when no sport intensity has arrived since the previous
                // packet. Otherwise all queued intensities are copied and drained under the list's
                // lock, so writeSport cannot add to it during the copy.
                int[] sis = new int[1];
                synchronized (mCurRealData.mSportIntensities) {
                    if (mCurRealData.mSportIntensities.size() > 0) {
                        sis = new int[mCurRealData.mSportIntensities.size()];
                        for (int i = 0; i < mCurRealData.mSportIntensities.size(); i++) {
                            sis[i] = mCurRealData.mSportIntensities.get(i);
                        }
                        mCurRealData.mSportIntensities.clear();
                    }
                }
                mEcgAnalysisHandler.analyseRealLongTerm(ecgInMv, sis);
            }
        } else if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            // During a sync the live packet is only held. It is written to the buffer when the
            // sync ends, after the sync packets of the same segment.
            if (mCurSyncData != null) { // avoid null
                mCurSyncData.addRealEcg(ecgData);
            }
            // callback for display
            if (mLdDeviceDataManagerCallback != null) {
                short[] ecg = LLModelEcgItem.parseEcgOriginToShortArray(ecgData.data, mCurEcgRealtimeCfg.leadDirection());
                // Uses the sync display callback and the separate sync analyser; the main analyser
                // sees these samples only after the merge at sync end.
                mLdDeviceDataManagerCallback.didRecvSyncRealEcgForDisplay(ecg);
            }

            if (mEcgAnalysisHandler != null) {
                double[] ecgInMv = LLModelEcgItem.parseEcgOriginToMv(ecgData.data, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                mEcgAnalysisHandler.analyseSyncRealHr(ecgInMv);
            }
        }
    }

    /**
     * Each sport packet carries one intensity byte. In ECG_ONLY it feeds four consumers; in
     * ECG_SYNC it is held for the merge and shown.
     */
    private void handleDataRealtimeSportAnalysis(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSportAnalysis sportAnalysis = new LDDeviceEcgCmd.LLCmdData.RealSportAnalysis(data);
        Log.d(TAG, "[handleDataRealtimeSportAnalysis]"
                + " data_acc_pro " + sportAnalysis.data_acc_pro
                + ", serial_number " + sportAnalysis.serial_number
                + ", cur " + curState());
        // Wrapped in an array because the buffer writers take byte arrays.
        byte[] siData = new byte[]{sportAnalysis.data_acc_pro};
        // The segment buffer copy is also queued in mSportIntensities for the long-term analysis.
        // The MAF copy spans the whole session so each beat can look up the intensity at its time,
        // and the sport report averages the values.
        if (isCurState(EcgRealtimeState.ECG_ONLY)) {
            // save to buffer, real time HR need
            if (mCurRealData != null) {
                mCurRealData.writeSport(siData);
            }
            if (mMAFAnalysis != null) { // avoid NullPointerException
                mMAFAnalysis.writeSport(siData);
            }
            if (mSportReport != null) {
                mSportReport.addSi(sportAnalysis.data_acc_pro);
            }
            // callback for display
            if (mLdDeviceDataManagerCallback != null) {
                LLRealSportData sportData = new LLRealSportData();
                sportData.sportIntensity = sportAnalysis.data_acc_pro;
                mLdDeviceDataManagerCallback.didRecvRealSportData(sportData);
            }
        } else if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            // Held until the sync ends, then merged after the sync sport of the same segment.
            if (mCurSyncData != null) {
                mCurSyncData.addRealSport(sportAnalysis);
            }
            if (mLdDeviceDataManagerCallback != null) {
                // display sync sport data in realtime
                LLRealSportData sportData = new LLRealSportData();
                sportData.sportIntensity = sportAnalysis.data_acc_pro;
                mLdDeviceDataManagerCallback.didRecvSyncRealSportDataForDisplay(sportData);
            }
        }
    }

    /**
     * A sync is accepted only when recording resumed straight from RECONNECTING. The reply is true
     * whenever the state is ECG_SYNC afterwards (including a repeated begin) and false otherwise.
     */
    private void handleDataRealtimeSyncBegin(byte[] data) {
        Log.i(TAG, "[handleDataRealtimeSyncBegin] cur " + curState()
                + " pre " + preState());
        if (isCurState(EcgRealtimeState.ECG_ONLY) && isPreState(EcgRealtimeState.RECONNECTING)) {
            enterState(EcgRealtimeState.ECG_SYNC);
        }

        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeEcgSyncBeginResponse(true));
            Log.i(TAG, "[handleDataRealtimeSyncBegin] send sync begin response " + true);
        } else {
            mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeEcgSyncBeginResponse(false));
            Log.i(TAG, "[handleDataRealtimeSyncBegin] send sync begin response " + false);
        }
    }

    /**
     * The device marks segment boundaries in the sync stream. When the number changes, the open
     * sync ECG and sport lists are closed into segment lists, and the segment number is echoed
     * back in every state.
     */
    private void handleDataRealtimeSyncSeg(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSyncSeg realSyncSeg = new LDDeviceEcgCmd.LLCmdData.RealSyncSeg(data);
        Log.i(TAG, "[handleDataRealtimeSyncSeg] seg " + realSyncSeg.seg
                + " cur " + curState()
                + " pre " + preState());
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (mCurSyncData != null) {
                if (mCurSyncData.curSyncSeg() != realSyncSeg.seg) {
                    // Both lists must hold data for the segment to close; if only one has data,
                    // both stay open and run on into the next segment number.
                    if (mCurSyncData.curSyncEcg().size() > 0 && mCurSyncData.curSyncSport().size() > 0) {
                        mCurSyncData.addSyncEcgSeg(mCurSyncData.curSyncEcg());
                        mCurSyncData.clearSyncEcg();
                        mCurSyncData.addSyncSportSeg(mCurSyncData.curSyncSport());
                        mCurSyncData.clearSyncSport();
                    }
                }
                // Stored even when unchanged, so a repeated segment number leaves the lists open.
                mCurSyncData.setCurSyncSeg(realSyncSeg.seg);
            }
        }
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeSyncSegResponse(realSyncSeg.seg));
    }

    /**
     * Ends a sync: closes the open lists, merges sport and ECG of all segments into the session
     * buffer in segment order, notifies the display, analyses the data, and returns to ECG_ONLY.
     */
    private void handleDataRealtimeSyncEnd(byte[] data) {
        Log.i(TAG, "[handleDataRealtimeSyncEnd]"
                + " cur " + curState()
                + " pre " + preState());

        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (mCurSyncData != null) {
                // add to seg
                if (mCurSyncData.curSyncEcg().size() > 0) {
                    // The four closes are independent, so a list that is empty here leaves its
                    // segment list one entry shorter than the others.
                    mCurSyncData.addSyncEcgSeg(mCurSyncData.curSyncEcg());
                    mCurSyncData.clearSyncEcg();
                }
                if (mCurSyncData.curRealEcg().size() > 0) {
                    mCurSyncData.addRealEcgSeg(mCurSyncData.curRealEcg());
                    mCurSyncData.clearRealEcg();
                }
                if (mCurSyncData.curSyncSport().size() > 0) {
                    mCurSyncData.addSyncSportSeg(mCurSyncData.curSyncSport());
                    mCurSyncData.clearSyncSport();
                }
                if (mCurSyncData.curRealSport().size() > 0) {
                    mCurSyncData.addRealSportSeg(mCurSyncData.curRealSport());
                    mCurSyncData.clearRealSport();
                }
                // merge real data and sync data to buffer
                final byte[] siData = new byte[1];
                // Intensities are applied in index order: for each segment, the sync sport comes
                // first, then the live sport of the same index when one exists. Each value goes to
                // the same consumers as live sport in ECG_ONLY.
                List<LLRealSportData> sportDataList = new ArrayList<>();
                for (int segIndex = 0; segIndex < mCurSyncData.curSyncSportSegs().size(); segIndex++) {
                    List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> realSyncSportAnalysises = mCurSyncData.curSyncSportSegs().get(segIndex);
                    for (int j = 0; j < realSyncSportAnalysises.size(); j++) {
                        LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis realSyncSportAnalysis = realSyncSportAnalysises.get(j);
                        // save to buffer, real time HR need
                        siData[0] = realSyncSportAnalysis.data_acc_pro;
                        // siData is reused for each value. ByteArrayOutputStream copies the byte
                        // on write and writeSport stores it as an int in mSportIntensities, so
                        // reuse does not change stored values.
                        if (mCurRealData != null) { // avoid NullPointerException
                            mCurRealData.writeSport(siData);
                        }
                        if (mMAFAnalysis != null) {
                            mMAFAnalysis.writeSport(siData);
                        }
                        if (mSportReport != null) {
                            mSportReport.addSi(realSyncSportAnalysis.data_acc_pro);
                        }
                        // callback for display
                        LLRealSportData sportData = new LLRealSportData();
                        sportData.sportIntensity = realSyncSportAnalysis.data_acc_pro;
                        sportDataList.add(sportData);
                    }
                    // The bound check keeps a sync segment without a matching live segment from
                    // indexing past the live list.
                    if (mCurSyncData.curRealSportSegs().size() > segIndex) {
                        List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> realSportAnalysises = mCurSyncData.curRealSportSegs().get(segIndex);
                        for (int j = 0; j < realSportAnalysises.size(); j++) {
                            LDDeviceEcgCmd.LLCmdData.RealSportAnalysis realSportAnalysis = realSportAnalysises.get(j);
                            // save to buffer, real time HR need
                            siData[0] = realSportAnalysis.data_acc_pro;
                            if (mCurRealData != null) { // avoid NullPointerException
                                mCurRealData.writeSport(siData);
                            }
                            if (mMAFAnalysis != null) {
                                mMAFAnalysis.writeSport(siData);
                            }
                            if (mSportReport != null) {
                                mSportReport.addSi(realSportAnalysis.data_acc_pro);
                            }
                            // callback for display
                            LLRealSportData sportData = new LLRealSportData();
                            sportData.sportIntensity = realSportAnalysis.data_acc_pro;
                            sportDataList.add(sportData);
                        }
                    }
                }
                // callback for display
                LLRealSportData[] sportDatas = new LLRealSportData[sportDataList.size()];
                // The collected intensities reach the UI in one array rather than one callback per
                // value.
                for (int segIndex = 0; segIndex < sportDataList.size(); segIndex++) {
                    sportDatas[segIndex] = sportDataList.get(segIndex);
                }
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvSyncTotalSportData(sportDatas);
                }

                // merge real data and sync data to buffer
                ByteArrayOutputStream ecgDataStream = new ByteArrayOutputStream();
                // ECG follows the same order as sport, sync then live per segment. The serial
                // check continues from the last packet recorded in ECG_ONLY; a gap here is indexed
                // in both loss lists, but no zero filler is written.
                for (int segIndex = 0; segIndex < mCurSyncData.curSyncEcgSegs().size(); segIndex++) {
                    List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> realSyncEcgs = mCurSyncData.curSyncEcgSegs().get(segIndex);
                    for (int j = 0; j < realSyncEcgs.size(); j++) {
                        LDDeviceEcgCmd.LLCmdData.RealSyncEcg realSyncEcg = realSyncEcgs.get(j);

                        // The serial compare relies on byte wraparound, as in
                        // handleDataRealtimeEcgData.
                        byte cur_serial_number = mCurRealData.ecgPacketSerialNum();
                        cur_serial_number++;
                        if (cur_serial_number == realSyncEcg.serial_number) {
                            // do nothing, just normal
                        } else {
                            mCurRealData.addEcgItemLossPacketIndex(mCurRealData.ecgItemDataNum());
                            mCurRealData.addDataItemLossPacketIndex(mCurRealData.dataItemDataNum());
                            Log.i(TAG, "[handleDataRealtimeSyncEnd] sync loss sync ecg packet in " + mCurRealData.ecgItemDataNum());
                        }

                        // Samples collect in a local stream and reach the buffer in one write
                        // after the loops. The counters advance per packet, so loss indexes match
                        // positions in the merged data.
                        writeStream(ecgDataStream, realSyncEcg.data);
                        mCurRealData.setEcgPacketSerialNum(realSyncEcg.serial_number);
                        mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(realSyncEcg.data));
                        mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(realSyncEcg.data));
                    }
                    if (mCurSyncData.curRealEcgSegs().size() > segIndex) {
                        List<LDDeviceEcgCmd.LLCmdData.RealEcgData> realEcgDatas = mCurSyncData.curRealEcgSegs().get(segIndex);
                        for (int j = 0; j < realEcgDatas.size(); j++) {
                            LDDeviceEcgCmd.LLCmdData.RealEcgData realEcgData = realEcgDatas.get(j);

                            byte cur_serial_number = mCurRealData.ecgPacketSerialNum();
                            cur_serial_number++;
                            if (cur_serial_number == realEcgData.serial_number) {
                                // do nothing, just normal
                            } else {
                                mCurRealData.addEcgItemLossPacketIndex(mCurRealData.ecgItemDataNum());
                                mCurRealData.addDataItemLossPacketIndex(mCurRealData.dataItemDataNum());
                                Log.i(TAG, "[handleDataRealtimeSyncEnd] sync loss real ecg packet in " + mCurRealData.ecgItemDataNum());
                            }

                            writeStream(ecgDataStream, realEcgData.data);
                            mCurRealData.setEcgPacketSerialNum(realEcgData.serial_number);
                            mCurRealData.setEcgItemDataNum(mCurRealData.ecgItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(realEcgData.data));
                            mCurRealData.setDataItemDataNum(mCurRealData.dataItemDataNum() + LLModelEcgItem.dataNumWithEcgOrigin(realEcgData.data));
                        }
                    }
                }
                // callback for display
                byte[] ecgData = ecgDataStream.toByteArray();
                // The merged block goes to the buffer, to the display as one total array, and to
                // both analysers in one call. Its sport intensities were already queued by
                // writeSport above and are drained with the next live ECG packet.
                if (mCurRealData != null) {
                    mCurRealData.writeEcg(ecgData);
                }
                if (mLdDeviceDataManagerCallback != null) {
                    short[] ecgShortArray = LLModelEcgItem.parseEcgOriginToShortArray(ecgData, mCurEcgRealtimeCfg.leadDirection());
                    mLdDeviceDataManagerCallback.didRecvSyncTotalEcg(ecgShortArray);
                }

                if (mEcgAnalysisHandler != null) {
                    double[] ecgInMv = LLModelEcgItem.parseEcgOriginToMv(ecgData, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
                    mEcgAnalysisHandler.analyseRealHr(ecgInMv);
                    mEcgAnalysisHandler.analyseRealLongTerm(ecgInMv, new int[1]);
                }

                // A fresh SyncData means a later reconnect starts with empty lists and segment
                // number 0.
                createSyncData();
            }
            // Leaving ECG_SYNC cancels the sync timeout and the sync analyser. Entering ECG_ONLY
            // with previous state ECG_SYNC restarts the save timer without calling ecgStart.
            enterState(EcgRealtimeState.ECG_ONLY);
        }
        // needs no matter what state
        mDeviceEcg.sendDataCmd(LDDeviceEcgCmd.createDataRealTimeEcgSyncEndResponse());
    }

    private void handleDataRealtimeSyncEcg(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSyncEcg realSyncEcg = new LDDeviceEcgCmd.LLCmdData.RealSyncEcg(data);
        Log.d(TAG, "[handleDataRealtimeSyncEcg] recv sync ecg id " + realSyncEcg.serial_number);
        // Sync packets outside ECG_SYNC are dropped without any reply.
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (mCurSyncData != null) {
                mCurSyncData.addSyncEcg(realSyncEcg);
            }
        }
    }

    private void handleDataRealtimeSyncSportAnalysis(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis realSyncSportAnalysis = new LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis(data);
        Log.d(TAG, "[handleDataRealtimeSyncEcg] recv sync sport id " + realSyncSportAnalysis.serial_number);
        if (isCurState(EcgRealtimeState.ECG_SYNC)) {
            if (mCurSyncData != null) {
                mCurSyncData.addSyncSport(realSyncSportAnalysis);
            }
        }
    }

    /**
     * Pace values feed the breath pace ratio only while a session exists; otherwise they are
     * dropped.
     */
    private void handleDataRealtimePaceData(byte[] data) {
        LDDeviceEcgCmd.LLCmdData.RealPaceData realPaceData = new LDDeviceEcgCmd.LLCmdData.RealPaceData(data);
        Log.d(TAG, "[handleDataRealtimePaceData] recv pace data " + realPaceData.pace_time);
        if (null != mEcgRealtimeAnalysis) {
            mEcgRealtimeAnalysis.addPace(realPaceData.pace_time);
        }
    }

    /**
     * Entering READY from a capture state happens only on lead off or sync timeout, so the session
     * is stopped. Coming from DISCONNECT, nothing is running.
     */
    private void handleEnterStateReady() {
        Llog.i(TAG, "[handleEnterStateReady] cur " + curState()
                + " pre " + preState());

        if (isPreState(EcgRealtimeState.ECG_ONLY)) {
            ecgStop();
        } else if (isPreState(EcgRealtimeState.ECG_SYNC)) {
            ecgStop();
        }
    }

    /**
     * Only a transition from READY (lead on) starts a session; from RECONNECTING or ECG_SYNC the
     * running session continues. The save timer is created on every entry, replacing any previous
     * one.
     */
    private void handleEnterStateEcgOnly() {
        Llog.i(TAG, "[handleEnterStateEcgOnly] cur " + curState()
                + " pre " + preState());
        if (isPreState(EcgRealtimeState.READY)) {
            ecgStart();
        }
        createTimerSaveRealEcg();
    }

    /**
     * No periodic save runs outside ECG_ONLY. Data collected during reconnect and sync are stored
     * by a later save.
     */
    private void handleLeaveStateEcgOnly() {
        Llog.i(TAG, "[handleLeaveStateEcgOnly]");
        destoryTimerSaveRealEcg();
    }

    /**
     * With filling off, the first serial gap after the link drops is only indexed, not padded with
     * zeros.
     */
    private void handleEnterStateReconnecting() {
        Llog.i(TAG, "[handleEnterStateReconnecting] cur " + curState()
                + " pre" + preState());

        if (mCurRealData != null) {// avoid NullPointerException
            mCurRealData.setIsNeedFillLossPacket(false);
        }

        // A drop during a sync closes the live data received so far as one live segment.
        // handleDataRealtimeSyncEnd later pairs live and sync segments by index.
        if (isPreState(EcgRealtimeState.ECG_SYNC)) {
            if (mCurSyncData != null) {
                mCurSyncData.addRealEcgSeg(mCurSyncData.curRealEcg());
                mCurSyncData.clearRealEcg();
                mCurSyncData.addRealSportSeg(mCurSyncData.curRealSport());
                mCurSyncData.clearRealSport();
            }
        }
        // Puts a five-minute limit on reconnecting. If it expires, the state becomes DISCONNECT
        // and the session is stopped and saved.
        createTimerReconnectTimeout();
    }

    private void handleLeaveStateReconnecting() {
        Llog.i(TAG, "[handleLeaveStateReconnecting]");
        destoryTimerReconnectTimeout();
    }

    private void handleEnterStateEcgSync() {
        Llog.i(TAG, "[handleEnterStateEcgSync] cur " + curState()
                + " pre" + preState());
        // Each entry starts both the timeout and a fresh sync analyser, destroying any previous
        // sync analyser first.
        createTimerEcgSyncTimeout();
        // reset old ecg analysis, new ecg analysis for sync
        if (mEcgAnalysisHandler != null) {
            mEcgAnalysisHandler.startAnalysisForSync(mCurEcgRealtimeCfg);
        }
    }

    private void handleLeaveStateEcgSync() {
        Llog.i(TAG, "[handleLeaveStateEcgSync]");
        destoryTimerEcgSyncTimeout();
        if (mEcgAnalysisHandler != null) {
            mEcgAnalysisHandler.stopAnalysisForSync();
        }
    }

    /**
     * Only a session that was waiting in RECONNECTING is stopped here; READY has no running
     * session.
     */
    private void handleEnterStateDisconnect() {
        Llog.i(TAG, "[handleEnterStateDisconnect] cur " + curState()
                + " pre " + preState());
        if (isPreState(EcgRealtimeState.RECONNECTING)) {
            ecgStop();
        }
    }

    /**
     * Start order matters. Leftovers are cleared, RealData creates the data item that EcgSumup
     * needs, and the analysers are reset with the current config. The started flag is set last, so
     * isEcgStart is true only once every session object exists.
     */
    private void ecgStart() {
        if (isEcgStart()) {
            Llog.i(TAG, "[ecgStart] ecg already started");
            return;
        }
        ecgClear();

        //创建所有的实时数据对象
        createSyncData();
        createRealData(mCtx, mCurEcgRealtimeCfg);
        createEcgSumup(mCurRealData.dataItem());
        createMAFAnalysis();
        createEcgRealtimeAnalysis();

        // Destroys any previous main analyser and creates one for the configured sample rate.
        mEcgAnalysisHandler.startAnalysis(mCurEcgRealtimeCfg);

        createSportReport();
        mSportReport.setDateStart(new Date());

        if (mLdDeviceDataManagerCallback != null) {
            // callback for ui
            mLdDeviceDataManagerCallback.didRecvRealEcgStart(createRealEcgStartInfo(mCurEcgRealtimeCfg.ecgRate(), mCurEcgRealtimeCfg.sportRate(), mCurEcgRealtimeCfg.coefficientToMv()));
            // When no first-use time is stored under the connected device's id, the device is told
            // to set it. This runs only when a callback is registered and needs a connected device
            // on the shared manager.
            if (SPUtil.getInt(mCtx, LDDeviceDataManager.sharedInstance().curLoginUserConnectedDevice().deviceId) == 0) {
                LDDeviceDataManager.sharedInstance().sendCtrlCmd(LDDeviceEcgCmd.createCtrlSetDeviceTimeOfFirstUse());
            }
            // Clears the heart-rate zone text until MAFAnalysis sends one for the first beat.
            mLdDeviceDataManagerCallback.didRecvHrSumupDes("");
        }

        setEcgStart(true);
        Llog.i(TAG, "[ecgStart] ecg started");
    }

    /**
     * Returns at once. Saving, the upload broadcast, the end callback and clearing all run on a
     * new thread, and the started flag is cleared only at the end of that thread.
     */
    private void ecgStop() {
        if (!isEcgStart()) {
            Log.i(TAG, "[ecgStop] do not need stop when ecg not started");
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The final save covers whatever has been buffered since the last periodic
                    // save.
                    ecgSave();
                } catch (Exception e) {
                    Llog.w(TAG, "save ecg error");
                    Llog.printErrStackTrace(TAG, e);
                }

                notifyUploadData(mCurRealData.dataItem());

                // Reloaded from the database so the UI gets what was stored. It is null when
                // nothing was stored, for example a first segment under 30 s; an item with
                // isComplete false is sent instead.
                LLViewDataHistoryEcgItem viewData = getViewDataHistoryEcgItem(mCurRealData.dataItem().dataItemId);
                if (viewData == null) {
                    viewData = new LLViewDataHistoryEcgItem();
                    viewData.isComplete = false;
                }
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvRealEcgEnd(viewData);
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes("");
                }

                //清空
                ecgClear();
                // Cleared after ecgClear, so the session objects are gone before a lead-on can
                // start a new session.
                setEcgStart(false);
                Log.i(TAG, "[ecgStop]");
            }
        }).start();
    }

    /**
     * Synchronized on this object, which is the same monitor the analysis thread takes for
     * long-term results, so a save never runs in the middle of a long-term result update. It is
     * called from the save timer and from the stop thread.
     */
    private synchronized void ecgSave() {
        // Local copies, because ecgClear on another thread may null the fields during the save.
        final RealData realData = mCurRealData;
        final EcgSumup ecgSumup = mCurEcgSumup;
        if (realData == null || ecgSumup == null) {
            return;
        }

        //设置结束时间
        final Date dateNow = new Date();
        long unixTimeNow = dateNow.getTime();
        // The end time is stamped before the buffers are taken, so the segment ends where its data
        // ends.
        realData.dataItem().totalDateEnd = unixTimeNow;
        realData.ecgItemSeg().dateEnd = unixTimeNow;
        try {
            //拷贝buffer
            synchronized (mLockRealDataBuf) {
                // Swaps under the buffer lock: the bytes are copied out and a new empty buffer is
                // installed, so packets arriving during the slow analysis below go to the next
                // segment.
                realData.ecgItemSeg().ecgData = realData.mEcgItemSegDataBuf.mEcgBuf.toByteArray();
                realData.ecgItemSeg().sportIntensityData = realData.mEcgItemSegDataBuf.mSportBuf.toByteArray();
                realData.createEcgItemSegDataBuf();
            }

            ecgSumup.ecgResult().dateEnd = unixTimeNow;

            int ecgItemDataNum = LLModelEcgItem.dataNumWithEcgOrigin(realData.ecgItemSeg().ecgData);
            // Only the first segment has a minimum length. Fewer than ecgRate * 30 samples (7500
            // at 250 Hz) returns without saving, and the finally block still starts a new segment,
            // so those samples are not kept; the flag stays set for the next attempt.
            if (realData.isFirstEcgSeg()) {
                // do not need to save when too little data
                if (ecgItemDataNum < mCurEcgRealtimeCfg.ecgRate() * 30) {
                    Llog.i(TAG, "we don't save data less than 30s");
                    return;
                }
                realData.setIsFirstEcgSeg(false);
            }
            Llog.i(TAG, "[ecgSave] saving data item " + realData.dataItem().dataItemId + " ecg item " + realData.ecgItemSeg().ecgItemId);

            //分析
            double[] ecgDataInMv = LLModelEcgItem.parseEcgOriginToMv(realData.ecgItemSeg().ecgData, mCurEcgRealtimeCfg.coefficientToMv(), mCurEcgRealtimeCfg.leadDirection());
            // Runs a full analysis of the segment on a temporary analyser, and repeats it once
            // with a new one when fewer than 10 beats are found.
            LLEcgResult ecgResult = mEcgRealtimeAnalysis.analyseEcgInTotal(ecgDataInMv, mCurEcgRealtimeCfg.ecgRate());
            ecgResult.ecgDataNum = ecgDataInMv.length;
            int beatCount = ecgResult.beatResultArrayList.size();
            Llog.i(TAG, "[ecgSave] analyse beat count " + beatCount);
            if (beatCount < 10) {
                ecgResult = mEcgRealtimeAnalysis.analyseEcgInTotal(ecgDataInMv, mCurEcgRealtimeCfg.ecgRate());
                beatCount = ecgResult.beatResultArrayList.size();
                Llog.i(TAG, "[ecgSave] try again analyse beat count " + beatCount);
            }

            // Per-beat arrays hold 2 bytes per RR value and 4 per R timestamp, so 80 beats give
            // 160, 160 and 320 bytes.
            byte[] rriBytes = new byte[beatCount * 2];
            byte[] rriRealBytes = new byte[beatCount * 2];
            byte[] rTimestampBytes = new byte[beatCount * 4];
            for (int i = 0; i < ecgResult.beatResultArrayList.size(); i++) {
                LLBeatResult beatResult = ecgResult.beatResultArrayList.get(i);
                MathUtils.short2bytes((short) beatResult.rriMeanIn5, rriBytes, i * 2, true);
                MathUtils.short2bytes((short) beatResult.rriRealTime, rriRealBytes, i * 2, true);
                MathUtils.int2bytes(beatResult.rTimestamp, rTimestampBytes, i * 4, true);
            }

            realData.ecgItemSeg().rriData = rriBytes;
            realData.ecgItemSeg().rriRealData = rriRealBytes;
            realData.ecgItemSeg().rTimestampData = rTimestampBytes;
            // Arrhythmias from the whole-segment analysis are dropped; a segment's arrhythmia rows
            // come from saveRealtimeArrhythmiaResult on the streaming results instead.
            ecgResult.arrhythmiaResultArrayList.clear();

            // All streaming results of the session, not just this segment, go into the summary.
            List<LLEcgRealTimeResult> ecgRealTimeResults = mEcgRealtimeAnalysis.ecgRealtimeResults();

            // Added before the summary is computed, so the summary includes this segment.
            ecgSumup.ecgSegResults().add(ecgResult);

            //分析结果拷贝到ecg item
            LLModelEcgItem.copyEcgResult2EcgItem(ecgResult, realData.ecgItemSeg(), LLModelLogin.getCurLoginUserId(mCtx));

            //计算汇总结果
            LLModelEcgResult.getEcgResultSumup(mCtx, ecgSumup.ecgResult(), ecgSumup.ecgSegResults(), ecgRealTimeResults, realData.dataItem(), mCurEcgRealtimeCfg.ecgRate());

            //存上传数据的记录表
            LLModelDataUploadRecord record = new LLModelDataUploadRecord();
            // Marked as still measuring; notifyUploadData sends the same data item with
            // isMeasuring false when the session ends.
            record.dataItemId = realData.ecgItemSeg().dataItemId;
            record.userId = realData.dataItem().userId;
            record.isUploaded = false;
            record.isMeasuring = true;
            LLModelDataUploadRecord.insertOrUpdate(mCtx, record);

            //保存数据到数据库
            LLDatabaseHelper dbHelper = new LLDatabaseHelper(mCtx);
            // One helper stores the segment, data item, item info and session result together.
            dbHelper.saveRealTimeEcgData(realData.ecgItemSeg(), realData.dataItem(), realData.dataItemInfo(), ecgSumup.ecgResult(), mCtx);

            // saveSeg writes the sport reports gathered since the last save and clears the HR and
            // SI lists, so the next reports average only newer values.
            if (mSportReport != null) {
                //保存report
                mSportReport.saveSeg();
            }

            Log.i(TAG, "[ecgSave] ecg buffer len " + realData.mEcgItemSegDataBuf.mEcgBuf.toByteArray().length);
            // Keeps a running total of samples saved so far, with the previous total kept as Prev.
            // For example, two 75000-sample saves give 150000 with Prev 75000;
            // saveRealtimeArrhythmiaResult uses these to map session indexes into segments.
            realData.setEcgItemAlreadySaveDataNum(realData.ecgItemAlreadySaveDataNum() + ecgItemDataNum);

        } catch (Exception e) {
            Llog.w(TAG, "save ecg error");
            Llog.printErrStackTrace(TAG, e);
        } finally {
            //无论成败都要记得把ecgitemSeg给置0
            realData.createEcgItemSeg(realData.dataItem(), mCurEcgRealtimeCfg);
            // Runs in finally, so even after an early return or an error the next data start a new
            // segment with its own id, a zero count and no loss indexes.
            realData.setEcgItemDataNum(0);
            realData.clearEcgItemLossPacketIndexes();
        }
    }

    /**
     * Stops the main analyser first, so queued long-term messages return early instead of working
     * on objects about to be nulled. The handler and its thread stay for the next session.
     */
    private void ecgClear() {
        mEcgAnalysisHandler.stopAnalysis();
        //每次用完清空所有的中间结果变量，所有的变量都只在本模块中
        clearEcgSumup();
        clearMAFAnalysis();
        clearEcgRealtimeAnalysis();
        clearSyncData();
        clearRealData();
        clearSportReport();
    }

    private LLViewDataHistoryEcgItem getViewDataHistoryEcgItem(String dataItemId) {
        LLViewDataHistoryEcgItem viewData = null;
        // Returns null both when the data item is missing and when it has no stored result.
        LLModelDataItem dataItem = LLModelDataItem.getDataItem(mCtx, dataItemId);
        if (dataItem != null) {
            viewData = new LLViewDataHistoryEcgItem();
            viewData.dataItemId = dataItem.dataItemId;
            viewData.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            viewData.dateStart = new Date(dataItem.totalDateStart);
            viewData.dateEnd = new Date(dataItem.totalDateEnd);

            LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(mCtx, dataItem);
            if (ecgResult != null) {
                viewData.des = ecgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(ecgResult, viewData);
            } else {
                viewData = null;
            }
        }
        return viewData;
    }

    /**
     * Copies stored result fields into the view. The alert level is derived from the arrhythmia
     * summary text only when it was stored as unknown.
     */
    private void copyModelEcgResult2ViewDataHistoryEcgItem(LLModelEcgResult ecgResult, LLViewDataHistoryEcgItem viewDataHistoryEcgItem) {
        viewDataHistoryEcgItem.des = ecgResult.des;
        viewDataHistoryEcgItem.historyEcgItemResult.hrMean = ecgResult.hrMean;
        viewDataHistoryEcgItem.historyEcgItemResult.hrMeanType = ecgResult.hrMeanType;
        viewDataHistoryEcgItem.historyEcgItemResult.breathMean = ecgResult.breathMean;
        viewDataHistoryEcgItem.historyEcgItemResult.breathMeanType = ecgResult.breathMeanType;
        viewDataHistoryEcgItem.historyEcgItemResult.isArrhythmiaFound = ecgResult.isArrhythmiaFound;
        viewDataHistoryEcgItem.historyEcgItemResult.pvcCount = ecgResult.pvcCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pvcRatePerMin = ecgResult.pvcRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.pacCount = ecgResult.pacCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pacRatePerMin = ecgResult.pacRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.pncCount = ecgResult.pncCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pncRatePerMin = ecgResult.pncRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.arrhythmiaSumup = ecgResult.arrhythmiaSumup;
        viewDataHistoryEcgItem.historyEcgItemResult.isMyocardialIschemiaFound = ecgResult.isMyocardialIschemiaFound;
        viewDataHistoryEcgItem.historyEcgItemResult.stDownMinRatePerHour = ecgResult.stDownMinRatePerHour;
        viewDataHistoryEcgItem.historyEcgItemResult.stUpMinRatePerHour = ecgResult.stUpMinRatePerHour;
        viewDataHistoryEcgItem.historyEcgItemResult.myocardialIschemiaSumup = ecgResult.myocardialIschemiaSumup;
        viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = ecgResult.alertLevel;

        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount = ecgResult.highFreqArrhythmiaCount;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexStart = ecgResult.highFreqArrhythmiaIndexStart;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexEnd = ecgResult.highFreqArrhythmiaIndexEnd;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSinusTime = ecgResult.tachycardiaSinusTime;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaVentricularTime = ecgResult.tachycardiaVentricularTime;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSupraventricularTime = ecgResult.tachycardiaSupraventricularTime;
        viewDataHistoryEcgItem.historyEcgItemResult.bradycardiaSinusTime = ecgResult.bradycardiaSinusTime;
        viewDataHistoryEcgItem.historyEcgItemResult.atrialFlutterTime = ecgResult.atrialFlutterTime;
        viewDataHistoryEcgItem.historyEcgItemResult.atrialFibrillationTime = ecgResult.atrialFibrillationTime;
        viewDataHistoryEcgItem.historyEcgItemResult.ventricularFibrillationTime = ecgResult.ventricularFibrillationTime;
        viewDataHistoryEcgItem.historyEcgItemResult.stUpTime = ecgResult.stUpTime;
        viewDataHistoryEcgItem.historyEcgItemResult.stDownTime = ecgResult.stDownTime;
        viewDataHistoryEcgItem.historyEcgItemResult.heartScore = ecgResult.heartScore;

        // derive alert level from the sumup text when it is unknown
        if (ecgResult.alertLevel == LLModelEcgResult.ALERT_LEVEL_UNKNOW) {
            // Matched against the current string resources, so only a summary equal to one of the
            // three texts maps to a level; any other text leaves it unknown.
            if (ecgResult.arrhythmiaSumup.equals(mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
            } else if (ecgResult.arrhythmiaSumup.equals(mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
            } else if (ecgResult.arrhythmiaSumup.equals(mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
            }
        }
    }

    /**
     * Announces the finished data item through a local broadcast with isMeasuring false; receivers
     * in the same process read the record from the serializable extra. Null items are ignored.
     */
    private void notifyUploadData(LLModelDataItem dataItem) {
        if (dataItem == null) {
            return;
        }
        LLModelDataUploadRecord record = new LLModelDataUploadRecord();
        record.dataItemId = dataItem.dataItemId;
        record.userId = dataItem.userId;
        record.isUploaded = false;
        record.isMeasuring = false;

        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(mCtx);
        Intent intent = new Intent("cn.nortevex.ldlogic.broadcast.UploadRecord");
        intent.putExtra("cn.nortevex.ldlogic.serializable.LLModelDataUploadRecord", record);
        localBroadcastManager.sendBroadcast(intent);
    }

    /**
     * HRRecoveryAnalysis starts its own 10-second timer in its constructor.
     */
    private void createHRRecoveryAnalysis(LLModelDataItem dataItem) {
        mHRRecoveryAnalysis = new HRRecoveryAnalysis(dataItem);
    }

    private void clearHRRecoveryAnalysis() {
        mHRRecoveryAnalysis = null;
    }

    /**
     * The sport rate is taken at creation, so the beat-to-intensity mapping uses the rate known
     * when the session starts.
     */
    private void createMAFAnalysis() {
        mMAFAnalysis = new MAFAnalysis(mCurEcgRealtimeCfg.sportRate());
    }

    private void clearMAFAnalysis() {
        mMAFAnalysis = null;
    }

    private void createEcgRealtimeAnalysis() {
        mEcgRealtimeAnalysis = new EcgRealtimeAnalysis();
    }

    private void clearEcgRealtimeAnalysis() {
        mEcgRealtimeAnalysis = null;
    }

    /**
     * Starts from 90 and subtracts penalties, with a floor of 20; all durations are in minutes.
     * Tachycardia/bradycardia, atrial/ventricular rhythm and ST time each cost a fixed part plus a
     * share of total duration, and frequent arrhythmia, stress, low recovery and 0.1 per year of
     * age cost more. Example: total 10, tachycardia 0.5 with bases 5 and 10, baseFreq 10 with 6
     * events, stress 40, recovery 70, age 40 give 5 + 0.5 + 10 + 0.6 + 3.2 + 2.4 = 21.7, so 90 - 4
     * - 21.7 = 64.3.
     */
    public static double getHeartScore(double totalDuration, int totalFreq, double tachycardiaDuration, double atrialDuration, double stDuration,
                                       int baseFreq, int basaeTachycardia1, int basaeTachycardia2, int baseAtrial1, int baseAtrial2, int baseST1, int baseST2
            , int pressure, int recovery) {
        double base = 90.0;
        double errorScore = 0.0;
        if (tachycardiaDuration > 0.0) {
            errorScore += basaeTachycardia1;
            errorScore += (tachycardiaDuration / totalDuration) * basaeTachycardia2;
        }
        if (atrialDuration > 0.0) {
            errorScore += baseAtrial1;
            errorScore += (atrialDuration / totalDuration) * baseAtrial2;
        }
        if (stDuration > 0.0) {
            errorScore += baseST1;
            errorScore += (stDuration / totalDuration) * baseST2;
        }
        // A baseFreq of 0 means no arrhythmia cluster, and then the event count adds nothing
        // either.
        if (baseFreq > 0) {
            errorScore += baseFreq;
            errorScore += totalFreq * 0.1;
        }
        // Stress and recovery count only for sessions over 5 minutes. Shorter ones instead lose a
        // random 0 to 2 points twice, since nextInt(3) returns 0, 1 or 2.
        if (totalDuration > 5) {
            errorScore += 0.08 * pressure;
            errorScore += 0.08 * (100 - recovery);
        } else {
            double errorMargin = 3;
            base -= ((new Random()).nextInt((int) errorMargin));
            base -= ((new Random()).nextInt((int) errorMargin));
        }
        // Age comes from the logged-in user's birthday, so this static method depends on LDUser
        // having a current user.
        base -= UtilDate.ageWithDateWithBirth(LDUser.sharedInstance().curLoginUser().birthday) * 0.1;

        base -= errorScore;

        if (base > 20.0) {
            return base;
        } else {
            return 20.0;
        }
    }

    private void initEcgAnalysisHandler() {
        mEcgAnalysisHandler = new EcgAnalysisHandler();
        mEcgAnalysisHandler.init();
    }

    /**
     * Runs all streaming analysis on one HandlerThread, in the order packets arrived; the packet
     * handlers only post messages. It keeps one analyser for recorded data and a second one for
     * live samples shown during a sync.
     */
    private class EcgAnalysisHandler {
        private static final int MSG_ANALYSE_REAL_HR = 100;
        private static final int MSG_ANALYSE_REAL_LONG_TERM = 101;
        private static final int MSG_ANALYSE_SYNC_REAL_HR = 102;

        private LLEcgAnalysis mEcgAnalysis;
        private LLEcgAnalysis mEcgAnalysisSync;
        private HandlerThread mAnalysisThread;
        private Handler mAnalysisHandler;

        public void init() {

            mAnalysisThread = new HandlerThread("ecg_analysis_thread");
            mAnalysisThread.start();
            // The handler is bound to the analysis thread's looper, so all three message types are
            // processed there one after another.
            mAnalysisHandler = new Handler(mAnalysisThread.getLooper(), new Handler.Callback() {
                @SuppressWarnings("unchecked")
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_ANALYSE_REAL_HR: {
                            double[] ecgInMv = (double[]) msg.obj;
                            handleMsgAnalyseRealHr(ecgInMv);
                            break;
                        }
                        case MSG_ANALYSE_REAL_LONG_TERM: {
                            HashMap<String, Object> objectMap = (HashMap<String, Object>) msg.obj;
                            double[] ecgInMv = (double[]) objectMap.get("ecg");
                            int[] sis = (int[]) objectMap.get("si");
                            // Long-term results update shared session state, so they run under the
                            // outer instance's monitor, which ecgSave also holds.
                            synchronized (LDEcgRealtime.this) {
                                handleMsgAnalyseRealLongTerm(ecgInMv, sis);
                            }
                            break;
                        }
                        case MSG_ANALYSE_SYNC_REAL_HR: {
                            double[] ecgInMv = (double[]) msg.obj;
                            handleMsgAnalyseSyncRealHr(ecgInMv);
                            break;
                        }
                    }
                    // Returning true marks every message as handled, including unknown ones.
                    return true;
                }
            });

        }

        /**
         * The array is posted by reference. Callers build a new one per packet, so later packets
         * do not overwrite it.
         */
        public void analyseRealHr(double[] ecgInMv) {
            Message.obtain(mAnalysisHandler, MSG_ANALYSE_REAL_HR, ecgInMv)
                    .sendToTarget();
        }

        /**
         * The keys "ecg" and "si" must match the ones read in handleMessage.
         */
        public void analyseRealLongTerm(double[] ecgInMv, int[] sportintensities) {
            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.put("ecg", ecgInMv);
            objectMap.put("si", sportintensities);
            Message.obtain(mAnalysisHandler, MSG_ANALYSE_REAL_LONG_TERM, objectMap)
                    .sendToTarget();
        }

        public void analyseSyncRealHr(double[] ecgInMv) {
            Message.obtain(mAnalysisHandler, MSG_ANALYSE_SYNC_REAL_HR, ecgInMv)
                    .sendToTarget();
        }

        /**
         * Runs on the caller's thread and destroys any previous analyser before creating one for
         * the configured rate. The message handlers check for null, so messages arriving while no
         * analyser exists are dropped.
         */
        public void startAnalysis(EcgRealtimeConfig cfg) {
            if (mEcgAnalysis != null) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
            mEcgAnalysis = new LLEcgAnalysis();
            mEcgAnalysis.init(cfg.ecgRate());
        }

        public void stopAnalysis() {
            if (mEcgAnalysis != null) {
                mEcgAnalysis.destory();
                mEcgAnalysis = null;
            }
        }

        /**
         * Same pattern for the sync analyser, which only produces display heart rate.
         */
        public void startAnalysisForSync(EcgRealtimeConfig cfg) {
            if (mEcgAnalysisSync != null) {
                mEcgAnalysisSync.destory();
                mEcgAnalysisSync = null;
            }
            mEcgAnalysisSync = new LLEcgAnalysis();
            mEcgAnalysisSync.init(cfg.ecgRate());
        }

        public void stopAnalysisForSync() {
            if (mEcgAnalysisSync != null) {
                mEcgAnalysisSync.destory();
                mEcgAnalysisSync = null;
            }
        }

        /**
         * Heart rate per beat is 60000 / rriMeanIn5 (for example, 750 ms gives 80), sent to the
         * sync chart only; nothing is stored.
         */
        private synchronized void handleMsgAnalyseSyncRealHr(double[] ecgInMv) {
            if (mEcgAnalysisSync == null) {
                return;
            }

            LLBeatResult[] beatResults = mEcgAnalysisSync.analyseBeatRealTime(ecgInMv);
            for (LLBeatResult beatResult : beatResults) {
                if (mLdDeviceDataManagerCallback != null) {
                    // ecg chart can only display a point
                    mLdDeviceDataManagerCallback.didAnalysedSyncRealHrForEcgChartToDisplay((short) (int) (60000.0 / beatResult.rriMeanIn5));
                }
            }
        }

        /**
         * Each detected beat goes to the heart-rate zone logic, the sport report heart-rate list,
         * and the ECG chart with its R timestamp.
         */
        private synchronized void handleMsgAnalyseRealHr(double[] ecgInMv) {
            if (mEcgAnalysis == null) {
                return;
            }

            LLBeatResult[] arrayBeatResult = mEcgAnalysis.analyseBeatRealTime(ecgInMv);
            for (LLBeatResult beatResult : arrayBeatResult) {
                byte[] rriBytes = new byte[2];
                byte[] rTimestampBytes = new byte[4];
                MathUtils.short2bytes((short) beatResult.rriMeanIn5, rriBytes, 0, true);
                MathUtils.int2bytes(beatResult.rTimestamp, rTimestampBytes, 0, true);

                if (mMAFAnalysis != null) { // avoid NullPointerException
                    mMAFAnalysis.addBeat(beatResult);
                }

                if (mSportReport != null) {
                    // Converts to beats per minute: an averaged RR of 600 ms gives 100.
                    mSportReport.addHr((int) (60000.0 / beatResult.rriMeanIn5));
                }

                // callback for display
                if (mLdDeviceDataManagerCallback != null) {
                    // ecg chart can only display a point
                    mLdDeviceDataManagerCallback.didAnalysedRealHrForEcgChart((short) (int) (60000.0 / beatResult.rriMeanIn5), beatResult.rTimestamp);
                }
            }
        }

        /**
         * Reads the fields once into locals, since ecgClear on another thread can null them
         * between checks.
         */
        private synchronized void handleMsgAnalyseRealLongTerm(double[] ecgInMv, int[] sis) {
            LLEcgAnalysis mEcgAnalysisLocal = mEcgAnalysis;
            RealData mCurRealDataLocal = mCurRealData;
            if (mEcgAnalysisLocal == null || mCurRealDataLocal == null) {
                return;
            }
            // A null result returns without touching any state.
            LLEcgRealTimeResult result = mEcgAnalysisLocal.analyseLongTermMeasureRealTime(ecgInMv);
            if (result == null) {
                return;
            }

            if (mEcgRealtimeAnalysis != null) {
                // The breath value goes into the 3-entry queue used by curBreathPaceData before
                // the result is analysed.
                mEcgRealtimeAnalysis.addBreath(result.breathResult.breathRealtime);
            }

            analyseEcgRealTimeResult(result);

        }

        private void analyseEcgRealTimeResult(LLEcgRealTimeResult ecgRealTimeResult) {
            if (mEcgRealtimeAnalysis != null) {
                mEcgRealtimeAnalysis.addEcgRealtimeResult(ecgRealTimeResult);
            }
        }
    }

    /**
     * Collects every long-term result of the session. For each new one it stores the arrhythmias,
     * recomputes the live summary from all results so far, and raises alerts. It also holds the
     * pace and breath queues behind the breath pace ratio.
     */
    private class EcgRealtimeAnalysis {
        /**
         * Grows for the whole session; every analysis pass rescans it from the start.
         */
        private List<LLEcgRealTimeResult> mTotalEcgRealtimeResults = new ArrayList<>();
        /**
         * Arrhythmias within roughly the last 72 seconds, used to judge the alert level and pruned
         * at the end of each notify pass.
         */
        private List<LLEcgArrhythmiaResult> mQueueArrhythmiaAlert = new LinkedList<>();

        /**
         * Holds the last 10 pace values and the last 3 breath values.
         */
        private Queue<Integer> mQueuePace = new LinkedList<>();
        private Queue<Integer> mQueueBreath = new LinkedList<>();

        /**
         * Last frequent and serious alert times; each alert is limited to once per minute.
         */
        private Date mDateAlertArrhythmiaFrequent;
        private Date mDateAlertArrhythmiaSerious;

        /**
         * Set once the friend-alert record has been inserted; later serious alerts update that
         * record instead.
         */
        private boolean mIsAlreadySavedAlertFriend = false;

        public EcgRealtimeAnalysis() {

        }

        /**
         * Order: store the arrhythmias, update the summary, then notify and alert.
         */
        public void addEcgRealtimeResult(LLEcgRealTimeResult result) {
            final RealData realData = mCurRealData;
            EcgSumup ecgSumup = mCurEcgSumup;
            if (realData == null || ecgSumup == null) {
                return;
            }
            // Also checks the outer field, so results arriving after ecgClear are ignored.
            if (mEcgRealtimeAnalysis == null) {
                return;
            }
            saveRealtimeArrhythmiaResult(result, realData);// Save to database
            analyseEcgRealtimeResult(result, realData);
            notifyEcgRealTimeResult(result, realData);// Notify device logic with analysis result
        }

        /**
         * Uses its own analyser, created and destroyed per call, so whole-segment analysis does
         * not touch the streaming analysers' state.
         */
        public LLEcgResult analyseEcgInTotal(double[] ecgDataInMv, float ecgSampleRate) {
            LLEcgAnalysis ecgAnalysisTemp = new LLEcgAnalysis();
            ecgAnalysisTemp.init(ecgSampleRate);
            //计算完本地对象后，快速销毁
            LLEcgResult ecgResult = ecgAnalysisTemp.analyseInTotal(ecgDataInMv);
            ecgAnalysisTemp.destory();
            return ecgResult;
        }

        /**
         * Streaming indexes count from session start. Indexes past the saved total belong to the
         * unsaved segment and are shifted by that total; the others go to the previous segment,
         * shifted by the previous total. For example, with saved 75000 and previous 0, start 76000
         * maps to 1000 in the current segment and start 74000 to 74000 in the previous one.
         */
        private void saveRealtimeArrhythmiaResult(LLEcgRealTimeResult ecgRealTimeResult, RealData realData) {
            int alreadySaveDataNum = realData.ecgItemAlreadySaveDataNum();
            int alreadySaveDataNumPrev = realData.ecgItemAlreadySaveDataNumPrev();
            String curEcgItemId = realData.ecgItemSeg().ecgItemId;
            String prevEcgItemId = realData.ecgItemSegPrev().ecgItemId;
            for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealTimeResult.arrhythmiaResultArrayList) {
                LLModelEcgItemResultArrhythmia llModelEcgItemResultArrhythmia = new LLModelEcgItemResultArrhythmia();
                //确定是本次还是上一次
                if (arrhythmiaResult.indexStart > alreadySaveDataNum) {
                    //本次
                    llModelEcgItemResultArrhythmia.ecgItemId = curEcgItemId;
                    llModelEcgItemResultArrhythmia.indexStart = arrhythmiaResult.indexStart - alreadySaveDataNum;
                    llModelEcgItemResultArrhythmia.indexEnd = arrhythmiaResult.indexEnd - alreadySaveDataNum;
                } else {
                    //上次
                    llModelEcgItemResultArrhythmia.ecgItemId = prevEcgItemId;
                    llModelEcgItemResultArrhythmia.indexStart = arrhythmiaResult.indexStart - alreadySaveDataNumPrev;
                    llModelEcgItemResultArrhythmia.indexEnd = arrhythmiaResult.indexEnd - alreadySaveDataNumPrev;
                }
                llModelEcgItemResultArrhythmia.resultId = UtilString.randomUUIDUpperCase();
                llModelEcgItemResultArrhythmia.arrhythmiaType = arrhythmiaResult.arrhythmiaType;

                // Each arrhythmia gets a new id and is stored immediately, one row per result.
                boolean ret = LLModelEcgItemResultArrhythmia.insertOrUpdate(mCtx, llModelEcgItemResultArrhythmia);
                Llog.i(TAG, "[analyseEcgRealtimeResult] add arrhythmia ret=" + ret
                        + " ecgItemId=" + llModelEcgItemResultArrhythmia.ecgItemId
                        + " type=" + llModelEcgItemResultArrhythmia.arrhythmiaType
                        + " indexStart=" + llModelEcgItemResultArrhythmia.indexStart
                        + " indexEnd=" + llModelEcgItemResultArrhythmia.indexEnd);
            }
        }

        /**
         * Recomputes the whole summary from all accumulated results on every call. It then builds
         * one sport report for the period since the last report and writes everything into the
         * session view data.
         */
        private void analyseEcgRealtimeResult(LLEcgRealTimeResult ecgRealTimeResult, RealData realData) {

            mTotalEcgRealtimeResults.add(ecgRealTimeResult);

            int beatCount = 0;
            float rriMean = 0;
            float hrMean = 0;
            float breathRatePerMinMean = 0;
            boolean isArrhythmiaFound = false;
            int pvcCount = 0;
            int pacCount = 0;
            int pncCount = 0;
            long tachycardiaSinusTime = 0;
            long tachycardiaVentricularTime = 0;
            long tachycardiaSupraventricularTime = 0;
            long bradycardiaSinusTime = 0;
            long atrialFlutterTime = 0;
            long atrialFibrillationTime = 0;
            long ventricularFibrillationTime = 0;

            boolean isMIFound = false;
            int indexStDownCount = 0;
            int indexStUpCount = 0;
            long stUpTime = 0;
            long stDownTime = 0;


            int highFreqArrhythmiaCount = 0;
            int highFreqArrhythmiaIndexStart = 0;
            int highFreqArrhythmiaIndexEnd = 0;



            float maxHr = Float.MIN_VALUE;
            float minHr = Float.MAX_VALUE;

            LLModelDataItem curDataItem = mCurRealData.dataItem();
            Date dateNow = new Date();
            long unixTimeNow = dateNow.getTime();
            // Elapsed minutes and hours are rounded down and then increased by one, so the rates
            // never divide by zero. For example, 90 s gives 1 + 1 = 2 minutes and 0 + 1 = 1 hour.
            long timeInterval = unixTimeNow - curDataItem.totalDateStart;
            int minuteInterval = (int) (timeInterval / (60 * 1000.0)) + 1;
            int hourInterval = (int) (timeInterval / (60 * 60 * 1000.0)) + 1;

            LLModelEcgItem curEcgItem = mCurRealData.ecgItemSeg();
            // Sample period in ms (250 Hz gives 4 ms), used to turn sample indexes into times.
            double ecgSamplePeriod = 1000.0 / curEcgItem.ecgSampleRate;

            ArrayList<Integer> arrhythmiaOrderedTimestamps = new ArrayList<>();

            List<LLEcgArrhythmiaResult> frequentList = new ArrayList<>();
            List<LLEcgArrhythmiaResult> bestFrequentList = new ArrayList<>();
            List<String> stringList = new ArrayList<>();

            ArrayList<LDHrvRriItem> rriItems = new ArrayList<>();
            ArrayList<LDHrvEctopicItem> ectopicItems = new ArrayList<>();

            // Beats add to the RR sum, min/max HR and the RR list for HRV. Arrhythmias add to the
            // clustering and counts, and ST results add to sample counts.
            for (LLEcgRealTimeResult realTimeResult : mTotalEcgRealtimeResults) {
                beatCount += realTimeResult.beatResultArrayList.size();
                for (LLBeatResult beatResult : realTimeResult.beatResultArrayList) {
                    rriMean += beatResult.rriRealTime;
                    maxHr = beatResult.hrMeanIn5 > maxHr ? beatResult.hrMeanIn5 : maxHr;
                    minHr = beatResult.hrMeanIn5 < minHr ? beatResult.hrMeanIn5 : minHr;

                    LDHrvRriItem item = new LDHrvRriItem(beatResult.rriRealTime,beatResult.rTimestamp);
                    rriItems.add(item);
                }
                breathRatePerMinMean += realTimeResult.breathResult.breathRealtime;
                for (LLEcgArrhythmiaResult arrhythmiaResult : realTimeResult.arrhythmiaResultArrayList) {

                    //记录最密集的一段心律异常
                    if (!stringList.contains(String.valueOf(arrhythmiaResult.indexStart))) {
                        // Each arrhythmia start index is used once, even if later results report
                        // it again; its time in ms goes to the ectopic list for HRV.
                        LDHrvEctopicItem item = new LDHrvEctopicItem();
                        item.timestamp = (int) (arrhythmiaResult.indexStart * ecgSamplePeriod);
                        ectopicItems.add(item);

                        stringList.add(String.valueOf(arrhythmiaResult.indexStart));
                        frequentList.add(arrhythmiaResult);
                        // A sliding window over distinct arrhythmias. Once its span from first to
                        // last start exceeds 10 * 20 * 75 = 15000 index units, the oldest is
                        // dropped, and the window replaces the best one if its size divided by its
                        // span is higher. While the span fits, the best is the window itself.
                        if (frequentList.size() > 1 && (frequentList.get(frequentList.size()-1).indexStart - frequentList.get(0).indexStart) > 10 * 20 * 75){
                            frequentList.remove(0);
                            int current = frequentList.get(frequentList.size()-1).indexStart - frequentList.get(0).indexStart;
                            int best = bestFrequentList.get(bestFrequentList.size()-1).indexStart - bestFrequentList.get(0).indexStart;
                            if (current != 0 && best != 0 && ( frequentList.size() > 1 &&(frequentList.size() / current) > (bestFrequentList.size() / best))) {
                                bestFrequentList.clear();
                                bestFrequentList.addAll(frequentList);
                            }
                        } else {
                            bestFrequentList.clear();
                            bestFrequentList.addAll(frequentList);
                        }
                    }

                    // A second deduplication, by start time in ms. Beat types are counted and
                    // rhythm types add their length in ms; for example, 500 samples at 4 ms add
                    // 2000 ms.
                    isArrhythmiaFound = true;
                    int timestamp = (int) (arrhythmiaResult.indexStart * ecgSamplePeriod);

                    if (!arrhythmiaOrderedTimestamps.contains(timestamp)) {
                        arrhythmiaOrderedTimestamps.add(timestamp);
                        if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) {
                            pvcCount++;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC) {
                            pacCount++;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC) {
                            pncCount++;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS) {
                            tachycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR) {
                            tachycardiaVentricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR) {
                            tachycardiaSupraventricularTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS) {
                            bradycardiaSinusTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER) {
                            atrialFlutterTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION) {
                            atrialFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION) {
                            ventricularFibrillationTime += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        }
                    }
                }
                // Any ST result marks ischemia as found, and its length in samples adds to the
                // down or up count.
                for (LLEcgStResult stResult : realTimeResult.stResultArrayList) {
                    isMIFound = true;
                    if (stResult.stType == LLEcgStResult.ST_TYPE_DOWN) {
                        indexStDownCount += (stResult.indexEnd - stResult.indexStart);
                    } else if (stResult.stType == LLEcgStResult.ST_TYPE_UP) {
                        indexStUpCount += (stResult.indexEnd - stResult.indexStart);
                    }
                }
                // Recomputed after each result from the running counts, so after the loop they
                // hold the session totals in ms.
                stDownTime = (long) (indexStDownCount * ecgSamplePeriod);
                stUpTime = (long) (indexStUpCount * ecgSamplePeriod);

            }

            //计算心健康分
            double totalDuration = (unixTimeNow - mCurEcgSumup.viewData().dateStart.getTime()) / 1000.0 / 60.0;
            // All durations for the heart score are in minutes; totalDuration runs from the
            // summary's start date to now.
            double tachycardiaDuration = (tachycardiaVentricularTime + tachycardiaSinusTime + tachycardiaSupraventricularTime + bradycardiaSinusTime) / 1000.0/60.0;
            double atrialDuration = (atrialFlutterTime + atrialFibrillationTime + ventricularFibrillationTime)  / 1000.0 /60;
            double stDuration = (stDownTime + stUpTime) /1000.0 /60.0 ;

            // Number of distinct arrhythmia start indexes in the session.
            int  totalFreq = stringList.size();

            int baseFreq = 0, basaeTachycardia1,basaeTachycardia2,baseAtrial1,baseAtrial2,baseST1,baseST2;
            // The cluster penalty depends on the size of the densest window: 8 or more gives 15, 5
            // to 7 gives 10, 1 to 4 gives 5, none gives 0.
            if (bestFrequentList.size() >= 8){
                baseFreq = 15;
            } else if (bestFrequentList.size() >= 5){
                baseFreq = 10;
            } else if (bestFrequentList.size() > 0){
                baseFreq = 5;
            }

            // Each penalty has a fixed part, raised when that rhythm lasted over a minute, and a
            // duration-weighted part, raised when the session is over 5 minutes.
            if (tachycardiaDuration > 1.0){
                basaeTachycardia1 = 10;
            } else {
                basaeTachycardia1 = 5;
            }

            if (totalDuration > 5.0){
                basaeTachycardia2 = 10;
            } else {
                basaeTachycardia2 = 5;
            }

            if (atrialDuration > 1.0){
                baseAtrial1 = 15;
            } else {
                baseAtrial1 = 10;
            }

            if (totalDuration > 5.0){
                baseAtrial2 = 10;
            } else {
                baseAtrial2 = 5;
            }

            if (stDuration > 1.0){
                baseST1 = 10;
            } else {
                baseST1 = 5;
            }


            if (totalDuration > 5.0){
                baseST2 = 10;
            } else {
                baseST2 = 5;
            }

            // HRV stress and recovery scores computed from all RR values and ectopic timestamps of
            // the session.
            LDHrvSubhealthResult subhealthResult = LDHrvSubhealthLib.analyse(rriItems,ectopicItems);
            int pressure = subhealthResult.score_stress;
            int recovery = subhealthResult.score_recovery;


            double heartScore = getHeartScore(totalDuration,totalFreq,tachycardiaDuration,atrialDuration,stDuration,baseFreq,basaeTachycardia1,basaeTachycardia2,baseAtrial1,baseAtrial2
                    ,baseST1,baseST2,pressure,recovery);


            // The densest cluster's bounds are its first and last start indexes.
            if (bestFrequentList.size() > 0) {
                highFreqArrhythmiaCount = bestFrequentList.size();
                highFreqArrhythmiaIndexStart = bestFrequentList.get(0).indexStart;
                highFreqArrhythmiaIndexEnd = bestFrequentList.get(bestFrequentList.size() - 1).indexStart;

                Log.d("maxList",new Gson().toJson(bestFrequentList));
                Log.d("maxList","从" + bestFrequentList.get(0).indexStart + "到" + bestFrequentList.get(bestFrequentList.size() - 1).indexStart + "总共出现了" + bestFrequentList.size() +"次心率异常");
            }

            // Mean HR comes from the mean RR (800 ms gives 75); with no beats both stay 0.
            if (beatCount > 0) {
                rriMean = rriMean / beatCount;
                hrMean = (float) (60000.0 / rriMean);
            }
            // The breath mean is taken over results, not beats.
            if (mTotalEcgRealtimeResults.size() > 0) {
                breathRatePerMinMean = breathRatePerMinMean / mTotalEcgRealtimeResults.size();
            }



            //这里记录平均si,平均hr
            if (mSportReport != null) {
                // One sport report per long-term result, averaging the HR and SI values gathered
                // since the last saveSeg.
                float hrSportReport = (float) 0.0;
                List<Integer> hrSportReportQueue = mSportReport.curHrQueue();
                if (hrSportReportQueue.size() > 0) {
                    int hrCount = 0;
                    for (Integer hr : hrSportReportQueue) {
                        hrSportReport += hr;
                        hrCount++;
                    }
                    hrSportReport = hrSportReport / hrCount;
                }
                float siSportReport = (float) 0.0;
                List<Integer> siSportReportQueue = mSportReport.curSiQueue();
                if (siSportReportQueue.size() > 0) {
                    int siCount = 0;
                    for (Integer si : siSportReportQueue) {
                        siSportReport += si;
                        siCount++;
                    }
                    siSportReport = siSportReport / siCount;
                }


                // timestamps already counted in earlier results
                ArrayList<Integer> arrhythmiaTimestamps = new ArrayList<>();

                // Collects the timestamps of all earlier results (the newest, just appended, is
                // skipped), so only arrhythmias new in this result are counted for the report.
                for(int i=0; i<mTotalEcgRealtimeResults.size() - 1; i++) {
                    LLEcgRealTimeResult realTimeResult = mTotalEcgRealtimeResults.get(i);
                    for (LLEcgArrhythmiaResult arrhythmiaResult : realTimeResult.arrhythmiaResultArrayList) {
                        int timestamp = (int) (arrhythmiaResult.indexStart * ecgSamplePeriod);
                        if (!arrhythmiaTimestamps.contains(timestamp)) {
                            arrhythmiaTimestamps.add(timestamp);
                        }
                    }
                }

                int pvcCountSport = 0;
                int pacCountSport = 0;
                int pncCountSport = 0;
                long tachycardiaSinusTimeSport = 0;
                long tachycardiaVentricularTimeSport = 0;
                long tachycardiaSupraventricularTimeSport = 0;
                long bradycardiaSinusTimeSport = 0;
                long atrialFlutterTimeSport = 0;
                long atrialFibrillationTimeSport = 0;
                long ventricularFibrillationTimeSport = 0;
                long stDownTimeSport = 0;
                long stUpTimeSport = 0;

                // Counts and durations for this report come only from the newest result, after
                // removing starts already seen earlier.
                for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealTimeResult.arrhythmiaResultArrayList) {
                    int timestamp = (int) (arrhythmiaResult.indexStart * ecgSamplePeriod);
                    if (!arrhythmiaTimestamps.contains(timestamp)) {
                        arrhythmiaTimestamps.add(timestamp);
                        if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) {
                            pvcCountSport++;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC) {
                            pacCountSport++;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC) {
                            pncCountSport++;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS) {
                            tachycardiaSinusTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR) {
                            tachycardiaVentricularTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR) {
                            tachycardiaSupraventricularTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS) {
                            bradycardiaSinusTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER) {
                            atrialFlutterTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION) {
                            atrialFibrillationTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION) {
                            ventricularFibrillationTimeSport += (arrhythmiaResult.indexEnd - arrhythmiaResult.indexStart) * ecgSamplePeriod;
                        }
                    }
                }

                LDModelSportReport sportReport = new LDModelSportReport();
                // The report spans from the previous report's end (or session start) to now.
                sportReport.dateStart = mSportReport.dateStart().getTime();
                sportReport.dateEnd = new Date().getTime();
                sportReport.ecgItemId = mCurRealData.ecgItemSeg().ecgItemId;
                sportReport.hr = (int) hrSportReport;
                sportReport.siLevel = (int) siSportReport;
                sportReport.br = (int) breathRatePerMinMean;
                sportReport.pvcCount = pvcCountSport;
                sportReport.pacCount = pacCountSport;
                sportReport.pncCount = pncCountSport;
                sportReport.tachycardiaSinusTime = tachycardiaSinusTimeSport;
                sportReport.tachycardiaVentricularTime = tachycardiaVentricularTimeSport;
                sportReport.tachycardiaSupraventricularTime = tachycardiaSupraventricularTimeSport;
                sportReport.bradycardiaSinusTime = bradycardiaSinusTimeSport;
                sportReport.atrialFlutterTime = atrialFlutterTimeSport;
                sportReport.atrialFibrillationTime = atrialFibrillationTimeSport;
                sportReport.ventricularFibrillationTime = ventricularFibrillationTimeSport;

                sportReport.stDownIndexCount = 0;
                sportReport.stUpIndexCount = 0;
                // Only the last ST result leaves a nonzero index count, and the other type ends at
                // 0; the ST times accumulate over all results.
                for (LLEcgStResult stResult : ecgRealTimeResult.stResultArrayList) {
                    if (stResult.stType == LLEcgStResult.ST_TYPE_DOWN) {
                        sportReport.stDownIndexCount = (int) ((stResult.indexEnd - stResult.indexStart) / ecgSamplePeriod);
                        sportReport.stUpIndexCount = 0;
                        stDownTimeSport += (stResult.indexEnd - stResult.indexStart) * ecgSamplePeriod;
                    } else if (stResult.stType == LLEcgStResult.ST_TYPE_UP) {
                        sportReport.stUpIndexCount = (int) ((stResult.indexEnd - stResult.indexStart) / ecgSamplePeriod);
                        sportReport.stDownIndexCount = 0;
                        stUpTimeSport += (stResult.indexEnd - stResult.indexStart) * ecgSamplePeriod;
                    }
                }
                sportReport.stDownTime = stDownTimeSport;
                sportReport.stUpTime = stUpTimeSport;
                // The new report waits in memory until the next ecgSave writes it through saveSeg.
                mSportReport.addSportReport(sportReport);
                // The next report starts now.
                mSportReport.setDateStart(new Date());
            }


            // The summary may have been cleared by ecgClear on another thread while this ran.
            if (mCurEcgSumup == null) {
                return;
            }

            LLViewDataHistoryEcgItem curEcgSumupViewData = mCurEcgSumup.viewData();
            if (curEcgSumupViewData == null) {
                return;
            }
            curEcgSumupViewData.historyEcgItemResult.hrMean = (int) hrMean;
            curEcgSumupViewData.historyEcgItemResult.hrMeanType = 0;
            curEcgSumupViewData.historyEcgItemResult.breathMean = (int) breathRatePerMinMean;
            curEcgSumupViewData.historyEcgItemResult.breathMeanType = 0;

            mCurEcgSumup.viewData().historyEcgItemResult.hrMean = (int) hrMean;
            mCurEcgSumup.viewData().historyEcgItemResult.hrMeanType = 0;
            mCurEcgSumup.viewData().historyEcgItemResult.breathMean = (int) breathRatePerMinMean;
            mCurEcgSumup.viewData().historyEcgItemResult.breathMeanType = 0;

            // Rates use the rounded-up intervals; for example, 3 PVCs after 90 s give 3 / 2 = 1.5
            // per minute.
            float pvcRatePerMin = pvcCount / ((float) minuteInterval);
            float pacRatePerMin = pacCount / ((float) minuteInterval);
            float pncRatePerMin = pncCount / ((float) minuteInterval);
            float pvcRatePerHour = pvcCount / ((float) hourInterval);
            float pacRatePerHour = pacCount / ((float) hourInterval);
            float pncRatePerHour = pncCount / ((float) hourInterval);


            // The extremes of hrMeanIn5 over all beats.
            curEcgSumupViewData.historyEcgItemResult.maxHr = (int) maxHr;
            curEcgSumupViewData.historyEcgItemResult.minHr = (int) minHr;

            curEcgSumupViewData.historyEcgItemResult.isArrhythmiaFound = isArrhythmiaFound;

            curEcgSumupViewData.historyEcgItemResult.pvcCount = pvcCount;
            curEcgSumupViewData.historyEcgItemResult.pvcRatePerMin = pvcRatePerMin;
            curEcgSumupViewData.historyEcgItemResult.pacCount = pacCount;
            curEcgSumupViewData.historyEcgItemResult.pacRatePerMin = pacRatePerMin;
            curEcgSumupViewData.historyEcgItemResult.pncCount = pncCount;
            curEcgSumupViewData.historyEcgItemResult.pncRatePerMin = pncRatePerMin;

            curEcgSumupViewData.historyEcgItemResult.tachycardiaSinusTime = tachycardiaSinusTime;
            curEcgSumupViewData.historyEcgItemResult.tachycardiaVentricularTime = tachycardiaVentricularTime;
            curEcgSumupViewData.historyEcgItemResult.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
            curEcgSumupViewData.historyEcgItemResult.bradycardiaSinusTime = bradycardiaSinusTime;
            curEcgSumupViewData.historyEcgItemResult.atrialFlutterTime = atrialFlutterTime;
            curEcgSumupViewData.historyEcgItemResult.atrialFibrillationTime = atrialFibrillationTime;
            curEcgSumupViewData.historyEcgItemResult.ventricularFibrillationTime = ventricularFibrillationTime;
            curEcgSumupViewData.historyEcgItemResult.stDownTime = stDownTime;
            curEcgSumupViewData.historyEcgItemResult.stUpTime = stUpTime;
            // The heart score is truncated to an int.
            curEcgSumupViewData.historyEcgItemResult.heartScore = (int) heartScore;


            mCurEcgSumup.viewData().historyEcgItemResult.isArrhythmiaFound = isArrhythmiaFound;
            mCurEcgSumup.viewData().historyEcgItemResult.pvcCount = pvcCount;
            mCurEcgSumup.viewData().historyEcgItemResult.pvcRatePerMin = pvcRatePerMin;
            mCurEcgSumup.viewData().historyEcgItemResult.pacCount = pacCount;
            mCurEcgSumup.viewData().historyEcgItemResult.pacRatePerMin = pacRatePerMin;
            mCurEcgSumup.viewData().historyEcgItemResult.pncCount = pncCount;
            mCurEcgSumup.viewData().historyEcgItemResult.pncRatePerMin = pncRatePerMin;
            mCurEcgSumup.viewData().historyEcgItemResult.highFreqArrhythmiaCount = highFreqArrhythmiaCount;
            mCurEcgSumup.viewData().historyEcgItemResult.highFreqArrhythmiaIndexStart = highFreqArrhythmiaIndexStart;
            mCurEcgSumup.viewData().historyEcgItemResult.highFreqArrhythmiaIndexEnd = highFreqArrhythmiaIndexEnd;
            mCurEcgSumup.viewData().historyEcgItemResult.tachycardiaSinusTime = tachycardiaSinusTime;
            mCurEcgSumup.viewData().historyEcgItemResult.tachycardiaVentricularTime = tachycardiaVentricularTime;
            mCurEcgSumup.viewData().historyEcgItemResult.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
            mCurEcgSumup.viewData().historyEcgItemResult.bradycardiaSinusTime = bradycardiaSinusTime;
            mCurEcgSumup.viewData().historyEcgItemResult.atrialFlutterTime = atrialFlutterTime;
            mCurEcgSumup.viewData().historyEcgItemResult.atrialFibrillationTime = atrialFibrillationTime;
            mCurEcgSumup.viewData().historyEcgItemResult.ventricularFibrillationTime = ventricularFibrillationTime;
            mCurEcgSumup.viewData().historyEcgItemResult.stDownTime = stDownTime;
            mCurEcgSumup.viewData().historyEcgItemResult.stUpTime = stUpTime;
            mCurEcgSumup.viewData().historyEcgItemResult.heartScore = (int) heartScore;

            if (isArrhythmiaFound) {
                // Both the summary text and the level come from the session's ordered arrhythmia
                // timestamps and the elapsed time.
                curEcgSumupViewData.historyEcgItemResult.arrhythmiaSumup = LLModelEcgItemResultArrhythmia.getArrhythmiaSumup(mCtx, timeInterval, arrhythmiaOrderedTimestamps);

                // 0->1, 1->2, 2->3
                int arrhythmiaLevel = LLModelEcgItemResultArrhythmia.getArrhythmiaLevel(timeInterval, arrhythmiaOrderedTimestamps);
                // Any level other than 0, 1 or 2 counts as normal.
                if (arrhythmiaLevel == 0) {
                    curEcgSumupViewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
                } else if (arrhythmiaLevel == 1) {
                    curEcgSumupViewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
                } else if (arrhythmiaLevel == 2) {
                    curEcgSumupViewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
                } else {
                    curEcgSumupViewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_NORMAL;
                }
            } else {
                // With no arrhythmia the summary text is cleared and the level set to normal.
                curEcgSumupViewData.historyEcgItemResult.arrhythmiaSumup = "";
                curEcgSumupViewData.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_NORMAL;
            }
            curEcgSumupViewData.historyEcgItemResult.isMyocardialIschemiaFound = isMIFound;
            // ST time in minutes per started hour. For example, 7500 samples at 4 ms are 30000 ms
            // = 0.5 min, which divided by 1 hour gives 0.5.
            curEcgSumupViewData.historyEcgItemResult.stDownMinRatePerHour = (float) (indexStDownCount * ecgSamplePeriod / 60000.0 / hourInterval);
            curEcgSumupViewData.historyEcgItemResult.stUpMinRatePerHour = (float) (indexStUpCount * ecgSamplePeriod / 60000.0 / hourInterval);
            if (isMIFound) {
                curEcgSumupViewData.historyEcgItemResult.myocardialIschemiaSumup = LLModelEcgItemResultSt.getMISumup(mCtx, curEcgSumupViewData.historyEcgItemResult.stUpMinRatePerHour, curEcgSumupViewData.historyEcgItemResult.stDownMinRatePerHour);
            } else {
                curEcgSumupViewData.historyEcgItemResult.myocardialIschemiaSumup = "";
            }

            // The description is picked from the four combinations of arrhythmia and ST findings.
            if (isArrhythmiaFound && !isMIFound) {
                // Arrhythmia
                mCurEcgSumup.viewData().des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Des);
            } else if (!isArrhythmiaFound && isMIFound) {
                // MI
                curEcgSumupViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_MI_Des);
            } else if (isArrhythmiaFound && isMIFound) {
                // Arrhythmia+MI
                curEcgSumupViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_MI_Des);
            } else if (!isArrhythmiaFound && !isMIFound) {
                // Normal
                curEcgSumupViewData.des = mCtx.getResources().getString(R.string.LLDeviceDataManager_Normal_Des);
            }
        }

        /**
         * Turns one long-term result into UI events: abnormal segments for display, alert checks
         * over the recent arrhythmia window, and the emergency flag. It then prunes the window.
         */
        private void notifyEcgRealTimeResult(LLEcgRealTimeResult ecgRealTimeResult, RealData realData) {
            LLModelDataItem curDataItem = realData.dataItem();
            LLModelEcgItem curEcgItem = realData.ecgItemSeg();

            ArrayList<LLViewDataRealAbnormalEcg> abnormalEcgArrayList = new ArrayList<>();

            boolean isArrhythmiaFoundThisTime = false;
            // Each arrhythmia is queued for alert checks and listed for display with its sample
            // indexes and times in ms.
            for (LLEcgArrhythmiaResult arrhythmiaResult : ecgRealTimeResult.arrhythmiaResultArrayList) {
                isArrhythmiaFoundThisTime = true;

                mQueueArrhythmiaAlert.add(arrhythmiaResult);

                //心律失常的记录
                LLViewDataRealAbnormalEcg abnormalEcg = new LLViewDataRealAbnormalEcg();
                abnormalEcg.indexStart = arrhythmiaResult.indexStart;
                abnormalEcg.indexEnd = arrhythmiaResult.indexEnd;
                // A sample index is index * 1000 / ecgRate ms; 250 Hz gives 4 ms per sample.
                abnormalEcg.timestampStart = (int) ((long) arrhythmiaResult.indexStart * 1000 / mCurEcgRealtimeCfg.ecgRate());
                abnormalEcg.timestampEnd = (int) ((long) arrhythmiaResult.indexEnd * 1000 / mCurEcgRealtimeCfg.ecgRate());
                if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PVC) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePvc;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PAC) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePac;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_PNC) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypePnc;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SINUS) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaSinus;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_VENTRICULAR) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaVentricular;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_TACHYCARDIA_SUPRAVENTRICULAR) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeTachycardiaSupraventricular;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_BRADYCARDIA_SINUS) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeBradycardiaSinus;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FLUTTER) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeAtrialFlutter;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_ATRIAL_FIBRILLATION) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeAtrialFibrillation;
                } else if (arrhythmiaResult.arrhythmiaType == LLEcgArrhythmiaResult.ARRHYTHMIA_TYPE_VENTRICULAR_FIBRILLATION) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLArrhythmiaTypeVentricularFibrillation;
                }
                abnormalEcgArrayList.add(abnormalEcg);
            }

            //ST上移下移的记录
            boolean isMIFoundThisTime = false;
            // ST shifts are listed for display too, but are not queued for alerts.
            for (LLEcgStResult stResult : ecgRealTimeResult.stResultArrayList) {
                isMIFoundThisTime = true;

                LLViewDataRealAbnormalEcg abnormalEcg = new LLViewDataRealAbnormalEcg();
                abnormalEcg.indexStart = stResult.indexStart;
                abnormalEcg.indexEnd = stResult.indexEnd;
                abnormalEcg.timestampStart = (int) ((long) stResult.indexStart * 1000 / mCurEcgRealtimeCfg.ecgRate());
                abnormalEcg.timestampEnd = (int) ((long) stResult.indexEnd * 1000 / mCurEcgRealtimeCfg.ecgRate());
                if (stResult.stType == LLEcgStResult.ST_TYPE_DOWN) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypeSTDown;
                } else if (stResult.stType == LLEcgStResult.ST_TYPE_UP) {
                    abnormalEcg.abnormalEcgType = LLViewDataRealAbnormalEcg.LLViewDataRealAbnormalEcgTypeSTUp;
                }
                abnormalEcgArrayList.add(abnormalEcg);
            }

            Date dateNow = new Date();
            // Same 1000 / sample rate period as the summary uses, here taken from the current
            // segment.
            double ecgSamplePeriod = 1000.0 / curEcgItem.ecgSampleRate;

            ArrayList<Integer> arrhythmiaOrderedTimestamps = new ArrayList<>();

            // check if need alert arrhythmia
            for (LLEcgArrhythmiaResult arrhythmiaResult : mQueueArrhythmiaAlert) {
                // Queue timestamps in ms for the level check.
                int timestamp = (int) (arrhythmiaResult.indexStart * ecgSamplePeriod);
                arrhythmiaOrderedTimestamps.add(timestamp);
            }
            // Uses the one-argument level check, unlike the summary, which also passes the elapsed
            // time.
            int arrhythmiaLevel = LLModelEcgItemResultArrhythmia.getArrhythmiaLevel(arrhythmiaOrderedTimestamps);

            // The frequent level is rate-limited to once per minute by its own date.
            if (arrhythmiaLevel == 1) {
                // frequent
                if (mDateAlertArrhythmiaFrequent == null || dateNow.getTime() - mDateAlertArrhythmiaFrequent.getTime() >= 1 * 60 * 1000L) {
                    LLViewDataAbnormalEcgAlert alert = new LLViewDataAbnormalEcgAlert();
                    alert.alert_type = LLViewDataAbnormalEcgAlert.LLViewDataRealAbnormalAlertEcgTypeArrhythmiaFrequent;
                    mDateAlertArrhythmiaFrequent = dateNow;
                }
            } else if (arrhythmiaLevel == 2) {
                // serious
                // 1 minute to alert
                if (mDateAlertArrhythmiaSerious == null || dateNow.getTime() - mDateAlertArrhythmiaSerious.getTime() >= 1 * 60 * 1000L) {
                    // The serious level fires at most once per minute: it vibrates the device with
                    // one group of two, notifies the UI, and alerts friends.
                    LLViewDataAbnormalEcgAlert alert = new LLViewDataAbnormalEcgAlert();
                    alert.alert_type = LLViewDataAbnormalEcgAlert.LLViewDataRealAbnormalAlertEcgTypeArrhythmiaSerious;

                    // Setting both dates also holds back a frequent alert for the next minute.
                    mDateAlertArrhythmiaFrequent = dateNow;
                    mDateAlertArrhythmiaSerious = dateNow;

                    // device shake
                    sendDeviceAlertShake(1, 2);
                    if (mLdDeviceDataManagerCallback != null) {
                        mLdDeviceDataManagerCallback.didAnalysedRealAbnormalEcgAlert(alert);
                    }

                    // The first serious alert inserts the friend record and calls
                    // LDServerFriendAlertEcg; the flag and lastAlertTime change only if the insert
                    // succeeded. Later alerts update the record and call the server only after 5
                    // minutes, and only if the update succeeded.
                    if (!mIsAlreadySavedAlertFriend) {
                        LLModelEcgAlertRecordFriend record = new LLModelEcgAlertRecordFriend();
                        record.dataItemId = curDataItem.dataItemId;
                        record.userId = curDataItem.userId;
                        record.alertType = LLModelEcgAlertRecordFriend.LLEcgAlertTypeArrhythmiaSerious;
                        record.dateStart = dateNow.getTime();
                        record.dateEnd = dateNow.getTime();
                        record.isDone = false;
                        if (LLModelEcgAlertRecordFriend.insert(mCtx, record)) {
                            mIsAlreadySavedAlertFriend = true;
                            lastAlertTime = dateNow.getTime();
                        }
                        LDServerFriendAlertEcg.realTimeEcgAlertFriend(mCtx, mCurEcgSumup, mCurRealData.dataItem(), record);
                    } else if (dateNow.getTime() - lastAlertTime >= 5 * 60 * 1000) { // alert friends at most every 5 minutes
                        LLModelEcgAlertRecordFriend record = new LLModelEcgAlertRecordFriend();
                        record.dataItemId = curDataItem.dataItemId;
                        record.userId = curDataItem.userId;
                        record.alertType = LLModelEcgAlertRecordFriend.LLEcgAlertTypeArrhythmiaSerious;
                        record.dateStart = dateNow.getTime();
                        record.dateEnd = dateNow.getTime();
                        record.isDone = false;
                        if (LLModelEcgAlertRecordFriend.update(mCtx, record)) {
                            lastAlertTime = dateNow.getTime();
                            LDServerFriendAlertEcg.realTimeEcgAlertFriend(mCtx, mCurEcgSumup, mCurRealData.dataItem(), record);
                        }
                    }
                }
            }
            // remove arrhythmia that is more than 72s older than the newest one
            // 2s tolerance
            while (mQueueArrhythmiaAlert.size() > 0) {

                int timestamp_last = (int) (mQueueArrhythmiaAlert.get(mQueueArrhythmiaAlert.size() - 1).indexStart * ecgSamplePeriod);// The newest time stamps
                int timestamp_pre = (int) (mQueueArrhythmiaAlert.get(0).indexStart * ecgSamplePeriod);
                // Drops the oldest entry while the newest queued start is more than 72000 ms after
                // it. For example, at 4 ms per sample, starts 0 and 18500 are 74000 ms apart.
                if (timestamp_last - timestamp_pre > 70.0 * 1000 + 2000) { // when exceeds 72s，Remove the previous cell
                    mQueueArrhythmiaAlert.remove(0);
                } else {
                    break;
                }
            }
            // A second pass compares queued start times with wall-clock time since the data item
            // started, and drops entries older than 72000 ms by that measure.
            long totalTimeInMs = dateNow.getTime() - curDataItem.totalDateStart;
            while (mQueueArrhythmiaAlert.size() > 0) {

                int timestamp_pre = (int) (mQueueArrhythmiaAlert.get(0).indexStart * ecgSamplePeriod);
                if (totalTimeInMs - timestamp_pre > 70.0 * 1000 + 2000) { // when exceeds 72s，Remove the previous cell
                    mQueueArrhythmiaAlert.remove(0);
                } else {
                    break;
                }
            }

            // The display list is sent only when this result found something.
            if ((isArrhythmiaFoundThisTime || isMIFoundThisTime) && mLdDeviceDataManagerCallback != null) {
                mLdDeviceDataManagerCallback.didAnalysedRealAbnormalEcg(abnormalEcgArrayList);
            }

            // The emergency flag comes straight from the analysis library.
            if (ecgRealTimeResult.isNeedAlert) {
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvEmergencyAlert();
                }
            }
        }

        // keep the latest 10 pace values
        public void addPace(int pace) {
            mQueuePace.offer(pace);

            while (mQueuePace.size() > 10) {
                mQueuePace.poll();
            }
        }

        // keep the latest 3 breath values
        public void addBreath(int breath) {
            mQueueBreath.offer(breath);

            while (mQueueBreath.size() > 3) {
                mQueueBreath.poll();
            }
        }

        // ratio of the mean breath period to the mean pace
        public float getBreathPace() {
            // An empty queue on either side gives 0, which curBreathPaceData turns into 0 and 0.
            if (mQueueBreath.size() == 0 || mQueuePace.size() == 0) {
                return 0f;
            }
            float paceMean = 0;
            float breathMean = 0;

            for (Integer i : mQueuePace) {
                paceMean += i;
            }
            for (Integer i : mQueueBreath) {
                breathMean += i;
            }

            paceMean = paceMean / mQueuePace.size();
            breathMean = breathMean / mQueueBreath.size();

            if (breathMean == 0) {
                return 0f;
            }

            // The breath period comes from the mean breath rate and is divided by the mean pace.
            // For example, a breath mean of 15 gives 60000 / 15 = 4000, and a pace mean of 800
            // returns 5.0.
            float breathTime = 60 * 1000 / breathMean;
            return breathTime / paceMean;
        }


        /**
         * Group and repeat counts are sent as single bytes.
         */
        private void sendDeviceAlertShake(int groups, int times) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlAlertShake((byte) groups, (byte) times));
        }

        public List<LLEcgRealTimeResult> ecgRealtimeResults() {
            return mTotalEcgRealtimeResults;
        }
    }

    /**
     * For each beat it sends the HR chart point with the sport intensity at the beat's time, and
     * takes the mean HR over about the last 30 seconds. It compares that mean with the user's
     * heart-rate zones and sends zone text plus rate-limited phone or device alerts.
     */
    private class MAFAnalysis {
        private static final int HR_ALERT_PERIOD_ANAEROBIC = 30; // seconds，anaerobic warning interval
        private static final int HR_ALERT_PERIOD_AEROBIC_ENHANCE = 60; // seconds ，aerobic warning interval

        /**
         * Session-wide intensity buffer, one byte per sport sample, indexed by time × sport rate.
         */
        private ByteArrayOutputStream mTotalSportBuf = new ByteArrayOutputStream();
        private List<Integer> mRriQueue; // latest 300 rri values
        private Date mDateAerobicEnhance;
        private Date mDateAnaerobic;

        private short mSportRate = 2;


        public MAFAnalysis(short sportRate) {
            mSportRate = sportRate;
            mRriQueue = new ArrayList<>();
            // Both alert dates start at construction, so the first zone alert can come only after
            // its period (60 or 30 s) has passed since the session began.
            mDateAerobicEnhance = new Date();
            mDateAnaerobic = new Date();
        }

        public void addBeat(LLBeatResult beatResult) {
            LLViewDataRealtimeHr viewDataRealtimeHr = new LLViewDataRealtimeHr();
            viewDataRealtimeHr.rri = (short) beatResult.rriMeanIn5;
            viewDataRealtimeHr.hr = (short) beatResult.hrMeanIn5;
            viewDataRealtimeHr.rTimestamp = beatResult.rTimestamp;
            // The beat's intensity index is rTimestamp in ms / 1000 × rate; for example, 12500 ms
            // at 2 Hz gives 25. An index past the end is clamped to the last byte, and an empty
            // buffer gives 0.
            int sportIndex = (int) (beatResult.rTimestamp / 1000.0 * mSportRate);
            sportIndex = sportIndex < mTotalSportBuf.size() ? sportIndex : mTotalSportBuf.size() - 1;
            if (mTotalSportBuf.size() > 0 && sportIndex >= 0) {
                viewDataRealtimeHr.sportIntensity = mTotalSportBuf.toByteArray()[sportIndex];
            } else {
                viewDataRealtimeHr.sportIntensity = 0;
            }
            if (mLdDeviceDataManagerCallback != null) {
                mLdDeviceDataManagerCallback.didAnalysedRealHrForHrChart(viewDataRealtimeHr);
            }
            mRriQueue.add(beatResult.rriMeanIn5);
            // Keeps the newest 300 values, removing the oldest first.
            while (mRriQueue.size() > 300) {
                mRriQueue.remove(0);
            }

            float rriMean = 0;
            int rriCount = 0;

            // mean rri over roughly the last 30 seconds
            for (int i = mRriQueue.size() - 1; i >= 0; i--) {
                // Adds RR values from the newest backward until the sum passes 30000 ms, including
                // the value that passes it. For example, with all RR at 800 ms, 38 beats sum to
                // 30400, giving a mean of 800 and 75 bpm.
                rriMean += mRriQueue.get(i);
                rriCount++;
                if (rriMean > 30000.0F) {
                    break;
                }
            }

            rriMean = rriMean / rriCount;
            float hrMean = 60 * 1000 / rriMean;
            // The alert config and zone limits are read from LDUser on every beat, so changes
            // apply immediately.
            LLModelHrAlertConfig alertConfig = LDUser.sharedInstance().getHrAlertConfig();

            Date dateNow = new Date();
            double timeIntervalAerobicEnhance = 0.0;
            if (mDateAerobicEnhance != null)
                timeIntervalAerobicEnhance = ((double) (dateNow.getTime() - mDateAerobicEnhance.getTime())) / 1000.0;
            double timeIntervalAnaerobic = 0.0;
            if (mDateAnaerobic != null)
                timeIntervalAnaerobic = ((double) (dateNow.getTime() - mDateAnaerobic.getTime())) / 1000.0;

            //改成由hrarea类去判断当前hr状态
            LLViewDataHrAera hrAera = LDUser.sharedInstance().getHrAreaValues();
            // Between aerobicEnhance and anaerobic inclusive is the enhanced aerobic zone, above
            // anaerobic is the anaerobic zone, and below is the plain aerobic zone. Each beat
            // sends the matching zone text.
            if (hrMean >= hrAera.aerobicEnhance && hrMean <= hrAera.anaerobic) {
                if (timeIntervalAerobicEnhance >= HR_ALERT_PERIOD_AEROBIC_ENHANCE) {
                    // The period restarts only when a phone or device alert is actually sent, so
                    // with both disabled the check repeats on every beat.
                    if (alertConfig.hrAlertEnablePhone && (alertConfig.phoneShakeAerobicEnhance || alertConfig.phoneSoundAerobicEnhance)) {
                        mLdDeviceDataManagerCallback.didRecvHrAlertAerobicEnhance(alertConfig);
                        mDateAerobicEnhance = dateNow;
                    }
                    if (alertConfig.hrAlertEnableDevice) {
                        sendHrAlertAerobicEnhance(alertConfig);
                        mDateAerobicEnhance = dateNow;
                    }
                }

                if (mLdDeviceDataManagerCallback != null) { // Callbacks are made regardless of whether alarm prompts are contained
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC_ENHANCE));
                }
            } else if (hrMean > hrAera.anaerobic) {
                // Anaerobic alerts use the shorter 30-second period.
                if (timeIntervalAnaerobic >= HR_ALERT_PERIOD_ANAEROBIC) {
                    if (alertConfig.hrAlertEnablePhone && (alertConfig.phoneShakeAnaerobic || alertConfig.phoneSoundAnaerobic)) {
                        mLdDeviceDataManagerCallback.didRecvHrAlertAnaerobic(alertConfig);

                        mDateAnaerobic = dateNow;
                    }
                    if (alertConfig.hrAlertEnableDevice) {
                        sendHrAlertAnaerobic(alertConfig);
                        mDateAnaerobic = dateNow;
                    }
                }
                if (mLdDeviceDataManagerCallback != null) { // Callbacks are made regardless of whether alarm prompts are contained
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_ANAEROBIC));
                }

            } else {
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didRecvHrSumupDes(mCtx.getResources().getString(R.string.LLDeviceDataManager_Hr_Sumup_AEROBIC));
                }
            }
        }

        /**
         * ByteArrayOutputStream.write(byte[]) is declared to throw IOException through
         * OutputStream, hence the catch.
         */
        public void writeSport(byte[] data) {
            try {
                if (mTotalSportBuf != null) {
                    mTotalSportBuf.write(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The device shake parameters come from the user's alert config, cast to bytes.
         */
        private void sendHrAlertAnaerobic(LLModelHrAlertConfig alertConfig) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlAlertShake((byte) alertConfig.deviceShakeGroupPerHalfMinAnaerobic,
                    (byte) alertConfig.deviceShakeTimesPerGroupAnaerobic));
        }

        private void sendHrAlertAerobicEnhance(LLModelHrAlertConfig alertConfig) {
            mDeviceEcg.sendCtrlCmd(LDDeviceEcgCmd.createCtrlAlertShake((byte) alertConfig.deviceShakeGroupPerMinAerobicEnhance,
                    (byte) alertConfig.deviceShakeTimesPerGroupAerobicEnhance));

        }
    }

    /**
     * Collects RR, R timestamp and sport intensity per beat. On a 10-second timer it runs
     * heart-rate recovery analysis, writes three data files per result and stores a row for each.
     */
    private class HRRecoveryAnalysis {
        private ArrayList<Short> rris = new ArrayList<>(); // rri list
        private ArrayList<Integer> rTimestamps = new ArrayList<>(); // rTimestamp list
        private ArrayList<Byte> sis = new ArrayList<>(); // si list
        /**
         * The intensity attached to each beat as it is added; setCurrentSi changes it for the
         * following beats.
         */
        private byte currentSi = 0; // si of current beat
        private LLModelDataItem dataItem; // data item refrence
        private Timer mTimerAnalyse;

        public HRRecoveryAnalysis(LLModelDataItem dataItem) {
            this.dataItem = dataItem;
            createTimer();
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            destoryTimer();
        }

        /**
         * Synchronized with analyseAndSave, so the three parallel lists always have the same
         * length when read.
         */
        public synchronized void add(short rri, int rTimestamp) {
            rris.add(rri);
            rTimestamps.add(rTimestamp);
            sis.add(currentSi);
        }

        public void setCurrentSi(byte si) {
            currentSi = si;
        }

        public synchronized void analyseAndSave() {
            //data collect
            ArrayList<LDHRRecoveryHRItem> hrItems = new ArrayList<>();
            int size = rris.size();
            for (int i = 0; i < size; i++) {
                short rri = rris.get(i);
                int rTimestamp = rTimestamps.get(i);
                byte si = sis.get(i);
                // HR per beat from RR; 800 ms gives 75.
                LDHRRecoveryHRItem hrItem = new LDHRRecoveryHRItem((int) (60000.0 / rri), si, rTimestamp);
                hrItems.add(hrItem);
            }

            // aerobic enhance capped at 130
            int hrAerobicEnhance = LDUser.sharedInstance().getHrAreaValues().aerobicEnhance;
            // The zone limits passed to the library are capped at 130 and 140.
            hrAerobicEnhance = hrAerobicEnhance <= 130 ? hrAerobicEnhance : 130;
            // anaerobic capped at 140
            int hrAnaerobic = LDUser.sharedInstance().getHrAreaValues().anaerobic;
            hrAnaerobic = hrAnaerobic <= 140 ? hrAnaerobic : 140;

            // analyse
            ArrayList<LDHRRecoveryResult> results = LDHRRecoveryLib.analyseHRR(hrItems, hrAerobicEnhance, hrAnaerobic);
            for (LDHRRecoveryResult result : results) {
                LLModelHrrItem hrrItem = new LLModelHrrItem();
                hrrItem.dataItemId = dataItem.dataItemId;
                hrrItem.hrrItemId = UtilString.randomUUIDUpperCase();
                hrrItem.userId = dataItem.userId;
                hrrItem.dateStart = dataItem.totalDateStart;
                // Start and end are the lower and higher of the max and min HR indexes, whichever
                // came first.
                hrrItem.hrIndexStart = (result.indexHRMax < result.indexHRMin) ? result.indexHRMax : result.indexHRMin;
                hrrItem.hrIndexEnd = (result.indexHRMax > result.indexHRMin) ? result.indexHRMax : result.indexHRMin;
                hrrItem.hrValueMax = result.hrItems.get(result.indexHRMax).hr;
                hrrItem.hrValueMin = result.hrItems.get(result.indexHRMin).hr;
                hrrItem.hrrLevel = result.level;
                // siRate is written as the constant 2.0.
                hrrItem.siRate = 2.0;

                // The absolute start time is the data item start plus the beat's offset.
                hrrItem.dateHrIndexStart = dataItem.totalDateStart + result.hrItems.get(hrrItem.hrIndexStart).timestamp;

                //gen data
                ByteArrayOutputStream rriBuf = new ByteArrayOutputStream();
                ByteArrayOutputStream rtimestampBuf = new ByteArrayOutputStream();
                ByteArrayOutputStream siBuf = new ByteArrayOutputStream();
                byte[] rriBytes = new byte[2];
                byte[] rTimestampBytes = new byte[4];
                for (LDHRRecoveryHRItem hrItem : result.hrItems) {
                    // Each item's HR is turned back into RR (75 bpm gives 800 ms), so stored RR
                    // values are rounded through HR.
                    MathUtils.short2bytes((short) (int) (60000.0 / hrItem.hr), rriBytes, 0, true);
                    MathUtils.int2bytes(hrItem.timestamp, rTimestampBytes, 0, true);
                    try {
                        rriBuf.write(rriBytes);
                        rtimestampBuf.write(rTimestampBytes);
                        siBuf.write((byte) hrItem.si);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //rtimesatamp
                try {
                    // The three files are written in turn; a failure skips the remaining files and
                    // the database row for this result.
                    File file = hrrItem.getFileRTimestamp(mCtx);
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(rtimestampBuf.toByteArray());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                //si
                try {
                    File file = hrrItem.getFileSportIntensity(mCtx);
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(siBuf.toByteArray());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                //rri
                try {
                    File file = hrrItem.getFileRRI(mCtx);
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(rriBuf.toByteArray());
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                // The row is stored with replace, under an id that is random per result.
                boolean ret = LLModelHrrItem.replace(mCtx, hrrItem);
                Llog.i(TAG, "save hrr item " + hrrItem.hrrItemId + ret);
            }
            //clean cache when success analysed at least an item or data up to the biggest limit
            if (results.size() > 0 || rris.size() > 1200) {
                // Buffers are cleared only when a result was found or more than 1200 beats are
                // held, so beats without a recovery stay for the next run.
                rris.clear();
                rTimestamps.clear();
                sis.clear();
            }
        }

        private void createTimer() {
            mTimerAnalyse = new Timer();
            // Runs on the Timer's own thread.
            mTimerAnalyse.schedule(new TimerTask() {
                @Override
                public void run() {
                    analyseAndSave();
                }
            }, 5 * 1000, 10 * 1000); // first run after 5 seconds, then every 10 seconds
        }

        private void destoryTimer() {
            if (mTimerAnalyse != null) {
                mTimerAnalyse.cancel();
                mTimerAnalyse = null;
            }
        }
    }

    /**
     * The sport report lists are copy-on-write because they are filled from the packet handlers
     * and the analysis thread and read or cleared from others.
     */
    private class SportReport {
        private List<LDModelSportReport> mSportReportList = new CopyOnWriteArrayList<>();
        private List<Integer> mHrList = new CopyOnWriteArrayList<Integer>(); //计算hr的队列,供sportreport调用
        private List<Integer> mSiList = new CopyOnWriteArrayList<Integer>();
        /**
         * Start of the report being collected; analyseEcgRealtimeResult resets it after each
         * report.
         */
        private Date mDateStart = new Date();

        public SportReport() {

        }

        /**
         * Writes all pending reports and clears the HR and SI lists together.
         */
        public void saveSeg() {
            LDModelSportReport.insert(mCtx, mSportReportList);
            mSportReportList.clear();
            mHrList.clear();
            mSiList.clear();
        }

        public void addSportReport(LDModelSportReport sportReport) {
            mSportReportList.add(sportReport);
        }

        public void addHr(int hr) {
            mHrList.add(hr);
        }

        public void addSi(int si) {
            mSiList.add(si);
        }

        public List<Integer> curHrQueue() {
            return mHrList;
        }

        public List<Integer> curSiQueue() {
            return mSiList;
        }

        public void setDateStart(Date date) {
            mDateStart = date;
        }

        public Date dateStart() {
            return mDateStart;
        }
    }

    private void createSportReport() {
        mSportReport = new SportReport();
    }

    private void clearSportReport() {
        mSportReport = null;
    }

    /**
     * Holds sync-time packets in four open lists (live and sync, ECG and sport) plus their closed
     * segments. Adds and clears are synchronized, and clearing replaces the list instead of
     * emptying it, so a list already added to a segment list keeps its contents.
     */
    private class SyncData {
        private List<LDDeviceEcgCmd.LLCmdData.RealEcgData> mRealEcg = new ArrayList<>(); // real time, ecg
        private List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> mSyncEcg = new ArrayList<>(); // sync, ecg
        private List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> mRealSport = new ArrayList<>(); // real time, sport
        private List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> mSyncSport = new ArrayList<>(); // sync, sport

        private List<List<LDDeviceEcgCmd.LLCmdData.RealEcgData>> mRealEcgSegs = new ArrayList<>(); // real time, ecg
        private List<List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg>> mSyncEcgSegs = new ArrayList<>(); // sync, ecg
        private List<List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis>> mRealSportSegs = new ArrayList<>(); // real time, sport
        private List<List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis>> mSyncSportSegs = new ArrayList<>(); // sync, sport

        /**
         * The last segment number from the device; starts at 0.
         */
        private short mSyncSeg = 0; //最新sync的seg值

        public SyncData() {

        }

        public List<LDDeviceEcgCmd.LLCmdData.RealEcgData> curRealEcg() {
            return mRealEcg;
        }

        public synchronized void addRealEcg(LDDeviceEcgCmd.LLCmdData.RealEcgData data) {
            mRealEcg.add(data);
        }

        public synchronized void clearRealEcg() {
            // A new list rather than clear(), so the reference just stored as a segment is left
            // intact.
            mRealEcg = new ArrayList<>();
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> curSyncEcg() {
            return mSyncEcg;
        }

        public synchronized void addSyncEcg(LDDeviceEcgCmd.LLCmdData.RealSyncEcg data) {
            mSyncEcg.add(data);
        }

        public synchronized void clearSyncEcg() {
            mSyncEcg = new ArrayList<>();
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> curRealSport() {
            return mRealSport;
        }

        public synchronized void addRealSport(LDDeviceEcgCmd.LLCmdData.RealSportAnalysis data) {
            mRealSport.add(data);
        }

        public synchronized void clearRealSport() {
            mRealSport = new ArrayList<>();
        }

        public List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> curSyncSport() {
            return mSyncSport;
        }

        public synchronized void addSyncSport(LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis data) {
            mSyncSport.add(data);
        }

        public synchronized void clearSyncSport() {
            mSyncSport = new ArrayList<>();
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealEcgData>> curRealEcgSegs() {
            return mRealEcgSegs;
        }

        public void addRealEcgSeg(List<LDDeviceEcgCmd.LLCmdData.RealEcgData> seg) {
            mRealEcgSegs.add(seg);
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg>> curSyncEcgSegs() {
            return mSyncEcgSegs;
        }

        public void addSyncEcgSeg(List<LDDeviceEcgCmd.LLCmdData.RealSyncEcg> seg) {
            mSyncEcgSegs.add(seg);
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis>> curRealSportSegs() {
            return mRealSportSegs;
        }

        public void addRealSportSeg(List<LDDeviceEcgCmd.LLCmdData.RealSportAnalysis> seg) {
            mRealSportSegs.add(seg);
        }

        public List<List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis>> curSyncSportSegs() {
            return mSyncSportSegs;
        }

        public void addSyncSportSeg(List<LDDeviceEcgCmd.LLCmdData.RealSyncSportAnalysis> seg) {
            mSyncSportSegs.add(seg);
        }

        public short curSyncSeg() {
            return mSyncSeg;
        }

        public void setCurSyncSeg(short seg) {
            mSyncSeg = seg;
        }
    }

    private void createSyncData() {
        mCurSyncData = new SyncData();
    }

    private void clearSyncData() {
        mCurSyncData = null;
    }

    /**
     * Per-session record: the data item and its info, the current and previous ECG segment, the
     * segment byte buffers, sample counters, loss indexes and saved totals.
     */
    private class RealData {
        private LLModelDataItem mDataItem;
        private LLModelEcgItem mEcgItemSeg;
        private LLModelEcgItem mEcgItemSegPrev;
        private LLModelDataItemInfo mDataItemInfo;

        private EcgItemSegDataBuf mEcgItemSegDataBuf;

        /**
         * True until the first segment has enough data to be saved.
         */
        private boolean mIsFirstEcgSeg = true;

        private boolean mIsFirstEcgPacket = true;
        private boolean mIsLossEcgPacket = false;
        /**
         * Serial of the last accepted packet; as a byte it wraps from 127 to -128.
         */
        private byte mEcgPacketSerialNum = 0;
        /**
         * Sample counts: one for the current segment, reset by each save, and one for the whole
         * session, which is never reset.
         */
        private int mEcgItemDataNum = 0;
        private int mDataItemDataNum = 0;
        /**
         * Sample positions of gaps, kept per segment (cleared on save) and per session.
         */
        private ArrayList<Integer> mEcgItemLossPacketIndexes = new ArrayList<>();
        private ArrayList<Integer> mDataItemLossPacketIndexes = new ArrayList<>();

        /**
         * Sport intensities waiting for the next live ECG packet's long-term analysis, locked on
         * the list itself.
         */
        public final ArrayList<Integer> mSportIntensities = new ArrayList<>();

        private int mEcgItemAlreadySaveDataNum = 0;//Record the number of current data item has been written to the database, is the first series is 0
        private int mEcgItemAlreadySaveDataNumPrev = 0;//Record the data item before the current data item number, is the first series is 0

        /**
         * True at start, so the first gap of a session is zero-filled.
         */
        private boolean mIsNeedFillLossPacket = true;

        /**
         * The data item is created first, since the info and the first segment use its id.
         */
        public RealData(Context ctx, EcgRealtimeConfig cfg) {
            createDataItem(ctx);
            createDataItemInfo(ctx, mDataItem);
            createEcgItemSeg(mDataItem, cfg);
            createEcgItemSegDataBuf();
        }

        /**
         * Uses the same lock as the swap in ecgSave.
         */
        public void writeEcg(byte[] data) {
            synchronized (mLockRealDataBuf) {
                writeStream(mEcgItemSegDataBuf.mEcgBuf, data);
            }
        }

        /**
         * The buffer and the queue use separate locks.
         */
        public void writeSport(byte[] data) {
            synchronized (mLockRealDataBuf) {
                writeStream(mEcgItemSegDataBuf.mSportBuf, data);
            }
            synchronized (mSportIntensities) {// for long term measure
                for (byte si : data) {
                    mSportIntensities.add((int) si);
                }
            }
        }

        private void writeStream(ByteArrayOutputStream stream, byte[] data) {
            try {
                stream.write(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public LLModelDataItem dataItem() {
            return mDataItem;
        }

        public LLModelDataItemInfo dataItemInfo() {
            return mDataItemInfo;
        }

        public LLModelEcgItem ecgItemSeg() {
            return mEcgItemSeg;
        }

        public LLModelEcgItem ecgItemSegPrev() {
            return mEcgItemSegPrev;
        }

        /**
         * Gets a new random id; start and end are both now until ecgSave sets the end.
         */
        public LLModelDataItem createDataItem(Context ctx) {
            Date dateNow = new Date();
            long unixTimeNow = dateNow.getTime();
            LLModelDataItem dataItem = new LLModelDataItem();
            dataItem.userId = LLModelLogin.getCurLoginUserId(ctx);
            dataItem.dataItemId = UtilString.randomUUIDUpperCase();
            dataItem.dataItemType = 0;
            dataItem.totalDateStart = unixTimeNow;
            dataItem.totalDateEnd = unixTimeNow;

            mDataItem = dataItem;
            return dataItem;
        }

        public LLModelDataItemInfo createDataItemInfo(Context ctx, LLModelDataItem dataItem) {
            LLModelDataItemInfo info = new LLModelDataItemInfo();

            // Reads zone limits and the logged-in user from local storage.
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

            mDataItemInfo = info;
            return info;
        }

        /**
         * Builds a segment from the current config and makes it current. Prev becomes the old
         * segment, or the new one itself on the first call, so before the first save both share
         * one id.
         */
        public LLModelEcgItem createEcgItemSeg(LLModelDataItem dataItem, EcgRealtimeConfig cfg) {
            Date dateNow = new Date();
            long unixTimeNow = dateNow.getTime();

            LLModelEcgItem ecgItem = new LLModelEcgItem();
            ecgItem.dataItemId = dataItem.dataItemId;
            ecgItem.ecgItemId = UtilString.randomUUIDUpperCase();
            ecgItem.channelType = 0;
            ecgItem.leadDirection = cfg.leadDirection();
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

            mEcgItemSegPrev = mEcgItemSeg == null ? ecgItem : mEcgItemSeg;
            mEcgItemSeg = ecgItem;
            return ecgItem;
        }

        public EcgItemSegDataBuf createEcgItemSegDataBuf() {
            mEcgItemSegDataBuf = new EcgItemSegDataBuf();
            return mEcgItemSegDataBuf;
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
         * Returns the value passed in.
         */
        public byte setEcgPacketSerialNum(byte serialNum) {
            mEcgPacketSerialNum = serialNum;
            return serialNum;
        }

        public int ecgItemDataNum() {
            return mEcgItemDataNum;
        }

        public void setEcgItemDataNum(int num) {
            mEcgItemDataNum = num;
        }

        public int dataItemDataNum() {
            return mDataItemDataNum;
        }

        public void setDataItemDataNum(int dataNum) {
            mDataItemDataNum = dataNum;
        }

        public ArrayList<Integer> ecgItemLossPacketIndexes() {
            return mEcgItemLossPacketIndexes;
        }

        public void addEcgItemLossPacketIndex(int index) {
            mEcgItemLossPacketIndexes.add(index);
        }

        public void clearEcgItemLossPacketIndexes() {
            mEcgItemLossPacketIndexes.clear();
        }

        public ArrayList<Integer> dataItemLossPacketIndexes() {
            return mDataItemLossPacketIndexes;
        }

        public void addDataItemLossPacketIndex(int index) {
            mDataItemLossPacketIndexes.add(index);
        }

        /**
         * Moves the current total into Prev before storing the new one.
         */
        public void setEcgItemAlreadySaveDataNum(int num) {
            mEcgItemAlreadySaveDataNumPrev = mEcgItemAlreadySaveDataNum;
            mEcgItemAlreadySaveDataNum = num;
        }

        public int ecgItemAlreadySaveDataNum() {
            return mEcgItemAlreadySaveDataNum;
        }

        public int ecgItemAlreadySaveDataNumPrev() {
            return mEcgItemAlreadySaveDataNumPrev;
        }

        public void setIsNeedFillLossPacket(boolean isNeedFillLossPacket) {
            mIsNeedFillLossPacket = isNeedFillLossPacket;
        }

        public boolean isNeedFillLossPacket() {
            return mIsNeedFillLossPacket;
        }

        /**
         * The two buffers of one segment, replaced together by ecgSave.
         */
        private class EcgItemSegDataBuf {
            public ByteArrayOutputStream mEcgBuf = new ByteArrayOutputStream();
            public ByteArrayOutputStream mSportBuf = new ByteArrayOutputStream();

            public EcgItemSegDataBuf() {

            }

        }
    }

    private void createRealData(Context ctx, EcgRealtimeConfig cfg) {
        mCurRealData = new RealData(ctx, cfg);
    }

    private void clearRealData() {
        mCurRealData = null;
    }

    /**
     * Removes arrhythmias whose start or end lies within 3 seconds of any segment loss index; for
     * example, at 250 Hz an index of 10000 covers 9250 to 10750.
     */
    private void removeEcgResultForLossPackets(LLEcgResult ecgResult, LLModelEcgItem ecgItem, ArrayList<Integer> lossPacketIndexes) {
        ArrayList<LLEcgArrhythmiaResult> arrhythmiasOrigin = ecgResult.arrhythmiaResultArrayList;
        ArrayList<LLEcgArrhythmiaResult> arrhythmiasNew = new ArrayList<>();
        for (LLEcgArrhythmiaResult arrhythmia : arrhythmiasOrigin) {
            boolean isLossPacket = false;
            for (Integer index : lossPacketIndexes) {
                int indexStart = index - (int) (ecgItem.ecgSampleRate * 3.0);
                int indexEnd = index + (int) (ecgItem.ecgSampleRate * 3.0);
                if ((arrhythmia.indexStart >= indexStart && arrhythmia.indexStart <= indexEnd) || (arrhythmia.indexEnd >= indexStart && arrhythmia.indexEnd <= indexEnd)) {
                    isLossPacket = true;
                    break;
                }
            }
            if (!isLossPacket) {
                arrhythmiasNew.add(arrhythmia);
            }
        }
        ecgResult.arrhythmiaResultArrayList = arrhythmiasNew;
    }

    // Drop long-term arrhythmia results lying near lost packets
    private void removeRealtimeLongTermEcgResultForLossPackets(LLEcgRealTimeResult ecgResultForLongTerm, RealData curRealData) {
        // Same window test using the session-wide loss indexes, which match the session-based
        // indexes of streaming results.
        ArrayList<LLEcgArrhythmiaResult> arrhythmiasOrigin = ecgResultForLongTerm.arrhythmiaResultArrayList;
        ArrayList<LLEcgArrhythmiaResult> arrhythmiasNew = new ArrayList<>();
        for (LLEcgArrhythmiaResult arrhythmia : arrhythmiasOrigin) {
            boolean isLossPacket = false;
            int ecgSampleRate = (int) curRealData.ecgItemSeg().ecgSampleRate;
            ArrayList<Integer> dataItemLossPacketIndexes = curRealData.dataItemLossPacketIndexes();
            for (Integer index : dataItemLossPacketIndexes) {
                int indexStart = index - ecgSampleRate * 3;//Three second range
                int indexEnd = index + ecgSampleRate * 3;
                if ((arrhythmia.indexStart >= indexStart && arrhythmia.indexStart <= indexEnd) || (arrhythmia.indexEnd >= indexStart && arrhythmia.indexEnd <= indexEnd)) {
                    isLossPacket = true;
                    Llog.i(TAG, "[removeRealtimeLongTermEcgResultForLossPackets] loss packet");
                    break;
                }
            }
            if (!isLossPacket) {
                arrhythmiasNew.add(arrhythmia);
            }
        }
        ecgResultForLongTerm.arrhythmiaResultArrayList = arrhythmiasNew;
    }

    /**
     * Device parameters used until a handshake: 250 Hz ECG, sport rate 2, lead direction 1, and a
     * fixed coefficient that is passed to the mV conversions and stored in each segment.
     */
    private class EcgRealtimeConfig {
        private short mEcgRate = 250;
        private short mSportRate = 2;
        private float mEcgCoefficientToMv = 0.0046157227f;
        private int mLeadDirection = 1;

        public EcgRealtimeConfig() {

        }

        public void setEcgRate(short rate) {
            mEcgRate = rate;
        }

        public void setSportRate(short rate) {
            mSportRate = rate;
        }

        public short ecgRate() {
            return mEcgRate;
        }

        public short sportRate() {
            return mSportRate;
        }

        public float coefficientToMv() {
            return mEcgCoefficientToMv;
        }

        public int leadDirection() {
            return mLeadDirection;
        }

        public void setLeadDirection(int direction) {
            mLeadDirection = direction;
        }


    }

    private boolean isCurState(EcgRealtimeState state) {
        return state == mCurState;
    }

    private boolean isPreState(EcgRealtimeState state) {
        return state == mPreState;
    }

    /**
     * Order: ignore a transition to the same state, run the old state's leave handler, record the
     * old and new states, run the enter handler, then report the new state. Enter handlers depend
     * on mPreState already holding the old state.
     */
    private void enterState(EcgRealtimeState state) {
        if (state == mCurState) {
            Llog.i(TAG, "[enterState] want to enter " + state + " but cur state is already " + mCurState);
            return;
        }

        // Only the states that own timers or analysers have leave handlers.
        switch (mCurState) {
            case ECG_ONLY:
                handleLeaveStateEcgOnly();
                break;
            case RECONNECTING:
                handleLeaveStateReconnecting();
                break;
            case ECG_SYNC:
                handleLeaveStateEcgSync();
                break;
            default:
                break;
        }

        // Set before the enter handler runs, so the handler can read the previous state.
        mPreState = mCurState;
        mCurState = state;

        Llog.i(TAG, "[enterState] cur " + mCurState
                + " pre " + mPreState);
        switch (state) {
            case DISCONNECT:
                handleEnterStateDisconnect();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.DISCONNECT);
                }
                break;
            case RECONNECTING:
                handleEnterStateReconnecting();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.RECONNECTING);
                }
                break;
            case READY:
                handleEnterStateReady();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.READY);
                }
                break;
            case ECG_ONLY:
                handleEnterStateEcgOnly();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.ECG_ONLY);
                }
                break;
            case ECG_SYNC:
                handleEnterStateEcgSync();
                if (mLdDeviceDataManagerCallback != null) {
                    mLdDeviceDataManagerCallback.didEnterEcgRealtimeStatus(LDDeviceDataManagerCallback.EcgRealtimeStatus.ECG_SYNC);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any earlier timer is cancelled first, so only one is pending.
     */
    private void createTimerReconnectTimeout() {
        destoryTimerReconnectTimeout();
        mTimerReconnectTimeout = new Timer();
        mTimerReconnectTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread and checks the state when it fires, since a reconnect
                // may have come first.
                if (isCurState(EcgRealtimeState.RECONNECTING)) {
                    enterState(EcgRealtimeState.DISCONNECT);
                }
            }
        }, 300000L); // 5 minutes later
    }

    private void destoryTimerReconnectTimeout() {
        if (mTimerReconnectTimeout != null) {
            mTimerReconnectTimeout.cancel();
            mTimerReconnectTimeout = null;
        }
    }

    private void createEcgSumup(LLModelDataItem dataItem) {
        mCurEcgSumup = new EcgSumup(dataItem);
    }

    private void clearEcgSumup() {
        mCurEcgSumup = null;
    }

    /**
     * Repeating timer for periodic saves while in ECG_ONLY, and the time of the last save.
     */
    private Timer mTimerSaveRealEcg;
    private Date mDateSaveRealEcg;

    private void destoryTimerSaveRealEcg() {
        if (mTimerSaveRealEcg != null) {
            mTimerSaveRealEcg.cancel();
            mTimerSaveRealEcg = null;
        }
    }

    /**
     * Ticks every 5 seconds and saves when the hour of day has changed since the last save or 5
     * minutes have passed. For example, with the last save at 10:58, a tick at 11:00:02 saves
     * after about 2 minutes because the hour changed.
     */
    private void createTimerSaveRealEcg() {
        // Replaces any running timer, and the last-save time restarts at each entry into ECG_ONLY.
        destoryTimerSaveRealEcg();
        mDateSaveRealEcg = new Date();
        mTimerSaveRealEcg = new Timer();
        mTimerSaveRealEcg.schedule(new TimerTask() {
            @Override
            public void run() {
                Date dateNow = new Date();

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateNow);
                int hourNow = calendar.get(Calendar.HOUR_OF_DAY);

                calendar.setTime(mDateSaveRealEcg);
                int hourSaveRealEcg = calendar.get(Calendar.HOUR_OF_DAY);

                long timeInterval = dateNow.getTime() - mDateSaveRealEcg.getTime();


                if (hourNow != hourSaveRealEcg || timeInterval >= 5 * 60 * 1000) {// save when the hour changes or every 5 minutes
                    ecgSave();
                    mDateSaveRealEcg = dateNow;
                }
            }
        }, 5 * 1000, 5 * 1000);
    }

    private LLRealEcgStartInfo createRealEcgStartInfo(short ecgSampleRate, short sportIntensityRate, float ecgCoefficientToMv) {
        LLRealEcgStartInfo startInfo = new LLRealEcgStartInfo();
        startInfo.ecgSampleRate = ecgSampleRate;
        startInfo.sportIntensityRate = sportIntensityRate;
        startInfo.ecgCoefficientToMv = ecgCoefficientToMv;
        return startInfo;
    }

    /**
     * Write failures are printed and the data dropped.
     */
    private void writeStream(ByteArrayOutputStream stream, byte[] data) {
        try {
            stream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The started flag is read and written under this object's monitor because ecgStop clears it
     * from its own thread; the same monitor also serialises ecgSave.
     */
    private synchronized void setEcgStart(boolean isEcgStart) {
        mIsEcgStart = isEcgStart;
    }

    private synchronized boolean isEcgStart() {
        return mIsEcgStart;
    }

    private EcgRealtimeState curState() {
        return mCurState;
    }

    private EcgRealtimeState preState() {
        return mPreState;
    }

    private void destoryTimerEcgSyncTimeout() {
        if (mTimerEcgSyncTimeout != null) {
            mTimerEcgSyncTimeout.cancel();
            mTimerEcgSyncTimeout = null;
        }
    }

    /**
     * Any earlier sync timer is cancelled first. On expiry during ECG_SYNC the state goes to
     * READY, which stops the session.
     */
    private void createTimerEcgSyncTimeout() {
        destoryTimerEcgSyncTimeout();
        mTimerEcgSyncTimeout = new Timer();// on timeout, switch to READY
        mTimerEcgSyncTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                if (isCurState(EcgRealtimeState.ECG_SYNC)) {
                    enterState(EcgRealtimeState.READY);
                }
            }
        }, 300000L); // 5 minutes later
    }

    /**
     * Stops any running session, whose save continues on a background thread, and forces
     * DISCONNECT, running the current state's leave handler and cancelling its timer.
     */
    public void cleanUnderlyingData() {
        ecgStop();
        enterState(EcgRealtimeState.DISCONNECT);
    }
}
