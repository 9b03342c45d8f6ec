/*
 * Keeps cached content sets in a map keyed by each set's local id, so a later append for the same
 * local id replaces the earlier entry.
 */
package ladder.card.content.wrappers;

import java.util.HashMap;

public class ContentCache {

    private HashMap<String, CachedContentSet> contents = new HashMap<>();

    public void clear() {
        contents.clear();
    }

    public boolean contains(String id) {
        Object obj = contents.get(id);
        // Absence is detected through a null lookup, so get returns null for any id that was never
        // appended.
        return obj!=null;
    }

    public CachedContentSet get(String targetId) {
        return contains(targetId)? contents.get(targetId):null;
    }

    public void append(CachedContentSet cachedContentSet) {
        // The key is read from the wrapped set, so both the cached entry and its content set must
        // be non-null here.
        String targetId = cachedContentSet.getContentSet().getLocalId();
        contents.put(targetId, cachedContentSet);
    }

    public void append (String hash, ContentSet contentSet) {
        CachedContentSet s = new CachedContentSet(hash,contentSet);
        contents.put(contentSet.getLocalId(),s);
    }
}
