/*
 * Defines the schema of the local SQLite database: onCreate creates tb_read, tb_search, tb_draft
 * and tb_xmly, each with an inputtime column used for ordering, and onUpgrade drops three of them
 * and rebuilds them through onCreate.
 */
package com.hw.ov.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("create table if not exists tb_read (read varchar,inputtime long)");
        sqLiteDatabase.execSQL("create table if not exists tb_search (search varchar,inputtime long)");
        // _id is an integer primary key, so SQLite assigns it on insert; none of the save methods
        // supply it.
        sqLiteDatabase.execSQL("create table if not exists tb_draft (_id integer primary key,content varchar,image varchar,feedtype integer,topicid varchar,topictitle varchar,json text,videoid varchar,videopath varchar,inputtime long,uid long)");
        sqLiteDatabase.execSQL("create table if not exists tb_xmly (position integer,tracktitle varchar,albumid long,albumtitle varchar,playcount long,inputtime long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // tb_xmly is not dropped, and onCreate uses if not exists, so its rows survive a version
        // change while the other three tables start empty.
        db.execSQL("drop table if exists tb_read");
        db.execSQL("drop table if exists tb_search");
        db.execSQL("drop table if exists tb_draft");
        onCreate(db);
    }


}
