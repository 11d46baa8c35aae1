/*
 * Checks TimerActivity and PickerActivity together. The picker turns typed digits into whole
 * seconds and returns them only for a positive duration. The timer counts that number down, one
 * step per chosen interval, speaking each count while sound is on, and supports pause, resume,
 * restart, end and a fresh pick. Other tests cover the checks before saving, reopening a saved
 * Timer row, the cross button on all three screens, and that closing a running screen stops its
 * ticks and shuts down speech. pick carries the picker's result back to the timer by hand, because
 * Robolectric does not deliver results between activities itself.
 */
package com.melnofen.audiotimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.melnofen.audiotimer.gettersetter.WorkoutGetter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class TimerActivityTest extends AppTest {

    /**
     * Opens the picker from the timer's add layout, enters the digits, leaves it by its action button
     * or by back, and hands its result to the timer.
     */
    static PickerActivity pick(TimerActivity timer, String digits, boolean back) {
        // The add layout starts the picker for a result; the picker is then built from that
        // request's intent, so it sees the same extras.
        click(timer, R.id.add_timer_layout);
        ShadowActivity.IntentForResult request = shadowOf(timer).getNextStartedActivityForResult();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, request.intent).setup().get();
        ((EditText) picker.findViewById(R.id.timeDurationInput)).setText(digits);
        if (back) {
            picker.onBackPressed();
        } else {
            click(picker, R.id.actionButton);
        }
        // receiveResult hands the picker's result code and data to the timer. On the back path
        // this is whatever back left, which in the back test leaves the time empty.
        shadowOf(timer).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    static TimerActivity timer() {
        return Robolectric.buildActivity(TimerActivity.class).setup().get();
    }

    @Test
    public void pickerReturnsWholeSecondsOnlyForAPositiveDuration() {
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class).setup().get();
        View action = picker.findViewById(R.id.actionButton);
        EditText input = picker.findViewById(R.id.timeDurationInput);
        // The action button shows only while the duration is above zero: hidden at first, shown
        // for 130 (1 min 30 s), hidden again for 0.
        assertEquals(View.INVISIBLE, action.getVisibility());
        input.setText("130");
        assertEquals(View.VISIBLE, action.getVisibility());
        input.setText("0");
        assertEquals(View.INVISIBLE, action.getVisibility());
        // "10130" reads from the right as 30 s, 01 min and 1 h, so 30 + 60 + 3600 = 3690 seconds
        // is returned.
        input.setText("10130");
        action.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("3690", shadowOf(picker).getResultIntent().getStringExtra("duration"));
    }

    @Test
    public void pickerBackLeavesTheTimerAsItWas() {
        TimerActivity timer = timer();
        assertTrue(pick(timer, "45", true).isFinishing());
        // Back hands the timer nothing it uses, so the time field stays empty.
        assertEquals("", text(timer, R.id.time));
    }

    @Test
    public void pickedCountRunsDownSpeakingEachCount() {
        TimerActivity timer = timer();
        // The engine is made ready before picking, so the first count can already be spoken.
        TextToSpeech textToSpeech = speech();
        ((CompoundButton) timer.findViewById(R.id.play_sound_switch_btn)).setChecked(true);
        pick(timer, "5", false);
        // A pick starts the count at once: 5 is shown and the icon switches to pause.
        assertEquals("5", text(timer, R.id.time));
        assertEquals(R.drawable.ic_pause_white_24dp, icon(timer, R.id.play_pause_img));
        idleFor(1000);
        assertEquals("4", text(timer, R.id.time));
        assertEquals("4", spoken(textToSpeech));
        idleFor(3000);
        assertEquals("1", text(timer, R.id.time));
        // At 1 the icon still shows pause, so the run has not ended before its last step.
        assertEquals(R.drawable.ic_pause_white_24dp, icon(timer, R.id.play_pause_img));
        idleFor(1000);
        assertEquals("0", text(timer, R.id.time));
        assertEquals("0", spoken(textToSpeech));
        // At 0 the last count is spoken and the icon turns back to play.
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(timer, R.id.play_pause_img));
    }

    @Test
    public void timerPausesResumesRestartsAndResets() {
        TimerActivity timer = timer();
        pick(timer, "3", false);
        idleFor(1000);
        // Paused after one second, the shown 2 must hold through five idle seconds, so paused time
        // is not counted.
        click(timer, R.id.start_timer_layout);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(timer, R.id.play_pause_img));
        idleFor(5000);
        assertEquals("2", text(timer, R.id.time));
        click(timer, R.id.start_timer_layout);
        assertEquals(R.drawable.ic_pause_white_24dp, icon(timer, R.id.play_pause_img));
        idleFor(2000);
        assertEquals("0", text(timer, R.id.time));

        // Start after the count has reached 0 begins again from the picked 3.
        click(timer, R.id.start_timer_layout);
        assertEquals("3", text(timer, R.id.time));
        idleFor(1000);
        assertEquals("2", text(timer, R.id.time));

        click(timer, R.id.end_timer_layout);
        // End clears the time, and the idle that follows shows that no tick carries on.
        assertEquals("", text(timer, R.id.time));
        idleFor(5000);
        assertEquals("", text(timer, R.id.time));
        // Start after end also restarts from 3, so the picked count is kept.
        click(timer, R.id.start_timer_layout);
        assertEquals("3", text(timer, R.id.time));
        idleFor(1000);
        assertEquals("2", text(timer, R.id.time));

        // A fresh pick while the timer runs replaces the count: 5 picked, and 2 s later 3 is
        // shown.
        pick(timer, "5", false);
        idleFor(2000);
        assertEquals("3", text(timer, R.id.time));
    }

    @Test
    public void twoSecondIntervalTakesTwiceAsLong() {
        TimerActivity timer = timer();
        ((CompoundButton) timer.findViewById(R.id.two_sec_radio_btn)).setChecked(true);
        // With the 2 s interval each step takes 2000 ms: still 2 at 1999 ms, 1 at 2000 ms, and 0
        // at 4000 ms.
        pick(timer, "2", false);
        idleFor(1999);
        assertEquals("2", text(timer, R.id.time));
        idleFor(1);
        assertEquals("1", text(timer, R.id.time));
        idleFor(2000);
        assertEquals("0", text(timer, R.id.time));
    }

    @Test
    public void timerSaveChecksNameAndDurationThenSaves() {
        TimerActivity timer = timer();
        // The name is checked before the duration; with no pick, saving shows a toast and stores
        // nothing.
        click(timer, R.id.save_btn);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        ((EditText) timer.findViewById(R.id.workout_name_edit_txt)).setText("Plank");
        click(timer, R.id.save_btn);
        assertEquals("Please start timer", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());

        ((CompoundButton) timer.findViewById(R.id.four_sec_radio_btn)).setChecked(true);
        ((CompoundButton) timer.findViewById(R.id.buzzer_switch_btn)).setChecked(true);
        pick(timer, "5", false);
        click(timer, R.id.save_btn);
        assertTrue(timer.isFinishing());
        WorkoutGetter row = rows().get(0);
        assertEquals("Plank Timer 5 4000 0 1", row.getWorkoutName() + " " + row.getType() + " " + row.getDuration() + " "
                + row.getIntervalGap() + " " + row.getPlayAudio() + " " + row.getBuzzer());
    }

    @Test
    public void reopenedTimerShowsItsWorkoutAndRunsAtItsInterval() {
        // The stored row has play audio 0, buzzer 1, count 3 and interval 4000, which the reopened
        // screen turns into its switches, its radio button and the time shown.
        controller().insertWorkoutDetailsData("9", "Plank", "17-12-2026 09:00 AM", "Timer", "0", "1", "3", "4000");
        Intent intent = HomeActivityTest.tapFirstRow();
        assertEquals(TimerActivity.class.getName(), intent.getComponent().getClassName());
        TimerActivity timer = Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
        assertEquals("Plank", text(timer, R.id.workout_name_edit_txt));
        assertEquals("3", text(timer, R.id.time));
        assertTrue(((CompoundButton) timer.findViewById(R.id.four_sec_radio_btn)).isChecked());
        assertFalse(((CompoundButton) timer.findViewById(R.id.play_sound_switch_btn)).isChecked());
        assertTrue(((CompoundButton) timer.findViewById(R.id.buzzer_switch_btn)).isChecked());

        // After start, the first step comes at 4000 ms, not at 3999, which matches the stored
        // interval.
        click(timer, R.id.start_timer_layout);
        idleFor(3999);
        assertEquals("3", text(timer, R.id.time));
        idleFor(1);
        assertEquals("2", text(timer, R.id.time));
    }

    @Test
    public void crossClosesStopwatchTimerAndPicker() {
        // Each screen is built without extras, so the cross must close it even when no workout is
        // loaded.
        for (Class<? extends Activity> screen : new Class[] {CountDownActivity.class, TimerActivity.class, PickerActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            click(activity, R.id.cross_img);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void closingARunningStopwatchOrTimerStopsItsTicksAndSpeech() {
        ActivityController<CountDownActivity> stopwatchScreen = Robolectric.buildActivity(CountDownActivity.class).setup();
        CountDownActivity stopwatch = stopwatchScreen.get();
        click(stopwatch, R.id.stopwatch_start_timer_layout);
        CountDownActivityTest.run(1000);
        click(stopwatch, R.id.cross_img);
        // Driving the lifecycle to destroy must leave the stopwatch's runnable unposted and its
        // speech shut down. handler, runnable and textToSpeech are read directly, so they must
        // stay visible to this package.
        stopwatchScreen.pause().stop().destroy();
        assertFalse(stopwatch.handler.hasCallbacks(stopwatch.runnable));
        assertTrue(shadowOf(stopwatch.textToSpeech).isShutdown());

        ActivityController<TimerActivity> timerScreen = Robolectric.buildActivity(TimerActivity.class).setup();
        TimerActivity timer = timerScreen.get();
        pick(timer, "5", false);
        click(timer, R.id.cross_img);
        // After a running 5 count is closed and destroyed, three idle seconds must leave 5 shown,
        // so no tick runs after destroy.
        timerScreen.pause().stop().destroy();
        idleFor(3000);
        assertEquals("5", text(timer, R.id.time));
        assertTrue(shadowOf(timer.textToSpeech).isShutdown());
    }
}
