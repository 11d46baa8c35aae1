/*
 * Holds the SQL text for the one workout table: its schema, an insert prefix and a select of every
 * row.
 */
package com.melnofen.audiotimer.commons;

public class QueryConstants {
    public static final String CREATE_WORKOUT_TABLE = "CREATE TABLE workout(workoutID text PRIMARY KEY, workoutName text, datetime text, type text, playAudio text, buzzer text, duration text, intervalGap text)";
    /**
     * Stops at the column list, and callers append a VALUES clause. OR REPLACE overwrites any row
     * that already has the same workoutID.
     */
    public static final String INSERT_WORKOUT_DETAILS = "insert OR REPLACE into workout(workoutID, workoutName, datetime, type, playAudio, buzzer, duration, intervalGap)";
    public static final String GET_WORKOUT_DETAILS="SELECT * FROM workout";
}
