/*
 * Holds a private list of ContentFormat objects, which the constructor starts empty.
 */
package ladder.card.edit.creator;

import java.util.ArrayList;

import ladder.card.content.wrappers.ContentFormat;

public class CreatorFormats {

    private ArrayList<ContentFormat> contentFormats;

    public CreatorFormats () {
        contentFormats = new ArrayList<>();
    }

}
