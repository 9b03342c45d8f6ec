/*
 * Turns raw touch events into integer gesture codes and hands them to one ActionListener. Both
 * constructors build a DisplayGestureListener holding that listener and wrap it in an Android
 * GestureDetector. Callers pass each MotionEvent to onDisplayTouch, and the detector then invokes
 * the listener's callbacks.
 */
package ladder.card.display.api.engine.action;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import ladder.card.display.api.engine.action.gesture.DisplayGestureListener;

public class ActionFilter {
    /**
     * Each code is a distinct negative int, so a listener can tell gestures apart by comparing the
     * value passed to onAction.
     */
    public static final int SWIPE_DOWN = -863427164;
    public static final int SWIPE_UP = -863427165;
    public static final int SWIPE_RIGHT = -863427166;
    public static final int SWIPE_LEFT = -863427167;
    public static final int DOUBLE_TAP = -863427162;
    public static final int SINGLE_TAP = -863427163;

    private DisplayGestureListener displayGestureListener;
    private GestureDetector displayGestureDetector;

    private ActionListener actionListener;

    /**
     * Receives one code for each gesture that DisplayGestureListener accepts after its time
     * spacing check.
     */
    public interface ActionListener {
        void onAction(int action);
    }

    /**
     * The context itself must implement ActionListener, and it then receives every gesture;
     * any other context throws ClassCastException.
     */
    public ActionFilter(Context context) {
        try {
            actionListener = (ActionListener) context;
        } catch (ClassCastException e) {
            // Rethrows with the context's name in the message, so the failing caller can be
            // identified.
            throw new ClassCastException(context.toString() + " must implement ActionListener");
        }

        displayGestureListener = new DisplayGestureListener(actionListener);
        displayGestureDetector = new GestureDetector(context, displayGestureListener);
    }

    /**
     * Lets a listener other than the context receive gestures; the context is only used to build
     * the detector.
     */
    public ActionFilter(Context context, ActionFilter.ActionListener actionListener) {
        this.actionListener = actionListener;
        displayGestureListener = new DisplayGestureListener(this.actionListener);
        displayGestureDetector = new GestureDetector(context, displayGestureListener);
    }

    /**
     * Every event of a touch sequence must pass through here in order, since the detector needs
     * the down and up events to recognise taps and flings.
     */
    public boolean onDisplayTouch(MotionEvent event) {
        return displayGestureDetector.onTouchEvent(event);
    }
}
