/*
 * Stand-in for the duration picker library's helper, which no registry here serves.
 */
package mobi.upod.timedurationpicker;

public class TimeDurationUtil {

    /** The duration in whole seconds, the rest dropped. */
    public static long secondsOf(long durationMillis) {
        return durationMillis / 1000;
    }
}
