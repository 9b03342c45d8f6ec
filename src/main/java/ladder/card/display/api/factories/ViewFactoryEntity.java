/*
 * Holds an ordered list of property values for one part; the list is created on the first append.
 */
package ladder.card.display.api.factories;

import java.util.ArrayList;
import java.util.List;

public class ViewFactoryEntity {
    private List<ViewFactoryValue> values;

    public void appendValue(ViewFactoryValue value) {
        if (values == null)
            values = new ArrayList<>();

        values.add(value);
    }

    /**
     * Returns a new array each time, and an empty one when nothing was appended.
     */
    public ViewFactoryValue[] getValues() {
        return values != null ? values.toArray(new ViewFactoryValue[values.size()]) :
                new ViewFactoryValue[0];
    }
}
