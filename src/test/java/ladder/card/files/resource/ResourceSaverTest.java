package ladder.card.files.resource;

import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ladder.card.files.managers.ResourceManager;

@RunWith(RobolectricTestRunner.class)
public class ResourceSaverTest {

    @Test
    public void anImageThatCannotBeReadIsNotRecordedAsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        ResourceSaver saver = new ResourceSaver(context, ResourceManager.getRawSubDir(context, "set1"));
        saver.append("a", new File(context.getCacheDir(), "gone.png"), "image");
        saver.save();
        assertNull(saver.getSavedName("a"));
    }
}
