package ladder.card.content.info;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Entries are keyed by the content id of the cached info, not by the signature.
 */
public class InfoCache {
    private HashMap<String, CachedInfo> cachedInfoHashMap;

    /**
     * Create a new cached content information object
     */
    public InfoCache() {
        this.cachedInfoHashMap = new HashMap<>();
    }

    /**
     * Remove all cached content information objects.
     */
    public void clear() {
        cachedInfoHashMap.clear();
    }

    /**
     * Determine if the specific target id has an matching cached content information object.
     *
     * @param targetId The target id to search for.
     * @return True if the target id has an associated cached information object, false otherwise.
     */
    public boolean contains(String targetId) {
        final Object cached = cachedInfoHashMap.get(targetId);

        return cached != null;
    }

    /**
     * Retrieve the cached content info object from the specified target id.
     *
     * @param id The target id.
     * @return The cached content info object with the specified target id.
     * @see ContentInfo
     */
    public CachedInfo get(String id) {
        // A key mapped to null counts as absent, so a missing id and a null entry both give null
        // here.
        return contains(id) ? cachedInfoHashMap.get(id) : null;
    }

    /**
     * Add a new cached content information object with the specified signature.
     *
     * @param signature The signature identifying the content information object.
     * @param contentInfo The content information object associated with the signature.
     */
    public void append(String signature, ContentInfo contentInfo) {
        // The key is taken from the info itself, so appending another info with the same content
        // id replaces the earlier entry and its signature.
        String targetId = contentInfo.getContentId();

        cachedInfoHashMap.put(targetId, new CachedInfo(signature, contentInfo));
    }

    /**
     * Remove the cached content information object associated with the specified content id.
     *
     * @param contentId The content id associated with the cached content information object to remove.
     */
    public void remove(String contentId) {
        // Matching uses the stored info's content id rather than the map key. A null id removes
        // nothing.
        if (contentId != null) {
            Iterator<CachedInfo> it = cachedInfoHashMap.values().iterator();

            while (it.hasNext()) {
                CachedInfo c = it.next();

                if (c != null) {
                    if (contentId.equals(c.getContentInfo().getContentId()))
                        it.remove();
                }
            }
        }
    }
}
