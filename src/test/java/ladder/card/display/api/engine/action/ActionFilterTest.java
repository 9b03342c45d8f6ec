/*
 * Feeds synthetic touch gestures into ActionFilter and records the action codes it reports through
 * actions::add. drag builds one horizontal gesture of six events. The test checks that a short
 * drag yields nothing, that a second swipe right after a reported one is dropped, and that a swipe
 * after a pause is reported again.
 */
package ladder.card.display.api.engine.action;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Touch events in, action codes out, as the study screen's touch surface feeds them. */
@RunWith(RobolectricTestRunner.class)
public class ActionFilterTest {
    private final List<Integer> actions = new ArrayList<>();
    private final ActionFilter filter = new ActionFilter(RuntimeEnvironment.getApplication(), actions::add);

    private void drag(float dx) {
        long down = SystemClock.uptimeMillis();
        // The drag is centred on x 160: for dx -200 it runs from 260 to 60 in five 40 px steps, 10
        // ms apart, at a fixed y of 200.
        float x = 160 - dx / 2;
        for (int i = 0; i <= 5; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i, action, x + dx * i / 5, 200, 0);
            filter.onDisplayTouch(event);
            event.recycle();
        }
    }

    @Test
    public void shortDragsAndGesturesWithinTheDebounceWindowAreDropped() throws InterruptedException {
        // An 80 px drag is too short to count as a swipe.
        drag(-80);
        assertEquals(0, actions.size());
        drag(-200);
        // This drag comes right after the reported left swipe and is dropped, so only one action
        // is recorded.
        drag(200);
        assertEquals(1, actions.size());
        assertEquals(ActionFilter.SWIPE_LEFT, (int) actions.get(0));
        // After 410 ms the next swipe is reported again, as the second recorded action.
        Thread.sleep(410);
        drag(200);
        assertEquals(ActionFilter.SWIPE_RIGHT, (int) actions.get(1));
    }
}
