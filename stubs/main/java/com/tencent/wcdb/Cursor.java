// Stand-in for WCDB's com.tencent.wcdb.Cursor (not served here): the result cursor of the
// SQLiteDatabase stand-in, an android.database.Cursor under WCDB's name.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
