package ladder.card.files;

import android.content.Context;

import java.io.File;

import ladder.card.files.managers.FileManager;
import ladder.card.files.managers.ResourceManager;
import ladder.nahc.api.util.HashUtil;

/**
 * Caches new raw resource files as they are added and deleted.
 *
 */
public class CachePoolIO {
    private Context context;
    private ResourceCachePool resourceCachePool;

    public CachePoolIO(Context context) {
        this.context = context;
        this.resourceCachePool = new ResourceCachePool();
    }

    /**
     * Loads a raw resource into the cache pool.
     *
     * @param parent parent directory of resource
     * @param identifier resource file name
     */
    public void loadFromRaw(String parent, String identifier) {
        File rawFile = ResourceManager.getRawFile(context, parent, identifier);
        // The raw file is copied into the raw cache directory first. The pool entry points at this
        // cached copy, not at the raw file.
        File cachedFile = copyFromRawToPool(parent, identifier, rawFile);
        if(rawFile != null) {
            // The pool identifier is taken from the cached file's name.
            loadToPool(parent, cachedFile);
        }
    }

    /**
     * Adds the provided file to the cache pool.
     *
     * @param parent file parent directory
     * @param file file
     */
    public void loadToPool(String parent, File file) {
        // Entries are keyed by file name alone, so equal names under different parents replace
        // each other in the pool.
        String identifier = file.getName();
        resourceCachePool.addPreLoaded(parent, identifier, file);
    }

    /**
     * Adds the specified resource identifier to new entries in the cached pool.
     *
     * @param identifier resource identifier
     */
    public void pushNewAddition(String identifier) {
        // Has no effect for identifiers not already in the pool. Entries flagged as preloaded are
        // also skipped.
        resourceCachePool.addToNewEntries(identifier);
    }

    /**
     * Registers the resource identifier as removed.
     *
     * @param identifier resource identifier
     */
    public void pushRemoval(String identifier) {
        // Drops the identifier from the pool and from pending additions. It is not queued for
        // deletion; use remove for that.
        resourceCachePool.removeFromEntries(identifier);
    }

    /**
     * Removes the resource from the pool.
     *
     * @param identifier resource identifier
     */
    public void remove(String identifier) {
        // Queues the entry for deletion from the raw directory by writeRemoves. The entry itself
        // stays in the pool.
        resourceCachePool.remove(identifier);
    }

    /**
     * Copies a raw resource to cache.
     *
     * @param parent resource parent directory
     * @param identifier resource identifier
     * @param raw raw file
     * @return cache file
     */
    private File copyFromRawToPool(String parent, String identifier, File raw) {
        File cacheFile = ResourceManager.getRawCacheFile(context, parent, identifier);
        FileManager.copyFile(raw, cacheFile);
        return cacheFile;
    }

    /**
     * Writes the provided file to pool and returns its identifier.
     *
     * @param parent parent directory of file
     * @param file file to write
     * @return identifier
     */
    public String writeToPool(String parent, File file) {
        // The identifier is derived from the compressed bytes. Identical content under the same
        // parent yields the same identifier and overwrites the same cache file. The same content
        // under a different parent yields a different identifier, because the parent is hashed in.
        File tmpFile = ResourceManager.ImageCompressor.compressedWorkspaceImageFile(context, file);
        String hash = FileManager.fileHash(tmpFile);
        String identifier = HashUtil.md5String(parent + hash);
        File cacheFile = ResourceManager.getRawCacheFile(context, parent, identifier);
        FileManager.copyFile(tmpFile, cacheFile);
        resourceCachePool.add(parent, identifier, cacheFile);
        return identifier;
    }

    public ResourceCachePool getResourceCachePool() {
        return resourceCachePool;
    }

    public void setResourceCachePool(ResourceCachePool resourceCachePool) {
        this.resourceCachePool = resourceCachePool;
    }

    /**
     * Writes additions from cache pool to raw dir.
     *
     * @param context context
     */
    public void writeChanges(Context context) {
        // Only additions are written here. Removals are applied separately by writeRemoves.
        writeAdditions(context);
    }

    /**
     * Removes any resources that have been removed.
     *
     * @param context context
     */
    public void writeRemoves(Context context) {
        // The remove list is not cleared afterwards, so calling this again retries every entry.
        for(ResourceCachePool.PoolEntry poolEntry : resourceCachePool.getRemoveEntries()) {
            File file = ResourceManager.getRawFile(context, poolEntry.getParentDir(), poolEntry.getIdentifier());
            if(file.delete()) {
                // deleted
            }
        }
    }

    /**
     * Adds all entries that have been marked new.
     *
     * @param context context
     */
    public void writeAdditions(Context context) {
        // New entries are not cleared after copying, so a second call copies them again.
        for(ResourceCachePool.PoolEntry poolEntry : resourceCachePool.getNewEntries().values()) {
            File file = ResourceManager.getRawFile(context, poolEntry.getParentDir(), poolEntry.getIdentifier());
            File cacheFile = poolEntry.getFile();
            // Entries without a cache file are skipped.
            if(cacheFile != null) {
                FileManager.copyFile(cacheFile, file);
            }
        }
    }
}
