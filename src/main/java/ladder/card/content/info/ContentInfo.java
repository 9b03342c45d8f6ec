/*
 * A plain mutable holder that is filled through its setters before a screen lists it. Every field
 * starts null, or 0 for size, and no setter checks or copies what it is given. progressInfo stays
 * null until setProgressInfo is called.
 */
package ladder.card.content.info;

import ladder.card.progress.ProgressInfo;

/**
 * The summary of a set that screens list. contentId is the set's local_id; modifiedTime is in
 * TimeStamp.getTime() form.
 */
public class ContentInfo {
    private String title;
    private String description;
    private String contentId;
    private String modifiedTime;
    private int size;
    /**
     * Held by reference, so a change made through the object returned by getProgressInfo shows in
     * every holder of that same object.
     */
    private ProgressInfo progressInfo;

    public ContentInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public ProgressInfo getProgressInfo() {
        return progressInfo;
    }

    public void setProgressInfo(ProgressInfo progressInfo) {
        this.progressInfo = progressInfo;
    }
}
