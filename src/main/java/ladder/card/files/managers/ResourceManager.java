/*
 * Keeps a static index from a resource file name to the name of the folder holding it, and uses
 * that index to turn a bare name into a File under the directory returned by getRawDir. The index
 * is filled either by walking the whole raw directory tree or by registering one entry at a time,
 * and it is never cleared, so entries last as long as the class is loaded. The other methods build
 * File paths under the raw and raw-cache directories, creating the parent folders where asked. The
 * nested ImageCompressor writes compressed copies of images into those folders using the
 * Compressor library.
 */
package ladder.card.files.managers;

import android.content.Context;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import ladder.nahc.api.util.HashUtil;

public class ResourceManager extends FileManager {

    // Maps a resource file name to the name of its parent directory
    private static HashMap<String, String> resourceParentHashMap = new HashMap<>();

    /**
     * Run this before resolving files by bare name, or getRawFile(context, name) finds no entry
     * and falls back; repeated calls add or overwrite entries but never remove stale ones.
     */
    public static void cacheResources(Context context)
    {
        populateParentMap(getRawDir(context));
    }

    public static void cacheResource(String parentId, String resourceName)
    {
        resourceParentHashMap.put(resourceName, parentId);
    }

    public static File getRawFile(Context context, String resourceName)
    {
        // The lookup is by file name alone, so two resources with the same name in different
        // folders resolve to whichever was recorded last.
        String parent = resourceParentHashMap.get(resourceName);
        File returnFile;
        if(parent != null)
        {
            File dir = new File(getRawDir(context), parent);
            returnFile = new File(dir, resourceName);
        }
        else
        {
            // An unknown name does not return null; it falls back to the three-argument overload
            // with empty parent and name, so callers always get a non-null File that may not
            // exist.
            returnFile = getRawFile(context, "", "");
        }

        return returnFile;
    }

    private static void populateParentMap(File root) {
        if(root.isDirectory())
        {
            for(File child : root.listFiles())
            {
                populateParentMap(child);
            }
        }
        else
        {
            // Only the immediate parent folder's name is stored, and getRawFile later rebuilds the
            // path as raw dir, folder, name, so only files one level below the raw dir resolve to
            // their real location.
            String parentId = root.getParentFile().getName();
            String maybeResourceName = root.getName();
            // When a later file has the same name, put overwrites the earlier folder.
            resourceParentHashMap.put(maybeResourceName, parentId);
        }
    }


    public static File getCacheWorkspace(Context context)
    {
        return new File(getRawCacheDir(context), WORKSPACE_RAW_FOLDER);
    }

    public static File getRawCacheFile(Context context, String parentId, String fileName)
    {
        File mDir = new File(getRawCacheDir(context), parentId);
        File mFile = new File(mDir, fileName);

        // Only the parent folder is created; the returned file itself may not exist yet.
        mDir.mkdirs();

        return mFile;
    }

    public static File getRawFile(Context context, String parent, String fileName, boolean mkdirs)
    {
        File parentDir = new File(getRawDir(context), parent);
        File returnFile = new File(parentDir, fileName);
        // Callers who will write the file pass true; with false the parent folder may be missing.
        if(mkdirs)
            parentDir.mkdirs();
        return returnFile;
    }

    public static File getRawFile(Context context, String parent, String fileName)
    {
        return getRawFile(context, parent, fileName, false);
    }

    public static File getCacheRawSubDir(Context context, String parent)
    {
        File workspace = new File(getRawCacheDir(context), parent);
        // The folder is created on first use and reused afterwards.
        if(!workspace.exists())
        {
            workspace.mkdirs();
        }

        return workspace;
    }

    public static String getImageFileName(File imageFile)
    {
        // The name is whatever HashUtil.fileMD5String returns for the image.
        return HashUtil.fileMD5String(imageFile);
    }

    public static File getRawSubDir(Context context, String parent)
    {
        File destination = new File(getRawDir(context), parent);
        if(!destination.exists())
        {
            destination.mkdirs();
        }
        return destination;
    }

    public static class ImageCompressor {
        public static File compressedWorkspaceImageFile(Context context, File sourceImageFile)
        {
            // The output goes to the cache workspace folder and is named from the source file's
            // hash.
            return compressAndSaveImage(context, sourceImageFile,
                    getCacheWorkspace(context), getImageFileName(sourceImageFile));
        }

        public static File compressAndSaveImage(Context context, File sourceImageFile,
                                                File destination, String destinationFileName)
        {
            // A new Compressor is built on each call and pointed at the destination folder, so
            // calls do not share settings.
            Compressor compressor = new Compressor(context);
            compressor.setDestinationDirectoryPath(destination.getAbsolutePath());
            File compressed = null;

            try {
                compressed = compressor.compressToFile(sourceImageFile, destinationFileName);
            } catch (IOException e) {
                // On an IOException the error is only printed and null is returned, so callers
                // must check for null; ResourceSaver relies on that.
                e.printStackTrace();
            }

            return compressed;
        }


        public static File compressAndSaveImage(Context context, File sourceImageFile,
                                                String subDirName, String destinationFileName)
        {
            // The named sub-folder of the raw dir is created before compressing into it.
            final File destination = getRawSubDir(context, subDirName);

            return compressAndSaveImage(context, sourceImageFile, destination, destinationFileName);
        }

    }

}
