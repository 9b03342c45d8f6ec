/*
 * Editing modes, each with a fixed integer code for storing and restoring by number.
 */
package ladder.card.edit;

public enum Mode {
    NONE(0), CENTERED(1), COMBINED(2), TEXT(3), IMAGE(4);

    private int value;

    Mode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unmatched value such as 9 yields CENTERED, not NONE.
     */
    public static Mode byValue(int value) {
        for (Mode r : Mode.values()) {
            if (r.getValue() == value) {
                return r;
            }
        }
        return CENTERED;
    }
}
