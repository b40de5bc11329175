/*
 * Gives the rest of the app read and write access to the search-history rows in lsb_search,
 * mapping each row to a SearchHistoryModel. The constructor opens one writable database that every
 * method then shares, so closeDB belongs after the last call. Inserts run inside transactions, and
 * insert first calls findOne so the same search text is stored once.
 */
package com.ixbefen.kangxu.util.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbefen.kangxu.model.SearchHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类是对外提供各种数据的方法类
 */
public class DBManager {
    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        helper = new DBHelper(context);
        // Opening the database writable here runs DBHelper.onCreate on first use, so the table
        // exists before any query.
        db = helper.getWritableDatabase();
    }

    /**
     * 添加数据
     */
    public void add(List<SearchHistoryModel> list) {
        // 采用事务处理，确保数据完整性
        db.beginTransaction(); // 开始事务
        // If any row throws, the exception is printed and endTransaction runs without the success
        // mark, so none of the list's rows are kept; an empty list commits nothing.
        try {
            for (SearchHistoryModel model : list) {
                // 带两个参数的execSQL()方法，采用占位符参数？，把参数值放在后面，顺序对应
                db.execSQL("INSERT INTO lsb_search VALUES(null,?,?)",
                        new Object[]{(model.getApp_name()), model.getSearch()});
            }
            db.setTransactionSuccessful(); // 设置事务成功完成
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * 添加数据，已存在相同搜索内容时不添加
     */
    public void insert(SearchHistoryModel model) {
        // 采用事务处理，确保数据完整性
        db.beginTransaction(); // 开始事务
        try {
            // findOne never returns null, so a match is detected by a non-empty search field; only
            // the search text is compared, not app_name.
            SearchHistoryModel model1 = findOne(model.getSearch());
            if (null == model1 || model1.getSearch() == null
                    || model1.getSearch().length() <= 0) {

                // 带两个参数的execSQL()方法，采用占位符参数？，把参数值放在后面，顺序对应
                db.execSQL("INSERT INTO lsb_search VALUES(null,?,?)",
                        new Object[]{(model.getApp_name()), model.getSearch()});

                // This is reached only when no match was found; for a duplicate the transaction
                // ends unmarked, with nothing written.
                db.setTransactionSuccessful(); // 设置事务成功完成
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction(); // 结束事务
        }
    }

    /**
     * 更新数据
     */
    public void updateSearch(SearchHistoryModel model) {
        ContentValues cv = new ContentValues();
        cv.put("search", model.getSearch());
        // Only the search column of the row whose _id equals the model's id changes; no row
        // changes if that id is not stored.
        db.update("lsb_search", cv, "_id=?",
                new String[]{model.getId() + ""});
    }

    /**
     * 查询某一条搜索记录
     */
    public SearchHistoryModel findOne(String name) {

        // rawQuery()方法的第二个参数为实际参数的集合
        Cursor cursor = db.rawQuery("SELECT * FROM lsb_search where search=?",
                new String[]{name});

        // This model is returned even when no row matches, with its fields left at their defaults;
        // if several rows share the text, the last one read wins.
        SearchHistoryModel model = new SearchHistoryModel();
        while (cursor.moveToNext()) {
            model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            model.setApp_name(cursor.getString(cursor
                    .getColumnIndex("app_name")));

            model.setSearch(cursor.getString(cursor.getColumnIndex("search")));
        }
        cursor.close(); // 关闭游标，释放资源
        return model;

    }

    /**
     * 删除某一条搜索记录
     */
    public void delete(SearchHistoryModel person) {
        db.delete("lsb_search", "search=?",
                new String[]{String.valueOf(person.getSearch())});
    }

    /**
     * 删除所有
     */
    public void deleteAll() {
        db.execSQL("delete from lsb_search");
    }

    /**
     * 查询所有数据
     */
    public List<SearchHistoryModel> findAllPerson() {
        ArrayList<SearchHistoryModel> persons = new ArrayList<SearchHistoryModel>();
        Cursor cursor = db.rawQuery("SELECT * FROM lsb_search", null);
        while (cursor.moveToNext()) {
            SearchHistoryModel model = new SearchHistoryModel();
            model.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            model.setApp_name(cursor.getString(cursor
                    .getColumnIndex("app_name")));
            model.setSearch(cursor.getString(cursor.getColumnIndex("search")));
            persons.add(model);
        }
        cursor.close(); // 关闭游标，释放资源
        return persons;

    }

    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close(); // 释放数据库资源
    }


    public void dropTable() {
        db.execSQL("drop table lsb_search");
    }
}
