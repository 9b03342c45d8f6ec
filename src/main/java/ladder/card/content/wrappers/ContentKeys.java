/*
 * Defines string constants named after the fields of content sets, contents, parts, formats and
 * values. Each constant's value is exactly the text shown, so editing one changes the key seen by
 * every user of that constant. VERSION is the only upper-case value.
 */
package ladder.card.content.wrappers;

public class ContentKeys {

    public static final String AUTHOR = "author";
    public static final String DESCRIPTION = "description";
    public static final String MODIFY_TIME = "modify_time";
    public static final String UNIQUE_ID = "unique_id";
    public static final String LOCAL_ID = "local_id";
    public static final String VERSION = "VERSION";
    public static final String CONTENT_ID = "content_id";
    public static final String TYPE = "type";
    public static final String FORMATS = "formats";
    public static final String VALUES = "values";
    public static final String POSITION = "pos";
    /**
     * These two are single-letter codes rather than field names like the keys around them.
     */
    public static final String VALUE_TYPE_TEXT = "t";
    public static final String VALUE_TYPE_RAW = "r";
    public static final String PART = "part";
    public static final String PARTS = "parts";
    public static final String PART_ID = "part_id";
    public static final String ORDINAL = "ordinal";
    public static final String FLAGS = "flags";
    public static final String NAME = "name";
    public static final String CONTENTS = "contents";
    public static final String PROPERTIES = "properties";
    public static final String TARGET_ID = "target_id";
    public static final String TARGET_IDS = "target_ids";
    public static final String VALUE_ID = "value_id";
    public static final String VALUE = "value";

}
