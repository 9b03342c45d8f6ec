package ladder.nahc.api.util;

import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ToggleCollectionTest {
    @Test
    public void anEmptyCollectionHasNoNextItem() {
        ToggleCollection<String> collection = new ToggleCollection<>();
        assertNull(collection.next());
        collection.setCurrent("a");
        assertNull(collection.getCurrent());
    }
}
