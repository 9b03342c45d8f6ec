/*
 * Maps target ids to CachedMeta values in a HashMap; a later append under the same id replaces the
 * earlier value.
 */
package ladder.card.content.meta;

import java.util.HashMap;

public class MetaCache {
    private HashMap<String, CachedMeta> metas;

    public MetaCache() {
        this.metas = new HashMap<>();
    }

    public void clear() {
        metas.clear();
    }

    public CachedMeta get(String targetId) {

        return contains(targetId) ? metas.get(targetId) : null;
    }

    /**
     * A key mapped to null counts as absent, so get returns null both for unknown ids and for ids
     * stored with a null value.
     */
    public boolean contains(String targetId) {
        Object obj = metas.get(targetId);

        return obj != null;
    }

    public void append(String targetId, CachedMeta cachedMeta) {
        metas.put(targetId, cachedMeta);
    }

    public void append(String targetId, String hash, ContentMeta contentMeta) {
        metas.put(targetId, new CachedMeta(hash, contentMeta));
    }
}
