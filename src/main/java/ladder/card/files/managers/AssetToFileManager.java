package ladder.card.files.managers;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ladder.nahc.api.util.HashUtil;
import ladder.nahc.api.util.Random;

/**
 * File manager for asset to file conversions.
 *
 */
public class AssetToFileManager {
    private final static String ASSET_PREFIX = "asset_";
    private Context context;

    public AssetToFileManager(Context context) {
        this.context = context;
    }

    /**
     * Writes the asset stream to file.
     *
     * @param assetStream asset stream
     * @return file copy of asset stream
     */
    public File streamToFile(InputStream assetStream) {
        File assetDir = FileManager.getAssetDir(context);
        File tmpFile = null;
        try {
            // available() only estimates the readable bytes. The random offset makes names differ
            // between calls for streams of equal length. The sum can overflow to a negative int,
            // which only changes the hashed text.
            int streamLength = assetStream.available() + Random.nextInt(Integer.MAX_VALUE);
            String hash = HashUtil.md5String(ASSET_PREFIX + streamLength);
            tmpFile = new File(assetDir, ASSET_PREFIX + hash);
            if (!FileManager.copyFile(assetStream, tmpFile)) {
                tmpFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null if available() throws or the copy fails, so a partly written file is never
        // returned.
        return tmpFile;
    }
}
