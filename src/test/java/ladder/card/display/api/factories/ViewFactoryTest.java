/*
 * Builds a DisplaySet by hand: one content holding part "p", which is set up as a single container
 * with custom alignment and has one child "c". ViewFactory.getView looks the part up by id in the
 * set and builds its view; the test expects a StandardSingle. It also expects the factory to
 * record that same view in the ViewRepository it was given, under the part's id.
 */
package ladder.card.display.api.factories;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ladder.card.display.api.elements.DisplayContent;
import ladder.card.display.api.elements.DisplayPart;
import ladder.card.display.api.elements.DisplaySet;
import ladder.card.display.partials.StandardSingle;

@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {
    /** A single container whose alignment entry comes before its container entry. */
    @Test
    public void getViewByIdReturnsThePartsBuiltContainer() {
        DisplayPart part = new DisplayPart();
        part.setId("p");
        // The entries are appended in the order type, alignment, container, which puts alignment
        // ahead of container as the test's javadoc requires.
        part.getViewFactoryEntity().appendValue(new ViewFactoryValue(ViewFactoryProperty.TYPE, ViewFactoryProperty.TYPE_CONTAINER));
        part.getViewFactoryEntity().appendValue(new ViewFactoryValue(ViewFactoryProperty.ALIGNMENT, ViewFactoryProperty.CUSTOM));
        part.getViewFactoryEntity().appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTAINER, ViewFactoryProperty.SINGLE));
        DisplayPart child = new DisplayPart();
        child.setId("c");
        part.appendPart(child);
        DisplayContent content = new DisplayContent();
        content.appendPart(part);
        DisplaySet set = new DisplaySet();
        set.appendContent(content);

        ViewRepository repository = new ViewRepository();
        View view = new ViewFactory(RuntimeEnvironment.getApplication(), repository).getView("p", set);
        assertTrue(view instanceof StandardSingle);
        // assertSame requires the very view instance getView returned, not an equal copy.
        assertSame(view, repository.getView("p"));
    }
}
