/*
 * Stand-in for the linear timer library's states, which no registry here serves.
 */
package io.github.krtkush.lineartimer;

public enum LinearTimerStates {
    INITIALIZED, ACTIVE, PAUSED, FINISHED
}
