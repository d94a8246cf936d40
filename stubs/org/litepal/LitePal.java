// Stand-in for LitePal (not served by a registry): the app's SQLite database, litepal.db, one table per saved class.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LitePal {

    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    /** Called once from Application.onCreate. */
    public static void initialize(Context context) {
        // Fixed name and version, and no tables; real LitePal takes these from litepal.xml and
        // creates the mapped tables.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "litepal.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        if (helper == null) throw new IllegalStateException("LitePal.initialize(context) was not called");
        return helper.getWritableDatabase();
    }
}
