/*
 * Indexes formats by target id so the format for a content or part id can be looked up directly. A
 * format with several targets is stored under each of them, and a later format sharing a target id
 * replaces the earlier mapping for that id only.
 */
package ladder.card.content.wrappers;

import java.util.HashMap;
import java.util.HashSet;

public class ContentFormats {

    private HashMap<String,ContentFormat> formatHashMap = new HashMap<>();

    public ContentFormats() {}

    public ContentFormats(ContentFormat[] contentFormats) {
        for (ContentFormat f: contentFormats) {
            append(f);
        }
    }

    public void append(ContentFormat contentFormat) {
        for (String s: contentFormat.getTargetIds()) {
            formatHashMap.put(s,contentFormat);
        }
    }

    public HashMap<String, ContentFormat> getFormatHashMap() {
        return formatHashMap;
    }

    public boolean contains(String id) {
        return formatHashMap!=null && formatHashMap.containsKey(id);
    }

    public ContentFormat get(String id) {
        ContentFormat f = formatHashMap.get(id);
        // Never returns null: an unknown id yields a fresh empty format that is not added to the
        // map.
        if (f==null) {
            f = new ContentFormat();
        }
        return f;
    }

    public ContentFormat[] getFormats(String[] targetIds) {
        HashSet<ContentFormat> contentFormats = new HashSet<>();
        for (String s: targetIds) {
            ContentFormat f =get(s);
            // Since get never returns null, every id contributes a format: known ids sharing one
            // format collapse to a single entry, while each unknown id adds its own distinct empty
            // format.
            if (f!=null) {
                contentFormats.add(f);
            }
        }
        return contentFormats.toArray(new ContentFormat[contentFormats.size()]);
    }

    public static ContentFormats create(ContentSet contentSet) {
        ContentFormats c = new ContentFormats();
        for (ContentFormat f: contentSet.getContentFormats()) {
            c.append(f);
        }
        return c;
    }
}
