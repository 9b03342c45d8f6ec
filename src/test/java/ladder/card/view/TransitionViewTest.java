package ladder.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransitionViewTest {
    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(10000);
        return animation;
    }

    /** An immediate swap while an animated one runs, after its out animation has started. */
    @Test
    public void immediateSwapDuringAnAnimatedSwapShowsTheNewView() {
        Context context = RuntimeEnvironment.getApplication();
        TransitionView transition = new TransitionView(context);
        View first = new View(context), second = new View(context), third = new View(context);
        transition.setView(first);
        transition.setView(second, fade(1, 0), fade(0, 1));
        transition.layout(0, 0, 100, 100);
        // The first frame starts the out animation, which puts the second view in the first's place.
        transition.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertSame(second, transition.getChildAt(0));

        transition.setView(third);
        assertEquals(1, transition.getChildCount());
        assertSame(third, transition.getChildAt(0));
    }
}
