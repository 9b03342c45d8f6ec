package ladder.nahc.api.android.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentedBarProgressTest {
    @Test
    public void aResetBarFillsAgainAsFramesAreDrawn() {
        FragmentedBarProgress bar = new FragmentedBarProgress(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 20);
        bar.setValuesReset(1f, new float[]{1f}, new int[][]{{255, 255, 0, 0}});
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100; i++) {
            bar.draw(canvas);
        }
        assertTrue(shadowOf(canvas).getLastDrawnRect().right > 50);
    }
}
