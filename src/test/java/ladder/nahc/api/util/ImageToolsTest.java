package ladder.nahc.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageToolsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Three columns: red, green, blue. */
    private static Bitmap stripes() {
        Bitmap bitmap = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(1, 0, Color.GREEN);
        bitmap.setPixel(2, 0, Color.BLUE);
        return bitmap;
    }

    @Test
    public void aFileStreamDecodes() throws Exception {
        File file = folder.newFile("stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bitmap decoded = ImageTools.decodeSampledBitmapStream(new FileInputStream(file), 3, 1);
        assertNotNull(decoded);
        assertEquals(3, decoded.getWidth());
    }

    @Test
    public void aspectTrimKeepsTheRegionTheCropStyleNames() {
        assertEquals(Color.GREEN, ImageTools.aspectScaleBitmap(stripes(), 1, 1).getPixel(0, 0));
        assertEquals(Color.BLUE, ImageTools.aspectScaleBitmap(stripes(), 1, 1, ImageTools.TOP_RIGHT_CROP).getPixel(0, 0));
    }
}
