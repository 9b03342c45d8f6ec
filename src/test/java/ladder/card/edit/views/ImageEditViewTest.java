package ladder.card.edit.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import ladder.card.R;
import ladder.card.TestUtil;

/** The image side editor. */
@RunWith(RobolectricTestRunner.class)
public class ImageEditViewTest {

    @Test
    public void removeClearsAnImagePickedOverAPreloadedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File stored = new File(activity.getCacheDir(), "stored.png");
        File picked = new File(activity.getCacheDir(), "picked.png");
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", stored);
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", picked);
        ImageEditView view = new ImageEditView(activity);
        activity.setContentView(view);
        view.preloadImage(stored, stored.getName());

        view.loadImage(picked, null);
        ImageView image = (ImageView) view.findViewById(R.id.imageView);
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            TestUtil.idle();
        }
        view.findViewById(R.id.remove_imageButton).performClick();

        assertNull(view.getImageFile());
        assertEquals(View.INVISIBLE, image.getVisibility());
    }
}
