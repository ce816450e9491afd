/*
 * Opens the SDK's SQLite database and creates both user tables on first use. Because the create
 * statements are guarded by IF NOT EXISTS, onUpgrade and onDowngrade simply run them again, which
 * keeps existing rows and changes no schema.
 */
package com.cyvomex.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    public DBOpenHelper(Context context) {
        super(context, DBConstant.DGYX_DB_NAME, null, DBConstant.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBConstant.USER_SQL);
        db.execSQL(DBConstant.USERLIST_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DBConstant.USER_SQL);
        db.execSQL(DBConstant.USERLIST_SQL);
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }
}
