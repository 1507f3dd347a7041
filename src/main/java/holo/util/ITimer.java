/*
 * Callbacks to set a countdown in milliseconds or no limit.
 */
package holo.util;

public interface ITimer {
    void onSetTimer(long millisInFuture);
    void onInfinitTime();
}
