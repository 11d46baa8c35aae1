/*
 * Single shared front for workout storage. It forwards inserts to WorkoutModel and, on
 * getWorkoutDetails, reloads every row into the public list field. Callers must call
 * getWorkoutDetails before reading workoutGetterArrayList.
 */
package com.melnofen.audiotimer.controllers;

import android.content.Context;

import com.melnofen.audiotimer.gettersetter.WorkoutGetter;
import com.melnofen.audiotimer.models.WorkoutModel;

import java.util.ArrayList;

public class WorkoutController {

    public ArrayList<WorkoutGetter> workoutGetterArrayList;
    WorkoutModel workoutModel;
    static WorkoutController workoutController;


    private WorkoutController(Context ctx) {
        workoutModel = new WorkoutModel(ctx);
    }

    public static WorkoutController getInstance(Context ctx){
        if(workoutController == null){
            // Only the context from the first call reaches the model; contexts passed later are
            // ignored.
            workoutController = new WorkoutController(ctx);
        }
        return workoutController;
    }

    public void getWorkoutDetails() {
        try {
            // Starts from an empty list, so the field is never null after a load attempt.
            workoutGetterArrayList=new ArrayList<>();
            workoutModel.getWorkoutDetails();
            // Points at the model's own list, which the model replaces on each load.
            workoutGetterArrayList = workoutModel.workoutGetterArrayList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insertWorkoutDetailsData(String workoutID, String workoutName, String datetime, String type, String playAudio, String buzzer, String duration, String intervalGap) {
        try {
            workoutModel.insertWorkoutDetailsData(workoutID, workoutName, datetime, type, playAudio, buzzer, duration, intervalGap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
