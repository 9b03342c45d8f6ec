package ladder.card.assets;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import ladder.card.files.managers.AssetToFileManager;
import ladder.card.files.managers.FileManager;

/**
 * Manager to access files in Assets folder. Copies files into the internal asset cache directory.
 */
public class AssetsManager {
    private final AssetManager manager;
    private Context context;

    /**
     * The context is kept so that each call can create its own AssetToFileManager.
     */
    public AssetsManager(Context context) {
        this.context = context;

        manager = context.getAssets();
    }

    /**
     * Get the file from assets folder.
     * 
     * @param fileLocation
     *            Name of file in assets folder
     * @return The copied file, or null if the asset could not be opened
     */
    public File getFile(String fileLocation) {
        File file = null;

        AssetToFileManager assetCopyManager = new AssetToFileManager(context);

        try {
            // If the asset cannot be opened, the stack trace is printed and null is returned. No
            // file is copied in that case.
            InputStream instream = manager.open(fileLocation);
            file = assetCopyManager.streamToFile(instream);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Get the files from assets folder.
     * 
     * @param fileLocations
     *            Name of files in assets folder
     * @return The copied files, or null if an asset could not be opened
     */
    public File[] getFiles(String[] fileNames, String[] fileLocations,
            HashMap<String, String> replacedNames) {
        File[] files = null;
        ArrayList<InputStream> instreams = new ArrayList<InputStream>();

        try {
            // Every asset is opened before any copying starts. One bad location makes the whole
            // call return null with nothing copied, and replacedNames is left untouched; the
            // streams already opened are closed.
            for (String location : fileLocations) {
                instreams.add(manager.open(location));
            }

            InputStream[] inputStreams = instreams.toArray(new InputStream[instreams.size()]);

            files = getFiles(fileNames, inputStreams, replacedNames);
        } catch (IOException e) {
            e.printStackTrace();
            for (InputStream opened : instreams) {
                try { opened.close(); } catch (IOException ignored) { }
            }
        }

        return files;
    }

    /**
     * Copies each stream to a file and records the copied file's name under the given file name.
     */
    private File[] getFiles( String[] fileNames, InputStream[] assetStreams,
			HashMap<String, String> replacedNames) {
    	
    	AssetToFileManager assetCopyManager = new AssetToFileManager(context);
    	
    	ArrayList<File> files = new ArrayList<File>();

    	// The loop runs over the names array. The stream array must be at least as long, and entry
    	// i of each array belongs together.
    	for(int i = 0; i < fileNames.length; i++){  		    		
    		
    		InputStream is = assetStreams[i];
    		File f = assetCopyManager.streamToFile(is);
    		
    		// A stream that fails to copy is skipped. The returned array can then be shorter than
    		// the input, and that name gets no entry in replacedNames.
    		if(f != null) {
    			// The caller's map is filled in place, so it must not be null. A duplicate name
    			// overwrites the earlier entry.
    			replacedNames.put(fileNames[i], f.getName());
    			files.add(f);
    		}
    	}
    	
    	return files.toArray(new File[files.size()]);
				
	}

	/**
     * 
     * Deletes entire asset cache directory
     * 
     */
    public void clearAssetCache() {
        // Removes the whole cache directory, including files handed out by earlier calls.
        FileManager.deleteDir(FileManager.getAssetDir(context));
    }
}
