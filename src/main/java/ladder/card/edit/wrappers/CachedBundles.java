package ladder.card.edit.wrappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;

/**
 * Cached content bundles by id.
 *
 */
public class CachedBundles {
    /**
     * The id set and the map are only changed together, in append and clear. contains and get
     * consult the set, so an id becomes visible only after append.
     */
    private HashSet<String> contentBundleIds = new HashSet<>();
    private HashMap<String, ContentPartBundle> contentBundleHashMap = new HashMap<>();

    /**
     * Retrieves a cached content bundle if it exists.
     *
     * @param id content part id
     * @return content bundle
     */
    public ContentPartBundle get(String id) {
        // Returns null for an id that was never appended or was cleared.
        return this.contains(id) ? contentBundleHashMap.get(id) : null;
    }

    /**
     * Caches the provided content bundle.
     *
     * @param contentPartBundle content bundle
     */
    public void append(ContentPartBundle contentPartBundle) {
        // Bundles are keyed by their content part's id, so appending a second bundle with the same
        // id replaces the first.
        String id = contentPartBundle.getContentPart().getPartId();
        contentBundleIds.add(id);
        contentBundleHashMap.put(id, contentPartBundle);
    }

    /**
     * Determines if a content bundle with the provided id exists in the cache.
     *
     * @param id content part id
     * @return exists
     */
    public boolean contains(String id) {
        return contentBundleIds.contains(id);
    }

    /**
     * Clears out the cache.
     */
    public void clear() {
        contentBundleIds.clear();
        contentBundleHashMap.clear();
    }

    /**
     * Retrieves all cached content part bundles.
     *
     * @return array of content part bundles
     */
    public ContentPartBundle[] getBundles() {
        ArrayList<ContentPartBundle> contentPartBundles = new ArrayList<>();
        // The order follows HashSet iteration, so the returned array has no stable order.
        for(String id : contentBundleIds) {
            ContentPartBundle contentPartBundle = contentBundleHashMap.get(id);
            if(contentPartBundle != null) {
                contentPartBundles.add(contentPartBundle);
            }
        }
        return contentPartBundles.toArray(new ContentPartBundle[contentPartBundles.size()]);
    }

    /**
     * Retrieves all unique content formats used in the cached content bundles.
     *
     * @return array of content formats
     */
    public ContentFormat[] getContentFormats() {
        // A HashSet collapses formats shared by several bundles into one entry, going by
        // ContentFormat equality.
        HashSet<ContentFormat> contentFormats = new HashSet<>();
        for(ContentPartBundle contentPartBundle : getBundles()) {
            Collections.addAll(contentFormats, contentPartBundle.getContentFormats());
        }
        return contentFormats.toArray(new ContentFormat[contentFormats.size()]);
    }


    /**
     * Retrieves all content values from the cached content bundles.
     *
     * @return array of content values
     */
    public ContentValue[] getContentValues() {
        // As with formats, values equal across bundles appear once, and the order is not stable.
        HashSet<ContentValue> contentValues = new HashSet<>();
        for(ContentPartBundle contentPartBundle : getBundles()) {
            Collections.addAll(contentValues, contentPartBundle.getContentValues());
        }
        return contentValues.toArray(new ContentValue[contentValues.size()]);
    }
}
