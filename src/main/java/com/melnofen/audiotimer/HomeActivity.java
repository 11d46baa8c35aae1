/*
 * Shows the stored workouts in a vertical list and offers a floating menu that opens the stopwatch
 * or the timer screen. The list is read from WorkoutController in onCreate and again in onResume,
 * so entries saved on those screens appear on return. A banner ad is requested after setup through
 * a posted task.
 */
package com.melnofen.audiotimer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.audiotimer.adapters.WorkoutAdapter;
import com.melnofen.audiotimer.controllers.WorkoutController;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HomeActivity extends AppCompatActivity {

    /**
     * Static reference to the live home screen, used as the Context for the controller, the
     * intents and the adapter.
     */
    public static Activity class_instance;
    RecyclerView recyler_view;
    WorkoutController workoutController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_home);

            class_instance = HomeActivity.this;
            workoutController = WorkoutController.getInstance(class_instance);
            final FloatingActionMenu material_design_android_floating_action_menu = findViewById(R.id.material_design_android_floating_action_menu);

            FloatingActionButton countdown_floating_action_btn = findViewById(R.id.countdown_floating_action_btn);
            FloatingActionButton timer_floating_action_btn = findViewById(R.id.timer_floating_action_btn);
            countdown_floating_action_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Closing the menu after starting the next screen leaves it collapsed when
                        // the user comes back.
                        Intent i = new Intent(class_instance, CountDownActivity.class);
                        startActivity(i);
                        material_design_android_floating_action_menu.close(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            timer_floating_action_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent i = new Intent(class_instance, TimerActivity.class);
                        startActivity(i);
                        material_design_android_floating_action_menu.close(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            recyler_view = findViewById(R.id.recyler_view);

            LinearLayoutManager mllayoutManager = new LinearLayoutManager(class_instance);
            mllayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyler_view.setLayoutManager(mllayoutManager);

            // getWorkoutDetails fills the controller's workoutGetterArrayList, and the adapter is
            // then built from that list. When the list is empty, no adapter is set.
            workoutController.getWorkoutDetails();
            if (workoutController.workoutGetterArrayList.size() != 0) {
                WorkoutAdapter workoutAdapter = new WorkoutAdapter(class_instance, workoutController.workoutGetterArrayList);
                recyler_view.setAdapter(workoutAdapter);
            }

            final AdView adView = findViewById(R.id.adView);

            // Posting to the main looper runs the ad request after onCreate returns rather than
            // during layout setup.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            // This also runs right after onCreate, so the first show loads the list twice; later
            // calls pick up workouts added on other screens. If the list is empty now, any adapter
            // set earlier stays in place.
            workoutController.getWorkoutDetails();
            if (workoutController.workoutGetterArrayList.size() != 0) {
                WorkoutAdapter workoutAdapter = new WorkoutAdapter(class_instance, workoutController.workoutGetterArrayList);
                recyler_view.setAdapter(workoutAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
