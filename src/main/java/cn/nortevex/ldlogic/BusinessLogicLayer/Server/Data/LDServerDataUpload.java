/*
 * Uploads locally stored measurement records and their ECG data to a server. Records come in by
 * local broadcast and are only saved; a timer then loads every pending record for the logged-in
 * user into a queue, and uploadNextRecord drains it one record at a time behind the mIsUploading
 * flag. A bus event for saved real-time ECG data starts an immediate upload of that data item's
 * record outside the queue. Each upload looks up the data item, then for each of its ECG items
 * gets file tokens, pushes five byte arrays in parallel, and posts the item with its analysis
 * results. It then posts the data item with its ECG result and marks the record. The queue, the
 * upload flag and the null-data counter are shared by the timer thread, the main thread and the
 * upload scheduler's threads.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Server.Data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataUploadRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Server.LLModelServerResponse;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiClient;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.Util.NetUtil;
import cn.nortevex.ldlogic.Util.SPUtil;
import cn.nortevex.ldlogic.Util.rxbus.RxBus;
import cn.nortevex.ldlogic.Util.rxbus.RxReceiver;
import cn.nortevex.ldnet.api.LDNetService;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityEcgFileUploadToken;
import cn.nortevex.llog.Llog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * The queue, the upload flag and the counter belong to each instance, so the one-at-a-time rule
 * only covers uploads this instance starts.
 */
public class LDServerDataUpload {
    static private final String TAG = LDServerDataUpload.class.getSimpleName();

    /**
     * Kept for the instance's whole life and used for every database lookup, preference read and
     * network-state check below.
     */
    private Context mCtx;

    /**
     * Guards only mRecordQueue; the upload flag is guarded separately by this object's monitor.
     */
    private final Object mRecordQueueLock = new Object();
    /**
     * Rebuilt from storage on each timer tick by uploadHistoryRecords and drained from the head by
     * uploadNextRecord, one record per completed upload.
     */
    private final Queue<LLModelDataUploadRecord> mRecordQueue = new LinkedList<LLModelDataUploadRecord>();

    private LLModelEcgItem currentUploadEcgItem;

    /**
     * Bridges the callback-style uploadEcgRecord to the emitter inside upload(): onSuccess turns
     * into onNext plus onCompleted, and onFailure turns into onError.
     */
    public interface UploadResponseHandler {
        void onSuccess();
        void onFailure(String errorInfo);
    }

    /**
     * Schedulers.newThread gives each subscription its own new thread, so every subscribeOn below
     * runs its work on a fresh thread.
     */
    private final Scheduler mUploadScheduler = Schedulers.newThread();

    /**
     * The manager, receiver and filter are all kept so destroy and finalize can unregister the
     * same receiver that the constructor registered.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    private LocalReceiverDataUpload mLocalReceiverDataUpload;
    private IntentFilter mIntentFilterDataUpload;

    /**
     * True from the moment uploadNextRecord claims an upload until that upload's callback clears
     * it; real-time uploads neither read nor set it.
     */
    private boolean mIsUploading = false;
    /**
     * One manager is shared by all five file puts of every ECG item, including puts that run at
     * the same time.
     */
    private UploadManager mUploadManager = new UploadManager();

    /**
     * Null whenever no timer is running; createTimerUploadRecord and destroyTimerUploadRecord keep
     * it that way.
     */
    private Timer mTimerUpload;
    private Subscription mSubRealTimeSaved;

    /**
     * In-memory count of ECG items found with a null data array, keyed by data item id. It is lost
     * when the instance goes away, and nothing in this class resets it, not even after a successful
     * upload.
     */
    private Map<String, Integer> mNonUseDataCountUpload = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Starts three sources of uploads at once: the broadcast receiver that saves records, the
     * periodic timer, and the real-time bus subscription.
     */
    public LDServerDataUpload(final Context ctx) {
        mCtx = ctx;

        mIntentFilterDataUpload = new IntentFilter();
        // Only intents with this exact action reach the receiver; any other action is ignored.
        mIntentFilterDataUpload.addAction("cn.nortevex.ldlogic.broadcast.UploadRecord");

        mLocalReceiverDataUpload = new LocalReceiverDataUpload();

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(ctx);
        mLocalBroadcastManager.registerReceiver(mLocalReceiverDataUpload, mIntentFilterDataUpload);

        // The first check runs five seconds after construction, so nothing is uploaded from
        // storage before then.
        createTimerUploadRecord();

        // Work is observed on the main thread, so the preference and database reads in onReceive
        // run there; only the upload itself moves to the upload scheduler.
        mSubRealTimeSaved = RxBus.getDefault().receiveEvent(LLModelEcgItem.class, "save_real_time_ecg_data_succeed")
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxReceiver<LLModelEcgItem>(){

                    @Override
                    protected void onReceive(LLModelEcgItem llModelEcgItem) {
                        //check upload mode
                        final int mode = SPUtil.getInt(mCtx, "data_upload_mode_" +
                                LDUser.sharedInstance().curLoginUserId());

                        // Read after the mode so the check below compares the live connection type
                        // with ConnectivityManager.TYPE_WIFI.
                        final int net_state = NetUtil.getType(mCtx);

                        // mode 1 uploads over wifi only
                        if (mode == 1 && net_state != ConnectivityManager.TYPE_WIFI) {
                            return;
                        }

                        // Asks storage for pending records that match both the logged-in user and
                        // the data item carried by the event.
                        final ArrayList<LLModelDataUploadRecord> lls =
                                LLModelDataUploadRecord.getSingleNeedUpload(mCtx, LLModelLogin.getCurLoginUserId(mCtx), llModelEcgItem.dataItemId);

                        // When storage has several matching records, only the first is uploaded
                        // here; an empty list means nothing to do.
                        if (lls.size() > 0) {
                            uploadRealTimeRecords(lls.get(0));
                        }

                    }
                });
    }

    /**
     * Releases what the constructor registered and started. LDServer calls it when it drops this
     * instance, because those registrations keep the instance from ever being finalized.
     */
    public void destroy() {
        // The timer goes first so no tick can start a new history upload while the receiver and
        // subscription are being released.
        destroyTimerUploadRecord();
        mLocalBroadcastManager.unregisterReceiver(mLocalReceiverDataUpload);
        // Ending the subscription stops further real-time uploads; an upload already subscribed
        // keeps running on its own thread.
        RxBus.unSubscribe(mSubRealTimeSaved);
    }

    /**
     * The timer and the receiver are released here too, if the instance is finalized.
     */
    @Override
    protected void finalize() throws Throwable {
        // Unregisters the same receiver instance that the constructor registered, through the same
        // manager.
        super.finalize();

        destroyTimerUploadRecord();

        mLocalBroadcastManager.unregisterReceiver(mLocalReceiverDataUpload);
    }

    /**
     * Delegates entirely to storage; the queue already in memory is left as it is until the next
     * tick reloads it.
     */
    public void setAllUploadRecordDone() {
        LLModelDataUploadRecord.setAllComplete(mCtx);
    }

    private void createTimerUploadRecord() {
        // Cancelling first means a repeated call replaces the timer instead of leaving two timers
        // ticking.
        destroyTimerUploadRecord();

        mTimerUpload = new Timer();

        // java.util.Timer runs the task on its own background thread, first after 5000 ms and then
        // every 60000 ms, so ticks never overlap each other.
        mTimerUpload.schedule(new TimerTask() {
            @Override
            public void run() {
                // This tick needs both a login and WiFi whatever the upload mode is, so history
                // uploads never start over mobile data even when mode is not 1.
                if (!LLModelLogin.isLogin(mCtx) || LLNetApiClient.getNetworkState(mCtx) != ConnectivityManager.TYPE_WIFI ) {
                    return;
                }
                // Called on the timer thread; the first upload of each drain is claimed and
                // started from here.
                uploadHistoryRecords();
            }
        }, 5000, 60000);
    }

    /**
     * Safe to call repeatedly; after cancel the field is nulled so a second call does nothing.
     */
    private void destroyTimerUploadRecord() {
        if (null != mTimerUpload) {
            mTimerUpload.cancel();
            mTimerUpload = null;
        }
    }

    /**
     * Replaces the queue with a fresh snapshot from storage, so a record that finished uploading
     * since the last tick drops out and one that failed comes back.
     */
    private void uploadHistoryRecords() {
        ArrayList<LLModelDataUploadRecord> list = LLModelDataUploadRecord.getAllNeedUpload(mCtx, LLModelLogin.getCurLoginUserId(mCtx));
        // With no pending records the old queue is kept, not cleared.
        if (list.size() == 0) {
            return;
        }

        synchronized (mRecordQueueLock) {
            // Clearing first avoids duplicates: if a tick finds records A, B and C while B and C
            // from the last tick are still queued, the queue becomes A, B, C and not B, C, A, B,
            // C.
            mRecordQueue.clear();
            for (LLModelDataUploadRecord record: list) {
                mRecordQueue.offer(record);
            }
        }

        uploadNextRecord();
    }

    /**
     * Runs first on the timer thread and then again from each upload's callback on an upload
     * thread, so one tick can drain the whole queue as a chain of calls.
     */
    private void uploadNextRecord() {
        //check upload mode
        final int mode = SPUtil.getInt(mCtx, "data_upload_mode_" +
                LDUser.sharedInstance().curLoginUserId());
        // Checked before every record, so if WiFi drops in mode 1 the chain stops after the
        // current upload and the rest wait for a later tick to reload them.
        if( mode == 1 && LLNetApiClient.getNetworkState(mCtx) != ConnectivityManager.TYPE_WIFI ){
            return;
        }

        final LLModelDataUploadRecord record;

        synchronized (mRecordQueueLock) {
            // poll returns null on an empty queue, which ends the chain below.
            record = mRecordQueue.poll();
        }

        // An empty queue ends the chain here and leaves mIsUploading untouched.
        if (null == record) {
            return;
        }

        // The check and the set happen under one lock, the same monitor the synchronized accessors
        // use, so two threads cannot both claim an upload. A record polled while another upload
        // runs is not put back; it returns only when a later tick reloads the queue.
        synchronized (this) {
            if (isUploading()) {
                return;
            }

            setIsUploading(true);
        }

        try {
            // Blocks the calling thread for 2000 ms before each upload, so uploads in one drain
            // start at least two seconds apart; an interrupt is printed and the upload goes ahead.
            Thread.sleep(2000);
        } catch (Exception e){
            e.printStackTrace();
        }

        // upload reports false as isUploadRealData, so uploadEcgRecord does not write an ECG item
        // id back into the record on this path.
        upload(record, false)
                .subscribeOn(mUploadScheduler)
                .subscribe(new Action1<LLModelDataUploadRecord>() {
                    @Override
                    public void call(LLModelDataUploadRecord record) {
                        Llog.i(TAG, "[uploadNextRecord] upload record " + record.dataItemId + " success");

                        // The flag must be cleared before the next call, or uploadNextRecord would
                        // see a running upload and end the chain.
                        setIsUploading(false);

                        // try to upload the next record in queue
                        uploadNextRecord();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures do not stop the chain; the failed record stays in storage for a
                        // later tick unless the rule below deletes it.
                        Llog.i(TAG, "[onReceive] upload record " + record.dataItemId + " failed " + throwable.getLocalizedMessage());

                        // A record is deleted only after a failure and only once its data item has
                        // been counted at least twice. For example, if two of its ECG items had a
                        // null array in one attempt, the count is 2 and the next failure deletes
                        // it.
                        if( mNonUseDataCountUpload.containsKey(record.dataItemId) && mNonUseDataCountUpload.get(record.dataItemId) >= 2 ){
                            LLModelDataUploadRecord.delete(mCtx, record);
                        }

                        setIsUploading(false);

                        // try to upload the next record in queue
                        uploadNextRecord();
                    }
                });
    }

    /**
     * Bypasses both the queue and mIsUploading, so it can run alongside a queued upload of another
     * record, or even of the same record.
     */
    private void uploadRealTimeRecords(final LLModelDataUploadRecord record) {
        upload(record, true)
                .subscribeOn(mUploadScheduler)
                .subscribe(new Action1<LLModelDataUploadRecord>() {
                    @Override
                    public void call(LLModelDataUploadRecord record) {
                        // Nothing else follows success here; uploadEcgRecord has already saved the
                        // record's new state before this callback runs.
                        Llog.i(TAG, "[uploadNextRecord] upload record " + record.dataItemId + " success");

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // There is no retry on this path; the record is not updated on failure and
                        // is left for the timer to pick up.
                        Llog.e(TAG, "[onReceive] upload record " + record.dataItemId + " failed " + throwable.getLocalizedMessage());

                        // Same deletion rule as the queued path, sharing the same counter map.
                        if( mNonUseDataCountUpload.containsKey(record.dataItemId) && mNonUseDataCountUpload.get(record.dataItemId) >= 2 ){
                            LLModelDataUploadRecord.delete(mCtx, record);
                        }
                    }
                });
    }

    /**
     * Turns a broadcast into a saved record; intents that lack the extra are dropped without any
     * effect.
     */
    private class LocalReceiverDataUpload extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent){
            // The cast requires the extra to be an LLModelDataUploadRecord; any other Serializable
            // under this key throws ClassCastException.
            final LLModelDataUploadRecord record = (LLModelDataUploadRecord)intent.getSerializableExtra("cn.nortevex.ldlogic.serializable.LLModelDataUploadRecord");
            if (null == record) {
                return;
            }

            LDServerDataUpload.this.onReceive(record);
        }
    }

    /**
     * Only saves the record; it is uploaded later by the timer or by a real-time event for its
     * data item.
     */
    private void onReceive(final LLModelDataUploadRecord record) {
        if (null == record) {
            return;
        }

        // insertOrUpdate means a repeated broadcast for the same record updates it instead of
        // adding a second copy.
        LLModelDataUploadRecord.insertOrUpdate(mCtx, record);
    }

    /**
     * Wraps one record upload as an Observable that either emits the record once and completes, or
     * fails once. The work starts only when it is subscribed.
     */
    private Observable<LLModelDataUploadRecord> upload(final LLModelDataUploadRecord record, final boolean isUploadRealData) {
        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelDataUploadRecord>>() {
            @Override
            public void call(final AsyncEmitter<LLModelDataUploadRecord> emitter) {
                // Fails before touching storage when no user is logged in; the record is kept.
                if (!LDUser.sharedInstance().isLogin()) {
                    emitter.onError(new Exception("please login user"));
                    return;
                }

                final LLModelDataItem dataItem = LLModelDataItem.getDataItem(mCtx, record.dataItemId);
                // A record whose data item no longer exists is deleted before the error, so it is
                // not retried on later ticks.
                if (null == dataItem) {
                    LLModelDataUploadRecord.delete(mCtx, record);

                    emitter.onError(new Exception("cannot find the upload data"));
                    return;
                }

                // type 0 is an ecg data item
                if (dataItem.dataItemType == 0) {
                    uploadEcgRecord(mCtx, record, isUploadRealData, dataItem, new UploadResponseHandler() {
                        @Override
                        public void onSuccess() {
                            emitter.onNext(record);
                            emitter.onCompleted();
                        }

                        @Override
                        public void onFailure(String errorInfo) {
                            emitter.onError(new Exception(errorInfo));
                        }
                    });
                } else {
                    // Data items of any type other than 0 fail here, but their records are left in
                    // storage.
                    emitter.onError(new Exception("data type not right"));
                }
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Carries one ECG item through the pipeline. The five key and token pairs, one per uploaded
     * byte array, are filled when the tokens come back; the result lists are filled after the
     * files are up.
     */
    private class ModelUploadDataEcg {
        public LLModelEcgItem ecgItem;

        /**
         * The empty-string defaults remain only if the token response leaves a field unset.
         */
        public String ecgUploadKey = "";
        public String ecgUploadToken = "";

        public String rriUploadKey = "";
        public String rriUploadToken = "";

        public String rriRealUploadKey = "";
        public String rriRealUploadToken = "";

        public String rTimestampUploadKey = "";
        public String rTimestampUploadToken = "";

        public String sportIntensityUploadKey = "";
        public String sportIntensityUploadToken = "";

        /**
         * Loaded from storage only after all five files have uploaded, and read by uploadEcgItem
         * to build the request.
         */
        public ArrayList<LLModelEcgItemResultArrhythmia> arrhythmias;
        public ArrayList<LLModelEcgItemResultSt> miList;
    }

    /**
     * Chains, for each ECG item: filter, file tokens, five file uploads, result loading and the
     * item post. After every item finishes, it looks up the data item's ECG result, posts the data
     * item and saves the record. The handler gets at most one call, through onError or
     * onCompleted.
     */
    private void uploadEcgRecord(final Context ctx, final LLModelDataUploadRecord record, final boolean isUploadRealData, final LLModelDataItem dataItem, final UploadResponseHandler handler) {
        // Read once, so the token requests and both posts of this upload all use the same access
        // token.
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        // A one-element array lets the anonymous classes below store a value, since they can only
        // capture final locals.
        final LLModelEcgItem[] uploadedEcgItem = new LLModelEcgItem[1];

        Llog.i(TAG, "ready to upload dataitem " + dataItem.dataItemId);
        // Storage chooses which ECG items of this record count as effective; only those are
        // uploaded.
        Observable.from(LLModelEcgItem.getEffectiveEcgItems(ctx, record, dataItem.dataItemId, dataItem.userId))
                .filter(new Func1<LLModelEcgItem, Boolean>() {
                    @Override
                    public Boolean call(LLModelEcgItem ecgItem) {
                        // Only null arrays are counted; an item whose arrays are all present but
                        // one is empty is still dropped by the check below without raising the
                        // count.
                        if( ecgItem.ecgData == null || ecgItem.rriData == null || ecgItem.rriRealData == null || ecgItem.rTimestampData == null || ecgItem.sportIntensityData == null ){

                            // Locking the map makes the read and the put one step, which the
                            // synchronized map does not do for a pair of calls: a missing count
                            // becomes 1, and an existing 1 becomes 2.
                            synchronized (mNonUseDataCountUpload) {
                                Integer val = 1;
                                if( mNonUseDataCountUpload.containsKey(record.dataItemId) ){
                                    val += mNonUseDataCountUpload.get(record.dataItemId);
                                }

                                mNonUseDataCountUpload.put(record.dataItemId, val);
                            }
                        }

                        // Items with any null or empty array are dropped here and never uploaded.
                        return ecgItem.ecgData != null && ecgItem.ecgData.length > 0
                                && ecgItem.rriData != null && ecgItem.rriData.length > 0
                                && ecgItem.rriRealData != null && ecgItem.rriRealData.length > 0
                                && ecgItem.rTimestampData != null && ecgItem.rTimestampData.length > 0
                                && ecgItem.sportIntensityData != null && ecgItem.sportIntensityData.length > 0 ;
                    }
                })
                .flatMap(new Func1<LLModelEcgItem, Observable<ModelUploadDataEcg>>() {
                    @Override
                    public Observable<ModelUploadDataEcg> call(LLModelEcgItem ecgItem) {
                        Llog.i(TAG, "ready to get ecg files token " + ecgItem.ecgItemId);
                        // flatMap subscribes to each item's token request as soon as the item
                        // arrives, so several items can be in flight at once and finish in any
                        // order.
                        return requestEcgUploadToken(ecgItem, accessToken);
                    }
                })
                .flatMap(new Func1<ModelUploadDataEcg, Observable<ModelUploadDataEcg>>() {
                    @Override
                    public Observable<ModelUploadDataEcg> call(final ModelUploadDataEcg modelUploadDataEcg) {
                        // Continues only after all five files of this item have uploaded; any
                        // single file failure fails the whole upload.
                        return uploadEcgFiles(modelUploadDataEcg);
                    }
                })
                .flatMap(new Func1<ModelUploadDataEcg, Observable<ModelUploadDataEcg>>() {
                    @Override
                    public Observable<ModelUploadDataEcg> call(ModelUploadDataEcg modelUploadDataEcg) {
                        // Results are read after the files are uploaded, on whatever thread
                        // delivered the last file callback.
                        modelUploadDataEcg.arrhythmias = LLModelEcgItemResultArrhythmia.getResultArrhythmiasForEcgItem(mCtx, modelUploadDataEcg.ecgItem.ecgItemId);
                        modelUploadDataEcg.miList = LLModelEcgItemResultSt.getResultStForEcgItem(mCtx, modelUploadDataEcg.ecgItem.ecgItemId);
                        return Observable.just(modelUploadDataEcg);
                    }
                })
                .flatMap(new Func1<ModelUploadDataEcg, Observable<LLModelEcgItem>>() {
                    @Override
                    public Observable<LLModelEcgItem> call(ModelUploadDataEcg modelUploadDataEcg) {
                        Llog.i(TAG, "ready to upload ecg item " + modelUploadDataEcg.ecgItem.ecgItemId);
                        // uploadEcgItem builds its JSON at once here, while the post itself waits
                        // for subscription.
                        return uploadEcgItem(modelUploadDataEcg, accessToken, isUploadRealData);
                    }
                })
                .takeLast(1)
                .map(new Func1<LLModelEcgItem, LLModelEcgResult>() {
                    @Override
                    public LLModelEcgResult call(LLModelEcgItem ecgItem) {
                        if( isUploadRealData ){
                            // Only the real-time path records the ECG item; for history uploads
                            // the array stays null.
                            uploadedEcgItem[0] = ecgItem;
                        }

                        // Looked up by the ECG item's dataItemId, which is expected to match the
                        // data item being uploaded.
                        return LLModelEcgResult.getEcgResultForDataItem(ctx, ecgItem.dataItemId);
                    }
                })
                .filter(new Func1<LLModelEcgResult, Boolean>() {
                    @Override
                    public Boolean call(LLModelEcgResult ecgResult) {
                        // A missing ECG result is only logged: the data item is not posted, the
                        // chain still completes, and the record is marked below as if it had
                        // succeeded.
                        if (null == ecgResult) {
                            Llog.w(TAG, "can not find ecg result for data item " + dataItem.dataItemId);
                        }

                        return ecgResult != null;
                    }
                })
                .flatMap(new Func1<LLModelEcgResult, Observable<LLModelDataItem>>() {
                    @Override
                    public Observable<LLModelDataItem> call(LLModelEcgResult ecgResult) {
                        Llog.i(TAG, "ready to upload data item " + dataItem.dataItemId);
                        return uploadDataItem(dataItem, ecgResult, accessToken);
                    }
                })
                .subscribeOn(mUploadScheduler)
                .subscribe(new Action1<LLModelDataItem>() {
                    // Nothing is needed per item; the record update waits for completion in the
                    // handler below.
                    @Override
                    public void call(LLModelDataItem llModelDataItem) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Gets the first error from any stage; the other in-flight item uploads
                        // are unsubscribed, and the record stays as stored.
                        handler.onFailure(throwable.getLocalizedMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Llog.i(TAG, "[uploadEcgRecord] upload ecg record " + record.dataItemId + " ok");

                        // uploadedEcgItem is set only on the real-time path, and its id is
                        // written back into the record. It belongs to this upload alone.
                        if (isUploadRealData && null != uploadedEcgItem[0]) {
                            record.ecgItemId = uploadedEcgItem[0].ecgItemId;
                            LLModelDataUploadRecord.updateEcgItemId(mCtx, record);
                        }

                        // A record whose measurement is still running is saved with isUploaded
                        // false, so later uploads still see it as pending; a finished one is saved
                        // as uploaded.
                        record.isUploaded = !record.isMeasuring;
                        LLModelDataUploadRecord.insertOrUpdate(mCtx, record);

                        // Called only after the record has been saved, so callers already see the
                        // new state in storage.
                        handler.onSuccess();
                    }
                });
    }

    /**
     * Builds every request field as a JSON string before returning, then posts the ECG item with
     * its arrhythmia, ST, heart rate, breath and sport report results through LDNetService when
     * subscribed.
     */
    private Observable<LLModelEcgItem> uploadEcgItem(ModelUploadDataEcg model, final String accessToken, final boolean isUploadRealData) {
        final LLModelEcgItem ecgItem = model.ecgItem;

        JSONArray arrhythmiaParams = new JSONArray();
        // Each arrhythmia becomes one object; if any put throws, for example JSONObject rejecting
        // a NaN or infinite double, that arrhythmia is left out of the array.
        for (LLModelEcgItemResultArrhythmia arrhythmia: model.arrhythmias) {
            JSONObject arrhythmiaParam = new JSONObject();
            try {
                arrhythmiaParam.put("resultId", arrhythmia.resultId);
                arrhythmiaParam.put("ecgItemId", arrhythmia.ecgItemId);
                arrhythmiaParam.put("arrhythmiaType", arrhythmia.arrhythmiaType);
                arrhythmiaParam.put("indexStart", arrhythmia.indexStart);
                arrhythmiaParam.put("indexEnd", arrhythmia.indexEnd);

                arrhythmiaParams.put(arrhythmiaParam);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        JSONArray stParams = new JSONArray();
        for (LLModelEcgItemResultSt resultSt: model.miList) {
            JSONArray stSegmentParams = new JSONArray();
            // Each ST result gets its own segment array, built from that result's segment list.
            for (LLModelEcgItemResultStSegment resultStSegment: resultSt.arrayStSegment) {
                JSONObject stSegmentParam = new JSONObject();
                try {
                    stSegmentParam.put("resultStId", resultStSegment.resultStId);
                    stSegmentParam.put("resultId", resultStSegment.resultId);
                    stSegmentParam.put("smplNPoint", resultStSegment.smplNPoint);
                    stSegmentParam.put("smplJPoint", resultStSegment.smplJPoint);
                    stSegmentParam.put("changeValueInMv", resultStSegment.changeValueInMv);
                    stSegmentParam.put("stType", resultStSegment.stType);

                    stSegmentParams.put(stSegmentParam);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            JSONObject stParam = new JSONObject();
            try {
                // The segment array is stored as a JSON string inside the ST object, so the server
                // receives it encoded twice, for example "stSegments":"[{...}]".
                stParam.put("stSegments", stSegmentParams.toString());

                stParam.put("ecgItemId", resultSt.ecgItemId);
                stParam.put("resultId", resultSt.resultId);
                stParam.put("stType", resultSt.stType);
                stParam.put("indexStart", resultSt.indexStart);
                stParam.put("indexEnd", resultSt.indexEnd);
            }catch (Exception e){
                e.printStackTrace();
            }

            // Unlike arrhythmias, the ST object is added even when one of its puts failed,
            // carrying whatever fields were set before the failure.
            stParams.put(stParam);
        }

        JSONObject ecgItemParams = new JSONObject();
        try {
            ecgItemParams.put("ecgItemId", ecgItem.ecgItemId);
            ecgItemParams.put("dataItemId", ecgItem.dataItemId);
            ecgItemParams.put("ecgItemType", ecgItem.ecgItemType);
            ecgItemParams.put("channelType", ecgItem.channelType);
            ecgItemParams.put("dateStart", ecgItem.dateStart);
            ecgItemParams.put("dateEnd", ecgItem.dateEnd);
            ecgItemParams.put("ecgCoefficientToMv", ecgItem.ecgCoefficientToMv);
            ecgItemParams.put("ecgSampleRate", ecgItem.ecgSampleRate);
            ecgItemParams.put("sportIntensityRate", ecgItem.sportIntensityRate);
        } catch (Exception e){
            e.printStackTrace();
        }

        // The heart-rate and breath results are looked up per ECG item; each is sent as a single
        // object, not an array.
        LLModelEcgItemResultHr llModelEcgItemResultHr = LLModelEcgItemResultHr.getResultHrForEcgItem(mCtx, ecgItem.ecgItemId);
        JSONObject llModelEcgItemResultHrParam = new JSONObject();
        try {
            llModelEcgItemResultHrParam.put("ecgItemId", llModelEcgItemResultHr.ecgItemId);
            llModelEcgItemResultHrParam.put("resultId", llModelEcgItemResultHr.resultId);
            llModelEcgItemResultHrParam.put("hrMean", llModelEcgItemResultHr.hrMean);
            llModelEcgItemResultHrParam.put("hrMax", llModelEcgItemResultHr.hrMax);
            llModelEcgItemResultHrParam.put("hrMaxIndex", llModelEcgItemResultHr.hrMaxIndex);
            llModelEcgItemResultHrParam.put("hrMin", llModelEcgItemResultHr.hrMin);
            llModelEcgItemResultHrParam.put("hrMinIndex", llModelEcgItemResultHr.hrMinIndex);
            llModelEcgItemResultHrParam.put("hrTypeMean", llModelEcgItemResultHr.hrTypeMean);
        } catch (Exception e){
            e.printStackTrace();
        }

        LLModelEcgItemResultBreath llModelEcgItemResultBreath = LLModelEcgItemResultBreath.getResultBreathForEcgItem(mCtx, ecgItem.ecgItemId);
        JSONObject llModelEcgItemResultBreathParam = new JSONObject();
        try {
            llModelEcgItemResultBreathParam.put("ecgItemId", llModelEcgItemResultBreath.ecgItemId);
            llModelEcgItemResultBreathParam.put("resultId", llModelEcgItemResultBreath.resultId);
            llModelEcgItemResultBreathParam.put("breathMean", llModelEcgItemResultBreath.breathMean);
            llModelEcgItemResultBreathParam.put("breathMax", llModelEcgItemResultBreath.breathMax);
            llModelEcgItemResultBreathParam.put("breathMaxIndex", llModelEcgItemResultBreath.breathMaxIndex);
            llModelEcgItemResultBreathParam.put("breathMin", llModelEcgItemResultBreath.breathMin);
            llModelEcgItemResultBreathParam.put("breathMinIndex", llModelEcgItemResultBreath.breathMinIndex);
            llModelEcgItemResultBreathParam.put("breathTypeMean", llModelEcgItemResultBreath.breathTypeMean);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Every sport report stored for this ECG item goes into one array; none found gives "[]".
        List<LDModelSportReport> ldModelSportReports = LDModelSportReport.get(mCtx, ecgItem.ecgItemId);
        JSONArray sportReportsParams = new JSONArray();

        for (LDModelSportReport ldModelSportReport: ldModelSportReports) {
            JSONObject sportReportsParam = new JSONObject();
            try {
                sportReportsParam.put("ecgItemId", ldModelSportReport.ecgItemId);
                sportReportsParam.put("siLevel", ldModelSportReport.siLevel);
                sportReportsParam.put("hr", ldModelSportReport.hr);
                sportReportsParam.put("br", ldModelSportReport.br);

                sportReportsParam.put("pvcCount", ldModelSportReport.pvcCount);
                sportReportsParam.put("pacCount", ldModelSportReport.pacCount);
                sportReportsParam.put("pncCount", ldModelSportReport.pncCount);
                sportReportsParam.put("stDownIndexCount", ldModelSportReport.stDownIndexCount);
                sportReportsParam.put("stUpIndexCount", ldModelSportReport.stUpIndexCount);

                sportReportsParam.put("dateStart", ldModelSportReport.dateStart);
                sportReportsParam.put("dateEnd", ldModelSportReport.dateEnd);

                sportReportsParam.put("tachycardiaSinusTime", ldModelSportReport.tachycardiaSinusTime);
                sportReportsParam.put("tachycardiaVentricularTime", ldModelSportReport.tachycardiaVentricularTime);
                sportReportsParam.put("tachycardiaSupraventricularTime", ldModelSportReport.tachycardiaSupraventricularTime);
                sportReportsParam.put("bradycardiaSinusTime", ldModelSportReport.bradycardiaSinusTime);
                sportReportsParam.put("atrialFibrillationTime", ldModelSportReport.atrialFibrillationTime);
                sportReportsParam.put("atrialFlutterTime", ldModelSportReport.atrialFlutterTime);
                sportReportsParam.put("stUpTime", ldModelSportReport.stUpTime);
                sportReportsParam.put("stDownTime", ldModelSportReport.stDownTime);
                sportReportsParam.put("ventricularFibrillationTime", ldModelSportReport.ventricularFibrillationTime);

                sportReportsParams.put(sportReportsParam);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        // Every value is a string; nested objects and arrays are sent as JSON text.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("ecgItem", ecgItemParams.toString());
        params.put("arrhythmias", arrhythmiaParams.toString());
        params.put("accessToken", accessToken);
        params.put("sts", stParams.toString());
        params.put("hr", llModelEcgItemResultHrParam.toString());
        params.put("breath", llModelEcgItemResultBreathParam.toString());
        params.put("sportReports", sportReportsParams.toString());


        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelEcgItem>>() {
            @Override
            public void call(final AsyncEmitter<LLModelEcgItem> llModelEcgItemAsyncEmitter) {

                // The request runs on its own upload thread, and the outer emitter forwards its
                // single outcome.
                LDNetService.uploadEcgItem(params)
                        .subscribeOn(mUploadScheduler)
                        .subscribe(new Action1<Entity>() {
                            @Override
                            public void call(Entity entity) {
                                // A reply with isSuccess false fails the item, and through the
                                // pipeline the whole record upload.
                                if (entity.isSuccess()){
                                    Llog.i(TAG, "upload ecg item " + ecgItem.ecgItemId + " ok");
                                    llModelEcgItemAsyncEmitter.onNext(ecgItem);
                                    llModelEcgItemAsyncEmitter.onCompleted();
                                } else {
                                    llModelEcgItemAsyncEmitter.onError(new Throwable("upload ecg item failed"));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                llModelEcgItemAsyncEmitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);

    }

    /**
     * Posts only the ECG item fields and the access token through LLNetApiManager, without any
     * analysis results. uploadEcgRecord calls the other overload.
     */
    private Observable<LLModelEcgItem> uploadEcgItem(final String accessToken, final LLModelEcgItem ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelEcgItem>>() {
            @Override
            public void call(final AsyncEmitter<LLModelEcgItem> llModelEcgItemAsyncEmitter) {
                RequestParams params = new RequestParams();

                JSONObject ecgItemParams = new JSONObject();
                try {
                    ecgItemParams.put("ecgItemId", ecgItem.ecgItemId);
                    ecgItemParams.put("dataItemId", ecgItem.dataItemId);
                    ecgItemParams.put("ecgItemType", ecgItem.ecgItemType);
                    ecgItemParams.put("channelType", ecgItem.channelType);
                    ecgItemParams.put("dateStart", ecgItem.dateStart);
                    ecgItemParams.put("dateEnd", ecgItem.dateEnd);
                    ecgItemParams.put("ecgCoefficientToMv", ecgItem.ecgCoefficientToMv);
                    ecgItemParams.put("ecgSampleRate", ecgItem.ecgSampleRate);
                    ecgItemParams.put("sportIntensityRate", ecgItem.sportIntensityRate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                params.put("ecgItem", ecgItemParams.toString());
                params.put("accessToken", accessToken);

                final JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // optInt returns 0 when errorCode is missing, so a JSON reply without that
                        // field counts as success.
                        final int errorCode = response.optInt("errorCode");

                        if (errorCode == 0) {
                            llModelEcgItemAsyncEmitter.onNext(ecgItem);
                            llModelEcgItemAsyncEmitter.onCompleted();
                        } else {
                            llModelEcgItemAsyncEmitter.onError(new Throwable("upload ecg item failed"));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        llModelEcgItemAsyncEmitter.onError(throwable);
                    }
                };

                // With pool threads the handler's callbacks run on a background thread instead of
                // the main looper.
                jsonHttpResponseHandler.setUsePoolThread(true);

                LLNetApiManager.sharedManager().requestUploadMessureEcgItem(params, jsonHttpResponseHandler);
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Builds the data item, its ECG result and its profile info as JSON text, then posts them
     * through LDNetService when subscribed; the emitted value is the same dataItem passed in.
     */
    private Observable<LLModelDataItem> uploadDataItem(final LLModelDataItem dataItem, final LLModelEcgResult ecgResult, final String accessToken){
        JSONObject dataItemParams = new JSONObject();
        try {
            dataItemParams.put("dataItemId", dataItem.dataItemId);
            dataItemParams.put("dataItemType", dataItem.dataItemType);
            dataItemParams.put("totalDateStart", dataItem.totalDateStart);
            dataItemParams.put("totalDateEnd", dataItem.totalDateEnd);
            // If a put throws, the fields set before it are sent and the rest are missing; the
            // same holds for the two objects below.
            dataItemParams.put("userId", dataItem.userId);

        } catch (Exception e){
            e.printStackTrace();
        }

        JSONObject ecgResultParams =  new JSONObject();
        try {
            ecgResultParams.put("dataItemId", ecgResult.dataItemId);
            ecgResultParams.put("resultId", ecgResult.resultId);
            ecgResultParams.put("dateStart", ecgResult.dateStart);
            ecgResultParams.put("dateEnd", ecgResult.dateEnd);
            ecgResultParams.put("des", ecgResult.des);
            ecgResultParams.put("hrMean", ecgResult.hrMean);
            ecgResultParams.put("hrMeanType", ecgResult.hrMeanType);
            ecgResultParams.put("breathMean", ecgResult.breathMean);
            ecgResultParams.put("breathMeanType", ecgResult.breathMeanType);
            ecgResultParams.put("isArrhythmiaFound", ecgResult.isArrhythmiaFound);
            ecgResultParams.put("pvcCount", ecgResult.pvcCount);
            ecgResultParams.put("pvcRatePerMin", ecgResult.pvcRatePerMin);
            ecgResultParams.put("pacCount", ecgResult.pacCount);
            ecgResultParams.put("pacRatePerMin", ecgResult.pacRatePerMin);
            ecgResultParams.put("pncCount", ecgResult.pncCount);
            ecgResultParams.put("pncRatePerMin", ecgResult.pncRatePerMin);
            ecgResultParams.put("arrhythmiaSumup", ecgResult.arrhythmiaSumup);
            ecgResultParams.put("isMyocardialIschemiaFound", ecgResult.isMyocardialIschemiaFound);
            ecgResultParams.put("stUpMinRatePerHour", ecgResult.stUpMinRatePerHour);
            ecgResultParams.put("stDownMinRatePerHour", ecgResult.stDownMinRatePerHour);
            ecgResultParams.put("myocardialIschemiaSumup", ecgResult.myocardialIschemiaSumup);
            ecgResultParams.put("highFreqArrhythmiaCount", ecgResult.highFreqArrhythmiaCount);
            ecgResultParams.put("highFreqArrhythmiaIndexEnd", ecgResult.highFreqArrhythmiaIndexEnd);
            ecgResultParams.put("highFreqArrhythmiaIndexStart", ecgResult.highFreqArrhythmiaIndexStart);
            ecgResultParams.put("tachycardiaSinusTime", ecgResult.tachycardiaSinusTime);
            ecgResultParams.put("tachycardiaVentricularTime", ecgResult.tachycardiaVentricularTime);
            ecgResultParams.put("tachycardiaSupraventricularTime", ecgResult.tachycardiaSupraventricularTime);
            ecgResultParams.put("bradycardiaSinusTime", ecgResult.bradycardiaSinusTime);
            ecgResultParams.put("atrialFlutterTime", ecgResult.atrialFlutterTime);
            ecgResultParams.put("atrialFibrillationTime", ecgResult.atrialFibrillationTime);
            ecgResultParams.put("ventricularFibrillationTime", ecgResult.ventricularFibrillationTime);
            ecgResultParams.put("stDownTime", ecgResult.stDownTime);
            ecgResultParams.put("stUpTime", ecgResult.stUpTime);
            ecgResultParams.put("heartScore", ecgResult.heartScore);
        } catch (Exception e){
            e.printStackTrace();
        }

        // The profile info is looked up by data item id each time this runs; nothing is cached.
        final LLModelDataItemInfo llModelDataItemInfo = LLModelDataItemInfo.getDataItemInfo(mCtx, dataItem.dataItemId);
        JSONObject llModelDataItemInfoParam = new JSONObject();
        try {
            llModelDataItemInfoParam.put("dataItemId", llModelDataItemInfo.dataItemId);
            llModelDataItemInfoParam.put("gender", llModelDataItemInfo.gender);
            llModelDataItemInfoParam.put("height", llModelDataItemInfo.height);
            llModelDataItemInfoParam.put("weight", llModelDataItemInfo.weight);
            llModelDataItemInfoParam.put("birthday", llModelDataItemInfo.birthday);
            llModelDataItemInfoParam.put("age", llModelDataItemInfo.age);
            llModelDataItemInfoParam.put("hrAerobicEnhance", llModelDataItemInfo.hrAerobicEnhance);
            llModelDataItemInfoParam.put("hrAnaerobic", llModelDataItemInfo.hrAnaerobic);

        } catch (Exception e){
            e.printStackTrace();
        }

        // The keys mirror the server's field names; all values are strings.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("accessToken", accessToken);
        params.put("dataItem", dataItemParams.toString());
        params.put("ecgResult", ecgResultParams.toString());
        params.put("dataItemInfo", llModelDataItemInfoParam.toString());

        return Observable.fromAsync(new Action1<AsyncEmitter<LLModelDataItem>>() {
            @Override
            public void call(final AsyncEmitter<LLModelDataItem> llModelDataItemAsyncEmitter) {

                LDNetService.uploadDataItem(params)
                        .subscribeOn(mUploadScheduler)
                        .subscribe(new Action1<Entity>() {
                            @Override
                            public void call(Entity entity) {
                                // Only a success reply emits; any other reply or transport error
                                // fails the record upload.
                                if (entity.isSuccess()){
                                    Llog.i(TAG, "upload data item " + dataItem.dataItemId + " ok");
                                    llModelDataItemAsyncEmitter.onNext(dataItem);
                                    llModelDataItemAsyncEmitter.onCompleted();
                                } else {
                                    llModelDataItemAsyncEmitter.onError(new Throwable("upload data item failed"));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                llModelDataItemAsyncEmitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * zip subscribes to all five file uploads at once, so they run in parallel, and emits only
     * after all five have succeeded; the first failure fails the whole zip.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFiles(final ModelUploadDataEcg modelUploadDataEcg) {

        return Observable.zip(
                uploadEcgFileDataEcg(modelUploadDataEcg),
                uploadEcgFileDataRri(modelUploadDataEcg),
                uploadEcgFileDataRriReal(modelUploadDataEcg),
                uploadEcgFileDataRTimestamp(modelUploadDataEcg),
                uploadEcgFileDataSportIntensity(modelUploadDataEcg),
                new Func5<ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg, ModelUploadDataEcg>(){
                    @Override
                    public ModelUploadDataEcg call(ModelUploadDataEcg dataEcg, ModelUploadDataEcg dataRri,
                                                   ModelUploadDataEcg dataRriReal, ModelUploadDataEcg dataRTimestamp,
                                                   ModelUploadDataEcg dataSportIntensity) {
                        // All five sources emit the same model object, so returning any one of
                        // them carries the same data forward.
                        return dataSportIntensity;
                    }
                });
    }


    /**
     * Puts the raw ECG byte array under the key and token issued for it; the last argument passes
     * no upload options.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataEcg(final ModelUploadDataEcg model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> modelUploadDataEcgAsyncEmitter) {

                mUploadManager.put(model.ecgItem.ecgData, model.ecgUploadKey, model.ecgUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        // Any response info that is not OK becomes an error, and the response body
                        // is not read.
                        if (info.isOK()) {
                            Llog.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data ecg ok");
                            modelUploadDataEcgAsyncEmitter.onNext(model);
                            modelUploadDataEcgAsyncEmitter.onCompleted();

                        } else {
                            modelUploadDataEcgAsyncEmitter.onError(new Throwable("upload ecg file data failed"));
                        }
                    }
                }, null);

            }
        }, AsyncEmitter.BackpressureMode.NONE);

    }

    /**
     * Same as the ECG upload, but for the RR-interval array and its own key and token pair.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataRri(final ModelUploadDataEcg model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> modelUploadDataEcgAsyncEmitter) {

                mUploadManager.put(model.ecgItem.rriData, model.rriUploadKey, model.rriUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Llog.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data rri ok");
                            modelUploadDataEcgAsyncEmitter.onNext(model);
                            modelUploadDataEcgAsyncEmitter.onCompleted();

                        } else {
                            modelUploadDataEcgAsyncEmitter.onError(new Throwable("upload ecg rri data failed"));
                        }
                    }
                }, null);

            }
        }, AsyncEmitter.BackpressureMode.NONE);

    }

    /**
     * Same pattern for the rriRealData array with the rriReal key and token pair.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataRriReal(final ModelUploadDataEcg model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> modelUploadDataEcgAsyncEmitter) {

                mUploadManager.put(model.ecgItem.rriRealData, model.rriRealUploadKey, model.rriRealUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Llog.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data rri real ok");
                            modelUploadDataEcgAsyncEmitter.onNext(model);
                            modelUploadDataEcgAsyncEmitter.onCompleted();

                        } else {
                            modelUploadDataEcgAsyncEmitter.onError(new Throwable("upload rri real file data failed"));
                        }
                    }
                }, null);

            }
        }, AsyncEmitter.BackpressureMode.NONE);

    }

    /**
     * Same pattern for the R-timestamp array with its own key and token pair.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataRTimestamp(final ModelUploadDataEcg model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> modelUploadDataEcgAsyncEmitter) {

                mUploadManager.put(model.ecgItem.rTimestampData, model.rTimestampUploadKey, model.rTimestampUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Llog.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data rTimestamp ok");
                            modelUploadDataEcgAsyncEmitter.onNext(model);
                            modelUploadDataEcgAsyncEmitter.onCompleted();

                        } else {
                            modelUploadDataEcgAsyncEmitter.onError(new Throwable("upload rTimestamp file data failed"));
                        }
                    }
                }, null);

            }
        }, AsyncEmitter.BackpressureMode.NONE);

    }

    /**
     * Same pattern for the sport intensity array, the last of the five files.
     */
    private Observable<ModelUploadDataEcg> uploadEcgFileDataSportIntensity(final ModelUploadDataEcg model) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> modelUploadDataEcgAsyncEmitter) {

                mUploadManager.put(model.ecgItem.sportIntensityData, model.sportIntensityUploadKey, model.sportIntensityUploadToken, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Llog.i(TAG, "upload ecg item " + model.ecgItem.ecgItemId + " data si ok");
                            modelUploadDataEcgAsyncEmitter.onNext(model);
                            modelUploadDataEcgAsyncEmitter.onCompleted();

                        } else {
                            modelUploadDataEcgAsyncEmitter.onError(new Throwable("upload si file data failed"));
                        }
                    }
                }, null);

            }
        }, AsyncEmitter.BackpressureMode.NONE);

    }


    /**
     * Gets the five key and token pairs for one ECG item through LLNetApiManager and wraps the
     * reply in LLModelServerResponse; optString turns any missing field into an empty string.
     */
    private Observable<ModelUploadDataEcg> requestEcgUploadToken(final String accessToken,
                                                                                 final LLModelEcgItem ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> modelUploadDataEcgAsyncEmitter) {

                final JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The super call keeps the handler's base behaviour before this code reads
                        // the response.
                        super.onSuccess(statusCode, headers, response);
                        final LLModelServerResponse serverResponse = new LLModelServerResponse(response);
                        if (serverResponse.isSuccess()) {
                            ModelUploadDataEcg model = new ModelUploadDataEcg();
                            model.ecgItem = ecgItem;
                            model.ecgUploadKey = serverResponse.data.optString("ecgUploadKey");
                            model.ecgUploadToken =  serverResponse.data.optString("ecgUploadToken");
                            model.rriUploadKey = serverResponse.data.optString("rriUploadKey");
                            model.rriUploadToken =  serverResponse.data.optString("rriUploadToken");
                            model.rriRealUploadKey = serverResponse.data.optString("rriRealUploadKey");
                            model.rriRealUploadToken =  serverResponse.data.optString("rriRealUploadToken");
                            model.rTimestampUploadKey = serverResponse.data.optString("rTimestampUploadKey");
                            model.rTimestampUploadToken =  serverResponse.data.optString("rTimestampUploadToken");
                            model.sportIntensityUploadKey = serverResponse.data.optString("sportIntensityUploadKey");
                            model.sportIntensityUploadToken =  serverResponse.data.optString("sportIntensityUploadToken");

                            modelUploadDataEcgAsyncEmitter.onNext(model);
                            modelUploadDataEcgAsyncEmitter.onCompleted();
                        } else {
                            modelUploadDataEcgAsyncEmitter.onError(new Exception(serverResponse.errorCode + " " + serverResponse.errorMsg));
                        }
                    }

                    // The three onFailure overrides cover JSON-array, string and JSON-object error
                    // bodies, so every failure kind reaches the emitter.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        modelUploadDataEcgAsyncEmitter.onError(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        modelUploadDataEcgAsyncEmitter.onError(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        modelUploadDataEcgAsyncEmitter.onError(throwable);
                    }
                };

                RequestParams params = new RequestParams();
                params.put("accessToken", accessToken);
                params.put("ecgItemId", ecgItem.ecgItemId);

                // Callbacks run on a pool thread, so the emitter is signalled off the main thread.
                jsonHttpResponseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestGetEcgUploadToken(params,jsonHttpResponseHandler);
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * uploadEcgRecord calls this overload, note the item-first argument order. It gets the tokens
     * through LDNetService and copies the ten key and token fields from the reply into a new
     * model.
     */
    private Observable<ModelUploadDataEcg> requestEcgUploadToken(final LLModelEcgItem ecgItem,
                                                                 final String accessToken) {

        return Observable.fromAsync(new Action1<AsyncEmitter<ModelUploadDataEcg>>() {
            @Override
            public void call(final AsyncEmitter<ModelUploadDataEcg> emitter) {
                // The token request runs on a new thread from the upload scheduler.
                LDNetService.getEcgFilesUploadToken(accessToken, ecgItem.ecgItemId)
                        .subscribeOn(mUploadScheduler)
                        .subscribe(new Action1<Entity<EntityEcgFileUploadToken>>(){
                            @Override
                            public void call(Entity<EntityEcgFileUploadToken> entity) {
                                if (entity.isSuccess()) {
                                    Llog.i(TAG, "get ecg item " + ecgItem.ecgItemId + " file upload token ok");

                                    EntityEcgFileUploadToken tokens = entity.data;

                                    ModelUploadDataEcg model = new ModelUploadDataEcg();
                                    model.ecgItem = ecgItem;
                                    model.ecgUploadKey = tokens.ecgUploadKey;
                                    model.ecgUploadToken =  tokens.ecgUploadToken;
                                    model.rriUploadKey = tokens.rriUploadKey;
                                    model.rriUploadToken = tokens.rriUploadToken;
                                    model.rriRealUploadKey = tokens.rriRealUploadKey;
                                    model.rriRealUploadToken = tokens.rriRealUploadToken;
                                    model.rTimestampUploadKey = tokens.rTimestampUploadKey;
                                    model.rTimestampUploadToken =  tokens.rTimestampUploadToken;
                                    model.sportIntensityUploadKey = tokens.sportIntensityUploadKey;
                                    model.sportIntensityUploadToken = tokens.sportIntensityUploadToken;

                                    emitter.onNext(model);
                                    emitter.onCompleted();
                                } else {
                                    // A failed reply becomes an error whose message joins the
                                    // server's error code and message with a space.
                                    emitter.onError(new Exception(entity.errorCode + " " + entity.errorMsg));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Synchronized on this, the same monitor uploadNextRecord locks, so reads always see the
     * latest set.
     */
    private synchronized boolean isUploading(){
        return mIsUploading;
    }

    /**
     * Cleared from upload callbacks on upload threads and set under the lock in uploadNextRecord.
     */
    private synchronized void setIsUploading(boolean isUploading){
        mIsUploading = isUploading;
    }

}
