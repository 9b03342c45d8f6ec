/*
 * Queues files under caller-chosen ids, each with an optional output name, and on save()
 * compresses each into one save directory and registers the result in ResourceManager's name
 * index. Files whose compression fails stay queued so a later save() retries them, while saved
 * ones leave the queue and their final names become available through getSavedName.
 */
package ladder.card.files.resource;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import ladder.card.files.managers.ResourceManager;
import ladder.nahc.api.util.HashUtil;

public class ResourceSaver {

    private File saveDirectory;
    private Context context;

    /**
     * Pending files by id; an entry is removed only once it has been saved.
     */
    private HashMap<String, File> activeFiles;
    /**
     * Entries are never removed, so a later append(id, file) without a name reuses the earlier
     * preferred name for that id.
     */
    private HashMap<String, String> preferredNames;

    /**
     * Filled only on success; getSavedName returns null for an id not yet saved.
     */
    private HashMap<String, String> savedFileNames;


    public ResourceSaver(Context context, File saveDirectory)
    {
        this.context = context;
        this.saveDirectory = saveDirectory;

        activeFiles = new HashMap<>();
        preferredNames = new HashMap<>();
        savedFileNames = new HashMap<>();
    }


    /**
     * Append a file to the resource saver
     * @return this instance
     */
    public ResourceSaver append(String id, File file)
    {
        // Appending an id that is already pending replaces its file.
        activeFiles.put(id, file);
        return this;
    }


    /**
     * Append a file to the resource saver
     * @return this instance
     */
    public ResourceSaver append(String id, File file, String preferredName)
    {
        append(id, file);
        preferredNames.put(id, preferredName);
        return this;
    }

    public static String projectFileName(File file)
    {
        return HashUtil.fileMD5String(file);
    }

    /**
     * Save the resources currently in this resource saver
     */
    public void save()
    {
        // An explicit Iterator is used so saved entries can be removed during the loop without a
        // ConcurrentModificationException.
        Iterator<String> activeFileIds = activeFiles.keySet().iterator();
        while(activeFileIds.hasNext())
        {
            String activeId = activeFileIds.next();
            File toSave = activeFiles.get(activeId);
            String preferredName = preferredNames.get(activeId);

            // A null file is skipped and stays in the map, so it is visited again on every save.
            if(toSave != null)
            {
                if(preferredName == null)
                {
                    // With no preferred name the file is named from its hash.
                    preferredName = projectFileName(toSave);
                }

                // Compress and save the file in the save directory; one that fails stays pending
                if (ResourceManager.ImageCompressor.compressAndSaveImage(context, toSave, saveDirectory, preferredName) == null) {
                    continue;
                }
                // Only the folder's name is recorded, which ResourceManager.getRawFile joins to
                // the raw directory when resolving the name.
                ResourceManager.cacheResource(saveDirectory.getName(), preferredName);
                savedFileNames.put(activeId, preferredName);

                activeFileIds.remove();
            }

        }
    }

    /**
     * Affects only files saved after the change; files already saved keep their location.
     */
    public void setSaveDirectory(File saveDirectory) {
        this.saveDirectory = saveDirectory;
    }

    public String getSavedName(String id)
    {
        return savedFileNames.get(id);
    }
}
