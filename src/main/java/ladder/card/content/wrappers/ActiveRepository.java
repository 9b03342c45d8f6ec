/*
 * Holds the currently active content set together with its metadata as two independently settable
 * references. Callers can replace both at once with set or drop both with clear, after which both
 * getters return null.
 */
package ladder.card.content.wrappers;

import ladder.card.content.meta.ContentMeta;

public class ActiveRepository {

    private ContentMeta contentMeta;
    private ContentSet contentSet;

    public ContentSet getContentSet() {
        return contentSet;
    }

    public void setContentSet(ContentSet contentSet) {
        this.contentSet = contentSet;
    }

    public ContentMeta getContentMeta() {
        return contentMeta;
    }

    public void setContentMeta(ContentMeta contentMeta) {
        this.contentMeta = contentMeta;
    }

    /**
     * Replaces both references together so the set and its metadata are never left from different
     * calls.
     */
    public void set(ContentSet contentSet, ContentMeta contentMeta) {
        this.contentSet = contentSet;
        this.contentMeta = contentMeta;
    }

    public void clear() {
        contentSet = null;
        contentMeta = null;
    }
}
