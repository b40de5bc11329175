/*
 * Creates and versions the local SQLite database that holds the lsb_search table of app name and
 * search text rows; SQLiteOpenHelper calls onCreate when the file is first opened and onUpgrade
 * when the stored version is below DATABASE_VERSION.
 */
package com.ixbefen.kangxu.util.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本类是管理数据库的类
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lsb.db";
    private static final int DATABASE_VERSION = 1;


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // execSQL用于执行SQL语句
        database.execSQL("CREATE TABLE IF NOT EXISTS lsb_search(_id INTEGER PRIMARY KEY AUTOINCREMENT, app_name VARCHAR,search VARCHAR)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // 升级数据库的方法
        database.execSQL("ALTER TABLE lsb_search ADD COLUMN other STRING");
    }

}
