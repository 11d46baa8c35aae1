/*
 * Runs a spoken countdown screen: the user picks a number of counts in a picker screen, chooses a
 * spacing of one, two, four or eight seconds, and then starts, pauses, resumes or stops a
 * LinearTimer that drives a progress view. On each timer tick the number shown in the time view is
 * read back, lowered by one and, when the sound switch is on, spoken through TextToSpeech. That
 * shown text is therefore the countdown state, shared by every tick listener. A name and the
 * settings can be saved through WorkoutController, and the same settings arrive back as string
 * extras when an existing workout is opened.
 */
package com.melnofen.audiotimer;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.melnofen.audiotimer.commons.CommonUtilities;
import com.melnofen.audiotimer.controllers.WorkoutController;

import io.github.krtkush.lineartimer.LinearTimer;
import io.github.krtkush.lineartimer.LinearTimerStates;
import io.github.krtkush.lineartimer.LinearTimerView;

import java.util.Locale;

public class TimerActivity extends AppCompatActivity {


    LinearLayout timer_details_layout;
    TextView time;
    LinearTimerView linearTimerView;
    /**
     * Rebuilt for every new run rather than reused, and it stays null until the extras branch of
     * onCreate or a picker result builds one.
     */
    private LinearTimer linearTimer;
    ImageView play_pause_img;
    int value = 0;
    /**
     * Number of counts in one run, from the picker result or the duration extra; zero means none
     * has been chosen yet, which the save handler rejects.
     */
    int duration = 0;
    TextToSpeech textToSpeech;
    SwitchCompat play_sound_switch_btn, buzzer_switch_btn;
    /**
     * Milliseconds between counts, kept in step with the interval radio group and 1000 until
     * another button is checked. It is read only when a timer is built, so changing the radio
     * mid-run does not alter that run.
     */
    int checkedValue = 1000;
    int lastPlayedInt = 0;
    Handler handler;
    /**
     * Identifies the saved workout: a fresh millisecond timestamp for a new one, replaced by the
     * workoutID extra when an existing workout is opened, so saving passes that same id back.
     */
    String workoutID = "";
    String dateTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_timer);
            handler = new Handler();
            lastPlayedInt = 0;
            workoutID = String.valueOf(System.currentTimeMillis());
            dateTime = CommonUtilities.getCurrentDateTime();
            final WorkoutController workoutController = WorkoutController.getInstance(TimerActivity.this);
            timer_details_layout = findViewById(R.id.timer_details_layout);
            play_pause_img = findViewById(R.id.play_pause_img);
            // Engine setup finishes asynchronously in onInit. Only on success is English chosen;
            // pitch 0.6 and normal rate are applied unless the language data is missing or
            // unsupported, in which case a toast is shown and the speech settings are left
            // untouched.
            textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        try {
                            int result = textToSpeech.setLanguage(Locale.ENGLISH);
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)
                                Toast.makeText(getApplicationContext(), "This language is not supported!", Toast.LENGTH_SHORT).show();
                            else {
                                textToSpeech.setPitch(0.6f);
                                textToSpeech.setSpeechRate(1.0f);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            RadioGroup intervalRadioGroup = findViewById(R.id.interval_radio_group);
            RadioButton oneSecRadioBtn = findViewById(R.id.one_sec_radio_btn);
            RadioButton twoSecRadioBtn = findViewById(R.id.two_sec_radio_btn);
            RadioButton fourSecRadioBtn = findViewById(R.id.four_sec_radio_btn);
            RadioButton eightSecRadioBtn = findViewById(R.id.eight_sec_radio_btn);


            // Registered before the extras are applied below, because checking a radio button
            // there fires this listener and is how a saved interval reaches checkedValue before
            // that timer is built. An unmatched id leaves the value unchanged.
            intervalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    try {
                        switch (checkedId) {
                            case R.id.one_sec_radio_btn:
                                checkedValue = 1000;
                                break;

                            case R.id.two_sec_radio_btn:
                                checkedValue = 2000;
                                break;

                            case R.id.four_sec_radio_btn:
                                checkedValue = 4000;
                                break;

                            case R.id.eight_sec_radio_btn:
                                checkedValue = 8000;
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            linearTimerView = findViewById(R.id.linearTimer);
            time = findViewById(R.id.time);
            LinearLayout add_timer_layout = findViewById(R.id.add_timer_layout);
            add_timer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(TimerActivity.this, PickerActivity.class);
                        // The picker's answer comes back through onActivityResult, which does not
                        // look at this request code.
                        startActivityForResult(intent, 1);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageView cross_img = findViewById(R.id.cross_img);
            cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            play_sound_switch_btn = findViewById(R.id.play_sound_switch_btn);
            buzzer_switch_btn = findViewById(R.id.buzzer_switch_btn);
            LinearLayout start_timer_layout = findViewById(R.id.start_timer_layout);
            LinearLayout end_timer_layout = findViewById(R.id.end_timer_layout);
            // Start, resume, restart or pause depending on the current timer state
            start_timer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // An INITIALIZED timer is not started as it is; a fresh one is built from
                        // the current duration and checkedValue, so an interval changed after
                        // loading a workout still applies to this run.
                        if (linearTimer.getState() == LinearTimerStates.INITIALIZED) {
                            Log.d("state", "1");
                            play_pause_img.setImageResource(R.drawable.ic_pause_white_24dp);
                            time.setText(String.valueOf(duration));
                            // Total run length is counts times spacing, e.g. 10 counts at 2000 ms
                            // give a 20000 ms run.
                            long milliseconds = duration * checkedValue;
                            // getCountUpdate is given checkedValue, the same spacing that scaled
                            // the duration, so the total length and the tick setting both come
                            // from one radio choice.
                            linearTimer = new LinearTimer.Builder()
                                    .linearTimerView(linearTimerView)
                                    .duration(milliseconds)
                                    .timerListener(new LinearTimer.TimerListener() {
                                        @Override
                                        public void animationComplete() {
                                        }

                                        @Override
                                        public void timerTick(long tickUpdateInSecond) {
                                            try {
                                                // The shown number is the countdown state: with "3"
                                                // shown, value is 2, then "2" is displayed and
                                                // spoken. When "0" is shown value is -1 and the tick
                                                // returns early, so the display never goes negative
                                                // and nothing is spoken after zero.
                                                int value = Integer.parseInt(time.getText().toString().trim()) - 1;
                                                if (value == -1) {
                                                    return;
                                                }
                                                time.setText(String.valueOf(Integer.parseInt(time.getText().toString().trim()) - 1));
                                                speak(time.getText().toString().trim());
                                                // Reaching zero swaps back to the play icon so the
                                                // control reads as ready to start again.
                                                if (time.getText().toString().trim().equalsIgnoreCase("0")) {
                                                    play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onTimerReset() {

                                        }
                                    })
                                    .getCountUpdate(3, checkedValue)
                                    .build();
                            linearTimer.startTimer();
                        } else if (linearTimer.getState() == LinearTimerStates.PAUSED) {
                            Log.d("state", "2");
                            linearTimer.resumeTimer();
                            play_pause_img.setImageResource(R.drawable.ic_pause_white_24dp);
                        } else if (linearTimer.getState() == LinearTimerStates.FINISHED) {
                            Log.d("state", "2");
                            time.setText(String.valueOf(duration));
                            long milliseconds = duration * checkedValue;
                            play_pause_img.setImageResource(R.drawable.ic_pause_white_24dp);
                            linearTimer = new LinearTimer.Builder()
                                    .linearTimerView(linearTimerView)
                                    .duration(milliseconds)
                                    .timerListener(new LinearTimer.TimerListener() {
                                        @Override
                                        public void animationComplete() {
                                        }

                                        @Override
                                        public void timerTick(long tickUpdateInSecond) {
                                            try {
                                                // Same countdown step as the first branch's
                                                // listener: read, decrement and speak the shown
                                                // number, stopping once zero is reached.
                                                int value = Integer.parseInt(time.getText().toString().trim()) - 1;
                                                if (value == -1) {
                                                    return;
                                                }
                                                time.setText(String.valueOf(Integer.parseInt(time.getText().toString().trim()) - 1));
                                                speak(time.getText().toString().trim());
                                                if (time.getText().toString().trim().equalsIgnoreCase("0")) {
                                                    play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onTimerReset() {

                                        }
                                    })
                                    .getCountUpdate(3, checkedValue)
                                    .build();
                            play_pause_img.setImageResource(R.drawable.ic_pause_white_24dp);

                            linearTimer.startTimer();
                        } else {
                            Log.d("state", "3");
                            linearTimer.pauseTimer();
                            play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            end_timer_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Pausing precedes the reset; the icon then returns to play and the count
                        // text is cleared.
                        linearTimer.pauseTimer();
                        linearTimer.resetTimer();
                        play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                        time.setText("");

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
                        // Checks run in order: a blank name is reported first, then a zero
                        // duration, and only when both pass is anything saved.
                        if (workout_name_edit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                            Toast.makeText(TimerActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                        } else if (duration == 0) {
                            Toast.makeText(TimerActivity.this, "Please start timer", Toast.LENGTH_SHORT).show();
                        } else {
                            String workOutName = workout_name_edit_txt.getText().toString().trim();
                            String mode = "Timer";
                            String playSound, buzzer;
                            // Flags and numbers are stored as strings, "1" or "0" for the switches
                            // and decimal text for duration and interval, which is the format the
                            // extras branch below parses back.
                            if (play_sound_switch_btn.isChecked()) {
                                playSound = "1";
                            } else {
                                playSound = "0";
                            }
                            if (buzzer_switch_btn.isChecked()) {
                                buzzer = "1";
                            } else {
                                buzzer = "0";
                            }
                            workoutController.insertWorkoutDetailsData(workoutID, workOutName, dateTime, mode, playSound, buzzer, String.valueOf(duration), String.valueOf(checkedValue));
                            // The screen closes only after the insert call returns without
                            // throwing; an exception is caught below and the screen stays open.
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Opening an existing workout: every field comes in as a string extra, and duration
            // and intervalGap are parsed as integers, so a non-numeric value throws into the outer
            // catch and skips the remaining setup.
            if (getIntent().getExtras() != null) {
                workout_name_edit_txt.setText(getIntent().getExtras().getString("workoutName"));
                dateTime = getIntent().getExtras().getString("dateTime");
                workoutID = getIntent().getExtras().getString("workoutID");
                duration = Integer.parseInt(getIntent().getExtras().getString("duration"));
                int interval = Integer.parseInt(getIntent().getExtras().getString("intervalGap"));
                // Checking a button fires the group listener, which sets checkedValue; an interval
                // outside the four values checks nothing and keeps the 1000 ms default.
                if (interval == 1000) {
                    oneSecRadioBtn.setChecked(true);
                } else if (interval == 2000) {
                    twoSecRadioBtn.setChecked(true);
                } else if (interval == 4000) {
                    fourSecRadioBtn.setChecked(true);
                } else if (interval == 8000) {
                    eightSecRadioBtn.setChecked(true);
                }
                String playSound = getIntent().getExtras().getString("playSound");
                // Only the text "1", ignoring case, turns a switch on; any other text turns it
                // off.
                if (playSound.equalsIgnoreCase("1")) {
                    play_sound_switch_btn.setChecked(true);
                } else {
                    play_sound_switch_btn.setChecked(false);
                }
                String buzzer = getIntent().getExtras().getString("buzzer");
                if (buzzer.equalsIgnoreCase("1")) {
                    buzzer_switch_btn.setChecked(true);
                } else {
                    buzzer_switch_btn.setChecked(false);
                }
                time.setText(String.valueOf(duration));
                // The timer is built here but not started; the run waits for the start button,
                // whose INITIALIZED branch builds another from the current settings.
                long milliseconds = duration * checkedValue;
                linearTimer = new LinearTimer.Builder()
                        .linearTimerView(linearTimerView)
                        .duration(milliseconds)
                        .timerListener(new LinearTimer.TimerListener() {
                            @Override
                            public void animationComplete() {
                            }

                            @Override
                            public void timerTick(long tickUpdateInSecond) {
                                try {
                                    int value = Integer.parseInt(time.getText().toString().trim()) - 1;
                                    if (value == -1) {
                                        return;
                                    }
                                    time.setText(String.valueOf(Integer.parseInt(time.getText().toString().trim()) - 1));
                                    speak(time.getText().toString().trim());
                                    if (time.getText().toString().trim().equalsIgnoreCase("0")) {
                                        play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTimerReset() {

                            }
                        })
                        .getCountUpdate(3, checkedValue)
                        .build();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sound switch is read on every call, so toggling it mid-run takes effect at the next
     * count. QUEUE_FLUSH drops any utterance still queued, keeping speech in step with the display
     * when counts come faster than they can be spoken. Lollipop and later use the four-argument
     * overload, older releases the three-argument form.
     */
    private void speak(String value) {
        try {
            Log.d("value", value);
            if (play_sound_switch_btn.isChecked()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null, null);
                else
                    textToSpeech.speak(value, TextToSpeech.QUEUE_FLUSH, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Any OK result is taken as a new duration whatever the request code; the duration
            // extra is parsed as an integer and the new run starts at once, which is why the pause
            // icon is shown before building.
            if (resultCode == RESULT_OK) {
                duration = Integer.parseInt(data.getStringExtra("duration"));
                time.setText(String.valueOf(duration));
                long milliseconds = duration * checkedValue;
                play_pause_img.setImageResource(R.drawable.ic_pause_white_24dp);
                // A countdown still running is stopped, so only the new one counts.
                if (linearTimer != null) {
                    linearTimer.pauseTimer();
                }
                linearTimer = new LinearTimer.Builder()
                        .linearTimerView(linearTimerView)
                        .duration(milliseconds)
                        .timerListener(new LinearTimer.TimerListener() {
                            @Override
                            public void animationComplete() {
                            }

                            @Override
                            public void timerTick(long tickUpdateInSecond) {
                                try {
                                    int value = Integer.parseInt(time.getText().toString().trim()) - 1;
                                    if (value == -1) {
                                        return;
                                    }
                                    time.setText(String.valueOf(Integer.parseInt(time.getText().toString().trim()) - 1));
                                    speak(time.getText().toString().trim());
                                    if (time.getText().toString().trim().equalsIgnoreCase("0")) {
                                        play_pause_img.setImageResource(R.drawable.ic_play_arrow_white_24dp);
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTimerReset() {

                            }
                        })
                        .getCountUpdate(3, checkedValue)
                        .build();
                linearTimer.startTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the countdown and releases the speech engine, so neither outlives the screen.
     */
    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // The timer is null if it was never built, so pausing is skipped in that case.
            if (linearTimer != null) {
                linearTimer.pauseTimer();
            }
            textToSpeech.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
