package ladder.card.files;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Project card resources cached by identifier, together with pending additions and removals.
 *
 */
public class ResourceCachePool {
    /**
     * cachedResources holds every known entry, newEntries those to copy into the raw directory,
     * and removeEntries those to delete from it. The same PoolEntry object can sit in all three.
     */
    private HashMap<String, PoolEntry> cachedResources = new HashMap<>();
    private List<PoolEntry> removeEntries = new ArrayList<>();
    private HashMap<String, PoolEntry> newEntries = new HashMap<>();

    /**
     * These getters return the live collections, so callers' changes alter the pool's state.
     */
    public HashMap<String, PoolEntry> getCachedResources() {
        return cachedResources;
    }

    public HashMap<String, PoolEntry> getNewEntries() {
        return newEntries;
    }

    public List<PoolEntry> getRemoveEntries() {
        return removeEntries;
    }

    /**
     * Retrieves the file from cache if it exists.
     *
     * @param identifier file identifier
     * @return cache file
     */
    public File fromCache(String identifier) {
        PoolEntry pe = cachedResources.get(identifier);
        return pe != null ? pe.getFile() : null;
    }

    /**
     * Marks an identifier as removed in the cache pool.
     *
     * @param identifier file identifier
     */
    public void remove(String identifier) {
        PoolEntry pe = cachedResources.get(identifier);
        if(pe != null) {
            // The entry stays in cachedResources and newEntries. Calling this twice queues it
            // twice.
            removeEntries.add(pe);
        }
    }

    /**
     * Adds a cache file entry.
     *
     * @param parentDir file parent directory
     * @param identifier file identifier
     * @param file cache file
     */
    public void add(String parentDir, String identifier, File file) {
        // Replaces any existing entry with the same identifier in both maps.
        PoolEntry pe = new PoolEntry(identifier, parentDir, file);
        cachedResources.put(identifier, pe);
        newEntries.put(pe.getIdentifier(), pe);
    }

    /**
     * Adds an entry for a file loaded from the raw resources.
     *
     * @param parentDir file parent dir
     * @param identifier file id
     * @param tempFile file
     */
    public void addPreLoaded(String parentDir, String identifier, File tempFile) {
        // Flagged preloaded and not marked new: the file already is in the raw directory.
        PoolEntry pe = new PoolEntry(identifier, parentDir, tempFile, true);
        cachedResources.put(identifier, pe);
    }

    /**
     * Marks a cache file as new.
     *
     * @param identifier file identifier
     */
    public void addToNewEntries(String identifier) {
        PoolEntry poolEntry = cachedResources.get(identifier);
        if(poolEntry != null) {
            boolean isPreLoaded = poolEntry.isPreloaded();
            // Only entries without the preloaded flag are marked new again.
            if(!isPreLoaded) newEntries.put(identifier, poolEntry);
        }
    }

    /**
     * Removes an entry from the pool.
     *
     * @param identifier resource id
     */
    public void removeFromEntries(String identifier) {
        PoolEntry poolEntry = cachedResources.get(identifier);
        if(poolEntry != null) {
            newEntries.remove(identifier);
            // Removes at most the one key equal to identifier. Going through the iterator avoids a
            // ConcurrentModificationException while iterating the key set.
            Iterator<String> cacheIt = cachedResources.keySet().iterator();
            while(cacheIt.hasNext()) {
                String cachedIdentifier = cacheIt.next();
                if(cachedIdentifier.equals(identifier)) {
                    cacheIt.remove();
                }
            }
        }
    }

    /**
     * A file entry cached for a project card.
     *
     */
    public static class PoolEntry {
        private String identifier;
        private String parentDir;
        private File file;
        /**
         * Set only by the four-argument constructor; otherwise false.
         */
        private boolean preLoaded;

        public PoolEntry(String identifier, String parentDir, File file) {
            this.identifier = identifier;
            this.parentDir = parentDir;
            this.file = file;
        }

        public PoolEntry(String identifier, String parentDir, File file, boolean preLoaded) {
            this.identifier = identifier;
            this.parentDir = parentDir;
            this.file = file;
            this.preLoaded = preLoaded;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getParentDir() {
            return parentDir;
        }

        public File getFile() {
            return file;
        }

        public boolean isPreloaded() {
            return preLoaded;
        }
    }
}
