/*
 * Models a node in a tree of parts, each with an id, an ordinal, a string part, integer flags and
 * an optional list of children. getParts returns the children sorted in place by ordinal by
 * default. getAllIds walks the tree depth first to collect this part's id and every descendant's
 * id.
 */
package ladder.card.content.wrappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContentPart {

    private List<ContentPart> contentParts;
    private String partId;
    private int ordinal;
    private String part;
    private int flags;

    public ContentPart() {}

    public void appendPart(ContentPart contentPart) {
        // The child list is created on first append, so a part without children keeps a null list
        // and getParts returns null rather than an empty array.
        if (contentParts==null) {
            contentParts = new ArrayList<>();
        }
        contentParts.add(contentPart);
    }

    public void appendParts(Iterable<ContentPart> contentParts) {
        for (ContentPart contentPart: contentParts) {
            appendPart(contentPart);
        }
    }

    public void appendParts(ContentPart[] contentParts) {
        for (ContentPart contentPart: contentParts) {
            appendPart(contentPart);
        }
    }

    public boolean hasParts() {
        return contentParts!=null && contentParts.size()>0;
    }

    /**
     * With sort true the child list is reordered in place by ascending ordinal before copying;
     * with false the array follows the list's current order.
     */
    public ContentPart[] getParts(boolean sort) {
        ContentPart[] parts;
        if (contentParts!=null) {
            if (sort) {
                Collections.sort(contentParts, new Comparator<ContentPart>() {
                    @Override
                    public int compare(ContentPart c1, ContentPart c2) {
                        return c1.ordinal > c2.ordinal ? 1 : c1.ordinal < c2.ordinal ? -1 : 0;
                    }
                });
            }
            parts = contentParts.toArray(new ContentPart[contentParts.size()]);
        }   else {
            parts = null;
        }
        return parts;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public ContentPart[] getParts() {
        return getParts(true);
    }

    public String getPartId() {
        return partId;
    }

    public void setPartId(String partId) {
        this.partId = partId;
    }

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public String[] getAllIds() {
        return getAllIds(this);
    }

    /**
     * Works on the argument, not on this, and recurses through sorted children. For example, part
     * A with children B (ordinal 2) and C (ordinal 1), where C has child D, yields A, C, D, B. A
     * null argument gives an empty array.
     */
    public String[] getAllIds(ContentPart contentPart){

        ArrayList<String> ids = new ArrayList<>();

        if (contentPart!=null) {

            ids.add(contentPart.getPartId());

            if (contentPart.hasParts()) {
                for (ContentPart p : contentPart.getParts()) {
                    String[] returnedIds = getAllIds(p);
                    Collections.addAll(ids, returnedIds);
                }
            }
        }

        return ids.toArray(new String[ids.size()]);
    }

}
