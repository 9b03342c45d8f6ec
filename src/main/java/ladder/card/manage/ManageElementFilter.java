/*
 * Finds which database entry ids have no matching content info: the local ids of the entries minus
 * the content ids of the infos.
 */
package ladder.card.manage;

import java.util.ArrayList;
import java.util.HashSet;

import ladder.card.content.info.ContentInfo;
import ladder.card.io.ContentDBEntry;

public class ManageElementFilter {

    public static HashSet<String> getEntryExclusive(final ArrayList<ContentDBEntry> contentDBEntries, final ArrayList<ContentInfo> contentInfoArray) {
        HashSet<String> infoIds = new HashSet<String>() {{
            for(ContentInfo info : contentInfoArray){
                add(info.getContentId());
            }
        }};

        HashSet<String> entryIds = new HashSet<String>() {{
            for (ContentDBEntry entry : contentDBEntries) {
                add(entry.getLocalId());
            }
        }};

        // Get the difference
        return new HashSet<String>() {{
            // Example: entry ids {a, b, c} and info ids {b} give {a, c}. An entry id that appears
            // twice appears once in the result, since the result is a set.
            for (String s : entryIds) {
                if (!infoIds.contains(s)) {
                    add(s);
                }
            }
        }};
    }
}
