/*
 * Gives screens one access point to stored heart, ECG, sport, energy and pressure data for the
 * logged-in user or a friend. It turns database models into view-data objects and aggregates them
 * into reports. Nearly every query hands the shared context field to a model or result-set class,
 * so init or setActivity must run before any query, and after destory later calls pass a null
 * context. The friend ECG refresh chains an HTTP request, JSON splitting and ordered database
 * writes through RxJava and reports to a handler on the main thread. The sport and time reports
 * gather ECG items from data items until about 24 hours of recording is covered, then group them
 * by sport-intensity level or by hour of day.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDResultSetHRRecovery;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDResultSetSubhealth;
import cn.nortevex.ldlogic.BusinessLogicLayer.Subhealth.LDSubhealthHistory;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataSubhealthItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetEcg;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLResultSetHr;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataEnergyItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryHrItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataPressureItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReport;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataSportReportItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataTimeReportItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSubHealth;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEnergyItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelLogin;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.NetCallback.RefreshHistoryEcgItemsForFriendResponseHandler;
import cn.nortevex.ldlogic.NetCallback.RefreshHistoryHrDetailForFriendResponseHandler;
import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.Util.LLHelper;
import cn.nortevex.ldlogic.Util.MathUtils;
import cn.nortevex.ldlogic.Util.UtilDate;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Eagerly created singleton whose only state is the context and a main-thread handler, so every
 * screen that calls it shares whichever context was stored last and no query result is cached
 * between calls.
 */
public class LLPersistenceDataManager {
    private final static String TAG = LLPersistenceDataManager.class.getSimpleName();
    /**
     * Context passed to every database, resource and network call; it is typed as Context and
     * replaced by whichever of init or setActivity ran last. After destory it is null, and methods
     * that call activity.getResources() directly, such as the ECG result copy and the energy
     * mapper, would then throw NullPointerException.
     */
    private Context activity;
    /**
     * Handler on the main looper, built in the constructor so runOnUiThread can post from any
     * network callback thread.
     */
    private Handler mHandlerUiThread;


    /**
     * Alternative to init that stores the Activity itself, so the context in use is whatever was
     * set most recently by either method.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Created during class initialisation, so the main-thread handler already exists when
     * sharedInstance first returns.
     */
    private static LLPersistenceDataManager instance = new LLPersistenceDataManager();

    public static LLPersistenceDataManager sharedInstance() {
        return instance;
    }

    private LLPersistenceDataManager() {
        mHandlerUiThread = new Handler(Looper.getMainLooper());
    }

    /**
     * Stores the context used by every later query; it must run before any data method.
     */
    public void init(Context context) {
        Log.d(TAG, "initialize");
        this.activity = context;
    }

    /**
     * Clears the context; queries made afterwards hand null to the model and network layers.
     */
    public void destory() {
        this.activity = null;
    }

    /**
     * 获取亚健康历史
     * @param userId
     * @return
     */
    public LDResultSetSubhealth getHistorySubhealth(String userId) {
        // Builds a fresh subhealth result set for the given user id on each call; the querying
        // happens inside LDResultSetSubhealth.
        return new LDResultSetSubhealth(activity, userId);
    }

    /**
     * 获取当前亚健康结果
     * @param beginTime
     * @param endTime
     * @return
     */
    public LDViewDataSubhealthItem getSubhealthItem(long beginTime, long endTime) {
        // Starts as null and stays null when LDSubhealthHistory throws, because the exception is
        // only printed, so callers must handle a null item.
        LDViewDataSubhealthItem subhealthItem = null;
        try {
            LDSubhealthHistory his = new LDSubhealthHistory();
            // The user id comes from LDUser here, while the ECG methods use
            // LLModelLogin.getCurLoginUserId with the context.
            subhealthItem = his.getSubhealthItem(activity, LDUser.sharedInstance().curLoginUserId(), beginTime, endTime);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return subhealthItem;
    }

    /**
     * 计算一段数据的亚健康
     * @param rris
     * @param rtimestamps
     * @param sports
     * @param ectopicTimestamps 室异心跳点的索引
     * @return
     */
    public LDViewDataSubhealthItem calSubhealthItem(short[] rris, int[] rtimestamps, byte[] sports, int[] ectopicTimestamps) {
        // Unlike getSubhealthItem, no context or user id is passed; the result depends only on the
        // arrays handed in.
        LDSubhealthHistory his = new LDSubhealthHistory();
        return his.calSubhealthItem(rris, rtimestamps, sports, ectopicTimestamps);
    }

    /**
     * 获取心电报告
     * @param historyEcgItem
     * @return
     */
    public LLResultSetEcg getHistoryEcgDetailForHistoryEcgItem(LLViewDataHistoryEcgItem historyEcgItem) {
        // A new result set is built on every call from the stored context and the given history
        // item.
        return new LLResultSetEcg(activity, historyEcgItem);
    }

    /**
     * 获取所有的ViewDataHistoryEcgItem. 慎用
     * @return
     */
    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems() {
        // Loads every ECG data item of the current user, each followed by its own result lookup,
        // so the cost grows with the length of the history.
        return getHistoryEcgItems(LLModelLogin.getCurLoginUserId(activity));
    }

    /**
     * 获取ViewDataHistoryEcgItem.
     * @param dateStart 起始时间
     * @param max 返回最大数目
     * @param operate 起始时间条件
     * @return
     */
    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems(Date dateStart, int max, int operate) {
        // Current user's items relative to dateStart; a null date becomes the current time in the
        // private overload, and max and operate go unchanged to
        // LLModelDataItem.getDataItemsForEcg.
        return getHistoryEcgItems(LLModelLogin.getCurLoginUserId(activity), dateStart, max, operate);
    }

    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItemsByTimeReport(Date dateStart, int max, int operate) {
        // Same date and operate handling, but the result holds at most one item: the first data
        // item whose time-report ECG items give a non-zero heart-rate sum.
        return getHistoryEcgItemsByTimeReport(LLModelLogin.getCurLoginUserId(activity), dateStart, max, operate);
    }

    /**
     * 获取好友所有的ViewDataHistoryEcgItem. 慎用
     * @param userFriend
     * @return
     */
    public ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItemsForFriend(LLModelUser userFriend) {
        // Reads only the friend's rows already in the local database;
        // refreshHistoryEcgItemsForFriend downloads and stores them first.
        return getHistoryEcgItems(userFriend.userId);
    }

    /**
     * Downloads the friend's ECG records, writes each one to the database, then calls
     * handler.onRefreshSuccess once the whole stream completes, or handler.onRefreshFailure(-1,
     * message) on the first error. Both handler calls come through observeOn on the main thread;
     * the database writes in doOnNext sit before observeOn and so run on the thread that emits. A
     * successful response whose items array is empty completes at once, so success is reported
     * with nothing written.
     */
    public void refreshHistoryEcgItemsForFriend(final LLModelUser userFriend, final RefreshHistoryEcgItemsForFriendResponseHandler handler) {
        Observable.just(userFriend)
                .flatMap(new Func1<LLModelUser, Observable<JSONArray>>() {
                    @Override
                    public Observable<JSONArray> call(LLModelUser userFriend) {
                        // The request parameters are built here, when the chain is subscribed, so
                        // the last stored ECG item id reflects the database at that moment.
                        return requestGetDataItemsOfEcgForFriend(userFriend);
                    }
                }).flatMap(new Func1<JSONArray, Observable<JSONObject>>() {
                    @Override
                    public Observable<JSONObject> call(JSONArray jsonArray) {
                        // Splits the array into single objects; an element that is not a JSON
                        // object is printed and skipped, so one bad entry does not fail the
                        // refresh.
                        ArrayList<JSONObject> listJsonArray = new ArrayList<>();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                listJsonArray.add(jsonObject);
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return Observable.from(listJsonArray);
                    }
                }).doOnNext(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {
                        // A record without ecgItems is skipped as a whole. Otherwise its parts are
                        // written in the order ecgItems, ecgResult, dataItem, and a failed write
                        // ends only this record, because the stream goes on to the next one.
                        JSONArray jsonArrayEcgItems = jsonObject.optJSONArray("ecgItems");
                        if (jsonArrayEcgItems == null || jsonArrayEcgItems.length() == 0) {
                            return;
                        }
                        ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
                        for (int i = 0; i < jsonArrayEcgItems.length(); i++) {
                            JSONObject jsonEcgItem = jsonArrayEcgItems.optJSONObject(i);
                            // Null entries are skipped so the remaining ECG items of the record
                            // can still be stored.
                            if (jsonEcgItem == null) {
                                continue;
                            }
                            LLModelEcgItem ecgItem = LLHelper.getEcgItemFromJsonObject(jsonEcgItem);
                            ecgItems.add(ecgItem);
                        }
                        if (!LLModelEcgItem.insertOrUpdate(activity, ecgItems)) {
                            // 在数据库中保存ecgItems失败. 不保存ecgResult
                            return;
                        }

                        // optJSONObject yields null when ecgResult is absent, and whatever the
                        // helper returns for that is passed on to insertOrUpdate.
                        JSONObject jsonEcgResult = jsonObject.optJSONObject("ecgResult");
                        LLModelEcgResult ecgResult = LLHelper.getEcgResultFromJsonObject(jsonEcgResult);
                        if (!LLModelEcgResult.insertOrUpdate(activity, ecgResult)) {
                            // 在数据库中保存ecgResult失败. 不保存dataItem
                            return;
                        }

                        JSONObject jsonDataItem = jsonObject.optJSONObject("dataItem");
                        LLModelDataItemFriend dataItem = LLHelper.getDataItemFriendFromJsonObject(jsonDataItem);
                        // The outcome of this last write is ignored; the stream continues with the
                        // next record either way.
                        LLModelDataItemFriend.insertOrUpdate(activity, dataItem);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JSONObject>() {
                    @Override
                    public void call(JSONObject jsonObject) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error ends the whole chain, so records after the failing one are not
                        // processed; the code passed to the handler is -1 whatever the cause.
                        handler.onRefreshFailure(-1, throwable.toString());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        handler.onRefreshSuccess();
                    }
                });
    }

    /**
     * Wraps one HTTP call in an Observable that either emits the response's data.items array once
     * and completes, or signals an error. It authenticates with the current user's access token
     * and sends the id of the friend's newest locally stored ECG data item, or an empty string
     * when none is stored.
     */
    private Observable<JSONArray> requestGetDataItemsOfEcgForFriend(final LLModelUser userFriend) {
        LLModelUser user = LLModelLogin.getCurLoginUser(activity);
        LLModelDataItem lastDataItemOfEcg = LLModelDataItem.getUserLastDateDataItemOfEcg(activity, userFriend.userId);
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        params.put("userIdFriend", userFriend.userId);
        params.put("lastDataItemIdOfEcg", lastDataItemOfEcg == null ? "" : lastDataItemOfEcg.dataItemId);

        // BackpressureMode.NONE is enough here because at most one value is ever emitted.
        return Observable.fromAsync(new Action1<AsyncEmitter<JSONArray>>() {
            @Override
            public void call(final AsyncEmitter<JSONArray> jsonArrayAsyncEmitter) {
                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // optInt returns 0 when errorCode is missing or not numeric, which equals
                        // ERROR_SUCCESS, so such a response also takes the success path.
                        int errorCode = response.optInt(kErrorCode);
                        if(errorCode == ERROR_SUCCESS) {
                            JSONArray jsonArrayItems;
                            // A missing data object or items array is printed and replaced by an
                            // empty array, so the refresh still ends in success with nothing
                            // stored.
                            try {
                                JSONObject jsonObjectData = response.getJSONObject(kData);
                                jsonArrayItems = jsonObjectData.getJSONArray("items");
                            } catch(Exception e) {
                                e.printStackTrace();
                                jsonArrayItems = new JSONArray();
                            }
                            jsonArrayAsyncEmitter.onNext(jsonArrayItems);
                            jsonArrayAsyncEmitter.onCompleted();
                        } else {
                            // For a server-side error the errorMsg text becomes the Throwable
                            // message, which reaches onRefreshFailure through toString.
                            String errorMsg = response.optString(kErrorMsg);
                            jsonArrayAsyncEmitter.onError(new Throwable(errorMsg));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // Both failure overloads are overridden so that a JSON error body and a
                        // plain-text one each end the stream with an error instead of leaving it
                        // pending.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        Log.i(TAG, throwable.toString());
                        jsonArrayAsyncEmitter.onError(throwable);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        Log.i(TAG, responseString + " " + throwable.toString());
                        jsonArrayAsyncEmitter.onError(throwable);
                    }
                };
                // With the pool thread in use, the response callbacks, and with them the emitter
                // and the database writes downstream, run on the background thread that handled
                // the request rather than on a Looper thread.
                responseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestGetDataItemsOfEcgForFriend(activity, params, responseHandler);
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Delegates to the network manager's cancelAllRequests, the same call the heart-rate cancel
     * method makes, so either one cancels whatever that call covers.
     */
    public void cancelRefreshHistoryEcgItemsForFriend() {
        LLNetApiManager.sharedManager().cancelAllRequests();
    }

    /**
     * 获取ViewDataHistoryEcgItem.
     * @param userId
     * @return
     */
    private ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems(String userId, Date dateStart, int max, int operate) {
        // Each returned data item yields one view item; an item with no stored result keeps its
        // empty result object and default des instead of being dropped.
        ArrayList<LLViewDataHistoryEcgItem> historyEcgItems = new ArrayList<>();
        if(dateStart == null) {
            dateStart = new Date();
        }

        ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(activity, userId, dateStart, max, operate);
        for(LLModelDataItem dataItem : dataItems) {
            LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();
            historyEcgItem.dataItemId = dataItem.dataItemId;
            historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            historyEcgItem.dateStart = new Date(dataItem.totalDateStart);
            historyEcgItem.dateEnd = new Date(dataItem.totalDateEnd);
            // One result lookup per data item, keyed by the data item.
            LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(activity, dataItem);
            if(ecgResult != null) {
                historyEcgItem.des = ecgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(ecgResult, historyEcgItem);
            }
            historyEcgItems.add(historyEcgItem);
        }
        return historyEcgItems;
    }

    /**
     * Fetches with a limit of 0 and walks the data items in returned order, stopping at the first
     * one whose time-report ECG items give a non-zero heart-rate sum; the list therefore holds
     * zero or one item.
     */
    private ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItemsByTimeReport(String userId, Date dateStart, int max, int operate) {
        ArrayList<LLViewDataHistoryEcgItem> historyEcgItems = new ArrayList<>();
        if(dateStart == null) {
            dateStart = new Date();
        }

        ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(activity, userId, dateStart, 0, operate);
        for(LLModelDataItem dataItem : dataItems) {
            ArrayList<LLModelEcgItem> timeReportEcgItemsForDataItem = LLModelEcgItem.getTimeReportEcgItemsForDataItem(this.activity, dataItem);
            int hrSum = 0;
            // Sums hrMean until the first ECG item without a heart-rate result; the break keeps
            // what was summed before it. Example: means 70 and 72 followed by a null result give
            // 142, so the item qualifies, while a null first result gives 0 and the item is
            // skipped.
            for (LLModelEcgItem ecgItem : timeReportEcgItemsForDataItem) {
                if (ecgItem.resultHr == null) {
                    break;
                }
                hrSum += ecgItem.resultHr.hrMean;
            }
            if (hrSum == 0) {
                continue;
            }

            LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();
            historyEcgItem.dataItemId = dataItem.dataItemId;
            historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            historyEcgItem.dateStart = new Date(dataItem.totalDateStart);
            historyEcgItem.dateEnd = new Date(dataItem.totalDateEnd);
            LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(activity, dataItem);
            if(ecgResult != null) {
                historyEcgItem.des = ecgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(ecgResult, historyEcgItem);
            }
            historyEcgItems.add(historyEcgItem);
            // Stops after the first qualifying data item.
            break;
        }
        return historyEcgItems;
    }

    /**
     * 获取所有的ViewDataHistoryEcgItem. 慎用
     * @param userId
     * @return
     */
    private ArrayList<LLViewDataHistoryEcgItem> getHistoryEcgItems(String userId) {
        // Unbounded query: every ECG data item of the user, each followed by its own result
        // lookup, with the same mapping as the dated overload.
        ArrayList<LLViewDataHistoryEcgItem> historyEcgItems = new ArrayList<>();
        ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(activity, userId);
        for (LLModelDataItem dataItem : dataItems) {
            LLViewDataHistoryEcgItem historyEcgItem = new LLViewDataHistoryEcgItem();
            historyEcgItem.dataItemId = dataItem.dataItemId;
            historyEcgItem.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
            historyEcgItem.dateStart = new Date(dataItem.totalDateStart);
            historyEcgItem.dateEnd = new Date(dataItem.totalDateEnd);
            LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(activity, dataItem);
            if (ecgResult != null) {
                historyEcgItem.des = ecgResult.des;
                copyModelEcgResult2ViewDataHistoryEcgItem(ecgResult, historyEcgItem);
            }
            historyEcgItems.add(historyEcgItem);
        }
        return historyEcgItems;
    }

    /**
     * Copies every result field onto historyEcgItemResult, which must already be non-null; all
     * three callers create it first. When the stored alert level is ALERT_LEVEL_UNKNOW, the level
     * is instead derived from arrhythmiaSumup by exact comparison with three string resources, so
     * only text equal to the wording resolved for the current resources is recognised and any
     * other text leaves the copied unknown level.
     */
    private void copyModelEcgResult2ViewDataHistoryEcgItem(LLModelEcgResult ecgResult, LLViewDataHistoryEcgItem viewDataHistoryEcgItem) {
        viewDataHistoryEcgItem.des = ecgResult.des;
        //XXX 直接拷贝数据
        viewDataHistoryEcgItem.historyEcgItemResult.hrMean = ecgResult.hrMean;
        viewDataHistoryEcgItem.historyEcgItemResult.hrMeanType = ecgResult.hrMeanType;
        viewDataHistoryEcgItem.historyEcgItemResult.breathMean = ecgResult.breathMean;
        viewDataHistoryEcgItem.historyEcgItemResult.breathMeanType = ecgResult.breathMeanType;
        viewDataHistoryEcgItem.historyEcgItemResult.isArrhythmiaFound = ecgResult.isArrhythmiaFound;
        viewDataHistoryEcgItem.historyEcgItemResult.pvcCount = ecgResult.pvcCount;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount = ecgResult.highFreqArrhythmiaCount;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexEnd = ecgResult.highFreqArrhythmiaIndexEnd;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexStart = ecgResult.highFreqArrhythmiaIndexStart;
        viewDataHistoryEcgItem.historyEcgItemResult.pvcRatePerMin = ecgResult.pvcRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.pacCount = ecgResult.pacCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pacRatePerMin = ecgResult.pacRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.pncCount = ecgResult.pncCount;
        viewDataHistoryEcgItem.historyEcgItemResult.pncRatePerMin = ecgResult.pncRatePerMin;
        viewDataHistoryEcgItem.historyEcgItemResult.arrhythmiaSumup = ecgResult.arrhythmiaSumup;
        //XXX 直接拷贝数据
        viewDataHistoryEcgItem.historyEcgItemResult.isMyocardialIschemiaFound = ecgResult.isMyocardialIschemiaFound;
        viewDataHistoryEcgItem.historyEcgItemResult.stDownMinRatePerHour = ecgResult.stDownMinRatePerHour;
        viewDataHistoryEcgItem.historyEcgItemResult.stUpMinRatePerHour = ecgResult.stUpMinRatePerHour;
        viewDataHistoryEcgItem.historyEcgItemResult.myocardialIschemiaSumup = ecgResult.myocardialIschemiaSumup;
        viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = ecgResult.alertLevel;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSinusTime = ecgResult.tachycardiaSinusTime;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaVentricularTime = ecgResult.tachycardiaVentricularTime;
        viewDataHistoryEcgItem.historyEcgItemResult.tachycardiaSupraventricularTime = ecgResult.tachycardiaSupraventricularTime;
        viewDataHistoryEcgItem.historyEcgItemResult.bradycardiaSinusTime = ecgResult.bradycardiaSinusTime;
        viewDataHistoryEcgItem.historyEcgItemResult.atrialFlutterTime = ecgResult.atrialFlutterTime;
        viewDataHistoryEcgItem.historyEcgItemResult.atrialFibrillationTime = ecgResult.atrialFibrillationTime;
        viewDataHistoryEcgItem.historyEcgItemResult.ventricularFibrillationTime = ecgResult.ventricularFibrillationTime;
        viewDataHistoryEcgItem.historyEcgItemResult.stDownTime = ecgResult.stDownTime;
        viewDataHistoryEcgItem.historyEcgItemResult.stUpTime = ecgResult.stUpTime;
        viewDataHistoryEcgItem.historyEcgItemResult.heartScore = ecgResult.heartScore;
        if (ecgResult.alertLevel == LLModelEcgResult.ALERT_LEVEL_UNKNOW) {
            if(ecgResult.arrhythmiaSumup.equals(activity.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
            } else if(ecgResult.arrhythmiaSumup.equals(activity.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
            } else if(ecgResult.arrhythmiaSumup.equals(activity.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
            }
        }
    }

    /**
     * Opens a result set only for this lookup and closes it before returning the item.
     */
    public LLViewDataHistoryHrItem getLatestHistoryHrItemBeforeTime(long time) {
        LLResultSetHr resultSetHr = new LLResultSetHr(activity);
        LLViewDataHistoryHrItem item = resultSetHr.getLatestViewDataHistoryHrItemBeforeTime(LDUser.sharedInstance().curLoginUserId(), time);
        resultSetHr.close();
        return item;
    }

    /**
     * Looks up one heart-rate item by id; unlike the time-based lookups it passes the context
     * again to the query method, and it also closes the set before returning.
     */
    public LLViewDataHistoryHrItem getItemHrItemBuId(String id) {
        LLResultSetHr resultSetHr = new LLResultSetHr(activity);
        LLViewDataHistoryHrItem item = resultSetHr.getViewDataHistoryHrItemById(activity, id);
        resultSetHr.close();
        return item;
    }

    /**
     * Mirror of the before-time lookup, searching after the given time for the LDUser user id.
     */
    public LLViewDataHistoryHrItem getLatestHistoryHrItemAfterTime(long time) {
        LLResultSetHr resultSetHr = new LLResultSetHr(activity);
        LLViewDataHistoryHrItem item = resultSetHr.getLatestViewDataHistoryHrItemAfterTime(LDUser.sharedInstance().curLoginUserId(), time);
        resultSetHr.close();
        return item;
    }

    /**
     * 获取所有的心率
     * @return
     */
    public LLResultSetHr getHistoryHr() {
        // Returns an open result set; unlike the single-item lookups above, nothing here closes
        // it, so that is left to the caller.
        return new LLResultSetHr(activity, LLModelLogin.getCurLoginUserId(activity));
    }

    /**
     * 获取一段时间内的心率
     * @param dateStart
     * @param dateEnd
     * @return
     */
    public LLResultSetHr getHistoryHr(long dateStart, long dateEnd) {
        // Uses LDUser for the user id, while the unbounded overload uses LLModelLogin; the two
        // bounds are passed through as given.
        return new LLResultSetHr(activity, LDUser.sharedInstance().curLoginUserId(), dateStart, dateEnd);
    }


    /**
     * 获取好友所有的心率
     * @param userFriend
     * @return
     */
    public LLResultSetHr getHistoryHrForFriend(LLModelUser userFriend) {
        // Passes both the current user's id and the friend's id to the result set.
        return new LLResultSetHr(activity, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
    }

    /**
     * Builds a cold Observable that, once subscribed, requests the friend's data items after the
     * newest local one and emits the raw response, then derives a filtered Observable that lets
     * through only responses whose errorCode equals ERROR_SUCCESS. On an HTTP failure with a JSON
     * body the handler's onRequestFailure is called and the stream completes without emitting.
     */
    private void refreshHistoryHrDetailForFriend2(final LLModelUser userFriend, final RefreshHistoryHrDetailForFriendResponseHandler handler) {
        final Observable<JSONObject> observable = Observable.create(new Observable.OnSubscribe<JSONObject>() {
            @Override
            public void call(final Subscriber<? super JSONObject> subscriber) {
                // The access token and last item id are read when a subscriber arrives, not when
                // the method is called.
                LLModelUser user = LLModelLogin.getCurLoginUser(activity);
                LLModelDataItem dataItem = LLModelDataItem.getUserLastDateDataItem(activity, userFriend.userId);
                RequestParams params = new RequestParams();
                params.put("accessToken", user.accessToken);
                params.put("userIdFriend", userFriend.userId);
                params.put("lastDataItemId", dataItem == null ? "" : dataItem.dataItemId);
                JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
                        subscriber.onCompleted();
                    }
                };
                responseHandler.setUsePoolThread(true);
                LLNetApiManager.sharedManager().requestGetDataItemsForFriend(activity, params, responseHandler);
            }
        });
        final Observable<JSONObject> observable1 = observable.filter(new Func1<JSONObject, Boolean>() {
            @Override
            public Boolean call(JSONObject response) {
                int errorCode = response.optInt(kErrorCode);
                if(errorCode == ERROR_SUCCESS) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Requests the friend's data items after the newest local one and reports failures to the
     * handler on the main thread through runOnUiThread. A success code builds an Observable over
     * data.items that drops null entries. Another code calls handler.onFailure with the server's
     * errorMsg, and any JSON exception calls onFailure(-1, message).
     */
    private void refreshHistoryHrDetailForFriend3(final LLModelUser userFriend, final RefreshHistoryHrDetailForFriendResponseHandler handler) {
        LLModelUser user = LLModelLogin.getCurLoginUser(activity);
        LLModelDataItem dataItem = LLModelDataItem.getUserLastDateDataItem(activity, userFriend.userId);
        RequestParams params = new RequestParams();
        params.put("accessToken", user.accessToken);
        params.put("userIdFriend", userFriend.userId);
        params.put("lastDataItemId", dataItem == null ? "" : dataItem.dataItemId);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getInt, unlike optInt in the ECG request, throws when errorCode is missing,
                    // which sends the response to the catch block and onFailure(-1, ...).
                    int errorCode = response.getInt(kErrorCode);
                    if(errorCode == ERROR_SUCCESS) {
                        JSONObject jsonObjectData = response.getJSONObject(kData);
                        final JSONArray jsonArrayItems = jsonObjectData.getJSONArray("items");
                        Observable.create(new Observable.OnSubscribe<JSONObject>() {
                            @Override
                            public void call(Subscriber<? super JSONObject> subscriber) {
                                for(int i = 0; i < jsonArrayItems.length(); i++) {
                                    JSONObject jsonObject = jsonArrayItems.optJSONObject(i);
                                    subscriber.onNext(jsonObject);
                                }
                                subscriber.onCompleted();
                            }
                        }).filter(new Func1<JSONObject, Boolean>() {
                            @Override
                            public Boolean call(JSONObject jsonObject) {
                                if(jsonObject == null) {
                                    return false;
                                }
                                return true;
                            }
                        });
                    } else {
                        final String errorMsg = response.getString(kErrorMsg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handler.onFailure(errorCode, errorMsg);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(-1, e.getLocalizedMessage());
                        }
                    });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onRequestFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
            }
        };
        responseHandler.setUsePoolThread(true);
        LLNetApiManager.sharedManager().requestGetDataItemsForFriend(activity, params, responseHandler);
    }

    /**
     * Same call as cancelRefreshHistoryEcgItemsForFriend: the network manager's cancelAllRequests.
     */
    public void cancelRefreshHistoryHrDetailForFriend() {
        LLNetApiManager.sharedManager().cancelAllRequests();
    }

    /**
     * 一段时间的sportReport
     * @return
     */
    public LLViewDataSportReport getSportReport(long beginTime, long endTime) {
        // Data items between the two times for the LDUser user id; the 24-hour cap of the list
        // overload still applies to them.
        final ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcgBetweenTime(activity, LDUser.sharedInstance().curLoginUserId(), beginTime, endTime);
        return getSportReport(dataItems);
    }

    /**
     * 最近24小时的sportReport
     * @return
     */
    public LLViewDataSportReport getSportReport() {
        // Newest 50 ECG data items from now with operate 0; the list overload then stops after the
        // item that brings summed recording time to 24 hours, so the span is recorded time, not
        // wall-clock time.
        final ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(activity, LLModelLogin.getCurLoginUserId(activity), new Date(), 50, 0);
        return getSportReport(dataItems);
    }

    /**
     * 一段数据的sportReport, 最多取24小时
     * @return
     */
    public LLViewDataSportReport getSportReport(final ArrayList<LLModelDataItem> dataItems) {
        // Collects the time-report ECG items of each data item in list order until summed
        // durations reach 86,400,000 ms; the item that crosses the limit is still included.
        // Example: durations of 10 h, 10 h and 5 h reach 25 h on the third item, so all three
        // contribute and a fourth is never read. dateEnd comes from the first data item and
        // dateStart from the last one processed.
        LLViewDataSportReport sportReport = new LLViewDataSportReport();
        final ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        long totaltime = 0;
        for(LLModelDataItem dataItem : dataItems) {
            if(sportReport.dateEnd == null) {
                sportReport.dateEnd = new Date(dataItem.totalDateEnd);
            }
            ArrayList<LLModelEcgItem> ecgItemsForDataItem = LLModelEcgItem.getTimeReportEcgItemsForDataItem(this.activity, dataItem);
            ecgItems.addAll(ecgItemsForDataItem);
            sportReport.dateStart = new Date(dataItem.totalDateStart);
            totaltime += (dataItem.totalDateEnd - dataItem.totalDateStart);
            if(totaltime >= 24 * 60 * 60 * 1000) {
                break;
            }
        }
        // A shallow copy shared by the four level calls, which only read it.
        ArrayList<LLModelEcgItem> _ecgItems = new ArrayList<>(ecgItems);
        // The bound pairs (-1,1), (1,3), (3,5) and (5,10) go to LDModelSportReport.get, which
        // decides how the endpoints are compared.
        sportReport.itemLevel1 = getSportReportItem(_ecgItems, -1, 1);
        sportReport.itemLevel2 = getSportReportItem(_ecgItems, 1, 3);
        sportReport.itemLevel3 = getSportReportItem(_ecgItems, 3, 5);
        sportReport.itemLevel4 = getSportReportItem(_ecgItems, 5, 10);
        return sportReport;
    }

    /**
     * Aggregates the stored sport-report rows of every ECG item for one intensity band: durations,
     * beat counts and rhythm times are summed, heart and breath rates are averaged per row, and ST
     * index counts are turned into minutes using each item's own ECG sample rate.
     */
    private LLViewDataSportReportItem getSportReportItem(List<LLModelEcgItem> ecgItems, int siLevel1, int siLevel2) {
        LLViewDataSportReportItem viewDataSportReportItem = new LLViewDataSportReportItem();
        double timeInterval = 0;
        float hrMean = 0;
        int hrMeanCount = 0;
        float breathMean = 0;
        int breathMeanCount = 0;
        int pvcCount = 0;
        int pacCount = 0;
        int pncCount = 0;
        float stDownTimeMinute = 0;
        float stUpTimeMinute = 0;

        long tachycardiaSinusTime = 0;                 //窦速时间
        long tachycardiaVentricularTime = 0;           //室速时间
        long tachycardiaSupraventricularTime = 0;      //室上速时间
        long bradycardiaSinusTime = 0;                 //窦缓时间

        long atrialFlutterTime = 0;                    //心房扑动时间
        long atrialFibrillationTime = 0;               //心房颤动时间
        long ventricularFibrillationTime = 0;          //室颤时间

        long stUpTime = 0;
        long stDownTime = 0;

        for(LLModelEcgItem ecgItem : ecgItems) {
            List<LDModelSportReport> modelSportReports = LDModelSportReport.get(activity, ecgItem, siLevel1, siLevel2);
            for(LDModelSportReport modelSportReport :modelSportReports) {
                // Row dates are in milliseconds, so dividing by 1000.0 keeps timeInterval in
                // seconds.
                timeInterval += (modelSportReport.dateEnd - modelSportReport.dateStart) / 1000.0;
                hrMean += modelSportReport.hr;
                hrMeanCount++;

                breathMean += modelSportReport.br;
                breathMeanCount++;

                pvcCount += modelSportReport.pvcCount;
                pacCount += modelSportReport.pacCount;
                pncCount += modelSportReport.pncCount;

                // Samples to minutes: count times milliseconds per sample, divided by 60,000.
                // Example: 15,000 samples at 250 Hz is 15,000 × 4 ms = 60,000 ms, one minute.
                stDownTimeMinute += modelSportReport.stDownIndexCount * (1000.0 / ecgItem.ecgSampleRate) / 60000.0;
                stUpTimeMinute += modelSportReport.stUpIndexCount * (1000.0 / ecgItem.ecgSampleRate) / 60000.0;

                tachycardiaSinusTime += modelSportReport.tachycardiaSinusTime;
                tachycardiaVentricularTime += modelSportReport.tachycardiaVentricularTime;
                tachycardiaSupraventricularTime += modelSportReport.tachycardiaSupraventricularTime;
                bradycardiaSinusTime += modelSportReport.bradycardiaSinusTime;
                atrialFlutterTime += modelSportReport.atrialFlutterTime;
                atrialFibrillationTime += modelSportReport.atrialFibrillationTime;
                ventricularFibrillationTime += modelSportReport.ventricularFibrillationTime;
                stUpTime += modelSportReport.stUpTime;
                stDownTime += modelSportReport.stDownTime;
            }
        }
        // Means are divided only when rows exist; with none, hrMean and breathMean stay 0.
        if(hrMeanCount > 0) {
            hrMean = hrMean / hrMeanCount;
        }
        if(breathMeanCount > 0) {
            breathMean = breathMean / breathMeanCount;
        }
        float timeIntervalMin = (float) (timeInterval / 60);
        float timeIntervalHour = (float) (timeInterval / 3600.0);

        // The per-hour divisor is at least one hour: 1,800 s gives 0.5 h, raised to 1, so 0.6 ST
        // minutes stays 0.6 per hour, while 7,200 s gives 2 h and 0.6 becomes 0.3.
        if(timeIntervalHour < 1) {
            timeIntervalHour = 1;
        }
        // With the minute divisor fixed at 1, each per-minute rate below equals its raw count; 12
        // premature ventricular beats give a rate of 12.
        timeIntervalMin = 1;

        float pvcRateMin = pvcCount / timeIntervalMin;
        float pacRateMin = pacCount / timeIntervalMin;
        float pncRateMin = pncCount / timeIntervalMin;

        float stDownMinRateHour = stDownTimeMinute / timeIntervalHour;
        float stUpMinRateHour = stUpTimeMinute / timeIntervalHour;

        // 20秒到60秒之间的时长按60秒计
        if(timeInterval >= 20 && timeInterval < 60) {
            timeInterval = 60;
        }

        // timeInterval is stored in seconds after the 20 to 60 s rounding, which runs after the
        // rates so they are unaffected; 35 s is stored as 60 s, while 15 s and 90 s stay as
        // measured.
        viewDataSportReportItem.timeInterval = timeInterval;
        viewDataSportReportItem.hrMean = (int)hrMean;
        viewDataSportReportItem.breathMean = (int)breathMean;

        // Only the three premature-beat counts set this flag; the summed tachycardia, bradycardia,
        // flutter and fibrillation times are copied out but do not raise it here, unlike in
        // getTimeReportItem.
        boolean isArrhythmiaFound = pvcCount > 0 || pacCount > 0 || pncCount > 0;
        viewDataSportReportItem.isArrhythmiaFound = isArrhythmiaFound;
        viewDataSportReportItem.pvcRate = pvcRateMin;
        viewDataSportReportItem.pacRate = pacRateMin;
        viewDataSportReportItem.pncRate = pncRateMin;

        // Set when either per-hour ST rate is positive, which with the one-hour floor means any
        // counted ST sample.
        boolean isMIFound = stDownMinRateHour > 0 || stUpMinRateHour > 0;
        viewDataSportReportItem.isMIFound = isMIFound;
        viewDataSportReportItem.stDownRate = stDownMinRateHour;
        viewDataSportReportItem.stUpRate = stUpMinRateHour;

        viewDataSportReportItem.tachycardiaSinusTime = tachycardiaSinusTime;
        viewDataSportReportItem.tachycardiaVentricularTime = tachycardiaVentricularTime;
        viewDataSportReportItem.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        viewDataSportReportItem.bradycardiaSinusTime = bradycardiaSinusTime;
        viewDataSportReportItem.atrialFlutterTime = atrialFlutterTime;
        viewDataSportReportItem.atrialFibrillationTime = atrialFibrillationTime;
        viewDataSportReportItem.ventricularFibrillationTime = ventricularFibrillationTime;
        viewDataSportReportItem.stUpTime = stUpTime;
        viewDataSportReportItem.stDownTime = stDownTime;

        return viewDataSportReportItem;
    }

    /**
     * Splits each ECG item's sport-intensity samples into four bands (up to 1, up to 3, up to 5,
     * above 5) and credits each sample with 1 / sportIntensityRate seconds; at rate 1, 90 samples
     * of value 2 add 90 s to level 2. It overwrites timeInterval on the report's four level items,
     * which must already exist.
     */
    private void getTimeIntervalForSportReport(final LLViewDataSportReport sportReport, final ArrayList<LLModelEcgItem> ecgItems) {
        double timeIntervalLevel1 = 0;
        double timeIntervalLevel2 = 0;
        double timeIntervalLevel3 = 0;
        double timeIntervalLevel4 = 0;

        for(LLModelEcgItem ecgItem : ecgItems) {
            double sport_intensity_period = 1.0 / ecgItem.sportIntensityRate;
            for(int i = 0; i < ecgItem.sportIntensityData.length; i++) {
                if(ecgItem.sportIntensityData[i] <= 1) {
                    timeIntervalLevel1 += sport_intensity_period;
                } else if(ecgItem.sportIntensityData[i] <= 3) {
                    timeIntervalLevel2 += sport_intensity_period;
                } else if(ecgItem.sportIntensityData[i] <= 5) {
                    timeIntervalLevel3 += sport_intensity_period;
                } else {
                    timeIntervalLevel4 += sport_intensity_period;
                }
            }
        }

        sportReport.itemLevel1.timeInterval = timeIntervalLevel1;
        sportReport.itemLevel2.timeInterval = timeIntervalLevel2;
        sportReport.itemLevel3.timeInterval = timeIntervalLevel3;
        sportReport.itemLevel4.timeInterval = timeIntervalLevel4;
    }

    /**
     * 获取平均心率信息
     * @param sportReport
     * @param ecgItems
     */
    private void getHrMeanForSportReport(final LLViewDataSportReport sportReport, final ArrayList<LLModelEcgItem> ecgItems) {
        // Computes mean instantaneous heart rate per intensity band from raw beat data rather than
        // stored summaries. RR intervals are read as 2-byte values and R timestamps as 4-byte
        // values through MathUtils, and an item is skipped entirely unless both arrays hold the
        // same number of beats.
        float hrMeanLevel1 = 0;
        float hrMeanLevel2 = 0;
        float hrMeanLevel3 = 0;
        float hrMeanLevel4 = 0;

        int hrMeanCount1 = 0;
        int hrMeanCount2 = 0;
        int hrMeanCount3 = 0;
        int hrMeanCount4 = 0;

        for(LLModelEcgItem ecgItem : ecgItems) {
            int rriDataNum = ecgItem.rriData.length / 2;
            int rTimeStampDataNum = ecgItem.rTimestampData.length / 4;
            int siDataNum = ecgItem.sportIntensityData.length;

            if(rriDataNum == rTimeStampDataNum) {
                double siPeriodMs = 1000.0 / ecgItem.sportIntensityRate;
                for (int i = 0; i < rriDataNum; i++) {
                    short rri = MathUtils.bytes2short(ecgItem.rriData, i * 2, true);
                    int rTimeStamp = MathUtils.bytes2int(ecgItem.rTimestampData, i * 4, true);
                    // Beat rate from an RR interval in milliseconds: 800 ms gives 60,000 / 800 =
                    // 75 per minute.
                    float hrMean = 60 * 1000 / (float) rri;
                    int si = 0;
                    // Maps the beat time to an intensity sample: at rate 1, siPeriodMs is 1000, so
                    // a timestamp of 12,500 ms falls in sample 12. Beats past the end of the
                    // intensity array keep si 0 and count toward level 1.
                    int siIndex = (int)(rTimeStamp / siPeriodMs);
                    if(siIndex < siDataNum) {
                        si = ecgItem.sportIntensityData[siIndex];
                    }

                    if(si <= 1) {
                        hrMeanLevel1 += hrMean;
                        hrMeanCount1++;
                    } else if(si <= 3) {
                        hrMeanLevel2 += hrMean;
                        hrMeanCount2++;
                    } else if(si <= 5) {
                        hrMeanLevel3 += hrMean;
                        hrMeanCount3++;
                    } else {
                        hrMeanLevel4 += hrMean;
                        hrMeanCount4++;
                    }
                }
            }
        }

        if(hrMeanCount1 > 0) {
            hrMeanLevel1 = hrMeanLevel1 / hrMeanCount1;
        }
        if(hrMeanCount2 > 0) {
            hrMeanLevel2 = hrMeanLevel2 / hrMeanCount2;
        }
        if(hrMeanCount3 > 0) {
            hrMeanLevel3 = hrMeanLevel3 / hrMeanCount3;
        }
        if(hrMeanCount4 > 0) {
            hrMeanLevel4 = hrMeanLevel4 / hrMeanCount4;
        }

        // Averages are truncated toward zero by the cast; bands without beats get 0.
        sportReport.itemLevel1.hrMean = (int)hrMeanLevel1;
        sportReport.itemLevel2.hrMean = (int)hrMeanLevel2;
        sportReport.itemLevel3.hrMean = (int)hrMeanLevel3;
        sportReport.itemLevel4.hrMean = (int)hrMeanLevel4;
    }

    /**
     * 获取平均心律失常
     * @param sportReport
     * @param ecgItems
     */
    private void getArrhythmiaForSportReport(LLViewDataSportReport sportReport, final ArrayList<LLModelEcgItem> ecgItems) {
        boolean isArrhythmiaFound1 = false;
        boolean isArrhythmiaFound2 = false;
        boolean isArrhythmiaFound3 = false;
        boolean isArrhythmiaFound4 = false;

        int pvcCount1 = 0;
        int pvcCount2 = 0;
        int pvcCount3 = 0;
        int pvcCount4 = 0;

        int pacCount1 = 0;
        int pacCount2 = 0;
        int pacCount3 = 0;
        int pacCount4 = 0;

        int pncCount1 = 0;
        int pncCount2 = 0;
        int pncCount3 = 0;
        int pncCount4 = 0;

        float pvcRate1 = 0;
        float pvcRate2 = 0;
        float pvcRate3 = 0;
        float pvcRate4 = 0;

        float pacRate1 = 0;
        float pacRate2 = 0;
        float pacRate3 = 0;
        float pacRate4 = 0;

        float pncRate1 = 0;
        float pncRate2 = 0;
        float pncRate3 = 0;
        float pncRate4 = 0;

        for(LLModelEcgItem ecgItem : ecgItems) {
            int siDataNum = ecgItem.sportIntensityData.length;

            for(LLModelEcgItemResultArrhythmia resultArrhythmia : ecgItem.resultArrhythmiaArrayList) {
                int si = 0;
                // Example: indexStart 5,000 at ecgSampleRate 250 with sportIntensityRate 1 gives
                // sample 20; an index beyond the intensity array falls back to level 1.
                int siIndex = (int)(resultArrhythmia.indexStart * ecgItem.sportIntensityRate / ecgItem.ecgSampleRate);
                if(siIndex < siDataNum) {
                    si = ecgItem.sportIntensityData[siIndex];
                }

                // 类型: 0 室早, 1 房早, 2 交界早
                if(si <= 1) {
                    if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount1++;
                        isArrhythmiaFound1 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount1++;
                        isArrhythmiaFound1 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount1++;
                        isArrhythmiaFound1 = true;
                    }
                } else if(si <= 3) {
                    if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount2++;
                        isArrhythmiaFound2 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount2++;
                        isArrhythmiaFound2 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount2++;
                        isArrhythmiaFound2 = true;
                    }
                } else if(si <= 5) {
                    if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount3++;
                        isArrhythmiaFound3 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount3++;
                        isArrhythmiaFound3 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount3++;
                        isArrhythmiaFound3 = true;
                    }
                } else {
                    if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                        pvcCount4++;
                        isArrhythmiaFound4 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                        pacCount4++;
                        isArrhythmiaFound4 = true;
                    } else if(resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                        pncCount4++;
                        isArrhythmiaFound4 = true;
                    }
                }
            }
        }

        // Minutes rounded up from each level's timeInterval, so 61 s gives 2; the next lines
        // replace them, so every rate below equals its count.
        double timeIntervalMin1 = Math.ceil(sportReport.itemLevel1.timeInterval / 60);
        double timeIntervalMin2 = Math.ceil(sportReport.itemLevel2.timeInterval / 60);
        double timeIntervalMin3 = Math.ceil(sportReport.itemLevel3.timeInterval / 60);
        double timeIntervalMin4 = Math.ceil(sportReport.itemLevel4.timeInterval / 60);

        //XXX 使用固定时长
        timeIntervalMin1 = 1;
        timeIntervalMin2 = 1;
        timeIntervalMin3 = 1;
        timeIntervalMin4 = 1;
        if(timeIntervalMin1 > 0) {
            pvcRate1 = pvcCount1 / (float)timeIntervalMin1;
            pacRate1 = pacCount1 / (float)timeIntervalMin1;
            pncRate1 = pncCount1 / (float)timeIntervalMin1;
        }

        if(timeIntervalMin2 > 0) {
            pvcRate2 = pvcCount2 / (float)timeIntervalMin2;
            pacRate2 = pacCount2 / (float)timeIntervalMin2;
            pncRate2 = pncCount2 / (float)timeIntervalMin2;
        }

        if(timeIntervalMin3 > 0) {
            pvcRate3 = pvcCount3 / (float)timeIntervalMin3;
            pacRate3 = pacCount3 / (float)timeIntervalMin3;
            pncRate3 = pncCount3 / (float)timeIntervalMin3;
        }

        if(timeIntervalMin4 > 0) {
            pvcRate4 = pvcCount4 / (float) timeIntervalMin4;
            pacRate4 = pacCount4 / (float) timeIntervalMin4;
            pncRate4 = pncCount4 / (float) timeIntervalMin4;
        }

        sportReport.itemLevel1.isArrhythmiaFound = isArrhythmiaFound1;
        sportReport.itemLevel2.isArrhythmiaFound = isArrhythmiaFound2;
        sportReport.itemLevel3.isArrhythmiaFound = isArrhythmiaFound3;
        sportReport.itemLevel4.isArrhythmiaFound = isArrhythmiaFound4;

        sportReport.itemLevel1.pvcRate = pvcRate1;
        sportReport.itemLevel2.pvcRate = pvcRate2;
        sportReport.itemLevel3.pvcRate = pvcRate3;
        sportReport.itemLevel4.pvcRate = pvcRate4;

        sportReport.itemLevel1.pacRate = pacRate1;
        sportReport.itemLevel2.pacRate = pacRate2;
        sportReport.itemLevel3.pacRate = pacRate3;
        sportReport.itemLevel4.pacRate = pacRate4;

        sportReport.itemLevel1.pncRate = pncRate1;
        sportReport.itemLevel2.pncRate = pncRate2;
        sportReport.itemLevel3.pncRate = pncRate3;
        sportReport.itemLevel4.pncRate = pncRate4;
    }

    /**
     * Measures ST depression and elevation time per intensity band by walking each episode's span
     * in intensity samples and crediting each sample's period to that sample's band. The per-hour
     * divisor is read from each level's timeInterval before the loop, so those values must be
     * filled first; a level with zero time keeps rate 0 and is not flagged even when ST time was
     * counted for it.
     */
    private void getMIForSportReport(LLViewDataSportReport sportReport, final ArrayList<LLModelEcgItem> ecgItems) {
        boolean isMIFound1 = false;
        boolean isMIFound2 = false;
        boolean isMIFound3 = false;
        boolean isMIFound4 = false;

        double stDownTime1 = 0;
        double stDownTime2 = 0;
        double stDownTime3 = 0;
        double stDownTime4 = 0;

        double stUpTime1 = 0;
        double stUpTime2 = 0;
        double stUpTime3 = 0;
        double stUpTime4 = 0;

        // Whole hours rounded up: 5,400 s gives 2, and any positive duration gives at least 1.
        double timeIntervalHour1 = Math.ceil(sportReport.itemLevel1.timeInterval / 3600);
        double timeIntervalHour2 = Math.ceil(sportReport.itemLevel2.timeInterval / 3600);
        double timeIntervalHour3 = Math.ceil(sportReport.itemLevel3.timeInterval / 3600);
        double timeIntervalHour4 = Math.ceil(sportReport.itemLevel4.timeInterval / 3600);

        for(LLModelEcgItem ecgItem : ecgItems) {
            int siDataNum = ecgItem.sportIntensityData.length;

            for(LLModelEcgItemResultSt resultSt : ecgItem.resultStArrayList) {
                double siPeriod = 1.0 / ecgItem.sportIntensityRate;
                // The span covers samples from siIndexStart up to but not including siIndexEnd; an
                // episode shorter than one intensity sample can map both ends to the same index
                // and add nothing.
                int siIndexStart = (int)(resultSt.indexStart * ecgItem.sportIntensityRate / ecgItem.ecgSampleRate);
                int siIndexEnd = (int)(resultSt.indexEnd * ecgItem.sportIntensityRate / ecgItem.ecgSampleRate);
                // stType: 1 ST段压低, 2 ST段抬高
                if(resultSt.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                    for (int i = siIndexStart; i < siIndexEnd; i++) {
                        // Stops at the end of the intensity array instead of reading past it.
                        if(i >= siDataNum) {
                            break;
                        }
                        if(ecgItem.sportIntensityData[i] <= 1) {
                            stDownTime1 += siPeriod;
                        } else if(ecgItem.sportIntensityData[i] <= 3) {
                            stDownTime2 += siPeriod;
                        } else if(ecgItem.sportIntensityData[i] <= 5) {
                            stDownTime3 += siPeriod;
                        } else {
                            stDownTime4 += siPeriod;
                        }
                    }
                } else if(resultSt.stType == LLModelEcgItemResultSt.LLStTypeUp) {
                    for (int i = siIndexStart; i < siIndexEnd; i++) {
                        if(i >= siDataNum) {
                            break;
                        }

                        if(ecgItem.sportIntensityData[i] <= 1) {
                            stUpTime1 += siPeriod;
                        } else if(ecgItem.sportIntensityData[i] <= 3) {
                            stUpTime2 += siPeriod;
                        } else if(ecgItem.sportIntensityData[i] <= 5) {
                            stUpTime3 += siPeriod;
                        } else {
                            stUpTime4 += siPeriod;
                        }
                    }
                }
            }
        }

        // Seconds to minutes, then minutes per hour of band time: 180 s of depression in a band of
        // 1.5 h, rounded up to 2, gives 3 / 2 = 1.5.
        double stDownTimeMin1 = stDownTime1 / 60;
        double stDownTimeMin2 = stDownTime2 / 60;
        double stDownTimeMin3 = stDownTime3 / 60;
        double stDownTimeMin4 = stDownTime4 / 60;

        double stUpTimeMin1 = stUpTime1 / 60;
        double stUpTimeMin2 = stUpTime2 / 60;
        double stUpTimeMin3 = stUpTime3 / 60;
        double stUpTimeMin4 = stUpTime4 / 60;

        double stDownMinRateHour1 = 0;
        if(timeIntervalHour1 > 0) {
            stDownMinRateHour1 = stDownTimeMin1 / timeIntervalHour1;
        }

        double stDownMinRateHour2 = 0;
        if(timeIntervalHour2 > 0) {
            stDownMinRateHour2 = stDownTimeMin2 / timeIntervalHour2;
        }

        double stDownMinRateHour3 = 0;
        if(timeIntervalHour3 > 0) {
            stDownMinRateHour3 = stDownTimeMin3 / timeIntervalHour3;
        }

        double stDownMinRateHour4 = 0;
        if(timeIntervalHour4 > 0) {
            stDownMinRateHour4 = stDownTimeMin4 / timeIntervalHour4;
        }

        double stUpMinRateHour1 = 0;
        if(timeIntervalHour1 > 0) {
            stUpMinRateHour1 = stUpTimeMin1 / timeIntervalHour1;
        }

        double stUpMinRateHour2 = 0;
        if(timeIntervalHour2 > 0) {
            stUpMinRateHour2 = stUpTimeMin2 / timeIntervalHour2;
        }

        double stUpMinRateHour3 = 0;
        if(timeIntervalHour3 > 0) {
            stUpMinRateHour3 = stUpTimeMin3 / timeIntervalHour3;
        }

        double stUpMinRateHour4 = 0;
        if(timeIntervalHour4 > 0) {
            stUpMinRateHour4 = stUpTimeMin4 / timeIntervalHour4;
        }

        // Each level is flagged when either of its ST rates is positive.
        if(stUpMinRateHour1 > 0 || stDownMinRateHour1 > 0) {
            isMIFound1 = true;
        }

        if(stUpMinRateHour2 > 0 || stDownMinRateHour2 > 0) {
            isMIFound2 = true;
        }

        if(stUpMinRateHour3 > 0 || stDownMinRateHour3 > 0) {
            isMIFound3 = true;
        }

        if(stUpMinRateHour4 > 0 || stDownMinRateHour4 > 0) {
            isMIFound4 = true;
        }

        sportReport.itemLevel1.isMIFound = isMIFound1;
        sportReport.itemLevel2.isMIFound = isMIFound2;
        sportReport.itemLevel3.isMIFound = isMIFound3;
        sportReport.itemLevel4.isMIFound = isMIFound4;

        sportReport.itemLevel1.stUpRate = (float)stUpMinRateHour1;
        sportReport.itemLevel2.stUpRate = (float)stUpMinRateHour2;
        sportReport.itemLevel3.stUpRate = (float)stUpMinRateHour3;
        sportReport.itemLevel4.stUpRate = (float)stUpMinRateHour4;

        sportReport.itemLevel1.stDownRate = (float)stDownMinRateHour1;
        sportReport.itemLevel2.stDownRate = (float)stDownMinRateHour2;
        sportReport.itemLevel3.stDownRate = (float)stDownMinRateHour3;
        sportReport.itemLevel4.stDownRate = (float)stDownMinRateHour4;
    }

    /**
     * 获取一段时间的TimeReport
     * @param beginTime
     * @param endTime
     * @return
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport(long beginTime, long endTime) {
        // Same range query as the ranged sport report, followed by the hourly grouping of the list
        // overload.
        final ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcgBetweenTime(activity, LDUser.sharedInstance().curLoginUserId(), beginTime, endTime);
        return getTimeReport(dataItems);
    }

    /**
     * 获取一段数据的TimeReport
     * @param dataItems
     * @return
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport(final ArrayList<LLModelDataItem> dataItems) {
        // Gathers time-report ECG items until summed data-item durations reach 24 h, the crossing
        // item included, then cuts the flat list into runs of consecutive items sharing the hour
        // of day of dateStart and summarises each run with getTimeReportItem.
        ArrayList<LLViewDataTimeReportItem> timeReportItemArrayList = new ArrayList<>();
        final ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        long totaltime = 0;
        for(LLModelDataItem dataItem : dataItems) {
            ArrayList<LLModelEcgItem> ecgItemsForDataItem = LLModelEcgItem.getTimeReportEcgItemsForDataItem(this.activity, dataItem);
            ecgItems.addAll(ecgItemsForDataItem);
            totaltime += (dataItem.totalDateEnd - dataItem.totalDateStart);
            if(totaltime >= 24 * 60 * 60 * 1000) {
                break;
            }
        }
        //按照小时进行区分
        ArrayList<LLModelEcgItem> ecgItemsForHour = new ArrayList<>();
        // Each item is compared only with its predecessor, so the list must be in time order; two
        // adjacent items from different days but the same hour fall into one run. Example: starts
        // at 09:10, 09:40 and 10:05 give runs [09:10, 09:40] and [10:05].
        for(int i = 0; i < ecgItems.size(); i++) {
            LLModelEcgItem ecgItem = ecgItems.get(i);
            if(i == 0) {
                ecgItemsForHour.add(ecgItem);
            } else {
                LLModelEcgItem ecgItemPre = ecgItems.get(i - 1);
                int hour = UtilDate.getHourOfUnixTime(ecgItem.dateStart);
                int hourPre = UtilDate.getHourOfUnixTime(ecgItemPre.dateStart);

                if(hour != hourPre) {
                    LLViewDataTimeReportItem timeReportItem = getTimeReportItem(ecgItemsForHour);
                    timeReportItemArrayList.add(timeReportItem);
                    ecgItemsForHour.clear();
                    // At 24 finished runs the loop stops before adding the current item; the run
                    // list was just cleared, so the tail block adds nothing and the result never
                    // exceeds 24 entries.
                    if(timeReportItemArrayList.size() >= 24) {
                        break;
                    }
                }
                ecgItemsForHour.add(ecgItem);
            }
        }
        // Flushes the last run, which no later hour change closes.
        if(ecgItemsForHour.size() > 0) {
            LLViewDataTimeReportItem timeReportItem = getTimeReportItem(ecgItemsForHour);
            timeReportItemArrayList.add(timeReportItem);
            ecgItemsForHour.clear();
        }
        return timeReportItemArrayList;
    }

    /**
     * 最近24小时的TimeReport
     * @return
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport() {
        // Newest 100 ECG data items from now with operate 0, then limited by the 24-hour rule of
        // the list overload.
        final ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getDataItemsForEcg(activity, LLModelLogin.getCurLoginUserId(activity), new Date(), 100, 0);
        return getTimeReport(dataItems);
    }

    /**
     * 当天的TimeReport
     * @return
     */
    public ArrayList<LLViewDataTimeReportItem> getTimeReport2() {
        // Same hourly grouping over the items returned by LLModelDataItem.getCurDayDataItems,
        // without the 24-hour or 24-entry limits.
        ArrayList<LLViewDataTimeReportItem> timeReportItemArrayList = new ArrayList<>();
        final ArrayList<LLModelDataItem> dataItems = LLModelDataItem.getCurDayDataItems(activity);
        final ArrayList<LLModelEcgItem> ecgItems = new ArrayList<>();
        for(LLModelDataItem dataItem : dataItems) {
            ArrayList<LLModelEcgItem> ecgItemsForDataItem = LLModelEcgItem.getTimeReportEcgItemsForDataItem(this.activity, dataItem);
            ecgItems.addAll(ecgItemsForDataItem);
        }

        ArrayList<LLModelEcgItem> ecgItemsForHour = new ArrayList<>();
        for(int i = 0; i < ecgItems.size(); i++) {
            LLModelEcgItem ecgItem = ecgItems.get(i);
            if(i == 0) {
                ecgItemsForHour.add(ecgItem);
            } else {
                LLModelEcgItem ecgItemPre = ecgItems.get(i - 1);
                int hour = UtilDate.getHourOfUnixTime(ecgItem.dateStart);
                int hourPre = UtilDate.getHourOfUnixTime(ecgItemPre.dateStart);

                if(hour != hourPre) {
                    LLViewDataTimeReportItem timeReportItem = getTimeReportItem(ecgItemsForHour);
                    timeReportItemArrayList.add(timeReportItem);
                    ecgItemsForHour.clear();
                }

                ecgItemsForHour.add(ecgItem);
            }
        }
        if(ecgItemsForHour.size() > 0) {
            LLViewDataTimeReportItem timeReportItem = getTimeReportItem(ecgItemsForHour);
            timeReportItemArrayList.add(timeReportItem);
            ecgItemsForHour.clear();
        }
        return timeReportItemArrayList;
    }

    /**
     * 获取一小时内的TimeReport
     * @param ecgItems
     * @return
     */
    private LLViewDataTimeReportItem getTimeReportItem(ArrayList<LLModelEcgItem> ecgItems) {
        // Summarises one run of ECG items. Only items with both heart-rate and breath results and
        // a heart-rate mean from 30 to 250 contribute; an item with mean 20 or 260, or a missing
        // result, adds no time, rate, arrhythmia or ST data.
        LLViewDataTimeReportItem timeReportItem = new LLViewDataTimeReportItem();
        // An empty run yields an item with default fields and no dates.
        if(ecgItems.size() == 0) {
            return timeReportItem;
        }
        Date dateStart = new Date(ecgItems.get(0).dateStart);
        // dateEnd is set 3,599 seconds after whatever zeroHourOfDate returns for the first item's
        // start.
        timeReportItem.dateStart = UtilDate.zeroHourOfDate(dateStart);
        timeReportItem.dateEnd = new Date(timeReportItem.dateStart.getTime() + (3600 - 1) * 1000);

        double timeIntervalSecond = 0;
        int count = 0;
        float hrMean = 0;
        float breathMean = 0;

        boolean isArrhythmiaFound = false;
        int pvcCount = 0;
        float pvcRateMin = 0;
        int pacCount = 0;
        float pacRateMin = 0;
        int pncCount = 0;
        float pncRateMin = 0;

        boolean isMIFound = false;
        double stDownTime = 0;
        double stUpTime = 0;

        long tachycardiaSinusTime = 0;                 //窦速时间
        long tachycardiaVentricularTime = 0;           //室速时间
        long tachycardiaSupraventricularTime = 0;      //室上速时间
        long bradycardiaSinusTime = 0;                 //窦缓时间

        long atrialFlutterTime = 0;                    //心房扑动时间
        long atrialFibrillationTime = 0;               //心房颤动时间
        long ventricularFibrillationTime = 0;          //室颤时间

        long stUpTime2 = 0;
        long stDownTime2 = 0;

        for(LLModelEcgItem ecgItem : ecgItems) {
            if(ecgItem.resultHr != null && ecgItem.resultBreath != null) {
                if(ecgItem.resultHr.hrMean >= 30 && ecgItem.resultHr.hrMean <= 250) {
                    timeIntervalSecond += (ecgItem.dateEnd - ecgItem.dateStart) / 1000.0;
                    count++;
                    hrMean += ecgItem.resultHr.hrMean;
                    breathMean += ecgItem.resultBreath.breathMean;

                    for (LLModelEcgItemResultArrhythmia resultArrhythmia : ecgItem.resultArrhythmiaArrayList) {
                        if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePVC) {
                            pvcCount++;
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePAC) {
                            pacCount++;
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypePNC) {
                            pncCount++;
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaSinus) { //窦速
                            // Episode length in ms from ECG samples: 2,500 samples at 250 Hz is
                            // 2,500 × 4 = 10,000 ms. The compound assignment casts the running
                            // total back to long after each addition, dropping any fraction.
                            tachycardiaSinusTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaVentricular) { //室速
                            tachycardiaVentricularTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeTachycardiaSupraventricular) { //室上速
                            tachycardiaSupraventricularTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeBradycardiaSinus) { //窦缓
                            bradycardiaSinusTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeAtrialFlutter) { //房扑
                            atrialFlutterTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeAtrialFibrillation) { //房颤
                            atrialFibrillationTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        } else if (resultArrhythmia.arrhythmiaType == LLModelEcgItemResultArrhythmia.LLArrhythmiaTypeVentricularFibrillation) { //室颤
                            ventricularFibrillationTime += (resultArrhythmia.indexEnd - resultArrhythmia.indexStart) * (1000.0 / ecgItem.ecgSampleRate);
                        }
                    }

                    for(LLModelEcgItemResultSt resultSt : ecgItem.resultStArrayList) {
                        // Two accumulators per ST type: stDownTime and stUpTime hold seconds for
                        // the per-hour rates, while stDownTime2 and stUpTime2 hold milliseconds
                        // for the stored durations, cast to long after each addition.
                        long indexCount = resultSt.indexEnd - resultSt.indexStart;
                        // stType: 1 ST段压低, 2 ST段抬高
                        if(resultSt.stType == LLModelEcgItemResultSt.LLStTypeDown) {
                            stDownTime += indexCount / ecgItem.ecgSampleRate;
                            stDownTime2 += indexCount * (1000.0 / ecgItem.ecgSampleRate);
                        } else if(resultSt.stType == LLModelEcgItemResultSt.LLStTypeUp) {
                            stUpTime += indexCount / ecgItem.ecgSampleRate;
                            stUpTime2 += indexCount * (1000.0 / ecgItem.ecgSampleRate);
                        }
                    }
                }
            }
        }
        // Means are taken per contributing item, not weighted by item duration.
        if(count > 0) {
            hrMean = hrMean / count;
            breathMean = breathMean / count;
        }
        timeReportItem.hrMean = (int)hrMean;
        timeReportItem.breathMean = (int)breathMean;
        // The truncated breath mean is clamped to the range 0 to 60.
        if(timeReportItem.breathMean > 60) {
            timeReportItem.breathMean = 60;
        } else if(timeReportItem.breathMean < 0) {
            timeReportItem.breathMean = 0;
        }

        isArrhythmiaFound = pvcCount > 0 || pacCount > 0 || pncCount > 0;

        // Unlike in the sport report, any positive rhythm-episode time also sets the arrhythmia
        // flag, even with no premature beats.
        if(tachycardiaSinusTime + tachycardiaVentricularTime + tachycardiaSupraventricularTime + bradycardiaSinusTime + atrialFlutterTime + atrialFibrillationTime + ventricularFibrillationTime > 0) {
            isArrhythmiaFound = true;
        }

        // Both round up, so 61 s gives 2 minutes and 2 minutes gives 1 hour; the minute value is
        // replaced by 1 below, while timeIntervalHour keeps its rounded value.
        double timeIntervalMin = Math.ceil(timeIntervalSecond / 60);
        double timeIntervalHour = Math.ceil(timeIntervalMin / 60);

        //XXX 使用固定时长
        timeIntervalMin = 1;

        // With the divisor fixed at 1, each per-minute rate equals its count.
        if(timeIntervalMin > 0) {
            pvcRateMin = pvcCount / (float) timeIntervalMin;
            pacRateMin = pacCount / (float) timeIntervalMin;
            pncRateMin = pncCount / (float) timeIntervalMin;
        }

        timeReportItem.isArrhythmiaFound = isArrhythmiaFound;
        timeReportItem.pvcCount = pvcCount;
        timeReportItem.pacCount = pacCount;
        timeReportItem.pncCount = pncCount;

        timeReportItem.tachycardiaSinusTime = tachycardiaSinusTime;
        timeReportItem.tachycardiaVentricularTime = tachycardiaVentricularTime;
        timeReportItem.tachycardiaSupraventricularTime = tachycardiaSupraventricularTime;
        timeReportItem.bradycardiaSinusTime = bradycardiaSinusTime;
        timeReportItem.atrialFlutterTime = atrialFlutterTime;
        timeReportItem.atrialFibrillationTime = atrialFibrillationTime;
        timeReportItem.ventricularFibrillationTime = ventricularFibrillationTime;
        timeReportItem.stDownTime = stDownTime2;
        timeReportItem.stUpTime = stUpTime2;

        timeReportItem.pvcRate = pvcRateMin;
        timeReportItem.pacRate = pacRateMin;
        timeReportItem.pncRate = pncRateMin;


        double stDownTimeMinute = stDownTime / 60;
        double stUpTimeMinute = stUpTime / 60;
        double stDownMinRateHour = 0;
        double stUpMinRateHour = 0;
        // timeIntervalHour is 0 only when the contributing items add up to zero seconds, which
        // leaves both ST rates at 0.
        if(timeIntervalHour > 0) {
            stDownMinRateHour = stDownTimeMinute / timeIntervalHour;
            stUpMinRateHour = stUpTimeMinute / timeIntervalHour;
        }

        if(stDownMinRateHour > 0 || stUpMinRateHour > 0) {
            isMIFound = true;
        }
        timeReportItem.isMIFound = isMIFound;
        timeReportItem.stDownRate = (float) stDownMinRateHour;
        timeReportItem.stUpRate = (float) stUpMinRateHour;
        return timeReportItem;
    }

    /**
     * 获取Energy信息
     * @return
     */
    public ArrayList<LLViewDataEnergyItem> getEnergyItems() {
        // Energy items for the current user from LLModelLogin.
        return getEnergyItems(LLModelLogin.getCurLoginUserId(activity));
    }

    /**
     * 获取好友的Energy信息
     * @return
     */
    public ArrayList<LLViewDataEnergyItem> getEnergyItemsForFriend(LLModelUser userFriend) {
        return getEnergyItems(userFriend.userId);
    }

    /**
     * Maps each stored energy item to view data and picks a conclusion string: g_no at or above
     * 0.1 is checked first, then f_o at or above 0.5, and otherwise the default text is used.
     * Example: g_no 0.05 with f_o 0.6 gives the AEROBIC_ENHANCE text, while g_no 0.2 gives
     * ANAEROBIC whatever f_o is.
     */
    private ArrayList<LLViewDataEnergyItem> getEnergyItems(String userId) {
        ArrayList<LLViewDataEnergyItem> energyItemArrayList = new ArrayList<>();
        ArrayList<LLModelEnergyItem> modelEnergyItemArrayList = LLModelEnergyItem.getUserEnergyItems(activity, userId);
        for(LLModelEnergyItem modelEnergyItem : modelEnergyItemArrayList) {
            LLViewDataEnergyItem viewData = new LLViewDataEnergyItem();
            viewData.dateStart = new Date(modelEnergyItem.dateStart);
            viewData.dateEnd = new Date(modelEnergyItem.dateEnd);
            viewData.g_no = modelEnergyItem.g_no; //无氧糖氧化率百分比
            viewData.g_o = modelEnergyItem.g_o;     // 有氧糖氧化率百分比
            viewData.f_o = modelEnergyItem.f_o;           // 脂肪氧化率百分比
            //根据 糖无氧氧化 判断运动状态，生成结论
            if (viewData.g_no >= 0.1) {
                viewData.sumup = activity.getResources().getString(R.string.LLDeviceDataManager_Energy_Sumup_ANAEROBIC);
            } else if(viewData.f_o >= 0.5) {
                viewData.sumup = activity.getResources().getString(R.string.LLDeviceDataManager_Energy_Sumup_AEROBIC_ENHANCE);
            } else {
                viewData.sumup = activity.getResources().getString(R.string.LLDeviceDataManager_Energy_Sumup_AEROBIC);
            }
            energyItemArrayList.add(viewData);
        }
        return energyItemArrayList;
    }

    /**
     * 获取HRRecovery信息
     * @return
     */
    public LDResultSetHRRecovery getHRRecovery() {
        // A new HR recovery result set for the current user on each call; querying happens inside
        // LDResultSetHRRecovery.
        return new LDResultSetHRRecovery(activity, LLModelLogin.getCurLoginUserId(activity));
    }

    /**
     * 获取压力信息
     * @return
     */
    public ArrayList<LLViewDataPressureItem> getPressureItems() {
        return getPressureItems(LLModelLogin.getCurLoginUserId(activity));
    }

    /**
     * 获取好友的压力信息
     * @return
     */
    public ArrayList<LLViewDataPressureItem> getPressureItemsForFriend(LLModelUser userFriend) {
        return getPressureItems(userFriend.userId);
    }

    /**
     * One pressure item per stored subhealth result, dated by its dateStart, with the description
     * built by LLModelEcgItemResultSubHealth.getSumForResultSubHealth.
     */
    private ArrayList<LLViewDataPressureItem> getPressureItems(String userId) {
        ArrayList<LLViewDataPressureItem> pressureItemArrayList = new ArrayList<>();
        ArrayList<LLModelEcgItemResultSubHealth> modelEcgItemResultSubHealthArrayList = LLModelEcgItemResultSubHealth.getUserSubHealthItems(activity, userId);
        for(LLModelEcgItemResultSubHealth modelEcgItemResultSubHealth : modelEcgItemResultSubHealthArrayList) {
            LLViewDataPressureItem viewDataPressureItem = new LLViewDataPressureItem();
            viewDataPressureItem.date = new Date(modelEcgItemResultSubHealth.dateStart);
            viewDataPressureItem.scorePressure = modelEcgItemResultSubHealth.scorePressure;
            viewDataPressureItem.scoreRecuperability = modelEcgItemResultSubHealth.scoreRecuperability;

            viewDataPressureItem.des = LLModelEcgItemResultSubHealth.getSumForResultSubHealth(activity, modelEcgItemResultSubHealth);
            pressureItemArrayList.add(viewDataPressureItem);
        }
        return pressureItemArrayList;
    }

    /**
     * Posts the runnable to the main looper; if the handler is null it returns without running it,
     * though the constructor sets the handler.
     */
    private void runOnUiThread(Runnable r) {
        if (mHandlerUiThread == null) {
            return;
        }
        mHandlerUiThread.post(r);
    }

    /**
     * errorCode value that marks a successful API response in the handlers above.
     */
    private static final int ERROR_SUCCESS = 0;

    /**
     * JSON keys of the response envelope that the request handlers read.
     */
    private static final String kErrorMsg = "errorMsg";
    private static final String kErrorCode = "errorCode";
    private static final String kData = "data";
}
