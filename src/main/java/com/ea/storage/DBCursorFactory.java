/*
 * Given to SQLiteDatabase as its cursor factory. newCursor wraps each query's driver, edit table
 * and compiled query in a standard SQLiteCursor and adds no behaviour of its own.
 */
package com.ea.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Builds the plain SQLiteCursor for every query DBHelper runs.
 */
final class DBCursorFactory implements SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
        return new SQLiteCursor(driver, editTable, query);
    }
}
