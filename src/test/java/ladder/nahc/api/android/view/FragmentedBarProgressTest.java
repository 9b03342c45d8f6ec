package ladder.nahc.api.android.view;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentedBarProgressTest {
    @Test
    public void aResetBarFillsAgainAsFramesAreDrawn() {
        FragmentedBarProgress bar = new FragmentedBarProgress(RuntimeEnvironment.getApplication());
        bar.layout(0, 0, 100, 20);
        bar.setValuesReset(1f, new float[]{1f}, new int[][]{{255, 255, 0, 0}});
        Bitmap bitmap = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 100; i++) {
            bar.draw(new Canvas(bitmap));
        }
        assertNotEquals(0, bitmap.getPixel(50, 10));
    }
}
