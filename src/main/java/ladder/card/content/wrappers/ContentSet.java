/*
 * Holds a named collection of contents along with the formats and values that target those
 * contents or their parts. Contents are stored by content id, values in insertion order alongside
 * a set of the ids they target, and formats in a list. Removing a content collects its id and all
 * nested part ids, strips them from every format, dropping formats left without targets, and
 * deletes every value aimed at them. getContents orders contents by the position set through
 * setTargetPosition or shufflePositions.
 */
package ladder.card.content.wrappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import ladder.nahc.api.util.StringCompare;

public class ContentSet {

    private String author,
            name,
            description,
            modifyDate,
            uniqueId,
            localId;

    private HashSet<String> contentIds = new HashSet<>();
    private HashSet<String> contentValueIds = new HashSet<>();
    private ArrayList<ContentFormat> contentFormats = new ArrayList<>();
    private HashMap<String, Content> contentHashMap = new HashMap<>();
    private ArrayList<ContentValue> contentValues = new ArrayList<>();

    /**
     * Metadata fields start as empty strings, so their getters return null only after a setter was
     * given null.
     */
    public ContentSet() {
        author = "";
        name = "";
        description = "";
        modifyDate = "";
        uniqueId = "";
        localId = "";
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void append(Content content) {

        // A null content is ignored; a content whose id is already present replaces the earlier
        // one under that id.
        if (content!=null) {
            contentIds.add(content.getContentId());
            contentHashMap.put(content.getContentId(), content);
        }
    }

    public void append(ContentFormat contentFormat) {
        contentFormats.add(contentFormat);
    }

    /**
     * Records the target id so containsContent can answer without scanning; several values for one
     * target leave a single entry in the set.
     */
    public void append(ContentValue contentValue) {
        contentValueIds.add(contentValue.getTargetId());
        contentValues.add(contentValue);
    }


    public void setTargetPosition(String targetId, int position) {
        Content target = contentHashMap.get(targetId);
        if (target!=null) {
            target.setPosition(position);
        }
    }

    /**
     * Checks the ids targeted by values, not the stored contents, so a content appended without
     * any values reports false.
     */
    public boolean containsContent(String id) {
        return contentValueIds != null && contentValueIds.contains(id);
    }

    public Content getContent(String contentId) {
        return contentHashMap.get(contentId);
    }

    public ContentValue[] getContentValues(String targetId) {

        // Scans every value, so cost grows with the total value count; targetId must be non-null
        // because equals is called on it. Matches are then sorted by ascending ordinal.
        ArrayList<ContentValue> contentValues = new ArrayList<>();

        for (ContentValue v: getContentValues()) {
            if (targetId.equals(v.getTargetId())) {
                contentValues.add(v);
            }
        }

        Collections.sort(contentValues, new Comparator<ContentValue>() {
            @Override
            public int compare(ContentValue c1, ContentValue c2) {
                return c1.getOrdinal() > c2.getOrdinal() ? 1 : c1.getOrdinal() < c2.getOrdinal() ? -1 : 0;
            }
        });

        return contentValues.toArray(new ContentValue[contentValues.size()]);
    }

    public void removeContent(String contentId) {
        purgeContent(contentId);
    }

    private void purgeContent(String contentId) {

        Content content = contentHashMap.get(contentId);

        if (content!=null) {

            // Collected before any removal, because the content and its parts are needed to find
            // every nested id.
            String[] allIds = content.getAllIds();

            removeFromFormats(allIds);
            removeFromValues(allIds);

            contentHashMap.remove(contentId);
            contentIds.remove(contentId);
        }


    }

    public void removeFromFormats(String[] targetIds) {

        if (targetIds.length>0) {
            for (Iterator<ContentFormat> it = contentFormats.iterator(); it.hasNext(); ) {
                ContentFormat cf = it.next();
                for (String s : targetIds) {
                    cf.removeTarget(s);
                }
                // A format whose targets were all removed is dropped; formats still targeting
                // other ids keep those remaining targets.
                if (cf.numTargets() <= 0) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Removes every value whose target matches one of the ids, and those ids from the value ids.
     */
    public void removeFromValues(String[] targetIds) {

        for (Iterator<ContentValue> it = contentValues.iterator(); it.hasNext(); ) {
            ContentValue v = it.next();
            if (StringCompare.equalsOneOf(v.getTargetId(), targetIds)) {
                // Every value for a matched target is removed in this same pass, so dropping the
                // id from the set keeps it in step with the remaining values.
                contentValueIds.remove(v.getTargetId());
                it.remove();
            }
        }
    }

    /** The content values */
    public ContentValue[] getContentValues() {
        return contentValues != null? contentValues.toArray(new ContentValue[contentValues.size()]) : new ContentValue[]{};
    }

    /** The content formats */
    public ContentFormat[] getContentFormats() {
        return contentFormats.toArray(new ContentFormat[contentFormats.size()]);
    }

    public Content[] getContents() {
        ArrayList<Content> contents = new ArrayList<>();

        // Ids without a mapped content are skipped; after sorting by position, ties keep the hash
        // set's iteration order, which is not fixed.
        for (String id : contentIds) {
            Content c = contentHashMap.get(id);
            if (c!=null) {
                contents.add(c);
            }
        }

        Collections.sort(contents, new Comparator<Content>() {
            @Override
            public int compare(Content c1, Content c2) {
                return c1.getPosition() > c2.getPosition() ? 1 : c1.getPosition() < c2.getPosition() ? -1 : 0;
            }
        });

        return contents.toArray(new Content[contents.size()]);
    }

    public String[] getContentIds() {
        // contentIds and the map are updated together in append and purgeContent, so the map's
        // size equals the number of ids here.
        return contentIds.toArray(new String[contentHashMap.size()]);
    }

    public int size() {
        return contentHashMap.size();
    }

    public void shufflePositions() {

        //Un-order the positions of this content
        Stack<Integer> stack = new Stack<>();
        // Pushes positions 0 to n-1 and shuffles them, so each content gets a distinct position;
        // with three contents the positions are some ordering of 0, 1 and 2.
        int length = contentHashMap.size();

        for (int i = 0; i < length; i++) {
            stack.push(i);
        }

        Collections.shuffle(stack);

        for (Content c: contentHashMap.values()) {
            if (stack.size() > 0) {
                c.setPosition(stack.pop());
            }   else {
                c.setPosition(contentHashMap.size());
            }
        }
    }
}
