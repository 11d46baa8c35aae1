/*
 * Checks HomeActivity: the list of stored workouts with each row's fields, reloading when the
 * screen resumes, the floating action menu that starts the stopwatch and timer screens, and the
 * storage rule that inserting an existing workout ID replaces that row. tapFirstRow is also called
 * from the other test classes to get the intent a saved row opens.
 */
package com.melnofen.audiotimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.melnofen.audiotimer.gettersetter.WorkoutGetter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class HomeActivityTest extends AppTest {

    @Test
    public void homeListsSavedWorkoutsAndReloadsOnResume() {
        // The row is stored before the activity is built, so it must appear when the list is first
        // loaded. The arguments are ID, name, date, type, play audio, buzzer, duration and
        // interval.
        controller().insertWorkoutDetailsData("1", "Plank", "17-12-2026 09:00 AM", "Timer", "1", "0", "30", "1000");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        assertNotNull(home.get().findViewById(R.id.adView));
        RecyclerView list = home.get().findViewById(R.id.recyler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // A view holder exists here because setup has laid the list out; for a row that has not
        // been bound, findViewHolderForAdapterPosition returns null.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Plank", ((TextView) row.findViewById(R.id.workout_name_txt)).getText().toString());
        assertEquals("Timer", ((TextView) row.findViewById(R.id.type_txt)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.duration_txt)).getText().toString());
        assertEquals("17-12-2026 09:00 AM", ((TextView) row.findViewById(R.id.date_time_txt)).getText().toString());

        // A row added while Home is showing appears only after the pause and resume that follow.
        controller().insertWorkoutDetailsData("2", "Run", "17-12-2026 10:00 AM", "Stopwatch", "0", "0", "5000", "");
        home.pause().resume();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void homeMenuOpensStopwatchAndTimerAndCloses() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FloatingActionMenu menu = home.findViewById(R.id.material_design_android_floating_action_menu);
        // The menu opens without animation, and the idle period lets its queued work finish before
        // the button is clicked.
        menu.open(false);
        idleFor(1000);
        AppTest.click(home, R.id.countdown_floating_action_btn);
        // getNextStartedActivity removes the intent it returns, so the later check sees only the
        // timer's intent.
        assertEquals(CountDownActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        idleFor(1000);
        // After a menu button starts a screen, the menu is expected to end up closed.
        assertFalse(menu.isOpened());
        menu.open(false);
        idleFor(1000);
        AppTest.click(home, R.id.timer_floating_action_btn);
        assertEquals(TimerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the first row of the list on a new Home screen and returns the intent it starts. */
    static Intent tapFirstRow() {
        // A fresh Home screen is built here, so the caller must have stored at least one row. With
        // none, there is no view holder and the click throws a NullPointerException.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyler_view);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void storageReplacesByWorkoutIdAndKeepsQuotes() {
        controller().insertWorkoutDetailsData("1", "Squats", "d1", "Timer", "1", "0", "10", "1000");
        controller().insertWorkoutDetailsData("2", "Tom's run", "d2", "Stopwatch", "0", "1", "5000", "");
        // Inserting ID 1 again replaces the Squats row with Lunges and all of its fields, leaving
        // two rows.
        controller().insertWorkoutDetailsData("1", "Lunges", "d3", "Timer", "0", "1", "12", "2000");
        List<WorkoutGetter> rows = rows();
        assertEquals(2, rows.size());
        // Row order is not assumed; the replaced row is found by its ID.
        WorkoutGetter replaced = rows.get(rows.get(0).getWorkoutID().equals("1") ? 0 : 1);
        assertEquals("1 Lunges d3 Timer 0 1 12 2000", replaced.getWorkoutID() + " " + replaced.getWorkoutName() + " " + replaced.getDatetime()
                + " " + replaced.getType() + " " + replaced.getPlayAudio() + " " + replaced.getBuzzer() + " " + replaced.getDuration()
                + " " + replaced.getIntervalGap());
        // indexOf(replaced) ^ 1 turns 0 into 1 and 1 into 0, which selects the other row; its
        // apostrophe must come back out of storage unchanged.
        assertEquals("Tom's run", rows.get(rows.indexOf(replaced) ^ 1).getWorkoutName());
    }
}
