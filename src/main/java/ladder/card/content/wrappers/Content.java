/*
 * Represents one content item with an id, a type, a position and a flat list of parts. getParts
 * returns those parts ordered by ordinal. getAllIds collects the item's own id followed by every
 * part id reachable through each part's nested children, and ContentSet uses that list when it
 * purges an item.
 */
package ladder.card.content.wrappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Content {

    private static final Comparator<ContentPart> COMPARATOR = new Comparator<ContentPart>() {
        @Override
        public int compare(ContentPart c1, ContentPart c2) {
            // Ascending ordinal; equal ordinals compare as 0, and because Collections.sort is
            // stable they keep their insertion order.
            return c1.getOrdinal() > c2.getOrdinal() ? 1 : c1.getOrdinal() < c2.getOrdinal() ? -1 : 0;
        }
    };

    private String contentId;
    private int position;
    private String type;
    private ArrayList<ContentPart> parts = new ArrayList<>();


    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ContentPart[] getParts() {
        ContentPart[] parts;
        if (this.parts != null) {
            // Sorts the stored list in place, so every call also reorders the internal list, not
            // only the returned array.
            Collections.sort(this.parts, COMPARATOR);
            parts = this.parts.toArray(new ContentPart[this.parts.size()]);
        } else {
            parts = new ContentPart[0];
        }
        return parts;
    }

    public void appendPart(ContentPart part) {
        parts.add(part);
    }

    public void appendParts(ContentPart[] contentParts) {
        if (contentParts != null) {
            for (ContentPart p : contentParts) {
                appendPart(p);
            }
        }
    }

    public String[] getAllIds() {
        // Filled by the initializer block of an anonymous ArrayList subclass: the content id comes
        // first, then each part's ids in the list's current order, which is ordinal order only
        // after getParts has sorted it.
        List<String> ids = new ArrayList<String>() {{

            add(getContentId());

            for (ContentPart contentPart : parts) {
                Collections.addAll(this, contentPart.getAllIds());
            }

        }};

        return ids.toArray(new String[ids.size()]);
    }
}
