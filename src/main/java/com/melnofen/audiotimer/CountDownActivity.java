/*
 * Runs a stopwatch screen that counts up on the main thread and, when the sound switch is on,
 * speaks each new whole second through TextToSpeech. The play, pause, end and reset handlers share
 * the timing fields with the repeating runnable: StartTime marks the current run, TimeBuff holds
 * finished runs, and the runnable adds them for display. Save writes the name, switch states and
 * TimeBuff through WorkoutController and closes the screen; extras in the launching intent preload
 * a stored workout instead. Pause or end must come before save, since only they move running time
 * into TimeBuff.
 */
package com.melnofen.audiotimer;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.melnofen.audiotimer.commons.CommonUtilities;
import com.melnofen.audiotimer.controllers.WorkoutController;

import java.util.Locale;

public class CountDownActivity extends AppCompatActivity {


    LinearLayout stopwatch_end_timer_layout, reset_layout, stopwatch_details_layout;
    ImageView stopwatch_play_pause_img;
    SwitchCompat stopwatch_play_sound_switch_btn, stopwatch_buzzer_switch_btn;
    Handler handler;
    /**
     * MillisecondTime is the current run's length, StartTime the uptime at which that run began,
     * TimeBuff the sum of earlier runs and UpdateTime their total as shown; all four start at
     * zero.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    int Seconds, Minutes, MilliSeconds;
    TextView stopwatch_time;
    TextToSpeech textToSpeech;
    /**
     * Last whole second passed to speak, so that each second is announced only once.
     */
    int lastPlayedInt = 0;
    /**
     * 1 while the runnable is ticking, 0 when paused, ended, reset or not yet started.
     */
    int isStopWatchPlay = 0;
    /**
     * A fresh workout takes its ID from the current time in milliseconds; the intent extras
     * replace both values when a stored workout is reopened.
     */
    String workoutID = "", dateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_count_down);
            // Created on the main thread, so the posted ticks run there and may update the views.
            handler = new Handler();

            isStopWatchPlay = 0;
            lastPlayedInt = 0;
            workoutID = String.valueOf(System.currentTimeMillis());
            dateTime = CommonUtilities.getCurrentDateTime();
            final WorkoutController workoutController = WorkoutController.getInstance(CountDownActivity.this);
            stopwatch_end_timer_layout = findViewById(R.id.stopwatch_end_timer_layout);
            reset_layout = findViewById(R.id.reset_layout);
            stopwatch_details_layout = findViewById(R.id.stopwatch_details_layout);


            // Setup finishes asynchronously; onInit selects English and, only if that language is
            // usable, sets a pitch below the default of 1.0 at the normal rate.
            textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        try {
                            int result = textToSpeech.setLanguage(Locale.ENGLISH);
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Toast.makeText(getApplicationContext(), "This language is not supported!", Toast.LENGTH_SHORT).show();
                            } else {
                                textToSpeech.setPitch(0.6f);
                                textToSpeech.setSpeechRate(1.0f);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            final LinearLayout stopwatch_start_timer_layout = findViewById(R.id.stopwatch_start_timer_layout);
            stopwatch_play_pause_img = findViewById(R.id.stopwatch_play_pause_img);
            stopwatch_time = findViewById(R.id.stopwatch_time);
            stopwatch_play_sound_switch_btn = findViewById(R.id.stopwatch_play_sound_switch_btn);
            stopwatch_buzzer_switch_btn = findViewById(R.id.stopwatch_buzzer_switch_btn);
            ImageView cross_img = findViewById(R.id.cross_img);
            cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            stopwatch_start_timer_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Play sets StartTime to now so that MillisecondTime counts only this run
                        // while TimeBuff keeps the earlier ones; the zero delay starts ticking at
                        // once.
                        if (isStopWatchPlay == 0) {
                            isStopWatchPlay = 1;
                            stopwatch_play_pause_img.setImageResource(R.drawable.ic_pause_white_24dp);
                            StartTime = SystemClock.uptimeMillis();
                            handler.postDelayed(runnable, 0);
                        } else {
                            isStopWatchPlay = 0;
                            // Folds the current run into the total, using the value from the last
                            // tick, so a resume continues from there. Clearing it keeps a later end
                            // from adding the same run again.
                            TimeBuff += MillisecondTime;
                            MillisecondTime = 0L;
                            handler.removeCallbacks(runnable);
                            stopwatch_play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            reset_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Clearing StartTime and TimeBuff makes save ask for a new start, and
                        // removing the callback stops any pending tick.
                        MillisecondTime = 0L;
                        StartTime = 0L;
                        TimeBuff = 0L;
                        UpdateTime = 0L;
                        Seconds = 0;
                        Minutes = 0;
                        MilliSeconds = 0;
                        handler.removeCallbacks(runnable);
                        stopwatch_time.setText("00:00:00");
                        isStopWatchPlay = 0;
                        stopwatch_play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            stopwatch_end_timer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same fold as pause. After a pause MillisecondTime is already 0, so
                        // ending then adds nothing and the total is not counted twice.
                        isStopWatchPlay = 0;
                        TimeBuff += MillisecondTime;
                        MillisecondTime = 0L;
                        stopwatch_play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        handler.removeCallbacks(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            final EditText workout_name_edit_txt = findViewById(R.id.workout_name_edit_txt);
            Button save_btn = findViewById(R.id.save_btn);
            save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The checks run in order: a blank name, then StartTime 0 meaning never
                        // started since opening or reset, then TimeBuff 0 meaning no running time
                        // was folded in by pause or end.
                        if (workout_name_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(CountDownActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                        } else if (StartTime == 0) {
                            Toast.makeText(CountDownActivity.this, "Please start Stopwatch", Toast.LENGTH_SHORT).show();
                        } else if (TimeBuff == 0) {
                            Toast.makeText(CountDownActivity.this, "Please stop Stopwatch", Toast.LENGTH_SHORT).show();
                        } else {
                            // Switch states are stored as "1" or "0", the same strings the extras
                            // branch compares against when reloading.
                            String stopwatch_play_sound_switch_btn_data = "0";
                            String stopwatch_buzzer_switch_btn_data = "0";
                            if (stopwatch_play_sound_switch_btn.isChecked()) {
                                stopwatch_play_sound_switch_btn_data = "1";
                            }

                            if (stopwatch_buzzer_switch_btn.isChecked()) {
                                stopwatch_buzzer_switch_btn_data = "1";
                            }
                            // The duration is saved as TimeBuff in milliseconds, turned into text,
                            // under the type "Stopwatch".
                            workoutController.insertWorkoutDetailsData(workoutID, workout_name_edit_txt.getText().toString().trim(), dateTime, "Stopwatch", stopwatch_play_sound_switch_btn_data, stopwatch_buzzer_switch_btn_data, String.valueOf(TimeBuff), "");
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


            // Reopening a saved workout: the stored duration in milliseconds becomes TimeBuff, so
            // playing continues from it. A missing key or a non-numeric duration throws, and the
            // outer catch skips the rest of the setup.
            if (getIntent().getExtras() != null) {
                workout_name_edit_txt.setText(getIntent().getExtras().getString("workoutName"));
                dateTime = getIntent().getExtras().getString("dateTime");
                workoutID = getIntent().getExtras().getString("workoutID");
                TimeBuff = Long.parseLong(getIntent().getExtras().getString("duration"));
                if (getIntent().getExtras().getString("playSound").equalsIgnoreCase("1")) {
                    stopwatch_play_sound_switch_btn.setChecked(true);
                } else {
                    stopwatch_play_sound_switch_btn.setChecked(false);
                }
                if (getIntent().getExtras().getString("buzzer").equalsIgnoreCase("1")) {
                    stopwatch_buzzer_switch_btn.setChecked(true);
                } else {
                    stopwatch_buzzer_switch_btn.setChecked(false);
                }


                // StartTime is set to now so MillisecondTime comes out near 0 and the display
                // equals TimeBuff; a nonzero StartTime also lets save pass without playing again.
                StartTime = SystemClock.uptimeMillis();
                MillisecondTime = SystemClock.uptimeMillis() - StartTime;
                UpdateTime = TimeBuff + MillisecondTime;
                Seconds = (int) (UpdateTime / 1000);
                Minutes = Seconds / 60;
                Seconds = Seconds % 60;
                MilliSeconds = (int) (UpdateTime % 1000);
                // Only above ten minutes is the minute padded to two digits; below that it is
                // shown bare. For example, 65432 ms gives 65 s, which is 1 minute, 5 seconds and
                // 432 ms, shown as 1:05:432.
                if (Minutes > 10) {
                    stopwatch_time.setText("" + String.format("%02d", Minutes) + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
                } else {
                    stopwatch_time.setText("" + Minutes + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each run recomputes the total from the uptime clock and reposts itself with no delay, so it
     * repeats as fast as the main looper allows until removeCallbacks runs in pause, end, reset or
     * onDestroy.
     */
    public Runnable runnable = new Runnable() {

        public void run() {
            try {
                // Reading the clock on each tick, rather than adding a fixed step, keeps the total
                // right however irregular the ticks are.
                MillisecondTime = SystemClock.uptimeMillis() - StartTime;
                UpdateTime = TimeBuff + MillisecondTime;
                Seconds = (int) (UpdateTime / 1000);
                Minutes = Seconds / 60;
                Seconds = Seconds % 60;
                MilliSeconds = (int) (UpdateTime % 1000);
                if (Minutes > 10) {
                    stopwatch_time.setText("" + String.format("%02d", Minutes) + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
                } else {
                    stopwatch_time.setText("" + Minutes + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
                }

                // Reposting before the logging and speech steps keeps the clock running even if
                // those steps throw.
                handler.postDelayed(this, 0);
                // Cutting off the last three digits gives whole seconds, so 12345 gives "12".
                // Below 1000 ms the cut yields an empty or invalid range and throws, and the catch
                // skips logging and speech for that tick.
                Log.d("Seconds", String.valueOf(UpdateTime).substring(0, String.valueOf(UpdateTime).length() - 3));

                // Speak the elapsed whole seconds once each time the value changes
                if (lastPlayedInt != Integer.parseInt(String.valueOf(UpdateTime).substring(0, String.valueOf(UpdateTime).length() - 3))) {
                    lastPlayedInt = Integer.parseInt(String.valueOf(UpdateTime).substring(0, String.valueOf(UpdateTime).length() - 3));
                    speak(String.valueOf(UpdateTime).substring(0, String.valueOf(UpdateTime).length() - 3));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * Stops the ticks and releases the speech engine, so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            handler.removeCallbacks(runnable);
            textToSpeech.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speaks only when the sound switch is on. QUEUE_FLUSH drops any utterance still playing, so
     * the spoken count does not fall behind the clock. Lollipop and later take the overload with
     * an utterance ID, which is passed here as null.
     */
    private void speak(String value) {

        try {
            Log.d("value", value);
            if (stopwatch_play_sound_switch_btn.isChecked()) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null,null);
                } else {
                    textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
