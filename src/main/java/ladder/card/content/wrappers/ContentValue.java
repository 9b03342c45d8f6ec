/*
 * A mutable holder for one value of a set, filled through its setters or through the
 * three-argument constructor.
 */
package ladder.card.content.wrappers;

/**
 * One value of a set: the part it belongs to (targetId), the value itself, its type ("t" text,
 * "r" a resource file name under raw/) and its ordinal within the part.
 */
public class ContentValue {
    private String targetId;
    private String value;
    private String type;
    /**
     * Position among the values of the same targetId; nothing here checks that it is unique or in
     * range.
     */
    private int ordinal;

    public ContentValue() {
    }

    /**
     * Leaves type null, so getType returns null for a value built here until setType is called.
     */
    public ContentValue(String targetId, String value, int ordinal) {
        this.targetId = targetId;
        this.value = value;
        this.ordinal = ordinal;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }
}
