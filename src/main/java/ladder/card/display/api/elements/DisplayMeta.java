/*
 * Collects content summaries, per-content entries keyed by id, and an ordered list of content ids.
 * The id list is used to look entries up by position. The summary list and the entry map are
 * created on first use.
 */
package ladder.card.display.api.elements;

import java.util.ArrayList;
import java.util.HashMap;

import ladder.card.content.wrappers.ContentSummary;

public class DisplayMeta {

    private ArrayList<ContentSummary> displaySummaries;
    private HashMap<String, Entry> metaEntries;
    private ArrayList<String> contentIds = new ArrayList<>();
    private int currentProgress;

    public ContentSummary[] summaries() {
        // Returns the summaries as an array, which is empty rather than null when nothing was
        // appended.
        return displaySummaries != null ? displaySummaries.toArray(new ContentSummary[displaySummaries.size()]) : new ContentSummary[0];
    }

    public void appendContentId(String id) {
        if (contentIds == null) contentIds = new ArrayList<>();
        contentIds.add(id);
    }

    public void appendSummary(ContentSummary contentSummary) {
        if (displaySummaries == null) displaySummaries = new ArrayList<>();
        displaySummaries.add(contentSummary);
    }

    public void appendEntry(Entry entry) {
        if (metaEntries == null) metaEntries = new HashMap<>();
        // Entries are keyed by their id, so appending a second entry with the same id replaces the
        // first.
        metaEntries.put(entry.id, entry);
    }

    public boolean hasEntry(String id){
        if(metaEntries != null) return metaEntries.containsKey(id);
        return false;
    }

    /**
     * Maps a position to an id through contentIds, then maps that id to the stored entry. It
     * returns null if no entry was appended for that id, and a fresh empty Entry if no ids were
     * appended at all. The index must fall within the appended ids.
     */
    public Entry getEntry(int index){
        if (metaEntries == null) metaEntries = new HashMap<>();
        Entry entry;
        if(contentIds.size() > 0){
            String targetId = contentIds.get(index);
            entry = metaEntries.get(targetId);
        } else {
            entry = new Entry();
        }

        return entry;

    }

    /**
     * Pairs a content id with an integer state; the meaning of the state is set by callers.
     */
    public static class Entry {

        private String id;
        private int state;

        public Entry(){}

        public Entry(String id, int state) {
            this.id = id;
            this.state = state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
