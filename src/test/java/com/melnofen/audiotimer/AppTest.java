/*
 * Shared base for the activity tests. Before each test it sets WorkoutController.workoutController
 * and DataHelper.sInstance to null by reflection, so nothing held in them carries over from the
 * previous test's application. The static helpers read stored workouts through the controller,
 * complete the shadowed speech engine's start-up, click and read views by id, and move the main
 * looper's clock.
 */
package com.melnofen.audiotimer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnofen.audiotimer.commons.DataHelper;
import com.melnofen.audiotimer.controllers.WorkoutController;
import com.melnofen.audiotimer.gettersetter.WorkoutGetter;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Shared set-up: each test gets a new application and data folder, so the app's singletons are dropped. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void dropSingletons() throws Exception {
        // Both names must match the declared static fields exactly; if either is renamed,
        // getDeclaredField throws NoSuchFieldException and every test fails at set-up.
        for (Field field : new Field[] {WorkoutController.class.getDeclaredField("workoutController"),
                DataHelper.class.getDeclaredField("sInstance")}) {
            // Passing null as the target in set works only because both fields are static;
            // setAccessible lets the test write them whatever their access modifier.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    static WorkoutController controller() {
        return WorkoutController.getInstance(RuntimeEnvironment.getApplication());
    }

    static List<WorkoutGetter> rows() {
        // Relies on getWorkoutDetails refilling the controller's public workoutGetterArrayList,
        // which is then read directly instead of taking a return value.
        controller().getWorkoutDetails();
        return controller().workoutGetterArrayList;
    }

    /** Finishes the speech engine's set-up, as the device does on its own. */
    static TextToSpeech speech() {
        // Takes the most recently created engine, so call this only after the activity under test
        // has been built.
        TextToSpeech textToSpeech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Registered before onInit fires, so the availability is already in place when the
        // activity's listener runs.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // Robolectric never calls the init listener on its own, so it is invoked here with
        // SUCCESS.
        shadowOf(textToSpeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return textToSpeech;
    }

    static String spoken(TextToSpeech textToSpeech) {
        return shadowOf(textToSpeech).getLastSpokenText();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int icon(Activity activity, int id) {
        // Yields the resource id the drawable was loaded from, so assertions compare it with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void idleFor(long millis) {
        // Runs every task that falls due within the span, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
