package ladder.card.files.managers;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AssetToFileManagerTest {

    @Test
    public void aCopyThatFailsPartwayGivesNoFile() {
        InputStream failsAfterTenBytes = new InputStream() {
            private int left = 10;

            @Override
            public int read() throws IOException {
                if (left-- > 0) {
                    return 1;
                }
                throw new IOException("write error");
            }
        };
        assertNull(new AssetToFileManager(RuntimeEnvironment.getApplication()).streamToFile(failsAfterTenBytes));
    }
}
