/*
 * Holds a progress value and a list of per-target entries, each pairing a target id with one of
 * the STATE_ constants. Lookups scan the list in order and compare target ids with equals. A miss
 * in getEntry inserts a STATE_NONE entry for that id, so append and getEntry both grow the list
 * when an id is new.
 */
package ladder.card.content.meta;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentMeta {

    public static final int STATE_NONE = 0;
    public static final int STATE_POSITIVE = 1;
    public static final int STATE_NEGATIVE = 2;

    private int progress;
    private ArrayList<ContentMeta.Entry> entries;

    public static ContentMeta newInstance() {
        return new ContentMeta();
    }

    public ContentMeta() {
        this.progress = STATE_NONE;
        this.entries = new ArrayList<>();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * getEntry returns either the stored entry or a newly inserted one for this id, so the given
     * entry's state is copied onto that stored entry; the passed object itself is not kept.
     */
    public void append(ContentMeta.Entry entry) {
        Entry e = getEntry(entry.getTargetId());
        if(e != null) {
            e.setState(entry.getState());
        } else {
            entries.add(entry);
        }
    }

    /**
     * Removes every entry with this id, not just the first, and goes through the iterator's remove
     * so the scan does not throw ConcurrentModificationException.
     */
    public void removeEntry(String id) {
        Iterator<Entry> it = entries.iterator();
        while(it.hasNext()) {
            Entry e = it.next();
            if(e.getTargetId().equals(id)) {
                it.remove();
            }
        }
    }

    public ContentMeta.Entry getEntry(String id) {
        ContentMeta.Entry newEntry;
        Iterator<Entry> iterator = entries.iterator();
        while(iterator.hasNext()) {
            newEntry = iterator.next();
            if(newEntry.getTargetId().equals(id)) {

                return newEntry;
            }
        }

        // On a miss the lookup stores a new STATE_NONE entry, so reading also adds; for example,
        // getEntry("x") on an empty list leaves one entry in it.
        newEntry = new ContentMeta.Entry(id, STATE_NONE);
        entries.add(newEntry);

        return newEntry;
    }

    public void clear() {
        entries.clear();
    }

    /**
     * Returns a new array, but the Entry objects are shared, so calling setState on them changes
     * this meta.
     */
    public ContentMeta.Entry[] getEntries() {
        return entries.toArray(new Entry[entries.size()]);
    }

    public static class Entry {
        private int state;
        private String targetId;

        public Entry() {
            this.state = STATE_NONE;
        }

        public Entry(String targetId, int state) {
            this.targetId = targetId;
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }
    }
}
