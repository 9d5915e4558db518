/*
 * Keeps which app sits in each quick-app slot in a local SQLite table, one row per slot, since the
 * slot is the primary key; getBoundApps reads every row back into models.
 */
package com.bp.data.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bp.model.QuicAppModle;

import java.util.ArrayList;
import java.util.List;

/** The apps bound to the launcher's quick-app slots. */
public class QuickAppDb extends SQLiteOpenHelper {
    public QuickAppDb(Context context) {
        super(context, "quick_app.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A slot appears at most once, and a row needs a package name; app may be null.
        db.execSQL("CREATE TABLE quick_app (slot INTEGER PRIMARY KEY, pkg_name TEXT NOT NULL, app TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<QuicAppModle> getBoundApps() {
        List<QuicAppModle> apps = new ArrayList<>();
        // Try-with-resources closes the cursor even when reading throws; rows come back in no set
        // order, since the query has no ORDER BY.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT slot, pkg_name, app FROM quick_app", null)) {
            while (cursor.moveToNext()) {
                QuicAppModle app = new QuicAppModle();
                app.index = cursor.getInt(0);
                app.pkgName = cursor.getString(1);
                app.app = cursor.getString(2);
                apps.add(app);
            }
        }
        return apps;
    }
}
