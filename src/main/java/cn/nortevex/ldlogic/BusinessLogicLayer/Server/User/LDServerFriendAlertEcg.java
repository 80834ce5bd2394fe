/*
 * Sends locally stored ECG alert records to the server as friend-alert posts, each carrying a
 * location, and marks each record done once the server accepts it. The constructor starts a Timer
 * whose task loads the current user's undone records into mAlertQueue and calls ecgAlertFriend.
 * That method sends the head record on a new thread, and its success path calls itself again for
 * the next record, so records go out one at a time. mIsChecking is shared by timer ticks and
 * callbacks: a tick does nothing while a run is active. A static path sends one real-time alert
 * from a live ECG summary, using the same post builder.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.User;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.nortevex.ldlogic.BusinessLogicLayer.Device.LDEcgRealtime;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgAlertRecordFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelFriendAlertEcgPost;
import cn.nortevex.ldlogic.NetCallback.OkGoCallBack;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.ldlogic.Util.rxbus.RxReceiver;
import cn.dranorex.ldhealth.map.LocationService;
import cn.dranorex.ldhealth.map.bean.AMapLocationInfo;
import cn.dranorex.ldhealth.map.util.SPUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LDServerFriendAlertEcg {

    /**
     * Used by the timer thread, the worker threads and the callbacks for services, preferences and
     * database access.
     */
    private Context mCtx;
    private Timer mTimer;
    /**
     * Holds the undone records of the current run, and its head is the record being sent. Each
     * tick that starts a run replaces the whole list with a fresh load.
     */
    private ArrayList<LLModelEcgAlertRecordFriend> mAlertQueue = new ArrayList<>();
    /**
     * Set by the tick that starts a run. It is cleared only when the queue empties, a send fails
     * or an exception is caught.
     */
    private boolean mIsChecking = false;


    /**
     * The bus receiver is registered and the timer started right away, so the first queue check
     * runs 10 seconds after construction.
     */
    public LDServerFriendAlertEcg(Context context) {
        this.mCtx = context;
        createTimer();
    }

    /**
     * Releases what the constructor registered and started. LDServer calls it when it drops this
     * instance, because those registrations keep the instance from ever being finalized.
     */
    public void destroy() {
        destoryTimer();
    }

    /**
     * The timer is cancelled here too, if the instance is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        destoryTimer();
    }

    /**
     * Registers a receiver that shows a toast for each Boolean event on the named channel, then
     * starts the periodic queue check.
     */
    private void createTimer() {

        RxBus.getDefault()
                .receiveEvent(Boolean.class, "定位消息")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<Boolean>() {
                    @Override
                    protected void onReceive(Boolean aBoolean) {
                        // This runs on the main thread because of observeOn above, and the Boolean
                        // value itself is ignored.
                        Toast.makeText(mCtx, "定位消息", Toast.LENGTH_SHORT).show();
                    }

                });


        // Any earlier timer is cancelled first, so a second call does not leave two timers firing.
        destoryTimer();
        mTimer = new Timer();
        // The first run is after 10,000 ms and then every 30,000 ms (fixed-delay), on the Timer's
        // own background thread: runs at about 10 s, 40 s, 70 s.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skipping while a run is active keeps a tick from reloading the queue under it
                // and posting the same head record twice.
                if (mIsChecking) {
                    return;
                }

                mIsChecking = true;
                String userId = LDUser.sharedInstance().curLoginUserId();
                // Records already marked done were updated in the database, so a fresh load picks
                // up only those still undone, including ones whose send failed.
                mAlertQueue = LLModelEcgAlertRecordFriend.getObjectsUndone(mCtx, userId);

                ecgAlertFriend();

            }
        }, 10 * 1000, 30 * 1000);
    }

    /**
     * Handles one record per call. The next call comes from the skip branch or from onSuccess,
     * each on a new thread, while mIsChecking stays true until the queue is empty.
     */
    private void ecgAlertFriend() {

        if (mAlertQueue.size() == 0) {
            mIsChecking = false;
            return;
        }
        // 需要上传定位信息
        SPUtil.saveBoolean(mCtx, "initAMapLocationInfo", false);
        mCtx.startService(new Intent(mCtx, LocationService.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits at most about 4 seconds: 1 s here, then polls after 1, 2 and 3 more
                    // seconds. If the flag is never set, sleepTimes reaches 3 and the loop breaks.
                    Thread.sleep(1 * 1000);
                    int sleepTimes = 0;
                    while (SPUtil.getBoolean(mCtx, "initAMapLocationInfo") == false) {
                        Thread.sleep(1 * 1000);
                        sleepTimes += 1;
                        if (sleepTimes == 3) {
                            break;
                        }
                    }
                    // The service is stopped whether or not the flag was set. The stored JSON can
                    // then be absent, which leaves aMapLocationInfo null.
                    mCtx.stopService(new Intent(mCtx, LocationService.class));
                    String gaodeLocationJson = SPUtil.getString(mCtx, "AMapLocationInfo");
                    AMapLocationInfo aMapLocationInfo = null;
                    if (gaodeLocationJson != null) {
                        aMapLocationInfo = new Gson().fromJson(gaodeLocationJson, AMapLocationInfo.class);
                    }

                    // The head stays in the queue until it is marked done, so a retry always
                    // starts from the same record.
                    LLModelEcgAlertRecordFriend recordFriend = mAlertQueue.get(0);
                    LLModelDataItem dataItem = LLModelDataItem.getDataItem(mCtx, recordFriend.dataItemId);
                    LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(mCtx, recordFriend.dataItemId);
                    LLModelEcgItemResultHr itemResultHr = LLModelEcgItemResultHr.getMaxMInHrByDB(mCtx, recordFriend.dataItemId);
                    // A record missing its data item, ECG result or heart-rate row cannot be built
                    // into a post. It is marked done so later ticks do not reload it, and then the
                    // next record is handled.
                    if (dataItem == null || ecgResult == null || itemResultHr == null) {
                        recordFriend.isDone = true;
                        LLModelEcgAlertRecordFriend.update(mCtx, recordFriend);
                        mAlertQueue.remove(0);
                        ecgAlertFriend();
                        return;
                    }
                    long datetimeEnd = dataItem.totalDateEnd;
                    long datetimeStart = dataItem.totalDateStart;
                    int meanHr = ecgResult.hrMean;
                    int minHr = itemResultHr.hrMin;
                    int maxHr = itemResultHr.hrMax;
                    int pacCount = ecgResult.pacCount;
                    int pncCount = ecgResult.pncCount;
                    int pvcCount = ecgResult.pvcCount;
                    int arrhCount = ecgResult.highFreqArrhythmiaCount;
                    int arrhStart = ecgResult.highFreqArrhythmiaIndexStart;
                    int arrhEnd = ecgResult.highFreqArrhythmiaIndexEnd;
                    String desc = ecgResult.des;
                    int alertType = recordFriend.alertType;
                    LLModelEcgAlertRecordFriend finalRecordFriend = recordFriend;
                    LLModelFriendAlertEcgPost alertEcgPost = initAlertFriendMsg(aMapLocationInfo, dataItem, datetimeEnd, datetimeStart, meanHr, minHr, maxHr, pacCount, pncCount, pvcCount, arrhCount, arrhStart, arrhEnd, desc, alertType);
                    String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
                    // On success the record is marked done and dropped, and the next one follows.
                    // On error the run ends with the record still undone, so the tick 30 s later
                    // reloads and retries it.
                    LDUser.sharedInstance().ecgAlertFriend(accessToken, alertEcgPost, new OkGoCallBack() {
                        @Override
                        public void onSuccess(String responseInfo) {
                            finalRecordFriend.isDone = true;
                            LLModelEcgAlertRecordFriend.update(mCtx, finalRecordFriend);
                            mAlertQueue.remove(0);
                            ecgAlertFriend();

                        }

                        @Override
                        public void onError(String responseInfo) {
                            mIsChecking = false;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception ends the run the same way as a send error, leaving the head
                    // record undone for the next tick.
                    mIsChecking = false;
                }

            }
        }).start();
    }

    /**
     * Builds the nested post from its parts: data item identity and time span, heart-rate
     * mean/min/max, arrhythmia counts, high-frequency details, location, and alert type.
     */
    private static LLModelFriendAlertEcgPost initAlertFriendMsg(AMapLocationInfo gaodeLocationInfo, LLModelDataItem dataItem, long datetimeEnd, long datetimeStart, int meanHr, int minHr, int maxHr, int pacCount, int pncCount, int pvcCount, int arrhCount, int arrhStart, int arrhEnd, String desc, int alertType) {

        LLModelFriendAlertEcgPost post = new LLModelFriendAlertEcgPost();
        LLModelFriendAlertEcgPost.DataItem dataItemMsg = new LLModelFriendAlertEcgPost.DataItem();
        dataItemMsg.dataItemId = dataItem.dataItemId;
        dataItemMsg.dataItemType = dataItem.dataItemType;
        dataItemMsg.totalDateEnd = datetimeEnd;
        dataItemMsg.totalDateStart = datetimeStart;
        dataItemMsg.userId = dataItem.userId;
        LLModelFriendAlertEcgPost.AlertMsg alertMsg = new LLModelFriendAlertEcgPost.AlertMsg();

        LLModelFriendAlertEcgPost.AlertMsg.Hr alertMsgHr = new LLModelFriendAlertEcgPost.AlertMsg.Hr();
        alertMsgHr.mean = meanHr;
        alertMsgHr.min = minHr;
        alertMsgHr.max = maxHr;

        LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia arrhythmia = new LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia();
        arrhythmia.pacCount = pacCount;
        arrhythmia.pncCount = pncCount;
        arrhythmia.pvcCount = pvcCount;

        LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia.HighFreqInfo highFreqInfo = new LLModelFriendAlertEcgPost.AlertMsg.Arrhythmia.HighFreqInfo();
        highFreqInfo.count = arrhCount;
        // The index values are copied into the timestamp fields unchanged, with no conversion.
        highFreqInfo.timestampStart = arrhStart;
        highFreqInfo.timestampEnd = arrhEnd;

        LLModelFriendAlertEcgPost.AlertMsg.Location location = new LLModelFriendAlertEcgPost.AlertMsg.Location();
        LLModelFriendAlertEcgPost.AlertMsg.Location.GaoDe gaoDe = new LLModelFriendAlertEcgPost.AlertMsg.Location.GaoDe();
        // With no location the empty gd object is still attached, so every post carries a location
        // object.
        if (gaodeLocationInfo != null) {
            gaoDe.longitude = gaodeLocationInfo.longitude;
            gaoDe.latitude = gaodeLocationInfo.latitude;
            gaoDe.accuracy = gaodeLocationInfo.accuracy;
            gaoDe.adcode = gaodeLocationInfo.adcode;
            gaoDe.address = gaodeLocationInfo.address;
            gaoDe.country = gaodeLocationInfo.adcode;
            gaoDe.district = gaodeLocationInfo.district;
            gaoDe.province = gaodeLocationInfo.province;
            gaoDe.street = gaodeLocationInfo.street;
            gaoDe.streetnum = gaodeLocationInfo.streetnum;
            gaoDe.type = gaodeLocationInfo.type;
        }

        location.gd = gaoDe;
        arrhythmia.highFreqInfo = highFreqInfo;
        alertMsg.hr = alertMsgHr;
        alertMsg.des = "发现较为严重的心律失常";
        alertMsg.alertType = alertType;
        alertMsg.arrhythmia = arrhythmia;

        post.alertMsg = alertMsg;
        // Set through post.alertMsg, which is the same object as alertMsg.
        post.alertMsg.location = location;
        post.dataItem = dataItemMsg;
        return post;
    }


    /**
     * Nulling the field makes a repeated call a no-op, so destroy and finalize can both call it.
     */
    private void destoryTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    // 实时点数据上传
    public static void realTimeEcgAlertFriend(Context context,
                                              LDEcgRealtime.EcgSumup sumup,
                                              LLModelDataItem dataItem,
                                              LLModelEcgAlertRecordFriend recordFriend) {

        // This matches the queued path but handles a single record with no queue or mIsChecking.
        // It waits longer for a location fix, and on error it leaves the record undone in the
        // database.
        SPUtil.saveBoolean(context, "initAMapLocationInfo", false);
        context.startService(new Intent(context, LocationService.class));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1 * 1000);
                    int sleepTimes = 0;
                    // Waits at most about 6 seconds: 1 s first, then up to 5 more polls. With no
                    // flag, sleepTimes reaches 5 and the loop breaks.
                    while (SPUtil.getBoolean(context, "initAMapLocationInfo") == false) {
                        Thread.sleep(1 * 1000);
                        sleepTimes += 1;
                        if (sleepTimes == 5) {
                            break;
                        }
                    }
                    LLModelFriendAlertEcgPost alertEcgPost = initRealTimeAlertFriendMsg(context,
                            sumup, dataItem, recordFriend);
                    String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
                    // Only the parameters captured by the thread are used here, so this works
                    // without an instance.
                    LDUser.sharedInstance().ecgAlertFriend(accessToken, alertEcgPost, new OkGoCallBack() {
                        @Override
                        public void onSuccess(String responseInfo) {
                            recordFriend.isDone = true;
                            LLModelEcgAlertRecordFriend.update(context, recordFriend);
                        }

                        @Override
                        public void onError(String responseInfo) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Stops the location service, then reads the stored fix before building the post. The start
     * time comes from the live summary's view data, the end time from the record's dateEnd, and
     * the rates and counts from the view result.
     */
    private static LLModelFriendAlertEcgPost initRealTimeAlertFriendMsg(Context context, LDEcgRealtime.EcgSumup sumup, LLModelDataItem dataItem, LLModelEcgAlertRecordFriend recordFriend) {
        context.stopService(new Intent(context, LocationService.class));
        String gaodeLocationJson = SPUtil.getString(context, "AMapLocationInfo");
        AMapLocationInfo aMapLocationInfo = null;
        if (gaodeLocationJson != null) {
            aMapLocationInfo = new Gson().fromJson(gaodeLocationJson, AMapLocationInfo.class);
        }
        // viewData() is called once, and its result supplies both the item fields and the nested
        // result.
        LLViewDataHistoryEcgItem itemData = sumup.viewData();
        long datetimeEnd = recordFriend.dateEnd;
        LLViewDataHistoryEcgItemResult itemResult = itemData.historyEcgItemResult;
        long datetimeStart = itemData.dateStart.getTime();
        int meanHr = itemResult.hrMean;
        int minHr = itemResult.minHr;
        int maxHr = itemResult.maxHr;
        int pacCount = itemResult.pacCount;
        int pncCount = itemResult.pncCount;
        int pvcCount = itemResult.pvcCount;
        int arrhCount = itemResult.highFreqArrhythmiaCount;
        int arrhStart = itemResult.highFreqArrhythmiaIndexStart;
        int arrhEnd = itemResult.highFreqArrhythmiaIndexEnd;
        String desc = itemData.des;
        int alertType = recordFriend.alertType;

        return initAlertFriendMsg(aMapLocationInfo, dataItem, datetimeEnd, datetimeStart, meanHr, minHr, maxHr, pacCount, pncCount, pvcCount, arrhCount, arrhStart, arrhEnd, desc, alertType);
    }
}
