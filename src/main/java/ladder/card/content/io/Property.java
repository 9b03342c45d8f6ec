/*
 * Shared string constants for property keys and the values they take, plus a comparison helper;
 * ContentPropertyParser looks up the first four keys by exact match.
 */
package ladder.card.content.io;

// Property keys and values used in ContentProperties
public class Property {
    public static final String TYPE = "TYPE";
    public static final String CONTAINER = "CONTAINER";
    public static final String CONTENT_TYPE = "CONTENT_TYPE";
    public static final String TEXT_PANEL = "TEXT_PANEL";
    public static final String TEXT_SIZE = "TEXT_SIZE";
    public static final String TEXT_ALIGN = "TEXT_ALIGN";


    public static class Value {
        public static final String TYPE_TEXT = "TYPE_TEXT";
        public static final String TYPE_IMAGE = "TYPE_IMAGE";
        public static final String TYPE_CONTAINER = "TYPE_CONTAINER";
        public static final String TYPE_CONTENT = "TYPE_CONTENT";
        
        public static final String CENTER = "CENTER";
        public static final String LEFT = "LEFT";
        public static final String RIGHT = "RIGHT";
        
        public static final String PANEL_COMBINED = "PANEL_COMBINED";
        public static final String PANEL_CENTERED = "PANEL_CENTERED";
        
        public static final String LARGE = "LARGE";
        public static final String MEDIUM = "MEDIUM";
        public static final String SMALL  = "SMALL";

        public static final String CONTAINER_SINGLE = "CONTAINER_SINGLE";
        public static final String CONTAINER_DUAL = "CONTAINER_DUAL";
    }


    /**
     * Ignores case and surrounding whitespace, so compare(" center ", "CENTER") is true; the
     * result is false when either argument is null, including when both are.
     */
    public static boolean compare(String value1, String value2) {
        return (value1!=null && value2!=null) 
            && 
            value1.toLowerCase().trim().equals(value2.toLowerCase().trim());
    }
}
