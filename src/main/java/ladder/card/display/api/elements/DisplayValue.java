/*
 * A read-only pair of ordinal and string for display, plus a static helper that reduces an array
 * of them to their strings.
 */
package ladder.card.display.api.elements;

/**
 * A value as the study screen shows it. Value type 0 is a plain value.
 */
public class DisplayValue {
    private int ordinal;
    private String value;
    private int valueType;

    public DisplayValue(int ordinal, String value) {
        this.ordinal = ordinal;
        this.value = value;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public String getValue() {
        return value;
    }

    public int getValueType() {
        return valueType;
    }

    /**
     * The values' strings, in the order given.
     */
    public static String[] toValues(DisplayValue[] displayValues) {
        // For values with the strings "a" and "b" the result is {"a", "b"}; an empty array gives
        // an empty array, and a null element throws a NullPointerException.
        String[] values = new String[displayValues.length];
        for (int i = 0; i < displayValues.length; i++) {
            values[i] = displayValues[i].getValue();
        }
        return values;
    }
}
