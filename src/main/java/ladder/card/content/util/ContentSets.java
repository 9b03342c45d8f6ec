/*
 * Factory methods that create a ContentSet with a name, a description, a local id and the current
 * time as its modify date.
 */
package ladder.card.content.util;

import java.util.Locale;

import ladder.card.content.wrappers.ContentSet;
import ladder.nahc.api.util.HashUtil;
import ladder.nahc.api.util.Random;
import ladder.nahc.api.util.TimeStamp;

public class ContentSets {

    public static ContentSet newContentSet(String localId, String title, String description) {
        ContentSet contentSet = new ContentSet();
        contentSet.setName(title);
        contentSet.setDescription(description);
        contentSet.setLocalId(localId);
        contentSet.setModifyDate(TimeStamp.getTime());

        return contentSet;
    }

    public static ContentSet newContentSet(String title, String description) {
        ContentSet contentSet = new ContentSet();
        // The local id is the MD5 string of the title, the description and a random int joined by
        // underscores. Two sets with the same title and description therefore get different ids
        // unless the random values collide.
        String localId = HashUtil.safeMd5String(
                String.format(Locale.getDefault(), "%s_%s_%d",title, description, Random.nextInt(Integer.MAX_VALUE)));
        contentSet.setName(title);
        contentSet.setDescription(description);
        contentSet.setLocalId(localId);
        contentSet.setModifyDate(TimeStamp.getTime());

        return contentSet;
    }
}
