/*
 * Opens okm.db at schema version 5 once and caches the writable handle in a static field, so every
 * caller shares one SQLiteDatabase.
 */
package com.hw.ov.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

    private static SQLiteDatabase database;
    private static DatabaseHelper helper;

    private static void openDatabase(Context context) {
        helper = new DatabaseHelper(context,"okm.db",null,5);
        database = helper.getWritableDatabase();
    }

    /**
     * Only the first call's context opens the database; later calls return the cached handle.
     */
    public static SQLiteDatabase getDatabase(Context context){
        if (database == null) {
            openDatabase(context);
        }
        return database;
    }
}
