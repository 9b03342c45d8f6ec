package ladder.nahc.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DynamicAllocationMapTest {
    @Test
    public void aKeyPutAgainLeavesAfterTheOlderKeysAndTheSizeStaysAtCapacity() {
        DynamicAllocationMap<Integer, String> map = new DynamicAllocationMap<>();
        int capacity = map.getCapacity();
        for (int i = 0; i < capacity; i++) {
            map.put(i, "first");
        }
        map.put(0, "again");
        map.put(capacity, "new");
        assertTrue(map.containsKey(0));
        assertFalse(map.containsKey(1));
        for (int i = 1; i <= capacity; i++) {
            map.put(capacity + i, "new");
        }
        assertEquals(capacity, map.size());
    }
}
