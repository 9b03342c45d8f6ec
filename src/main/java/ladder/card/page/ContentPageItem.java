/*
 * Pairs a target id with a content summary and a metadata entry, and can find an item by its id in
 * a list.
 */
package ladder.card.page;

import java.util.ArrayList;

import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSummary;

public class ContentPageItem {
    private String targetId;
    private ContentSummary summary;
    private ContentMeta.Entry entry;


    public ContentPageItem(final String targetId, final ContentSummary summary, final ContentMeta.Entry entry) {
        this.targetId = targetId;
        this.summary = summary;
        this.entry = entry;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public ContentSummary getSummary() {
        return summary;
    }

    public void setSummary(ContentSummary summary) {
        this.summary = summary;
    }

    public ContentMeta.Entry getEntry() {
        return entry;
    }

    public void setEntry(ContentMeta.Entry entry) {
        this.entry = entry;
    }


    /**
     * Scans the list in order and returns the first item whose target id equals the given one. It
     * returns null when either argument is null or nothing matches. An item with a null target id
     * never matches, because equals is called on the argument.
     */
    public static ContentPageItem getById(final String targetId, final ArrayList<ContentPageItem> list){
        if( targetId == null || list == null ){
            return null;
        }

        for( ContentPageItem item : list ){
            if( targetId.equals(item.getTargetId()) ){
                return item;
            }
        }

        return null;
    }
}
