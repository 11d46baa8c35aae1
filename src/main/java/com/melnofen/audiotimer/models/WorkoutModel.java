/*
 * Reads and writes workout rows through the shared DataHelper. insertWorkoutDetailsData escapes
 * each value, wraps it in quotes and appends it to the insert-or-replace prefix. getWorkoutDetails
 * rebuilds the public list from a select of every row, reading each column by name. Read
 * workoutGetterArrayList only after calling getWorkoutDetails.
 */
package com.melnofen.audiotimer.models;

import android.content.Context;
import android.database.Cursor;

import com.melnofen.audiotimer.commons.DataHelper;
import com.melnofen.audiotimer.commons.QueryConstants;
import com.melnofen.audiotimer.gettersetter.WorkoutGetter;

import java.util.ArrayList;

public class WorkoutModel {

    DataHelper dataHelper;
    Context context;
    public ArrayList<WorkoutGetter> workoutGetterArrayList;


    public WorkoutModel(Context ctx) {
        this.dataHelper = DataHelper.getInstance(ctx);
        this.context = ctx;
    }

    // Doubles single quotes so values can be embedded in a quoted SQL literal
    private static String escape(String value) {
        // For example, Bob's becomes Bob''s, which SQLite reads back as Bob's inside a quoted
        // literal.
        return value == null ? null : value.replace("'", "''");
    }

    public void insertWorkoutDetailsData(String workoutID, String workoutName,String datetime,String type,String playAudio,String buzzer,String duration,String intervalGap) {
        try {
            // A null argument stays null after escape and is concatenated as the text null, so it
            // is stored as the four letters 'null' and not as SQL NULL.
            String insertQuery = QueryConstants.INSERT_WORKOUT_DETAILS + " VALUES ('" + escape(workoutID) + "','" + escape(workoutName) + "','" + escape(datetime) + "','" + escape(type) + "','" + escape(playAudio) + "','" + escape(buzzer) + "','" + escape(duration) + "','" + escape(intervalGap) + "')";
            dataHelper.executeQuery(insertQuery);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getWorkoutDetails() {
        try {
            // A fresh list on every call, so lists handed out earlier keep their old contents.
            workoutGetterArrayList=new ArrayList<>();
            // The cursor is null if the query failed; moveToNext then throws, the catch prints it
            // and the list stays empty.
            Cursor cursor = dataHelper.executeCursorQuery(QueryConstants.GET_WORKOUT_DETAILS);
            while (cursor.moveToNext()) {
                // Columns are looked up by name, so their order in SELECT * does not matter.
                workoutGetterArrayList.add(new WorkoutGetter(cursor.getString(cursor.getColumnIndex("workoutID")),
                        cursor.getString(cursor.getColumnIndex("workoutName")),
                        cursor.getString(cursor.getColumnIndex("datetime")),
                        cursor.getString(cursor.getColumnIndex("type")),
                        cursor.getString(cursor.getColumnIndex("playAudio")),
                        cursor.getString(cursor.getColumnIndex("buzzer")),
                        cursor.getString(cursor.getColumnIndex("duration")),
                        cursor.getString(cursor.getColumnIndex("intervalGap"))));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
