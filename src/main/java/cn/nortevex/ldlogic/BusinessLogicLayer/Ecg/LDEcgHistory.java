/*
 * Loads ECG history records from a network service, either for the logged-in user or for a friend,
 * saves their results into local models, and downloads each segment's signal files to local
 * storage. The public entry points build RxJava 1 chains that page through record lists, skip
 * records already stored, fetch segment details, save everything and report back through small
 * callback classes. Deleting a record goes through a separate JSON HTTP client. Helper methods
 * check whether a record's files already exist on disk, and only download progress is posted to
 * the main thread.
 */
package cn.nortevex.ldlogic.BusinessLogicLayer.Ecg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.nortevex.ldlogic.R;
import cn.nortevex.ldlogic.BusinessLogicLayer.Config.LDConfig;
import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItem;
import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LLViewDataHistoryEcgItemResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LDModelSportReport;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemInfo;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataRecord;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultArrhythmia;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultBreath;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultHr;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultSt;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItemResultStSegment;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Network.LLNetApiManager;
import cn.nortevex.ldlogic.NetCallback.NetResponseHandlerBase;
import cn.nortevex.ldnet.api.LDNetService;
import cn.nortevex.ldnet.bean.Entity;
import cn.nortevex.ldnet.bean.EntityDataItemsOfEcgForFriend;
import cn.nortevex.ldnet.bean.EntityEcgFileDownloadUrl;
import cn.nortevex.ldnet.bean.EntityEcgItemSegsForFriend;
import cn.nortevex.llog.Llog;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.AsyncEmitter;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.schedulers.Schedulers;

/**
 * Ecg history
 *
 */
public class LDEcgHistory {

    /**
     * Callback for syncing the user's own history. It carries no data because the results are
     * written to local storage, not returned. Both methods have empty default bodies, so callers
     * override only the ones they need.
     */
    public static class GetDataItemsEcgRes {
        public void onSuccess() {

        }

        public void onFailure(String msg) {

        }
    }
    /**
     * Callback for loading a friend's history. onSuccess receives the collected view items, newest
     * first within each page, and onFailure receives the error's localized message.
     */
    public static class GetDataItemsEcgFriendRes {
        public void onSuccess(List<LLViewDataHistoryEcgItem> ecgItems) {

        }

        public void onFailure(String msg) {

        }
    }

    /**
     * Callback for downloading one history record's files. onProgress is delivered on the main
     * thread through mHandlerUiThread. onSuccess and onFailure are called on whatever thread the
     * download chain finishes on. The own-record variant never reports progress.
     */
    public static class GetEcgDetailFilesFriendRes {
        public void onSuccess() {

        }

        public void onFailure(String msg) {

        }

        public void onProgress(int progress) {

        }
    }

    private static final String TAG = LDEcgHistory.class.getSimpleName();
    /**
     * Callback for deleteEcgRecord. onFailure receives either the server's errorCode and errorMsg,
     * or -1 and the message of the transport error.
     */
    public static class DeleteEcgRecordRes extends NetResponseHandlerBase{
        public void onSuccess() {

        }

        public void onFailure(int errorCode, String errorMsg) {

        }
    }

    /**
     * Asks the server to delete one data item. The local record is removed only after the server
     * answers with errorCode 0, so a failed call leaves local data untouched. The request sends
     * the access token and a dataItems parameter holding a one-element JSON array as a string,
     * such as [{"dataItemId": id}].
     */
    public static void deleteEcgRecord(final String dataItemId, final DeleteEcgRecordRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        JsonHttpResponseHandler jsonHttpResponseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // optInt returns 0 when the key is missing or not numeric, so a response without
                // errorCode is treated as success and deletes the local record.
                int errorCode = response.optInt("errorCode");
                if (errorCode == 0) {
                    LLModelDataRecord.delete(ctx, dataItemId);
                    res.onSuccess();
                } else {
                    String errorMsg = response.optString("errorMsg");
                    res.onFailure(errorCode, errorMsg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // HTTP-level failures are reported with code -1, which keeps them apart from the
                // server's own error codes.
                res.onFailure(-1, throwable.getMessage());
            }
        };

        String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

        RequestParams params = new RequestParams();
        params.put("accessToken", accessToken);
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("dataItemId", dataItemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        params.put("dataItems", jsonArray.toString());
        LLNetApiManager.sharedManager().requestDeleteDataItems(ctx, params, jsonHttpResponseHandler);
    }

    /**
     * Main-thread handler shared by every call in this class. Only the per-item progress of friend
     * file downloads is posted through it. The other callbacks are not posted and run on the
     * thread that delivers them.
     */
    private static Handler mHandlerUiThread = new Handler(Looper.getMainLooper());

    /**
     * Working state for one record as it moves through a history chain: the list entry from the
     * page request, then the segment details filled in by getEcgItemSegsForFriend or
     * getEcgItemSegsForMySelf, then the result of the file downloads.
     */
    private static class ModelDataItemOfEcgForFriendWithDetail {
        EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend item;
        EntityEcgItemSegsForFriend ecgItemSegs;
        /**
         * Starts out true. Only getRriFilesForFriend clears it, when one of the record's file
         * downloads reports false. The own-history chain drops models whose flag is false.
         */
        boolean isDownloadFilesOk = true;
    }

    /**
     * @param historyEcgItemsForRetry need inject an empty array-list object
     */
    public static void getDataItemsOfEcgForFriend(final LLModelUser userFriend, long dateStart, final int limit,
                                                  final List<LLViewDataHistoryEcgItem> historyEcgItemsForRetry,
                                                  final GetDataItemsEcgFriendRes res) {
        // Loads one page of a friend's ECG records into historyEcgItemsForRetry and keeps paging
        // until that list holds limit items or the server returns a short page. Records already
        // known locally are rebuilt from the database; the others have their segment details
        // fetched and saved first. The same list object is passed to every recursive call, so
        // callers must supply a fresh empty list and read it only after onSuccess.
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        // Keyed by dataItemId. The filter step writes records served from the database and the
        // subscriber writes freshly saved ones. These can run on different threads, which is why
        // the map is synchronized.
        final Map<String, LLViewDataHistoryEcgItem> mapDataItemIdViewData =
                Collections.synchronizedMap(new HashMap<String, LLViewDataHistoryEcgItem>());
        // Holds this page's distinct records in newest-first order. It fixes the order of the
        // final result, since segment requests can finish in any order.
        final List<ModelDataItemOfEcgForFriendWithDetail> modelList = new ArrayList<>();

        getDataItemsOfEcgForFriend(userFriend, dateStart, limit)
                .flatMap(new Func1<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
                    @Override
                    public Observable<ModelDataItemOfEcgForFriendWithDetail> call(List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend> entityItemOfEcgForFriends) {
                        // Keeps the first record for each dataItemId and drops later duplicates. A
                        // page can therefore end up smaller than the server's count, and that
                        // smaller size is what the paging test at completion uses.
                        List<String> dataItemIds = new ArrayList<>();
                        for (EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend entity : entityItemOfEcgForFriends) {
                            ModelDataItemOfEcgForFriendWithDetail model = new ModelDataItemOfEcgForFriendWithDetail();
                            model.item = entity;

                            if (!dataItemIds.contains(model.item.dataItem.dataItemId)) {
                                dataItemIds.add(model.item.dataItem.dataItemId);
                                modelList.add(model);
                            }
                        }

                        // Sorts by totalDateStart, newest first. Records with equal starts keep
                        // their relative order because Collections.sort is stable. Index 0 ends up
                        // as the newest record and the last index as the oldest, whose end time
                        // becomes the next page's cursor.
                        Collections.sort(modelList, new Comparator<ModelDataItemOfEcgForFriendWithDetail>() {
                            @Override
                            public int compare(ModelDataItemOfEcgForFriendWithDetail model1, ModelDataItemOfEcgForFriendWithDetail model2) {
                                if (model1.item.dataItem.totalDateStart > model2.item.dataItem.totalDateStart) {
                                    return -1;
                                } else if (model1.item.dataItem.totalDateStart < model2.item.dataItem.totalDateStart) {
                                    return 1;
                                }

                                return 0;
                            }
                        });

                        return Observable.from(modelList);
                    }
                })
                .filter(new Func1<ModelDataItemOfEcgForFriendWithDetail, Boolean>() {
                    @Override
                    public Boolean call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // Decides whether a record needs details from the network. A record passes
                        // through to be fetched and saved again if it has no local friend record,
                        // or if it is this page's newest record. Any other locally known record is
                        // rebuilt from the database and dropped from the stream.
                        LLModelDataItemFriend dataItemFriend = LLModelDataItemFriend.getDataItemFriend(ctx,
                                model.item.dataItem.dataItemId, LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
                        if (modelList.size() == 0)
                            return true;
                        String dataItemId = modelList.get(0).item.dataItem.dataItemId;
                        if (dataItemFriend == null || dataItemFriend.dataItemId.equalsIgnoreCase(dataItemId)) {
                            return true;
                        }

                        // This is null when no ECG result is stored for the record. The record is
                        // then dropped without a view item and will be missing from the result.
                        LLViewDataHistoryEcgItem viewData = getViewDataHistoryEcgItemFromDb(ctx, dataItemFriend);
                        if (viewData != null) {
                            mapDataItemIdViewData.put(viewData.dataItemId, viewData);
                        }

                        return false;
                    }
                })
                .flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
                    @Override
                    public Observable<ModelDataItemOfEcgForFriendWithDetail> call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // A server error here fails the whole chain: onFailure fires, and the
                        // items collected from this page are not delivered.
                        return getEcgItemSegsForFriend(userFriend, model);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ModelDataItemOfEcgForFriendWithDetail>() {
                    @Override
                    public void call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // Saves the record with isFriend set to true and builds its view item. A
                        // null result, caused by any failed database write, simply leaves the
                        // record out.
                        LLViewDataHistoryEcgItem viewData = saveModelDataItemFriendAndGetViewData(ctx, model, true);
                        if (viewData != null) {
                            mapDataItemIdViewData.put(viewData.dataItemId, viewData);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        res.onFailure(throwable.getLocalizedMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Llog.i(TAG, "[getDataItemsOfEcgForFriend] success");
                        // Walks modelList instead of the map so the appended items keep
                        // newest-first order. Records without a view item are skipped.
                        for (ModelDataItemOfEcgForFriendWithDetail model : modelList) {
                            LLViewDataHistoryEcgItem historyEcgItem = mapDataItemIdViewData.get(model.item.dataItem.dataItemId);
                            if (historyEcgItem != null)
                                historyEcgItemsForRetry.add(historyEcgItem);
                        }

                        // Requests another page only if too few items have been collected and this
                        // page was full. Example: with limit 10, a page of 10 distinct records
                        // that yields 7 view items gives 7 < 10 and 10 >= 10, so the next page
                        // starts from the oldest record's totalDateEnd. A page of only 6 records
                        // ends with onSuccess, even though fewer than 10 items were collected.
                        if (historyEcgItemsForRetry.size() < limit && modelList.size() != 0 && modelList.size() >= limit) {
                            getDataItemsOfEcgForFriend(userFriend, modelList.get(modelList.size() - 1).item.dataItem.totalDateEnd, limit, historyEcgItemsForRetry, res);
                        } else {
                            res.onSuccess(historyEcgItemsForRetry);
                        }
                    }
                });
    }

    /**
     *
     * @param totalCountForRetry pass 0
     */
    public static void getDataItemsOfEcgForMySelf(long dateStart, final int limit, final int direction, final int totalCountForRetry, final GetDataItemsEcgRes res) {
        // Syncs one page of the user's own ECG records into local storage. Each record without a
        // local data item has its segment details fetched and its derived files downloaded, and is
        // then saved. Records whose downloads failed are skipped without failing the sync. The
        // caller is told only that the sync finished; the data has to be read back from the
        // database.
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        final Map<String, LLViewDataHistoryEcgItem> mapDataItemIdViewData = new HashMap<>();
        final List<ModelDataItemOfEcgForFriendWithDetail> modelList = new ArrayList<>();

        getDataItemsOfEcgForMySelf(dateStart, limit, direction)
                .flatMap(new Func1<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
                    @Override
                    public Observable<ModelDataItemOfEcgForFriendWithDetail> call(List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend> entityItemOfEcgForFriends) {
                        // No de-duplication or sorting happens here. modelList keeps the server's
                        // order, and its last element supplies the next page's cursor.
                        for (EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend entity : entityItemOfEcgForFriends) {
                            ModelDataItemOfEcgForFriendWithDetail model = new ModelDataItemOfEcgForFriendWithDetail();
                            model.item = entity;
                            modelList.add(model);
                        }

                        return Observable.from(modelList);
                    }
                })
                .filter(new Func1<ModelDataItemOfEcgForFriendWithDetail, Boolean>() {
                    @Override
                    public Boolean call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // Only records not yet stored locally continue. Stored ones are neither
                        // fetched again nor saved again.
                        LLModelDataItem dataItem = LLModelDataItem.getDataItem(ctx, model.item.dataItem.dataItemId);

                        return dataItem == null ? true : false;
                    }
                })
                .flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
                    @Override
                    public Observable<ModelDataItemOfEcgForFriendWithDetail> call(ModelDataItemOfEcgForFriendWithDetail model) {
                        return getEcgItemSegsForMySelf(model);
                    }
                })
                .flatMap(new Func1<ModelDataItemOfEcgForFriendWithDetail, Observable<ModelDataItemOfEcgForFriendWithDetail>>() {
                    @Override
                    public Observable<ModelDataItemOfEcgForFriendWithDetail> call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // Downloads the four derived files of every segment into the current
                        // user's storage. A failed download marks the model instead of raising an
                        // error, and the next filter removes it.
                        return getRriFilesForFriend(ctx, LDUser.sharedInstance().curLoginUser(), model);
                    }
                })
                .filter(new Func1<ModelDataItemOfEcgForFriendWithDetail, Boolean>() {
                    @Override
                    public Boolean call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // Drops records with any failed file download. They are not saved, so with
                        // no local data item they remain candidates on the next sync.
                        return model.isDownloadFilesOk;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ModelDataItemOfEcgForFriendWithDetail>() {
                    @Override
                    public void call(ModelDataItemOfEcgForFriendWithDetail model) {
                        // Saves with isFriend set to false, so an existing local data item keeps
                        // its own id and time range.
                        LLViewDataHistoryEcgItem viewData = saveModelDataItemFriendAndGetViewData(ctx, model, false);
                        if (viewData != null) {
                            mapDataItemIdViewData.put(viewData.dataItemId, viewData);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.printErrStackTrace(TAG, throwable);
                        res.onFailure(throwable.getLocalizedMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        Llog.i(TAG, "[getDataItemsOfEcgForFriend] success");
                        // count adds this page's size, including records skipped as already
                        // stored, to the running total from earlier calls. The next page, starting
                        // from the last record's totalDateEnd, is requested only while that total
                        // is below limit and this page was full. Otherwise onSuccess fires.
                        int count = totalCountForRetry;
                        count += modelList.size();
                        if (count < limit && modelList.size() != 0 && modelList.size() >= limit) {
                            getDataItemsOfEcgForMySelf(modelList.get(modelList.size() - 1).item.dataItem.totalDateEnd, limit, direction, count, res);
                        } else {
                            res.onSuccess();
                        }
                    }
                });
    }

    /**
     * Reports whether every ECG item of a friend's record has all five files on disk under the
     * friend's user id. A record that is unknown locally gives false. A known record with no ECG
     * items gives true, because the loop never runs.
     */
    public static boolean isEcgFilesExistForFriend(LLViewDataHistoryEcgItem historyEcgItem, LLModelUser userFriend) {
        Context ctx = LDConfig.sharedInstance().getAppContext();
        LLModelDataItemFriend dataItemFriend = LLModelDataItemFriend.getDataItemFriend(ctx, historyEcgItem.dataItemId,
                LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
        if (dataItemFriend == null) {
            return false;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, historyEcgItem.dataItemId);
        for (LLModelEcgItem ecgItem : ecgItems) {
            File fileEcg = ecgItem.getFileEcgData(ctx, dataItemFriend.userIdFriend);
            File fileRRI = ecgItem.getFileRRI(ctx, dataItemFriend.userIdFriend);
            File fileRRIReal = ecgItem.getFileRRIReal(ctx, dataItemFriend.userIdFriend);
            File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, dataItemFriend.userIdFriend);
            File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, dataItemFriend.userIdFriend);

            if (fileEcg.exists() && fileRRI.exists() && fileRRIReal.exists() && fileRTimestamp.exists()
                    && fileSportIntensity.exists()) {

            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Performs the same five-file check for an own record, locating the files through the owner id
     * stored on the local data item. Again, a stored record with no ECG items gives true.
     */
    public static boolean isEcgFilesExistForMySelf(String dataItemId) {
        Context ctx = LDConfig.sharedInstance().getAppContext();
        LLModelDataItem dataItem = LLModelDataItem.getDataItem(ctx, dataItemId);
        if (dataItem == null) {
            return false;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, dataItemId);
        for (LLModelEcgItem ecgItem : ecgItems) {
            File fileEcg = ecgItem.getFileEcgData(ctx, dataItem.userId);
            File fileRRI = ecgItem.getFileRRI(ctx, dataItem.userId);
            File fileRRIReal = ecgItem.getFileRRIReal(ctx, dataItem.userId);
            File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, dataItem.userId);
            File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, dataItem.userId);

            if (fileEcg.exists() && fileRRI.exists() && fileRRIReal.exists() && fileRTimestamp.exists()
                    && fileSportIntensity.exists()) {

            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Checks only the four derived files, not the raw ECG data, under the given userId. Unlike the
     * two checks above, a record with no ECG items gives false here.
     */
    public static boolean isRRIFilesExist(String dataItemId, String userId) {
        Context ctx = LDConfig.sharedInstance().getAppContext();
        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, dataItemId);

        if (ecgItems.size() == 0) {
            return false;
        }

        for (LLModelEcgItem ecgItem : ecgItems) {
            File fileRRI = ecgItem.getFileRRI(ctx, userId);
            File fileRRIReal = ecgItem.getFileRRIReal(ctx, userId);
            File fileRTimestamp = ecgItem.getFileRTimestamp(ctx, userId);
            File fileSportIntensity = ecgItem.getFileSportIntensity(ctx, userId);

            if (fileRRI.exists() && fileRRIReal.exists() && fileRTimestamp.exists()
                    && fileSportIntensity.exists()) {

            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Downloads files for ecgItems one item at a time. It handles item atIndex and calls itself
     * for atIndex + 1 only once all five of that item's files have arrived. The first failure
     * stops the sequence with onFailure, and an out-of-range index returns without calling any
     * callback.
     */
    private static void getEcgFilesForFriend(final LLModelUser userFriend, final ArrayList<LLModelEcgItem> ecgItems, final int atIndex,
                                             final GetEcgDetailFilesFriendRes res) {
        if (atIndex < 0 ||  atIndex >= ecgItems.size()) {
            return;
        }

        final Context ctx = LDConfig.sharedInstance().getAppContext();
        String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();

        // A missing context or an empty access token fails before any request is made.
        if (ctx == null || accessToken.equals("")) {
            res.onFailure("wrong info");
            return;
        }

        final LLModelEcgItem ecgItem = ecgItems.get(atIndex);
        // Progress is the share of items started before this one. With 3 items it posts 0, 100/3 =
        // 33 and 200/3 = 66. 100 is never posted; onSuccess follows the last item instead.
        final int progress = atIndex*100/ecgItems.size();
        mHandlerUiThread.post(new Runnable() {
            @Override
            public void run() {
                res.onProgress(progress);
            }
        });
        getEcgFilesDownloadUrlForFriend(accessToken, userFriend, ecgItem)
                .flatMap(new Func1<ModelEcgFilesForFriend, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ModelEcgFilesForFriend model) {
                        return getEcgFilesForFriend(ctx, userFriend, model);
                    }
                }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // The last index ends the sequence with onSuccess. Otherwise the next
                            // item starts from this callback, which keeps downloads and progress
                            // reports strictly in order.
                            if (atIndex == ecgItems.size()-1) {
                                res.onSuccess();
                            } else {
                                getEcgFilesForFriend(userFriend, ecgItems, atIndex + 1, res);
                            }
                        } else {
                            res.onFailure("download ecg files failed");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        res.onFailure(throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Entry point for downloading a friend's record files. It needs the local friend record and
     * its stored ECG items, which the history load creates, and fails early with a message if
     * either is missing. Files are saved under userFriend's id, the same location
     * isEcgFilesExistForFriend checks.
     */
    public static void getEcgFilesForFriend(final LLModelUser userFriend, final LLViewDataHistoryEcgItem historyEcgItem, final GetEcgDetailFilesFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        LLModelDataItemFriend dataItemFriend = LLModelDataItemFriend.getDataItemFriend(ctx, historyEcgItem.dataItemId,
                LDUser.sharedInstance().curLoginUserId(), userFriend.userId);
        if (dataItemFriend == null) {
            res.onFailure("can not find data item");
            return;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, historyEcgItem.dataItemId);
        if (ecgItems.size() == 0) {
            res.onFailure("can not find any ecg item");
            return;
        }

        getEcgFilesForFriend(userFriend, ecgItems, 0, res);
    }

    /**
     * Downloads the five files of every ECG item of one own record concurrently, saving them under
     * the current user's id. onSuccess is called once for each item whose files all arrived, so a
     * record with three items can report success up to three times. Each item whose download fails
     * reports onFailure separately. A failed URL request ends the whole chain. No progress is
     * reported.
     */
    public static void getEcgFilesForMySelf(final LLViewDataHistoryEcgItem historyEcgItem, final GetEcgDetailFilesFriendRes res) {
        final Context ctx = LDConfig.sharedInstance().getAppContext();
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        LLModelDataItem dataItem = LLModelDataItem.getDataItem(ctx, historyEcgItem.dataItemId);
        if (dataItem == null) {
            res.onFailure("can not find data item");
            return;
        }

        ArrayList<LLModelEcgItem> ecgItems = LLModelEcgItem.getEcgItemsBasic(ctx, historyEcgItem.dataItemId);
        if (ecgItems.size() == 0) {
            res.onFailure("can not find any ecg item");
            return;
        }

        final boolean[] isAllFilesGet = new boolean[1];
        isAllFilesGet[0] = true;
        Observable.from(ecgItems).flatMap(new Func1<LLModelEcgItem, Observable<ModelEcgFilesForFriend>>() {
            @Override
            public Observable<ModelEcgFilesForFriend> call(LLModelEcgItem ecgItem) {
                return getEcgFilesDownloadUrlForMyself(accessToken, ecgItem);
            }
        }).flatMap(new Func1<ModelEcgFilesForFriend, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(ModelEcgFilesForFriend model) {
                       return getEcgFilesForFriend(ctx, LDUser.sharedInstance().curLoginUser(),  model);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            res.onSuccess();
                        } else {
                            res.onFailure("download ecg files failed");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        res.onFailure(throwable.getLocalizedMessage());
                    }
                });
    }

    /**
     * Pairs a local ECG item with the server's download URLs for its files, passing them from the
     * URL request to the download step.
     */
    private static class ModelEcgFilesForFriend {
        LLModelEcgItem ecgItem;
        EntityEcgFileDownloadUrl url;
    }

    /**
     * Wraps the friend URL request as an observable that emits one model and completes. When the
     * server reports failure, it errors with an exception carrying errorCode and errorMsg.
     */
    private static Observable<ModelEcgFilesForFriend> getEcgFilesDownloadUrlForFriend(final String accessToken, final LLModelUser userFriend, final LLModelEcgItem ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelEcgFilesForFriend>>() {
            @Override
            public void call(final AsyncEmitter<ModelEcgFilesForFriend> emitter) {
                LDNetService.getEcgFilesDownloadUrlForFriend(accessToken, userFriend.userId, ecgItem.ecgItemId).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Entity<EntityEcgFileDownloadUrl>>() {
                            @Override
                            public void call(Entity<EntityEcgFileDownloadUrl> entity) {
                                if (entity.isSuccess()) {
                                    ModelEcgFilesForFriend model = new ModelEcgFilesForFriend();
                                    model.ecgItem = ecgItem;
                                    model.url = entity.data;
                                    emitter.onNext(model);
                                    emitter.onCompleted();
                                } else {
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
     * Same as the friend variant, but requests the current user's own item, so no friend id is
     * sent.
     */
    private static Observable<ModelEcgFilesForFriend> getEcgFilesDownloadUrlForMyself(final String accessToken, final LLModelEcgItem ecgItem) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelEcgFilesForFriend>>() {
            @Override
            public void call(final AsyncEmitter<ModelEcgFilesForFriend> emitter) {
                LDNetService.getEcgFilesDownloadUrlForMySelf(accessToken, ecgItem.ecgItemId).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Entity<EntityEcgFileDownloadUrl>>() {
                            @Override
                            public void call(Entity<EntityEcgFileDownloadUrl> entity) {
                                if (entity.isSuccess()) {
                                    ModelEcgFilesForFriend model = new ModelEcgFilesForFriend();
                                    model.ecgItem = ecgItem;
                                    model.url = entity.data;
                                    emitter.onNext(model);
                                    emitter.onCompleted();
                                } else {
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
     * Rebuilds a friend's view item purely from local data: the dates come from the friend record
     * and the results from the stored ECG result. Returns null when no ECG result is stored, so
     * the caller adds nothing.
     */
    private static LLViewDataHistoryEcgItem getViewDataHistoryEcgItemFromDb(Context ctx, final LLModelDataItemFriend dataItemFriend) {
        LLModelEcgResult ecgResult = LLModelEcgResult.getEcgResultForDataItem(ctx, dataItemFriend.dataItemId);
        if (ecgResult == null)
            return null;

        LLViewDataHistoryEcgItem viewData = new LLViewDataHistoryEcgItem();
        viewData.dataItemId = dataItemFriend.dataItemId;
        viewData.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        viewData.dateStart = new Date(dataItemFriend.totalDateStart);
        viewData.dateEnd = new Date(dataItemFriend.totalDateEnd);
        viewData.des = ecgResult.des;
        viewData.isFriendItem = true;
        viewData.userIdFriend = dataItemFriend.userIdFriend;
        copyModelEcgResult2ViewData(ctx, ecgResult, viewData);

        return viewData;
    }

    /**
     * Writes everything fetched for one record into the local models and returns its view item, or
     * returns null at the first write that fails. model.ecgItemSegs must already have been filled
     * by the segment request. Rows written before a failing step are not removed here.
     */
    private static LLViewDataHistoryEcgItem saveModelDataItemFriendAndGetViewData(Context ctx, final ModelDataItemOfEcgForFriendWithDetail model,
                                                                                  boolean isFriend) {
        String dataItemId;
        long totalDateStart, totalDateEnd;
        List<LLModelEcgItem> ecgItems = new ArrayList<>();
        // Per segment, stores heart-rate and breath results when present, ST results with their
        // segments, arrhythmias, and sport reports when present. The ECG items are collected in
        // ecgItems and inserted together after the loop.
        for (EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend entityEcgItem : model.ecgItemSegs.ecgItems) {
            if (entityEcgItem.hr != null) {
                LLModelEcgItemResultHr llModelEcgItemResultHr = new LLModelEcgItemResultHr();
                llModelEcgItemResultHr.ecgItemId = entityEcgItem.hr.ecgItemId;
                llModelEcgItemResultHr.hrMax = entityEcgItem.hr.hrMax;
                llModelEcgItemResultHr.hrMaxIndex = entityEcgItem.hr.hrMaxIndex;
                llModelEcgItemResultHr.hrMin = entityEcgItem.hr.hrMin;
                llModelEcgItemResultHr.hrMinIndex = entityEcgItem.hr.hrMinIndex;
                llModelEcgItemResultHr.hrMean = entityEcgItem.hr.hrMean;
                llModelEcgItemResultHr.hrTypeMean = entityEcgItem.hr.hrTypeMean;
                if (!LLModelEcgItemResultHr.insertOrUpdate(ctx, llModelEcgItemResultHr)) {
                    return null;
                }
            }

            if (entityEcgItem.breath != null) {
                LLModelEcgItemResultBreath breath = new LLModelEcgItemResultBreath();
                breath.ecgItemId = entityEcgItem.breath.ecgItemId;
                breath.breathMax = entityEcgItem.breath.breathMax;
                breath.breathMaxIndex = entityEcgItem.breath.breathMaxIndex;
                breath.breathMin = entityEcgItem.breath.breathMin;
                breath.breathMinIndex = entityEcgItem.breath.breathMinIndex;
                breath.breathMean = entityEcgItem.breath.breathMean;
                breath.breathTypeMean = entityEcgItem.breath.breathTypeMean;
                if (!LLModelEcgItemResultBreath.insertOrUpdate(ctx, breath))
                    return null;
            }



            List<LLModelEcgItemResultSt> llModelEcgItemResultStList = new ArrayList<>();
            for (EntityEcgItemSegsForFriend.EcgItemResultSt ecgItemResultSt : entityEcgItem.sts) {
                LLModelEcgItemResultSt llModelEcgItemResultSt = new LLModelEcgItemResultSt();
                llModelEcgItemResultSt.ecgItemId = ecgItemResultSt.ecgItemId;
                llModelEcgItemResultSt.resultId = ecgItemResultSt.resultId;
                llModelEcgItemResultSt.stType = ecgItemResultSt.stType;
                llModelEcgItemResultSt.indexStart = ecgItemResultSt.indexStart;
                llModelEcgItemResultSt.indexEnd = ecgItemResultSt.indexEnd;

                llModelEcgItemResultStList.add(llModelEcgItemResultSt);

                // Each ST result's segments are written before the ST list itself, with one add
                // call per ST result.
                List<LLModelEcgItemResultStSegment> llModelEcgItemResultStSegmentList = new ArrayList<>();
                for (EntityEcgItemSegsForFriend.EcgItemResultStSegment ecgItemResultStSegment : ecgItemResultSt.stSegments) {
                    LLModelEcgItemResultStSegment llModelEcgItemResultStSegment = new LLModelEcgItemResultStSegment();
                    llModelEcgItemResultStSegment.resultStId = ecgItemResultStSegment.resultStId;
                    llModelEcgItemResultStSegment.resultId = ecgItemResultStSegment.resultId;
                    llModelEcgItemResultStSegment.smplNPoint = ecgItemResultStSegment.smplNPoint;
                    llModelEcgItemResultStSegment.smplJPoint = ecgItemResultStSegment.smplJPoint;
                    llModelEcgItemResultStSegment.changeValueInMv = ecgItemResultStSegment.changeValueInMv;
                    llModelEcgItemResultStSegment.stType = ecgItemResultStSegment.stType;

                    llModelEcgItemResultStSegmentList.add(llModelEcgItemResultStSegment);
                }

                if (!LLModelEcgItemResultStSegment.add(ctx, llModelEcgItemResultStSegmentList)) {
                    return null;
                }
            }
            // The ST list, and likewise the arrhythmia list below, is passed to add even when it
            // is empty; the returned flag decides whether saving continues.
            if (!LLModelEcgItemResultSt.add(ctx, llModelEcgItemResultStList)) {
                return null;
            }

            List<LLModelEcgItemResultArrhythmia> arrhythmias = new ArrayList<>();
            for (EntityEcgItemSegsForFriend.EntityEcgArrhythmia entityArrhythmia : entityEcgItem.arrhythmias) {
                LLModelEcgItemResultArrhythmia arrhythmia = new LLModelEcgItemResultArrhythmia();
                arrhythmia.ecgItemId = entityArrhythmia.ecgItemId;
                arrhythmia.resultId = entityArrhythmia.resultId;
                arrhythmia.arrhythmiaType = entityArrhythmia.arrhythmiaType;
                arrhythmia.indexStart = entityArrhythmia.indexStart;
                arrhythmia.indexEnd = entityArrhythmia.indexEnd;

                arrhythmias.add(arrhythmia);
            }
            if (!LLModelEcgItemResultArrhythmia.add(ctx, arrhythmias)) {
                return null;
            }

            if (entityEcgItem.sportReports != null) {
                List<LDModelSportReport> ldModelSportReportList = new ArrayList<>();
                for (EntityEcgItemSegsForFriend.SportReport sportReport : entityEcgItem.sportReports) {
                    LDModelSportReport ldModelSportReport = new LDModelSportReport();
                    ldModelSportReport.stDownTime = sportReport.stDownTime;
                    ldModelSportReport.stUpTime = sportReport.stUpTime;
                    ldModelSportReport.ventricularFibrillationTime = sportReport.ventricularFibrillationTime;
                    ldModelSportReport.atrialFibrillationTime = sportReport.atrialFibrillationTime;
                    ldModelSportReport.atrialFlutterTime = sportReport.atrialFlutterTime;
                    ldModelSportReport.bradycardiaSinusTime = sportReport.bradycardiaSinusTime;
                    ldModelSportReport.tachycardiaSupraventricularTime = sportReport.tachycardiaSupraventricularTime;
                    ldModelSportReport.tachycardiaVentricularTime = sportReport.tachycardiaVentricularTime;
                    ldModelSportReport.tachycardiaSinusTime = sportReport.tachycardiaSinusTime;
                    ldModelSportReport.dateEnd = sportReport.dateEnd;
                    ldModelSportReport.dateStart = sportReport.dateStart;
                    ldModelSportReport.stUpIndexCount = sportReport.stUpIndexCount;
                    ldModelSportReport.stDownIndexCount = sportReport.stDownIndexCount;
                    ldModelSportReport.pncCount = sportReport.pncCount;
                    ldModelSportReport.pacCount = sportReport.pacCount;
                    ldModelSportReport.br = sportReport.br;
                    ldModelSportReport.hr = sportReport.hr;
                    ldModelSportReport.ecgItemId = sportReport.ecgItemId;
                    ldModelSportReport.siLevel = sportReport.siLevel;

                    ldModelSportReportList.add(ldModelSportReport);
                }

                if (!LDModelSportReport.add(ctx, ldModelSportReportList)) {
                    return null;
                }
            }

            LLModelEcgItem ecgItem = new LLModelEcgItem();
            ecgItem.ecgItemId = entityEcgItem.ecgItemId;
            ecgItem.dataItemId = entityEcgItem.dataItemId;
            ecgItem.dateStart = entityEcgItem.dateStart;
            ecgItem.dateEnd = entityEcgItem.dateEnd;
            ecgItem.ecgSampleRate = entityEcgItem.ecgSampleRate;
            ecgItem.ecgCoefficientToMv = entityEcgItem.ecgCoefficientToMv;
            ecgItem.sportIntensityRate = entityEcgItem.sportIntensityRate;

            ecgItems.add(ecgItem);
        }
        if (!LLModelEcgItem.insertOrUpdate(ctx, ecgItems)) {
            return null;
        }

        EntityDataItemsOfEcgForFriend.EntityDataItemInfoForFriend entityDataItemInfoForFriend = model.item.dataItemInfo;
        if (entityDataItemInfoForFriend != null) {
            LLModelDataItemInfo llModelDataItemInfo = new LLModelDataItemInfo();
            llModelDataItemInfo.dataItemId = entityDataItemInfoForFriend.dataItemId;
            llModelDataItemInfo.height = entityDataItemInfoForFriend.height;
            llModelDataItemInfo.gender = entityDataItemInfoForFriend.gender;
            llModelDataItemInfo.weight = entityDataItemInfoForFriend.weight;
            // The Date constructor treats birthday as epoch milliseconds.
            llModelDataItemInfo.birthday = new Date(entityDataItemInfoForFriend.birthday);
            llModelDataItemInfo.age = entityDataItemInfoForFriend.age;
            llModelDataItemInfo.hrAerobicEnhance = entityDataItemInfoForFriend.hrAerobicEnhance;
            llModelDataItemInfo.hrAnaerobic = entityDataItemInfoForFriend.hrAnaerobic;

            if (!LLModelDataItemInfo.insertOrUpdate(ctx, llModelDataItemInfo)) {
                return null;
            }
        }

        // alertLevel is not taken from the server entity. copyModelEcgResult2ViewData can derive a
        // level from the arrhythmia summary when this result's level equals ALERT_LEVEL_UNKNOW.
        LLModelEcgResult ecgResult = new LLModelEcgResult();
        EntityDataItemsOfEcgForFriend.EntityEcgResultForFriend entityEcgResult = model.item.ecgResult;
        ecgResult.dataItemId = entityEcgResult.dataItemId;
        ecgResult.resultId = entityEcgResult.resultId;
        ecgResult.des = entityEcgResult.des;
        ecgResult.hrMean = entityEcgResult.hrMean;
        ecgResult.hrMeanType = entityEcgResult.hrMeanType;
        ecgResult.breathMean = entityEcgResult.breathMean;
        ecgResult.breathMeanType = entityEcgResult.breathMeanType;
        ecgResult.isArrhythmiaFound = entityEcgResult.isArrhythmiaFound;
        ecgResult.pvcCount = entityEcgResult.pvcCount;
        ecgResult.pvcRatePerMin = entityEcgResult.pvcRatePerMin;
        ecgResult.pacCount = entityEcgResult.pacCount;
        ecgResult.pacRatePerMin = entityEcgResult.pacRatePerMin;
        ecgResult.pncCount = entityEcgResult.pncCount;
        ecgResult.pncRatePerMin = entityEcgResult.pncRatePerMin;
        ecgResult.arrhythmiaSumup = entityEcgResult.arrhythmiaSumup;
        ecgResult.isMyocardialIschemiaFound = entityEcgResult.isMyocardialIschemiaFound;
        ecgResult.stUpMinRatePerHour = entityEcgResult.stUpMinRatePerHour;
        ecgResult.stDownMinRatePerHour = entityEcgResult.stDownMinRatePerHour;
        ecgResult.myocardialIschemiaSumup = entityEcgResult.myocardialIschemiaSumup;
        ecgResult.highFreqArrhythmiaCount = entityEcgResult.highFreqArrhythmiaCount;
        ecgResult.highFreqArrhythmiaIndexEnd = entityEcgResult.highFreqArrhythmiaIndexEnd;
        ecgResult.highFreqArrhythmiaIndexStart = entityEcgResult.highFreqArrhythmiaIndexStart;
        ecgResult.tachycardiaSinusTime = entityEcgResult.tachycardiaSinusTime;
        ecgResult.tachycardiaVentricularTime = entityEcgResult.tachycardiaVentricularTime;
        ecgResult.tachycardiaSupraventricularTime = entityEcgResult.tachycardiaSupraventricularTime;
        ecgResult.bradycardiaSinusTime = entityEcgResult.bradycardiaSinusTime;
        ecgResult.atrialFlutterTime = entityEcgResult.atrialFlutterTime;
        ecgResult.atrialFibrillationTime = entityEcgResult.atrialFibrillationTime;
        ecgResult.ventricularFibrillationTime = entityEcgResult.ventricularFibrillationTime;
        ecgResult.stUpTime = entityEcgResult.stUpTime;
        ecgResult.stDownTime = entityEcgResult.stDownTime;
        ecgResult.heartScore = entityEcgResult.heartScore;

        if (!LLModelEcgResult.insertOrUpdate(ctx, ecgResult)) {
            return null;
        }

        EntityDataItemsOfEcgForFriend.EntityDataItemOfEcgForFriend entityDataItem = model.item.dataItem;
        // A friend record is upserted with the current user as owner and the record's userId as
        // the friend, so repeated loads overwrite it. For an own record, an existing row is kept
        // unchanged and its id and times are used for the view item; a new row is inserted only
        // when none exists.
        if (isFriend) {
            LLModelDataItemFriend llModelDataItemFriend = new LLModelDataItemFriend();
            dataItemId = llModelDataItemFriend.dataItemId = entityDataItem.dataItemId;
            llModelDataItemFriend.userId = LDUser.sharedInstance().curLoginUserId();
            llModelDataItemFriend.userIdFriend = entityDataItem.userId;
            llModelDataItemFriend.dataItemType = entityDataItem.dataItemType;
            totalDateStart = llModelDataItemFriend.totalDateStart = entityDataItem.totalDateStart;
            totalDateEnd = llModelDataItemFriend.totalDateEnd = entityDataItem.totalDateEnd;

            if (!LLModelDataItemFriend.insertOrUpdate(ctx, llModelDataItemFriend)) {
                return null;
            }
        } else {
            LLModelDataItem llModelDataItem = LLModelDataItem.getDataItem(ctx, entityDataItem.dataItemId);
            if (llModelDataItem == null) {
                llModelDataItem = new LLModelDataItem();
                dataItemId = llModelDataItem.dataItemId = entityDataItem.dataItemId;
                llModelDataItem.userId = LDUser.sharedInstance().curLoginUserId();
                llModelDataItem.dataItemType = entityDataItem.dataItemType;
                totalDateStart = llModelDataItem.totalDateStart = entityDataItem.totalDateStart;
                totalDateEnd = llModelDataItem.totalDateEnd = entityDataItem.totalDateEnd;

                if (!LLModelDataItem.insertOrUpdate(ctx, llModelDataItem))
                    return null;
            } else {
                dataItemId = llModelDataItem.dataItemId;
                totalDateStart = llModelDataItem.totalDateStart;
                totalDateEnd = llModelDataItem.totalDateEnd;
            }
        }


        LLViewDataHistoryEcgItem viewData = new LLViewDataHistoryEcgItem();
        viewData.dataItemId = dataItemId;
        viewData.historyEcgItemResult = new LLViewDataHistoryEcgItemResult();
        viewData.dateStart = new Date(totalDateStart);
        viewData.dateEnd = new Date(totalDateEnd);
        viewData.des = ecgResult.des;
        viewData.isFriendItem = isFriend;
        // userIdFriend is set from the record's owner id in both branches, including for own
        // records.
        viewData.userIdFriend = entityDataItem.userId;
        copyModelEcgResult2ViewData(ctx, ecgResult, viewData);

        return viewData;
    }

    /**
     * Copies every result field onto the view item. Then, only when the stored alert level equals
     * ALERT_LEVEL_UNKNOW, it derives a level from arrhythmiaSumup by exact comparison with three
     * resource strings. A summary that matches none of them leaves the copied unknown level in
     * place.
     */
    private static void copyModelEcgResult2ViewData(Context ctx, LLModelEcgResult ecgResult,
                                                    LLViewDataHistoryEcgItem viewDataHistoryEcgItem) {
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
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexEnd = ecgResult.highFreqArrhythmiaIndexEnd;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaIndexStart = ecgResult.highFreqArrhythmiaIndexStart;
        viewDataHistoryEcgItem.historyEcgItemResult.highFreqArrhythmiaCount = ecgResult.highFreqArrhythmiaCount;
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
            // The comparison uses the resource strings of the current locale, so a summary stored
            // in another language may not match.
            if (ecgResult.arrhythmiaSumup.equals(ctx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Accidental))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_ACCIDENTAL;
            } else if (ecgResult.arrhythmiaSumup.equals(ctx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Frequent))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_FREQUENT;
            } else if (ecgResult.arrhythmiaSumup.equals(ctx.getResources().getString(R.string.LLDeviceDataManager_Arrhythmia_Sumup_Serious))) {
                viewDataHistoryEcgItem.historyEcgItemResult.alertLevel = LLViewDataHistoryEcgItemResult.ALERT_LEVEL_SERIOUS;
            }
        }
    }

    /**
     * For one record, downloads the four derived files of every segment concurrently and emits the
     * record once all downloads have finished. A false result clears isDownloadFilesOk instead of
     * failing, so this record can be filtered out while the others carry on. Only thrown errors
     * reach the emitter's error path.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail> getRriFilesForFriend(final Context ctx, final LLModelUser userFriend, final ModelDataItemOfEcgForFriendWithDetail model) {
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                Observable.from(model.ecgItemSegs.ecgItems).flatMap(new Func1<EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend entity) {
                        return getRriFilesForFriend(ctx, userFriend, entity);
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isOk) {
                                if (!isOk) {
                                    // Only false is ever written back, so once any segment fails
                                    // the flag stays false whatever the later results are.
                                    model.isDownloadFilesOk = isOk;
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        }, new Action0() {
                            @Override
                            public void call() {
                                // Emitted after every segment download has finished, whatever the
                                // outcome.
                                emitter.onNext(model);
                                emitter.onCompleted();
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Downloads one ECG item's five files at once under userFriend's id. zip waits for one result
     * from each download and emits true only if all five succeeded.
     */
    private static Observable<Boolean> getEcgFilesForFriend(final Context ctx, final LLModelUser userFriend, final ModelEcgFilesForFriend model) {
        EntityEcgFileDownloadUrl entity = model.url;
        LLModelEcgItem ecgItem = model.ecgItem;
        File ecgFile = ecgItem.getFileEcgData(ctx, userFriend.userId);
        File rriFile = ecgItem.getFileRRI(ctx, userFriend.userId);
        File rriRealFile = ecgItem.getFileRRIReal(ctx, userFriend.userId);
        File rTimestampFile = ecgItem.getFileRTimestamp(ctx, userFriend.userId);
        File sportIntensityFile = ecgItem.getFileSportIntensity(ctx, userFriend.userId);

        return Observable.zip(
                downloadFile(ctx, entity.ecgDownloadUrl, ecgFile),
                downloadFile(ctx, entity.rriDownloadUrl, rriFile),
                downloadFile(ctx, entity.rriRealDownloadUrl, rriRealFile),
                downloadFile(ctx, entity.rTimestampDownloadUrl, rTimestampFile),
                downloadFile(ctx, entity.sportIntensityDownloadUrl, sportIntensityFile),
                new Func5<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4, Boolean aBoolean5) {
                        return aBoolean && aBoolean2 && aBoolean3 && aBoolean4 && aBoolean5;
                    }
                });
    }

    /**
     * Builds an unsaved LLModelEcgItem from the segment only to work out the target file paths,
     * then downloads the four derived files in parallel. The raw ECG data file is not fetched
     * here.
     */
    private static Observable<Boolean> getRriFilesForFriend(final Context ctx, final LLModelUser userFriend, EntityEcgItemSegsForFriend.EntityEcgItemSegForFriend entity) {
        LLModelEcgItem ecgItem = new LLModelEcgItem();
        ecgItem.dataItemId = entity.dataItemId;
        ecgItem.ecgItemId = entity.ecgItemId;
        ecgItem.ecgSampleRate = entity.ecgSampleRate;
        ecgItem.ecgCoefficientToMv = entity.ecgCoefficientToMv;
        ecgItem.dateStart = entity.dateStart;
        ecgItem.dateEnd = entity.dateEnd;
        ecgItem.sportIntensityRate = entity.sportIntensityRate;

        File rriFile = ecgItem.getFileRRI(ctx, userFriend.userId);
        File rriRealFile = ecgItem.getFileRRIReal(ctx, userFriend.userId);
        File rTimestampFile = ecgItem.getFileRTimestamp(ctx, userFriend.userId);
        File sportIntensityFile = ecgItem.getFileSportIntensity(ctx, userFriend.userId);

        return Observable.zip(
                downloadFile(ctx, entity.dataDownloadUrl.rriDownloadUrl, rriFile),
                downloadFile(ctx, entity.dataDownloadUrl.rriRealDownloadUrl, rriRealFile),
                downloadFile(ctx, entity.dataDownloadUrl.rTimestampDownloadUrl, rTimestampFile),
                downloadFile(ctx, entity.dataDownloadUrl.sportIntensityDownloadUrl, sportIntensityFile),
                new Func4<Boolean, Boolean, Boolean, Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean, Boolean aBoolean2, Boolean aBoolean3, Boolean aBoolean4) {
                        if (aBoolean && aBoolean2 && aBoolean3 && aBoolean4) {
                            return true;
                        }

                        return false;
                    }
                });
    }

    /**
     * Emits true straight away if the target file already exists, true after a finished download
     * and write, and false on any download or write error. Callers that combine several downloads
     * therefore receive no errors from here.
     */
    private static Observable<Boolean> downloadFile(final Context ctx, final String url, final File tagetFile) {
        return Observable.fromAsync(new Action1<AsyncEmitter<Boolean>>() {
            @Override
            public void call(final AsyncEmitter<Boolean> emitter) {
                // An existing file is treated as complete and is not downloaded again. To get a
                // fresh copy, the file has to be deleted first.
                if (tagetFile.exists()) {
                    emitter.onNext(true);
                    emitter.onCompleted();
                } else {
                    LDNetService.download(url)
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<ResponseBody, InputStream>() {
                                @Override
                                public InputStream call(ResponseBody responseBody) {
                                    return responseBody.byteStream();
                                }
                            })
                            .doOnNext(new Action1<InputStream>() {
                                @Override
                                public void call(InputStream inputStream) {
                                    // The body is written here on the I/O thread. If the write
                                    // fails, the exception thrown from this step reaches the error
                                    // handler below, which reports false.
                                    writeFile(tagetFile, inputStream);

                                }
                            }).subscribe(new Action1<InputStream>() {
                        @Override
                        public void call(InputStream inputStream) {
                            emitter.onNext(true);
                            emitter.onCompleted();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors become false instead of onError, so one failed file does not
                            // abort a zip of several downloads.
                            emitter.onNext(false);
                            emitter.onCompleted();
                        }
                    });
                }
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Replaces any existing file with the stream's content, copied in 1 KiB chunks. A failed write
     * removes the partial file and throws, so the calling chain sees an error.
     */
    private static void writeFile(File tagetFile, InputStream inputStream) {
        if (tagetFile.exists()) {
            tagetFile.delete();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tagetFile);
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            // On this path both streams are closed here. On failure, the catch block closes them
            // instead.
            inputStream.close();
            fos.close();
        } catch (Exception e) {
            closeQuietly(fos);
            closeQuietly(inputStream);
            tagetFile.delete();
            // The exception is wrapped as unchecked because the Rx Action that calls this method
            // cannot throw checked exceptions. downloadFile then turns it into a false result.
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes the stream and ignores any failure, so cleanup inside a catch block cannot replace
     * the original exception. Null is accepted because the output stream may never have been
     * opened.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
        }
    }

    /**
     * Wraps one page request for a friend's records as an observable that emits the page's item
     * list once, or fails with the server's errorCode and errorMsg. The access token is read when
     * the observable is built, not when it is subscribed.
     */
    private static Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> getDataItemsOfEcgForFriend(final LLModelUser userFriend, long dateStart, int limit) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        return Observable.fromAsync(new Action1<AsyncEmitter<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>>>() {
            @Override
            public void call(final AsyncEmitter<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> listAsyncEmitter) {
                LDNetService.getDataItemsOfEcgForFriend(accessToken, userFriend.userId, dateStart, limit)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Entity<EntityDataItemsOfEcgForFriend>>() {
                            @Override
                            public void call(Entity<EntityDataItemsOfEcgForFriend> entity) {
                                if (entity.isSuccess()) {
                                    listAsyncEmitter.onNext(entity.data.items);
                                    listAsyncEmitter.onCompleted();
                                } else {
                                    listAsyncEmitter.onError(new Exception("[getDataItemsOfEcgForFriend] " + entity.errorCode + " " + entity.errorMsg));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                listAsyncEmitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Same as the friend page request, but for the current user, with direction passed to the
     * server unchanged.
     */
    private static Observable<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> getDataItemsOfEcgForMySelf(long dateStart,
                                                                                                                     final int limit,
                                                                                                                     final int direction) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        return Observable.fromAsync(new Action1<AsyncEmitter<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>>>() {
            @Override
            public void call(final AsyncEmitter<List<EntityDataItemsOfEcgForFriend.EntityItemOfEcgForFriend>> listAsyncEmitter) {
                LDNetService.getDataItemsOfEcgForMySelf(accessToken, dateStart, limit, direction)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Entity<EntityDataItemsOfEcgForFriend>>() {
                            @Override
                            public void call(Entity<EntityDataItemsOfEcgForFriend> entity) {
                                if (entity.isSuccess()) {
                                    listAsyncEmitter.onNext(entity.data.items);
                                    listAsyncEmitter.onCompleted();
                                } else {
                                    listAsyncEmitter.onError(new Exception("[getDataItemsOfEcgForFriend] " + entity.errorCode + " " + entity.errorMsg));
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                listAsyncEmitter.onError(throwable);
                            }
                        });
            }
        }, AsyncEmitter.BackpressureMode.NONE);
    }

    /**
     * Fetches segment details for one record, stores them on the same model object and emits that
     * object again. Later steps and the save therefore see both the list entry and its segments.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail> getEcgItemSegsForFriend(final LLModelUser userFriend, final ModelDataItemOfEcgForFriendWithDetail model) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                LDNetService.getEcgItemSegsForFriend(accessToken, userFriend.userId, model.item.dataItem.dataItemId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Entity<EntityEcgItemSegsForFriend>>() {
                            @Override
                            public void call(Entity<EntityEcgItemSegsForFriend> entity) {
                                if (entity.isSuccess()) {
                                    model.ecgItemSegs = entity.data;
                                    emitter.onNext(model);
                                    emitter.onCompleted();
                                } else {
                                    emitter.onError(new Exception("[getEcgItemSegsForFriend] " + entity.errorCode + " " + entity.errorMsg));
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
     * Own-record counterpart of getEcgItemSegsForFriend, with the same in-place update and the
     * same error wrapping.
     */
    private static Observable<ModelDataItemOfEcgForFriendWithDetail> getEcgItemSegsForMySelf(final ModelDataItemOfEcgForFriendWithDetail model) {
        final String accessToken = LDUser.sharedInstance().curLoginUserAccessToken();
        return Observable.fromAsync(new Action1<AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail>>() {
            @Override
            public void call(final AsyncEmitter<ModelDataItemOfEcgForFriendWithDetail> emitter) {
                LDNetService.getEcgItemSegsForMySelf(accessToken, model.item.dataItem.dataItemId)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Action1<Entity<EntityEcgItemSegsForFriend>>() {
                            @Override
                            public void call(Entity<EntityEcgItemSegsForFriend> entity) {
                                if (entity.isSuccess()) {
                                    model.ecgItemSegs = entity.data;
                                    emitter.onNext(model);
                                    emitter.onCompleted();
                                } else {
                                    emitter.onError(new Exception("[getEcgItemSegsForFriend] " + entity.errorCode + " " + entity.errorMsg));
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
}
