/*
 * Holds the text values and resource values recorded for one target id. The two-argument
 * constructor sets resourceValues to an empty array, so it is null only if null is passed or set
 * explicitly. textValues is stored exactly as passed and may be null.
 */
package ladder.card.content.wrappers;

public class ContentSummary {

    private String targetId;

    private String[] textValues;    //Constructor requires a value for this
    private String[] resourceValues;

    public ContentSummary(String targetId, String[] textValues) {
        this.targetId = targetId;
        this.textValues = textValues;
        resourceValues = new String[]{};
    }

    public ContentSummary(String targetId, String[] textValues, String[] resourceValues) {
        this.targetId = targetId;
        this.textValues = textValues;
        this.resourceValues = resourceValues;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String[] getTextValues() {
        return textValues;
    }

    public void setTextValues(String[] textValues) {
        this.textValues = textValues;
    }

    public String[] getResourceValues() {
        return resourceValues;
    }

    public void setResourceValues(String[] resourceValues) {
        this.resourceValues = resourceValues;
    }
}
