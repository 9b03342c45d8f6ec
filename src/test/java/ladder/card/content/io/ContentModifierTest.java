/*
 * Checks that ContentModifier.apply empties its queue of changes to a ContentSet. After each
 * apply, setUnmodified clears the flag, and a second apply with nothing queued must leave
 * isModified false, first after a removal and then after an added value.
 */
package ladder.card.content.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.io.files.ContentIOTest;

@RunWith(RobolectricTestRunner.class)
public class ContentModifierTest {

    @Test
    public void applyLeavesNothingQueuedSoALaterEmptyApplyChangesNothing() {
        ContentSet set = ContentJSONImporter.importSet(ContentIOTest.SET);
        ContentModifier modifier = new ContentModifier(set);

        // Removing content c1 also removes the values of its items, such as c1s0i.
        modifier.removeContent("c1").apply();
        assertEquals(1, set.size());
        assertFalse(set.containsContent("c1s0i"));
        modifier.setUnmodified();
        modifier.apply();
        assertFalse(modifier.isModified());

        modifier.queueValue(new ContentValue("c2s0i", "Circle", 1)).apply();
        // The queued value is read back at index 1 of c2s0i's values.
        assertEquals("Circle", set.getContentValues("c2s0i")[1].getValue());
        modifier.setUnmodified();
        modifier.apply();
        assertFalse(modifier.isModified());
    }
}
