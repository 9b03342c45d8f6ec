/*
 * Classifies detector callbacks into gesture codes and forwards each one to the ActionListener.
 * Horizontal flings become left or right swipes, and confirmed single or double taps become tap
 * codes. A timestamp shared by all gestures drops any gesture that arrives within 400 ms of the
 * last one forwarded.
 */
package ladder.card.display.api.engine.action.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;

import ladder.card.display.api.engine.action.ActionFilter;

public class DisplayGestureListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Minimum horizontal travel for a fling to count as a swipe; vertical travel is never checked.
     */
    private static final int SWIPE_THRESHOLD = 100;
    /**
     * Milliseconds that must pass after a forwarded gesture before another one is forwarded.
     */
    private static final int ACTION_DELAY = 400;

    private ActionFilter.ActionListener actionListener;
    /**
     * Time of the last forwarded gesture of any kind; it starts at 0, so the first gesture always
     * passes.
     */
    private long lastAction;

    public DisplayGestureListener(ActionFilter.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Example: e1 x=50 and e2 x=200 gives 150, which is over 100 and positive, so SWIPE_RIGHT
        // is sent; e2 x=20 gives -30, which is under the threshold, so nothing is sent.
        float distanceX = e2.getX() - e1.getX();
        float absDistanceX = Math.abs(distanceX);
        if (absDistanceX > SWIPE_THRESHOLD && distanceX > 0) {
            // A gesture dropped here leaves lastAction unchanged, so only forwarded gestures
            // restart the wait.
            if (System.currentTimeMillis() - lastAction > ACTION_DELAY) {
                lastAction = System.currentTimeMillis();
                actionListener.onAction(ActionFilter.SWIPE_RIGHT);
            }
        } else  if (absDistanceX > SWIPE_THRESHOLD) {
            if (System.currentTimeMillis() - lastAction > ACTION_DELAY) {
                lastAction = System.currentTimeMillis();
                actionListener.onAction(ActionFilter.SWIPE_LEFT);
            }
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (System.currentTimeMillis() - lastAction > ACTION_DELAY) {
            lastAction = System.currentTimeMillis();
            actionListener.onAction(ActionFilter.DOUBLE_TAP);
        }

        return super.onDoubleTap(e);
    }

    /**
     * The detector calls this only when no second tap follows, so a double tap never also sends
     * SINGLE_TAP.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (System.currentTimeMillis() - lastAction > ACTION_DELAY) {
            lastAction = System.currentTimeMillis();
            actionListener.onAction(ActionFilter.SINGLE_TAP);
        }

        return super.onSingleTapConfirmed(e);
    }
}
