/*
 * JSON key names shared by the meta exporter and importer.
 */
package ladder.card.content.io;

public class ContentMetaKeys {
    public static final String
        TARGET_ID = "target_id",
        STATE = "state",
        ENTRIES = "entries",
        PROGRESS = "progress";
}
