/*
 * Stand-in for the linear timer library, which no registry here serves. It times on the main
 * looper: a run of the given duration calls timerTick once per interval, the last at the end of
 * the run, then turns FINISHED and calls animationComplete.
 */
package io.github.krtkush.lineartimer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class LinearTimer {

    public interface TimerListener {
        void animationComplete();

        /** Called with the milliseconds elapsed in the run. */
        void timerTick(long tickUpdateInSecond);

        void onTimerReset();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearTimerView view;
    private final long duration, interval;
    private final TimerListener listener;
    private LinearTimerStates state = LinearTimerStates.INITIALIZED;
    /**
     * Milliseconds of the run counted up to runningSince: the uptime at the last start, tick, pause
     * or resume.
     */
    private long elapsed, runningSince;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            count();
            view.setShare((float) elapsed / duration);
            listener.timerTick(elapsed);
            if (elapsed < duration) {
                schedule();
            } else {
                state = LinearTimerStates.FINISHED;
                listener.animationComplete();
            }
        }
    };

    private LinearTimer(Builder builder) {
        view = builder.view;
        duration = builder.duration;
        interval = builder.interval;
        listener = builder.listener;
    }

    private void count() {
        long now = SystemClock.uptimeMillis();
        elapsed = Math.min(duration, elapsed + now - runningSince);
        runningSince = now;
    }

    /** Posts the next tick at the next whole interval of the run, counted from runningSince. */
    private void schedule() {
        handler.postAtTime(tick, runningSince + Math.min(duration, (elapsed / interval + 1) * interval) - elapsed);
    }

    public void startTimer() {
        elapsed = 0;
        runningSince = SystemClock.uptimeMillis();
        state = LinearTimerStates.ACTIVE;
        schedule();
    }

    public void pauseTimer() {
        if (state == LinearTimerStates.ACTIVE) {
            handler.removeCallbacks(tick);
            count();
            state = LinearTimerStates.PAUSED;
        }
    }

    public void resumeTimer() {
        if (state == LinearTimerStates.PAUSED) {
            runningSince = SystemClock.uptimeMillis();
            state = LinearTimerStates.ACTIVE;
            schedule();
        }
    }

    public void resetTimer() {
        handler.removeCallbacks(tick);
        elapsed = 0;
        view.setShare(0);
        state = LinearTimerStates.INITIALIZED;
        listener.onTimerReset();
    }

    public LinearTimerStates getState() {
        return state;
    }

    public static class Builder {
        private LinearTimerView view;
        private long duration, interval;
        private TimerListener listener;

        public Builder linearTimerView(LinearTimerView view) {
            this.view = view;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder timerListener(TimerListener listener) {
            this.listener = listener;
            return this;
        }

        /** Sets the milliseconds between ticks; the first argument, a mode, is not used. */
        public Builder getCountUpdate(int mode, long interval) {
            this.interval = interval;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(this);
        }
    }
}
