/*
 * Holds one workout row, with one String field per column of the workout table.
 */
package com.melnofen.audiotimer.gettersetter;

public class WorkoutGetter {
    /**
     * Every value, including flags and durations, is kept as text. Values read from the database
     * can be null.
     */
    String workoutID,workoutName,datetime,type,playAudio,buzzer,duration,intervalGap;


    /**
     * Arguments follow the table's column order. Because all of them are Strings, swapping two
     * arguments compiles but silently swaps the fields.
     */
    public WorkoutGetter(String workoutID, String workoutName, String datetime, String type, String playAudio, String buzzer, String duration, String intervalGap) {
        this.workoutID = workoutID;
        this.workoutName = workoutName;
        this.datetime = datetime;
        this.type = type;
        this.playAudio = playAudio;
        this.buzzer = buzzer;
        this.duration = duration;
        this.intervalGap = intervalGap;
    }

    public String getWorkoutID() {
        return workoutID;
    }

    public void setWorkoutID(String workoutID) {
        this.workoutID = workoutID;
    }

    public String getWorkoutName() {
        return workoutName;
    }

    public void setWorkoutName(String workoutName) {
        this.workoutName = workoutName;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    /**
     * WorkoutAdapter compares this with "Timer" to pick which screen to open.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(String playAudio) {
        this.playAudio = playAudio;
    }

    public String getBuzzer() {
        return buzzer;
    }

    public void setBuzzer(String buzzer) {
        this.buzzer = buzzer;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * Only sent onward when the type is "Timer".
     */
    public String getIntervalGap() {
        return intervalGap;
    }

    public void setIntervalGap(String intervalGap) {
        this.intervalGap = intervalGap;
    }
}
