/*
 * Lets the user pick a duration and returns it to the caller as seconds under the extra "duration"
 * with RESULT_OK. The action button appears only while the picked duration is above zero.
 * startTimer returns the value as text and closes the screen; pressing back also sets a result,
 * with the value stored as a number.
 */
package com.melnofen.audiotimer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import mobi.upod.timedurationpicker.TimeDurationPicker;
import mobi.upod.timedurationpicker.TimeDurationUtil;

public class PickerActivity extends AppCompatActivity {
    private TimeDurationPicker timeDurationInput;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.input_activity);
            timeDurationInput = findViewById(R.id.timeDurationInput);
            timeDurationInput.setOnDurationChangeListener(new TimeDurationPicker.OnDurationChangedListener() {
                // Looked up once when the listener is built, then reused on each change.
                final View actionButton = findViewById(R.id.actionButton);

                @Override
                public void onDurationChanged(final TimeDurationPicker view, final long duration) {
                    try {
                        actionButton.setVisibility(duration > 0 ? View.VISIBLE : View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            ImageView cross_img = findViewById(R.id.cross_img);
            cross_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void startTimer(final View view) {
        try {
            // The toast and the extra show the same seconds value, converted from the picker by
            // TimeDurationUtil.secondsOf and stored as a string.
            Toast.makeText(this, String.valueOf(TimeDurationUtil.secondsOf(timeDurationInput.getDuration())), Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("duration", String.valueOf(TimeDurationUtil.secondsOf(timeDurationInput.getDuration())));
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // Unlike in startTimer, the seconds value is put as a long, so a reader must fetch it by
        // that type.
        intent.putExtra("duration", TimeDurationUtil.secondsOf(timeDurationInput.getDuration()));
        setResult(RESULT_OK, intent);
        finish();
    }
}
