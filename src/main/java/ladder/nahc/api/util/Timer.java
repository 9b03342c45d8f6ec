/*
 * Countdown that reports running until period milliseconds have passed since construction or the
 * last restart; stop ends it at once by moving the deadline to now.
 */
package ladder.nahc.api.util;

public class Timer
{
    private long period;
    private long endTime;

    public Timer( long periodInMillis )
    {
        period = periodInMillis;
        restart();
    }

    public boolean isRunning()
    {
        return System.currentTimeMillis()<endTime;
    }

    public void stop()
    {
        endTime = System.currentTimeMillis();
    }

    public void restart()
    {
        endTime = System.currentTimeMillis() + period;
    }

    public void setPeriod(long period)
    {
        // Takes effect only at the next restart, and the current deadline is left unchanged.
        this.period = period;
    }
}
