/*
 * Gives the app one shared handle to its SQLite database. getInstance builds a single DataHelper
 * from the application context, and its constructor opens a writable database through OpenHelper,
 * which creates the workout table on first use. executeQuery runs statements that return no rows
 * and executeCursorQuery runs selects, both on the static handle. Errors are printed rather than
 * thrown.
 */
package com.melnofen.audiotimer.commons;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataHelper {
    private static DataHelper sInstance;
    /**
     * Static, so every caller shares the connection opened by the first getInstance call.
     */
    private static SQLiteDatabase db;
    private Context context;
    SQLiteDatabase dataBase;
    static OpenHelper openHelper;
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "blackboardtimer.db";


    private DataHelper(Context context) {

        try {
            this.context = context;
            openHelper = new OpenHelper(this.context);
            // If opening fails, the error is printed and db stays null.
            db = openHelper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static DataHelper getInstance(Context context) {
        if (sInstance == null) {
            // The application context outlives any single activity, so the singleton does not hold
            // on to the screen that first asked for it.
            sInstance = new DataHelper(context.getApplicationContext());
        }
        return sInstance;
    }


    public void executeQuery(String query) {
        /*invoke DB for non-select operations*/
        try {
            db.execSQL(query);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null if rawQuery throws; otherwise the caller owns the cursor and must close it.
     */
    public Cursor executeCursorQuery(String query) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(query, null);
            return cursor;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return cursor;

    }


    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                db.execSQL(QueryConstants.CREATE_WORKOUT_TABLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
