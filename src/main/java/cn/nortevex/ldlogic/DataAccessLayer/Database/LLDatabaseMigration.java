/*
 * Fills the HrrItem table once from existing data: if the table already holds any row it returns
 * at once. Otherwise it replays every ECG data item from LLModelDataItem through one
 * LDHRRecoveryRealtime's onDataSaved on an RxJava IO thread. The method returns before that replay
 * finishes.
 */
package cn.nortevex.ldlogic.DataAccessLayer.Database;

import android.content.Context;

import cn.nortevex.ldlogic.BusinessLogicLayer.HRR.LDHRRecoveryRealtime;
import cn.nortevex.ldlogic.DataAccessLayer.Model.Data.LLModelDataItem;
import cn.nortevex.llog.Llog;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LLDatabaseMigration {

    private static final String TAG = LLDatabaseMigration.class.getSimpleName();

    public static void migrateHrrItemOnV4(final Context ctx) {
        // Stays false when the query throws, so a failed read still lets the migration run.
        boolean already_has_data = false;
        // check if the HrrItem table contains some data
        final LLDatabaseHelper dbHelper = new LLDatabaseHelper(ctx);
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query("HrrItem", null, null, null, null, null, null);
            // Only the first row is checked; any single row counts as existing data.
            if (cursor.moveToNext()) {
                already_has_data = true;
            }
            cursor.close();
        } catch (Exception e) {
            Llog.printErrStackTrace(TAG, e);
        } finally {
            // The database handle is closed whether the query succeeded or failed, before the
            // replay opens any new work.
            if (db != null) {
                db.close();
            }
        }

        if (already_has_data) {
            Llog.i(TAG, "table HrrItem already has some data");
            return;
        }

        // One instance receives all replayed items in sequence.
        final LDHRRecoveryRealtime hrr = new LDHRRecoveryRealtime(ctx);

        // getDataItemsForEcg runs on the calling thread, because Java evaluates the argument
        // before subscribeOn takes effect. Only the onDataSaved calls move to the IO scheduler,
        // and an error ends the stream with a logged warning.
        Observable.from(LLModelDataItem.getDataItemsForEcg(ctx))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Action1<LLModelDataItem>() {
                    @Override
                    public void call(LLModelDataItem dataItem) {
                        hrr.onDataSaved(dataItem);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Llog.w(TAG, throwable.getLocalizedMessage());
                    }
                });
    }
}
