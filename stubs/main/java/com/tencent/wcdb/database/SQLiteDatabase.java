// Stand-in for WCDB's com.tencent.wcdb.database.SQLiteDatabase (not served here): the members the
// DAL calls, handed on to android.database.sqlite.SQLiteDatabase.
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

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

    private static String[] strings(Object[] args) {
        if (args == null) return null;
        String[] s = new String[args.length];
        for (int i = 0; i < args.length; i++) s[i] = args[i] == null ? null : String.valueOf(args[i]);
        return s;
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

    public Cursor rawQuery(String sql, Object[] selectionArgs) {
        return new WrappedCursor(db.rawQuery(sql, strings(selectionArgs)));
    }

    public Cursor query(String table, String[] columns, String selection, Object[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
    }

    public Cursor query(String table, String[] columns, String selection, Object[] selectionArgs,
                        String groupBy, String having, String orderBy, String limit) {
        return new WrappedCursor(db.query(table, columns, selection, strings(selectionArgs), groupBy, having, orderBy, limit));
    }
}
