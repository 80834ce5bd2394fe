/*
 * Runs a breathing-training session from BLE packets: the data listener sends handshake and lead
 * notices on the control characteristic, and realtime ECG on the data characteristic, to private
 * handlers. startTrain resets state and builds a fresh beat analyser. While the status is START,
 * each ECG packet adds to the sample count, is converted to millivolts, and every detected beat's
 * heart rate and R timestamp is stored and reported to the callback. stopTrain feeds the stored
 * beats, the duration and the rhythm to the breath-training analysis, returns both match rates and
 * clears everything. The analyser is built with the sample rate known at startTrain, so a later
 * handshake changes only the duration used by stopTrain.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.BreathTrain;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDDeviceEcgCmd;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath.LLBreathTrainAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.Breath.LLBreathTrainResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLBeatResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.EcgLib.LLEcgAnalysis;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataBreathTrainResult;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleEventDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceData;
import cn.nortevex.ldlogic.DataAccessLayer.Ble.LDBleListenerDeviceState;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.sdkapi.LDDeviceDataManagerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>功    能：呼吸训练业务管理类
 */
public class LDBreathTrain
{
    /**
     * Compared with the lead_status sent by the device; 0 means the electrodes are attached.
     */
    private static final int LEAD_ON = 0;
    private static final int LEAD_OFF = 1;
    private static final int TRAIN_STATUS_STOP = 0;
    private static final int TRAIN_STATUS_START = 1;
    private static final int TRAIN_STATUS_PAUSE = 2;

    private LDDeviceDataManagerCallback mDeviceDataMgrCallback;

    /**
     * Stays 250 until a handshake reports a rate of at least 100.
     */
    private int mEcgSampleRate = 250;
    private int mRhythm = 10;
    /**
     * Samples received while started since the last clear; stopTrain turns this into the session
     * duration.
     */
    private int mTotalDataNum = 0;
    /**
     * Starts as LEAD_OFF, so startTrain reports lead-off until the device first says otherwise.
     */
    private int mLeadStatus = LEAD_OFF;

    private int mTrainStatus = TRAIN_STATUS_STOP;
    private LLBreathTrainAnalysis mBreathTrainAnalysis;
    private LLEcgAnalysis mEcgAnalysis;

    /**
     * Parallel with mRtimestamps: index i in both lists belongs to the same beat, in arrival
     * order.
     */
    private List<Float> mHrs = new ArrayList<>();
    private List<Integer> mRtimestamps = new ArrayList<>();

    /**
     * Scale from raw samples to millivolts, passed to parseEcgOriginToMv.
     */
    private float mEcgCoefficientToMv = 0.0046157227F;

    public synchronized void startTrain(int rhythm)
    {
        // Drops beats and sample counts left from any earlier session before the new rhythm is
        // stored.
        clearData();
        mRhythm = rhythm;

        if(mEcgAnalysis != null)
        {
            mEcgAnalysis.destory();
            mEcgAnalysis = null;
        }

        // Uses the current mEcgSampleRate.
        mEcgAnalysis = new LLEcgAnalysis();
        mEcgAnalysis.init(mEcgSampleRate);
        mBreathTrainAnalysis = new LLBreathTrainAnalysis();

        //如果导联处于脱落状态，则通知接收方
        if(isLeadStatus(LEAD_OFF))
        {
            if(mDeviceDataMgrCallback != null)
                mDeviceDataMgrCallback.didRecvNotifyLeadStatus(LEAD_OFF);
        }
        // Set last, after the analyser exists; this method and the ECG handler share the object's
        // monitor, so packets wait until setup is done.
        setTrainStatus(TRAIN_STATUS_START);
    }

    /**
     * Only the status changes: packets that arrive while paused are neither counted nor analysed,
     * and beats already stored are kept.
     */
    public void pauseTrain()
    {
        setTrainStatus(TRAIN_STATUS_PAUSE);
    }

    public void continueTrain()
    {
        setTrainStatus(TRAIN_STATUS_START);
    }

    /**
     * Discards all collected beats without running any analysis.
     */
    public synchronized void cancelTrain()
    {
        setTrainStatus(TRAIN_STATUS_STOP);
        clearData();
    }

    /** 结束训练，进行结果分析 */
    public synchronized LLViewDataBreathTrainResult stopTrain()
    {
        // From here on, ECG packets return early in handleDataRealtimeEcgData.
        setTrainStatus(TRAIN_STATUS_STOP);

        LLViewDataBreathTrainResult result = new LLViewDataBreathTrainResult();

        //分析训练结果
        if(mBreathTrainAnalysis != null && mHrs.size() > 0 && mRtimestamps.size() > 0)
        {
            // The analysis takes primitive arrays, so the boxed lists are copied element by
            // element.
            float[] hrs = new float[mHrs.size()];
            int[] timestamps = new int[mRtimestamps.size()];
            for(int i = 0; i < hrs.length; i++)
                hrs[i] = mHrs.get(i);
            for(int i = 0; i < timestamps.length; i++)
                timestamps[i] = mRtimestamps.get(i);
            LLBreathTrainAnalysis breathTrainAnalysis = new LLBreathTrainAnalysis();
            // Duration in ms is the sample count times 1000 divided by the sample rate. At 250 Hz,
            // 7500 samples give 30000 ms.
            LLBreathTrainResult breathTrainResult = breathTrainAnalysis.analyseBreathTrain(hrs, timestamps, (int)((long)mTotalDataNum * 1000 / mEcgSampleRate), mRhythm);

            result.matchRateRhythm = breathTrainResult.rhythmMatch;
            result.matchRateTimes = breathTrainResult.timeMatch;
        }
        // A second stopTrain returns a default result, because mBreathTrainAnalysis is now null.
        clearData();
        return result;
    }

    /**
     * Resets the counters and lists and calls destory on the ECG analyser before dropping it.
     */
    private void clearData()
    {
        mTotalDataNum = 0;

        mHrs.clear();
        mRtimestamps.clear();

        if(mEcgAnalysis != null)
        {
            mEcgAnalysis.destory();
            mEcgAnalysis = null;
        }
        mBreathTrainAnalysis = null;
    }

    private void handleCtrlHandshake(byte[] cmdByte)
    {
        LDDeviceEcgCmd.LLCmdCtrl.Handshake cmd = new LDDeviceEcgCmd.LLCmdCtrl.Handshake(cmdByte);

        // Rates below 100 are ignored, so the previous value (250 at first) stays.
        if(cmd.sample_rate >= 100)
            this.mEcgSampleRate = cmd.sample_rate;
    }

    /**
     * Stores and forwards the lead status whatever the training status is.
     */
    private void handleCtrlNotifyLead(byte[] cmdByte)
    {
        LDDeviceEcgCmd.LLCmdCtrl.NotifyLead cmd = new LDDeviceEcgCmd.LLCmdCtrl.NotifyLead(cmdByte);

        //设置当前导联状态
        setLeadStatus(cmd.lead_status);
        //回调接收方
        if(mDeviceDataMgrCallback != null)
            mDeviceDataMgrCallback.didRecvNotifyLeadStatus(mLeadStatus);
    }

    private synchronized void handleDataRealtimeEcgData(byte[] cmdByte)
    {
        if(!isTrainStatus(TRAIN_STATUS_START))//如果想马上停止，可能有些BLE数据已经在路上了
            return;

        LDDeviceEcgCmd.LLCmdData.RealEcgData cmd = new LDDeviceEcgCmd.LLCmdData.RealEcgData(cmdByte);

        //计算总共的采样点数
        mTotalDataNum += LLModelEcgItem.dataNumWithEcgOrigin(cmd.data);

        //将采样点解析为ECG
        double[] ecg = LLModelEcgItem.parseEcgOriginToMv(cmd.data, mEcgCoefficientToMv, 1);

        //心电实时分析
        if(mEcgAnalysis != null)
        {
            // A packet can yield zero or several beats; each is stored and reported in the order
            // returned.
            LLBeatResult[] beatResults = mEcgAnalysis.analyseBeatRealTime(ecg);
            for(LLBeatResult beatResult : beatResults)
            {
                mHrs.add(beatResult.hrRealTime);
                mRtimestamps.add(beatResult.rTimestamp);

                if(mDeviceDataMgrCallback != null)
                    mDeviceDataMgrCallback.didAnalysedBreathTrainHr((int)beatResult.hrRealTime, beatResult.rTimestamp);
            }

        }
    }

    private LDBleListenerDeviceState mLdBleListenerDeviceState = new LDBleListenerDeviceState() {
        @Override
        public void onEvent(LDBleEventDeviceState event) {
            switch (event.deviceState())
            {
                case DISCONNECTED:
                {
                    break;
                }
            }

        }
    };

    private LDBleListenerDeviceData mLdBleDeviceDataListener = new LDBleListenerDeviceData() {

        @Override
        public void onEvent(LDBleEventDeviceData event) {
            byte[] data = event.data();
            // The first byte is the command type; it is used only after checkCmd accepts the
            // packet on a known characteristic.
            byte cmd = data[0];

            // Only handshake and lead notices are handled on the control characteristic; other
            // commands are ignored.
            if(LDDeviceEcgCmd.isCharCtrl(event.charUuid()) && LDDeviceEcgCmd.checkCmd(event.data()))
            {
                switch (cmd)
                {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_HANDSHAKE:// 握手
                    {
                        handleCtrlHandshake(data);
                        break;
                    }
                    case LDDeviceEcgCmd.LL_CMD_TYPE_CTL_NOTIFY_LEAD:// 提醒导联连接
                    {
                        handleCtrlNotifyLead(data);
                        break;
                    }
                }
            }
            else if(LDDeviceEcgCmd.isCharData(event.charUuid()) && LDDeviceEcgCmd.checkCmd(event.data()))
            {
                // Only realtime ECG packets are handled on the data characteristic.
                switch (cmd)
                {
                    case LDDeviceEcgCmd.LL_CMD_TYPE_DATA_REALTIME_ECG_DATA:// 返回实时数据
                    {
                        handleDataRealtimeEcgData(data);
                        break;
                    }
                }
            }
        }
    };

    /**
     * The caller registers this listener with the BLE layer; it is the only path by which packets
     * reach this session.
     */
    public LDBleListenerDeviceData ldBleDeviceDataListener()
    {
        return mLdBleDeviceDataListener;
    }

    /**
     * The training status is read and written under the monitor, while the lead status is not.
     */
    private synchronized boolean isTrainStatus(int status)
    {
        return status == mTrainStatus;
    }
    private synchronized void setTrainStatus(int status)
    {
        mTrainStatus = status;
    }
    private boolean isLeadStatus(int status)
    {
        return status == mLeadStatus;
    }
    private void setLeadStatus(int status)
    {
        mLeadStatus = status;
    }
    public void setCallback_DeviceDataMgr(LDDeviceDataManagerCallback cb)
    {
        this.mDeviceDataMgrCallback = cb;
    }
}
