/*
 * Checks that each animation id pair in DisplayAnimation equals the pair Animations defines and
 * that every id loads as the right kind of resource. The flips and the left and right slides are
 * property animators, so they are loaded with AnimatorInflater. The up and down slides are view
 * animations and are loaded with AnimationUtils instead; loading them the other way would not fit
 * their resource type.
 */
package ladder.card.display.api.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.view.animation.AnimationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ladder.card.Animations;

/** DisplayAnimation's raw ids must be the animators that Animations names (pinned in public.xml). */
@RunWith(RobolectricTestRunner.class)
public class DisplayAnimationTest {
    @Test
    public void everyRawIdIsTheNamedAnimator() {
        Context context = RuntimeEnvironment.getApplication();
        // raw and named are parallel arrays: index i holds the same animation from each class.
        int[][] raw = {DisplayAnimation.SLIDE_LEFT, DisplayAnimation.SLIDE_RIGHT, DisplayAnimation.FLIP_LEFT,
                DisplayAnimation.FLIP_RIGHT, DisplayAnimation.FLIP_UP, DisplayAnimation.FLIP_DOWN};
        int[][] named = {Animations.SLIDE_LEFT, Animations.SLIDE_RIGHT, Animations.FLIP_LEFT,
                Animations.FLIP_RIGHT, Animations.FLIP_UP, Animations.FLIP_DOWN};
        for (int i = 0; i < raw.length; i++) {
            // Array equality checks every id in the pair and its order.
            assertArrayEquals(named[i], raw[i]);
            for (int id : raw[i]) {
                assertNotNull(AnimatorInflater.loadAnimator(context, id));
            }
        }
        // The two slides up and down are view animations.
        assertArrayEquals(Animations.SLIDE_UP, DisplayAnimation.SLIDE_UP);
        assertArrayEquals(Animations.SLIDE_DOWN, DisplayAnimation.SLIDE_DOWN);
        for (int id : new int[]{DisplayAnimation.SLIDE_UP[0], DisplayAnimation.SLIDE_UP[1],
                DisplayAnimation.SLIDE_DOWN[0], DisplayAnimation.SLIDE_DOWN[1]}) {
            assertNotNull(AnimationUtils.loadAnimation(context, id));
        }
    }
}
