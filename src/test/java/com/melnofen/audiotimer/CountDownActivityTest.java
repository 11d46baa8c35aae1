/*
 * Drives CountDownActivity as a stopwatch: start, pause, end and reset, one spoken number per
 * whole second while sound is on, the checks run before saving, saving as a Stopwatch row, and
 * reopening a saved row. Time moves through run, which advances the system clock and then runs
 * queued looper tasks one by one. The shown time is therefore computed from the clock, not from
 * idleFor's scheduling. idleFor is used only where nothing should change.
 */
package com.melnofen.audiotimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.widget.CompoundButton;

import com.melnofen.audiotimer.gettersetter.WorkoutGetter;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

public class CountDownActivityTest extends AppTest {

    /** Lets the clock run on, then the stopwatch's tick (behind any task queued before it). */
    static void run(long millis) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        // Two tasks are run, not one, so a tick queued behind one earlier task still runs. If more
        // tasks were ahead of it, the tick would not run and the shown time would lag.
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    /** The shown time to a tenth of a second; the looper's other tasks may move the clock a few ms on. */
    static String shown(CountDownActivity stopwatch) {
        // For example, 2345 ms shows as "0:02:345", and its first six characters give "0:02:3".
        return text(stopwatch, R.id.stopwatch_time).substring(0, 6);
    }

    static CompoundButton sound(CountDownActivity stopwatch) {
        return stopwatch.findViewById(R.id.stopwatch_play_sound_switch_btn);
    }

    @Test
    public void stopwatchStartsPausesEndsAndResetsSpeakingEachSecond() {
        CountDownActivity stopwatch = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        TextToSpeech textToSpeech = speech();
        // Sound is switched on before starting, so the first whole second is spoken.
        sound(stopwatch).setChecked(true);
        click(stopwatch, R.id.stopwatch_start_timer_layout);
        assertEquals(R.drawable.ic_pause_white_24dp, icon(stopwatch, R.id.stopwatch_play_pause_img));
        // After 2345 ms the last whole second reached is 2, so "2" is the last text spoken.
        run(2345);
        assertEquals("0:02:3", shown(stopwatch));
        assertEquals("2", spoken(textToSpeech));

        click(stopwatch, R.id.stopwatch_start_timer_layout);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(stopwatch, R.id.stopwatch_play_pause_img));
        // While paused, five idle seconds must leave the time unchanged; any tick still posted
        // would run here and move it.
        idleFor(5000);
        assertEquals("0:02:3", shown(stopwatch));

        click(stopwatch, R.id.stopwatch_start_timer_layout);
        // After resuming, one more second gives 3.3 s, so the paused five seconds are not counted.
        run(1000);
        assertEquals("0:03:3", shown(stopwatch));
        assertEquals("3", spoken(textToSpeech));
        // With sound off, a further second passes but the last spoken text stays "3".
        sound(stopwatch).setChecked(false);
        run(1000);
        assertEquals("3", spoken(textToSpeech));

        // End stops the count at 4.3 s and turns the icon back to play.
        click(stopwatch, R.id.stopwatch_end_timer_layout);
        assertEquals(R.drawable.ic_play_arrow_white_24dp, icon(stopwatch, R.id.stopwatch_play_pause_img));
        idleFor(5000);
        assertEquals("0:04:3", shown(stopwatch));
        // A second end, then start and a tick, still shows 4.3 s, so start does not move the time
        // on from here.
        click(stopwatch, R.id.stopwatch_end_timer_layout);
        click(stopwatch, R.id.stopwatch_start_timer_layout);
        run(0);
        assertEquals("0:04:3", shown(stopwatch));

        click(stopwatch, R.id.reset_layout);
        // Reset shows the padded zero form, unlike the unpadded running format.
        assertEquals("00:00:00", text(stopwatch, R.id.stopwatch_time));
    }

    @Test
    public void stopwatchSaveChecksNameStartAndStopThenSaves() {
        CountDownActivity stopwatch = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        // Checks run in order: name, then whether the stopwatch was started, then whether it is
        // stopped. Each failure shows a toast and stores nothing.
        click(stopwatch, R.id.save_btn);
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        ((EditText) stopwatch.findViewById(R.id.workout_name_edit_txt)).setText(" Sprint ");
        click(stopwatch, R.id.save_btn);
        assertEquals("Please start Stopwatch", ShadowToast.getTextOfLatestToast());
        click(stopwatch, R.id.stopwatch_start_timer_layout);
        run(1500);
        click(stopwatch, R.id.save_btn);
        assertEquals("Please stop Stopwatch", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());

        // This start click pauses the running stopwatch and end stops it; the saved duration is
        // the 1500 ms counted before the pause.
        click(stopwatch, R.id.stopwatch_start_timer_layout);
        click(stopwatch, R.id.stopwatch_end_timer_layout);
        // The sound switch, turned on after stopping, is still saved as 1, and the padded name "
        // Sprint " is saved as "Sprint".
        sound(stopwatch).setChecked(true);
        click(stopwatch, R.id.save_btn);
        assertTrue(stopwatch.isFinishing());
        WorkoutGetter row = rows().get(0);
        assertEquals("Sprint Stopwatch 1500 1 0", row.getWorkoutName() + " " + row.getType() + " " + row.getDuration() + " "
                + row.getPlayAudio() + " " + row.getBuzzer());
    }

    @Test
    public void reopenedStopwatchShowsItsWorkoutAndSavesOverIt() {
        // Arguments are ID, name, date, type, play audio, buzzer, duration in ms and interval.
        // 754321 ms is 12 min (720000) plus 34 s (34000) plus 321 ms, shown as 12:34:321.
        controller().insertWorkoutDetailsData("7", "Sprint", "17-12-2026 09:00 AM", "Stopwatch", "1", "0", "754321", "");
        Intent intent = HomeActivityTest.tapFirstRow();
        assertEquals(CountDownActivity.class.getName(), intent.getComponent().getClassName());
        CountDownActivity stopwatch = Robolectric.buildActivity(CountDownActivity.class, intent).setup().get();
        assertEquals("Sprint", text(stopwatch, R.id.workout_name_edit_txt));
        assertEquals("12:34:321", text(stopwatch, R.id.stopwatch_time));
        assertTrue(sound(stopwatch).isChecked());
        assertFalse(((CompoundButton) stopwatch.findViewById(R.id.stopwatch_buzzer_switch_btn)).isChecked());

        ((EditText) stopwatch.findViewById(R.id.workout_name_edit_txt)).setText("Long sprint");
        // The reopened workout keeps ID 7, so saving replaces its row instead of adding one, and
        // one row remains.
        click(stopwatch, R.id.save_btn);
        assertEquals(1, rows().size());
        WorkoutGetter row = rows().get(0);
        assertEquals("7 Long sprint 754321", row.getWorkoutID() + " " + row.getWorkoutName() + " " + row.getDuration());
    }

    @Test
    public void stopwatchTimeUnderTenMinutesIsNotPadded() {
        // Extras are set by hand under the keys the activity reads, without going through the Home
        // list.
        Intent intent = new Intent().putExtra("workoutID", "8").putExtra("workoutName", "Walk").putExtra("dateTime", "d")
                .putExtra("duration", "5000").putExtra("playSound", "0").putExtra("buzzer", "1");
        CountDownActivity stopwatch = Robolectric.buildActivity(CountDownActivity.class, intent).setup().get();
        // 5000 ms shows as 0:05:000, with the minutes unpadded, whereas 12 minutes above shows two
        // digits.
        assertEquals("0:05:000", text(stopwatch, R.id.stopwatch_time));
    }
}
