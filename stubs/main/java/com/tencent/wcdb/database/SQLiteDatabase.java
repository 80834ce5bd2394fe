// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (not served here): the members the
// DAL calls, handed on to android.database.sqlite.SQLiteDatabase.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteQueryBuilder;

import com.tencent.wcdb.Cursor;

public final class SQLiteDatabase {
    /** Only ever passed as null by the callers; the platform's default cursors are used. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    private static final class WrappedCursor extends CursorWrapper implements Cursor {
        WrappedCursor(android.database.Cursor c) {
            super(c);
        }
    }

    public void beginTransaction() { db.beginTransaction(); }

    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }

    public void endTransaction() { db.endTransaction(); }

    public void close() { db.close(); }

    public void execSQL(String sql) { db.execSQL(sql); }

    public void execSQL(String sql, Object[] bindArgs) { db.execSQL(sql, bindArgs); }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        return db.replace(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return db.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return db.delete(table, whereClause, whereArgs);
    }

    /** Binds each argument as WCDB does, a null one as NULL (the platform's String[] form refuses nulls). */
    public Cursor rawQuery(String sql, final Object[] selectionArgs) {
        return new WrappedCursor(db.rawQueryWithFactory(new android.database.sqlite.SQLiteDatabase.CursorFactory() {
            @Override
            public android.database.Cursor newCursor(android.database.sqlite.SQLiteDatabase d, SQLiteCursorDriver driver,
                                                     String editTable, SQLiteQuery query) {
                // Each non-null argument is bound as text through String.valueOf, so a number
                // compares as a string and a byte[] as its toString. WCDB binds numbers, booleans
                // and byte arrays by their type.
                for (int i = 0; selectionArgs != null && i < selectionArgs.length; i++) {
                    if (selectionArgs[i] == null) query.bindNull(i + 1);
                    else query.bindString(i + 1, String.valueOf(selectionArgs[i]));
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null));
    }

    public Cursor query(String table, String[] columns, String selection, Object[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, Object[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, limit), selectionArgs);
    }
}
