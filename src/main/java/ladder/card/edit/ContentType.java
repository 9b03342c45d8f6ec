/*
 * Two content kinds, each carrying a fixed integer code so a kind can be stored as a number.
 */
package ladder.card.edit;

public enum ContentType {
    TEXT(0), IMAGE(1);

    private int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Unknown ids fall back to TEXT; typeById(7) returns TEXT.
     */
    public static ContentType typeById(int id) {
        for (ContentType r : ContentType.values()) {
            if (r.getValue() == id) {
                return r;
            }
        }
        return TEXT;
    }

}
