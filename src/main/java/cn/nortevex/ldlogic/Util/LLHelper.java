/*
 * Converts server JSON records into the app's model objects, and finds each user's folder in
 * internal storage. The four parsers share one pattern. Each copies scalar fields with the
 * org.json opt getters, so a missing key gives a default value instead of an exception. Each then
 * parses two ISO-8601-style timestamps into epoch milliseconds inside a try block. The friend
 * parser also reads the logged-in user id from LDUser, so its result depends on who is logged in
 * at call time. The folder helpers create the per-user directory on demand and build the portrait
 * path inside it.
 */
package cn.nortevex.ldlogic.Util;

import android.content.Context;
import android.util.Log;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItemFriend;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgItem;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelEcgResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Static helpers only; the class keeps no state of its own between calls.
 */
public class LLHelper {
    public static final String TAG = LLHelper.class.getSimpleName();

    /**
     * get the file folder of current userId
     */
    public static File getUserDir(Context ctx, String userId) {
        // The folder sits under the app's private files directory and is named by userId exactly
        // as given, so the id must be usable as a file name.
        File dirUser = new File(ctx.getFilesDir(), userId);
        if (!dirUser.exists()) {
            try {
                // mkdirs also creates missing parent folders. A false result is only logged, and
                // the File is returned whether or not the folder now exists, so later writes into
                // it can still fail.
                boolean ret = dirUser.mkdirs();
                if (ret == false) {
                    Log.d(TAG, "create ecg dir failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return dirUser;
    }

    /**
     * get the file of the portrait image
     */
    public static File getUserPortraitFile(Context ctx, String userId) {
        // Going through getUserDir creates the user folder first, so the portrait file can be
        // written straight away; the portrait file itself is not created here.
        File dirUser = getUserDir(ctx, userId);
        return new File(dirUser, "portrait");
    }

    /**
     * get the file absolutepath of the portrait image
     */
    public static String getUserPortraitAbsolutePath(Context ctx, String userId) {
        // Builds the same path as getUserPortraitFile by joining strings, but never creates the
        // user folder, so the returned path may point into a folder that does not exist yet.
        return ctx.getFilesDir().getAbsolutePath() + File.separator + userId + File.separator + "portrait";
    }

    /**
     * get a dataItemFriend object from JSONObject
     */
    public static LLModelDataItemFriend getDataItemFriendFromJsonObject(JSONObject jsonDataItem) {
        LLModelDataItemFriend dataItemFriend = new LLModelDataItemFriend();
        dataItemFriend.dataItemId = (jsonDataItem.optString("dataItemId") == null) ? "" : jsonDataItem.optString("dataItemId");
        // The owner is the current login user, while the JSON userId is stored as the friend's id.
        // A friend item is therefore filed under whoever is logged in when it is parsed.
        dataItemFriend.userId = LDUser.sharedInstance().curLoginUserId();
        dataItemFriend.userIdFriend = (jsonDataItem.optString("userId") == null) ? "" : jsonDataItem.optString("userId");
        // optInt gives 0 when the key is missing or its value is not numeric.
        dataItemFriend.dataItemType = jsonDataItem.optInt("dataItemType");

        try {
            //2016-01-26T00:00:00.000Z
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String strDateStart = jsonDataItem.optString("totalDateStart");
            String strDateEnd = jsonDataItem.optString("totalDateEnd");
            if (strDateStart != null) {
                // When parsing, the pattern letter Z accepts offsets such as +0800 or zone names,
                // but not a bare Z. So 2016-01-26T00:00:00.000Z is rewritten to
                // 2016-01-26T00:00:00.000UTC before it is parsed.
                strDateStart = strDateStart.replace("Z", "UTC");
            }
            if (strDateEnd != null) {
                strDateEnd = strDateEnd.replace("Z", "UTC");
            }
            Date dateStart = sdf.parse(strDateStart);
            Date dateEnd = sdf.parse(strDateEnd);
            // Both fields are assigned only after both strings parse. A missing key (optString
            // then gives an empty string) or a malformed date throws into the catch and leaves
            // both fields at the model's initial values.
            dataItemFriend.totalDateStart = dateStart.getTime();
            dataItemFriend.totalDateEnd = dateEnd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dataItemFriend;
    }

    /**
     * get a dataItem object from JSONObject
     */
    public static LLModelDataItem getDataItemFromJsonObject(JSONObject jsonDataItem){
        LLModelDataItem dataItem = new LLModelDataItem();
        // Unlike the friend parser, this one takes the owner from the JSON userId itself.
        dataItem.dataItemId = (jsonDataItem.optString("dataItemId") == null) ? "" : jsonDataItem.optString("dataItemId");
        dataItem.userId = (jsonDataItem.optString("userId") == null) ? "" : jsonDataItem.optString("userId");
        dataItem.dataItemType = jsonDataItem.optInt("dataItemType");
        try {
            //2016-01-26T00:00:00.000Z
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String strDateStart = jsonDataItem.optString("totalDateStart");
            String strDateEnd = jsonDataItem.optString("totalDateEnd");
            if (strDateStart != null) {
                strDateStart = strDateStart.replace("Z", "UTC");
            }
            if (strDateEnd != null) {
                strDateEnd = strDateEnd.replace("Z", "UTC");
            }
            Date dateStart = sdf.parse(strDateStart);
            Date dateEnd = sdf.parse(strDateEnd);
            dataItem.totalDateStart = dateStart.getTime();
            dataItem.totalDateEnd = dateEnd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataItem;
    }

    /**
     * get a ecgItem object from a JSONObject
     */
    public static LLModelEcgItem getEcgItemFromJsonObject(JSONObject jsonEcgItem){
        LLModelEcgItem ecgItem = new LLModelEcgItem();
        ecgItem.ecgItemId = (jsonEcgItem.optString("ecgItemId") == null) ? "" : jsonEcgItem.optString("ecgItemId");
        ecgItem.dataItemId = (jsonEcgItem.optString("dataItemId") == null) ? "" : jsonEcgItem.optString("dataItemId");
        ecgItem.ecgItemType = jsonEcgItem.optInt("ecgItemType");
        ecgItem.channelType = jsonEcgItem.optInt("channelType");
        // optDouble gives NaN for a missing or non-numeric key, so these fields can hold NaN
        // rather than 0.
        ecgItem.ecgCoefficientToMv = jsonEcgItem.optDouble("ecgCoefficientToMv");
        ecgItem.ecgSampleRate = jsonEcgItem.optDouble("ecgSampleRate");
        ecgItem.sportIntensityRate = jsonEcgItem.optDouble("sportIntensityRate");

        try {
            //2016-01-26T00:00:00.000Z
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            // ECG items use the keys dateStart and dateEnd, not the totalDate keys read for data
            // items.
            String strDateStart = jsonEcgItem.optString("dateStart");
            String strDateEnd = jsonEcgItem.optString("dateEnd");
            if (strDateStart != null) {
                strDateStart = strDateStart.replace("Z", "UTC");
            }
            if (strDateEnd != null) {
                strDateEnd = strDateEnd.replace("Z", "UTC");
            }
            Date dateStart = sdf.parse(strDateStart);
            Date dateEnd = sdf.parse(strDateEnd);
            ecgItem.dateStart = dateStart.getTime();
            ecgItem.dateEnd = dateEnd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecgItem;
    }

    /**
     * get a ecgResult object from a JSONObject
     */
    public static LLModelEcgResult getEcgResultFromJsonObject(JSONObject jsonEcgResult){
        LLModelEcgResult ecgResult = new LLModelEcgResult();
        ecgResult.dataItemId = (jsonEcgResult.optString("dataItemId") == null) ? "" : jsonEcgResult.optString("dataItemId");
        ecgResult.resultId = (jsonEcgResult.optString("resultId") == null) ? "" : jsonEcgResult.optString("resultId");
        ecgResult.des = (jsonEcgResult.optString("des") == null) ? "" : jsonEcgResult.optString("des");
        // Each field is copied from the JSON key with the same name. A missing integer key gives 0
        // and a missing boolean key gives false.
        ecgResult.hrMean = jsonEcgResult.optInt("hrMean");
        ecgResult.hrMeanType = jsonEcgResult.optInt("hrMeanType");
        ecgResult.breathMean = jsonEcgResult.optInt("breathMean");
        ecgResult.breathMeanType = jsonEcgResult.optInt("breathMeanType");
        ecgResult.isArrhythmiaFound = jsonEcgResult.optBoolean("isArrhythmiaFound");
        ecgResult.pvcCount = jsonEcgResult.optInt("pvcCount");
        ecgResult.highFreqArrhythmiaIndexStart = jsonEcgResult.optInt("highFreqArrhythmiaIndexStart");
        ecgResult.highFreqArrhythmiaIndexEnd = jsonEcgResult.optInt("highFreqArrhythmiaIndexEnd");
        ecgResult.highFreqArrhythmiaCount = jsonEcgResult.optInt("highFreqArrhythmiaCount");
        // The double is narrowed to float, and a missing key gives NaN, which is still NaN after
        // the cast.
        ecgResult.pvcRatePerMin = (float) jsonEcgResult.optDouble("pvcRatePerMin");
        ecgResult.pacCount = jsonEcgResult.optInt("pacCount");
        ecgResult.pacRatePerMin = (float) jsonEcgResult.optDouble("pacRatePerMin");
        ecgResult.pncCount = jsonEcgResult.optInt("pncCount");
        ecgResult.pncRatePerMin = (float) jsonEcgResult.optDouble("pncRatePerMin");
        ecgResult.arrhythmiaSumup = (jsonEcgResult.optString("arrhythmiaSumup") == null) ? "" : jsonEcgResult.optString("arrhythmiaSumup");
        ecgResult.isMyocardialIschemiaFound = jsonEcgResult.optBoolean("isMyocardialIschemiaFound");
        ecgResult.stUpMinRatePerHour = (float) jsonEcgResult.optDouble("stUpMinRatePerHour");
        ecgResult.stDownMinRatePerHour = (float) jsonEcgResult.optDouble("stDownMinRatePerHour");
        ecgResult.myocardialIschemiaSumup = (jsonEcgResult.optString("myocardialIschemiaSumup") == null) ? "" : jsonEcgResult.optString("myocardialIschemiaSumup");
        ecgResult.tachycardiaSinusTime = jsonEcgResult.optInt("tachycardiaSinusTime");
        ecgResult.tachycardiaVentricularTime = jsonEcgResult.optInt("tachycardiaVentricularTime");
        ecgResult.tachycardiaSupraventricularTime = jsonEcgResult.optInt("tachycardiaSupraventricularTime");
        ecgResult.bradycardiaSinusTime = jsonEcgResult.optInt("bradycardiaSinusTime");
        ecgResult.atrialFlutterTime = jsonEcgResult.optInt("atrialFlutterTime");
        ecgResult.atrialFibrillationTime = jsonEcgResult.optInt("atrialFibrillationTime");
        ecgResult.ventricularFibrillationTime = jsonEcgResult.optInt("ventricularFibrillationTime");
        ecgResult.stUpTime = jsonEcgResult.optInt("stUpTime");
        ecgResult.stDownTime = jsonEcgResult.optInt("stDownTime");
        ecgResult.heartScore = jsonEcgResult.optInt("heartScore");
        try {
            //2016-01-26T00:00:00.000Z
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String strDateStart = jsonEcgResult.optString("dateStart");
            String strDateEnd =jsonEcgResult.optString("dateEnd");
            if (strDateStart != null) {
                strDateStart = strDateStart.replace("Z", "UTC");
            }
            if (strDateEnd != null) {
                strDateEnd = strDateEnd.replace("Z", "UTC");
            }
            // If either date fails to parse, every field set above keeps its value; only dateStart
            // and dateEnd remain unset.
            Date dateStart = sdf.parse(strDateStart);
            Date dateEnd = sdf.parse(strDateEnd);
            ecgResult.dateStart = dateStart.getTime();
            ecgResult.dateEnd = dateEnd.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecgResult;
    }
}
