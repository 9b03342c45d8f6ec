package ladder.card.files.managers;

import android.content.Context;

import java.io.File;

/**
 * Manages compressed directory files.
 *
 * Allows usage of the compression directory inside.
 *
 * <code>
 *     CompressionManager cm = new CompressionManager(context)
 *                                  .initialize(contentId)
 *     File compressionFile = cm.getTargetDataFile();
 *     File compressionRawDirectory = cm.getTargetRawDirectory();
 *     // populate file and directory somehow...
 *     cm.finish();
 * </code>
 *
 */
public class CompressionManager {
    private Context context;
    private String parentName;
    private File directory;

    public CompressionManager(Context context) {
        this.context = context;
    }

    /**
     * Sets the compression parent directory to use and initializes compression directory.
     *
     * @param parentName compression parent directory name
     * @return compression manager
     */
    public CompressionManager initialize(String parentName) {
        this.parentName = parentName;
        // The directory is the one shared compression directory, not a per-parent one. parentName
        // only selects the data file and the raw subdirectory.
        directory = FileManager.getCompressionDir(context);
        return this;
    }

    public File getDirectory() {
        return directory;
    }

    /**
     * Writes content JSON to data directory in parent directory.
     *
     * @param contentString content JSON data
     * @return compression manager
     */
    public CompressionManager writeJSONToDataDir(String contentString) {
        // The write is asynchronous with no callback, so the data file may not yet hold this
        // content when the method returns.
        FileManager.writeJSONToInnerDataDirAsync(context, contentString, parentName, parentName, null);
        return this;
    }

    /**
     * Retrieves the content file inside the parent name directory.
     *
     * @return content file
     */
    public File getTargetDataFile() {
        // Creates the data subdirectory if needed, but not the file itself.
        return FileManager.getFileFromInnerDataDir(context, parentName, parentName, true);
    }

    /**
     * Retrieves the file directory where resources are to be stored.
     *
     * @return raw resources directory
     */
    public File getTargetRawDirectory() {
        return ResourceManager.getRawSubDir(context, parentName);
    }

    /**
     * Copies compressed raw resources to compressed raw media directory.
     *
     * @param rawResources array of raw resources
     * @param rawResourceFileNames array of raw resource file names to be used when copied
     */
    public void copyFilesToRawDirectory(File[] rawResources, String[] rawResourceFileNames) {
        if(rawResources != null && rawResourceFileNames != null) {
            int rawResourcesSize = rawResources.length;
            int rawResourceFileNamesSize = rawResourceFileNames.length;
            int lastIndex = Math.min(rawResourcesSize, rawResourceFileNamesSize);
            // Copies only when there are at least as many names as files. Example: 3 files with 2
            // names copies nothing; 2 files with 3 names copies two, and the third name goes
            // unused.
            if(rawResourceFileNamesSize >= rawResourcesSize) {
                for (int i = 0; i < lastIndex; i++) {
                    File newFile = new File(getTargetRawDirectory(), rawResourceFileNames[i]);
                    FileManager.copyFile(rawResources[i], newFile);
                }
            }
        }
    }

    /**
     * Cleans up/finishes the file manager. This removes the tmp compression directory.
     */
    public void finish() {
        // Deletes the shared compression directory with all its contents. directory is null until
        // initialize is called.
        FileManager.deleteDir(directory);
    }
}
