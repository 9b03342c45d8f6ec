package ladder.card.files.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import ladder.nahc.api.util.HashUtil;

/**
 * Stores data as JSON Strings and raw resources in an application's file systems.
 *
 */
public class FileManager {
    public final static String WORKSPACE_RAW_FOLDER = "workspace";
    /**
     * Same value as RAW_FOLDER. The raw cache and raw directories differ only by root: external
     * cache versus external files.
     */
    public final static String CACHE_RAW_FOLDER = "raw";
    private final static String RAW_FOLDER = "raw";
    private final static String DATA_FOLDER = "data";
    private final static String BACKUP_FOLDER = "backup";
    private final static String COMPRESSION_FOLDER = "compression";
    private final static String ASSET_FOLDER = "asset";
    private final static String BACKUP_FILE_EXTENSION = ".bak";

    /**
     * Retrieves the path to the internal storage directory.
     *
     * @param context context
     * @return internal storage directory path
     */
    public static String internalStorageDirectory(Context context) {
        // The trailing slash lets callers append names directly. Doubled separators from callers
        // adding "/" again are normalised by java.io.File.
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Retrieves the app's external files directory.
     *
     * @param context context
     * @return app external files dir
     */
    public static File appExternalStorageDir(Context context) {
        // Android may return null here when external storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    /**
     * Retrieves the project card's raw cache directory.
     *
     * @param context context
     * @return cache directory
     */
    public static File getRawCacheDir(Context context) {
        File rawDir = new File(context.getExternalCacheDir(), RAW_FOLDER);
        // The result of mkdirs is ignored, so the path is returned even if it could not be
        // created.
        rawDir.mkdirs();
        return rawDir;
    }

    /**
     * Retrieves the project card's raw directory.
     *
     * @param context context
     * @return raw directory
     */
    public static File getRawDir(Context context) {
        File rawDir = new File(appExternalStorageDir(context), RAW_FOLDER);
        rawDir.mkdirs();
        return rawDir;
    }

    /**
     * Retrieves the project card backup directory.
     *
     * @param context context
     * @return backup directory
     */
    public static File getBackupDir(Context context) {
        File backupDir = new File(appExternalStorageDir(context), BACKUP_FOLDER);
        backupDir.mkdirs();
        return backupDir;
    }

    /**
     * Retrieves the project card compression directory.
     *
     * @param context context
     * @return compression directory
     */
    public static File getCompressionDir(Context context) {
        File compressionDir = new File(appExternalStorageDir(context), COMPRESSION_FOLDER);
        compressionDir.mkdirs();
        return compressionDir;
    }

    /**
     * Retrieves the project card asset directory.
     *
     * @param context context
     * @return asset directory
     */
    public static File getAssetDir(Context context) {
        File assetDir = new File(appExternalStorageDir(context), ASSET_FOLDER);
        assetDir.mkdirs();
        return assetDir;
    }

    /**
     * Retrieves the file extension of the provided file.
     *
     * @param file file
     * @return file extension
     */
    public static String getFileExtension(File file) {
        String fileName = file.getName();
        // Examples: "photo.jpg" gives "jpg", "a.tar.gz" gives "gz", ".nomedia" gives "" and
        // "README" gives "".
        return (fileName.lastIndexOf(".") == -1 || fileName.lastIndexOf(".") == 0)
                ? "" : fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Retrieves a file from the provided directory and name.
     *
     * @param fullPath path to file
     * @param fileName file name
     * @return file
     */
    private static File readFile(String fullPath, String fileName) {
        String finalPath = fullPath + "/" + fileName;
        return new File(finalPath);
    }

    /**
     * Retrieves a file output stream from the provided file.
     *
     * @param file file
     * @return file output stream
     */
    private static FileOutputStream getFileOutputStream(File file) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fos;
    }

    /**
     * Retrieves a file from the provided filename in the data/backup directory.
     *
     * @param context context
     * @param dirName directory name
     * @param fileName file name
     * @param mkdirs make dirs
     * @return file
     */
    public static File getFileFromBackupDataDir(Context context, String dirName, String fileName, boolean mkdirs) {
        // The .bak suffix is added here. Example: dirName "c1" and fileName "c1" give
        // <backup>/c1/c1.bak.
        String finalPath = getBackupDir(context) + "/" + dirName + "/" + fileName + BACKUP_FILE_EXTENSION;
        if(mkdirs) {
            File targetDir = new File(getBackupDir(context), dirName);
            targetDir.mkdirs();
        }
        return new File(finalPath);
    }

    /**
     * Retrieves a file from the backup directory, creating its directory if needed.
     *
     * @param context context
     * @param dirName dir name
     * @param fileName file name
     * @return file
     */
    public static File getFileFromBackupDataDir(Context context, String dirName, String fileName) {
        // Always passes mkdirs as true.
        return getFileFromBackupDataDir(context, dirName, fileName, true);
    }

    /**
     * Reads a JSON formatted stored as a string file in the data/backup directory.
     *
     * @param context context
     * @param dirName directory
     * @param fileName file name
     * @return data content
     */
    public static String readJSONFromBackupDataDir(Context context, String dirName, String fileName) {
        String finalPath = getBackupDir(context) + "/" + dirName + "/" + fileName + BACKUP_FILE_EXTENSION;
        String data = readStringFromFile(finalPath);
        return data;
    }

    /**
     * Writes a JSON formatted stored as a string file in the data/backup directory.
     *
     * @param context context
     * @param jsonString json in string format
     * @param dirName directory
     * @param fileName file name
     */
    public static void writeJSONToBackupDataDir(Context context, String jsonString, String dirName, String fileName) {
        String finalPath = getBackupDir(context) + "/" + dirName + "/" + fileName + BACKUP_FILE_EXTENSION;
        File checkDirs = new File(getBackupDir(context) + "/" + dirName + "/");
        checkDirs.mkdirs();
        writeStringToFile(jsonString, finalPath);
    }

    /**
     * Verifies data file exists in inner data directory.
     *
     * @param context context
     * @param folderName folder name
     * @param idString id string
     * @return data file exists
     */
    public static boolean dataFileExists(Context context, String folderName, String idString) {
        // getInnerDataDir already ends with "/", so folderName is joined directly.
        String filePath = getInnerDataDir(context) + folderName + "/" + idString;
        File dataFile = new File(filePath);
        return dataFile.exists();
    }

    /**
     * Reads a JSON from the provided file.
     *
     * @param file file
     * @return json in string format
     */
    public static String readJSONFromFile(File file) {
        return readStringFromFile(file);
    }

    /**
     * Retrieves a file from the provided filename in the data directory.
     *
     * @param context context
     * @param dirName data directory name
     * @param cardId card id
     * @return file
     */
    public static File getFileFromInnerDataDir(Context context, String dirName, String cardId) {
        String finalPath = getInnerDataDir(context) + dirName + "/" + cardId;
        return new File(finalPath);
    }

    /**
     * Retrieves a file from the provided filename in the data directory.
     *
     * @param context context
     * @param dirName data directory name
     * @param cardId card id
     * @param mkdirs make dirs
     * @return file
     */
    public static File getFileFromInnerDataDir(Context context, String dirName, String cardId, boolean mkdirs) {
        String finalPath = getInnerDataDir(context) + dirName + "/" + cardId;
        File targetDir = new File(getInnerDataDir(context), dirName);
        // Creates only the directory, never the file.
        if(mkdirs && !targetDir.exists()) {
            targetDir.mkdirs();
        }
        return new File(finalPath);
    }

    /**
     * Reads a JSON formatted stored as a string file in the data directory.
     *
     * @param context context
     * @param dirName directory
     * @param cardId card id
     * @return data content
     */
    public static String readJSONFromInnerDataDir(Context context, String dirName, String cardId) {
        String finalPath = getInnerDataDir(context) + dirName + "/" + cardId;
        String data = readStringFromFile(finalPath);
        return data;
    }

    /**
     * Writes a JSON formatted stored as a string file in the data directory.
     *
     * @param context context
     * @param jsonString json in string format
     * @param dirName directory
     * @param cardId card id
     */
    public static void writeJSONToInnerDataDir(Context context, String jsonString, String dirName, String cardId) {
        String finalPath = getInnerDataDir(context) + dirName + "/" + cardId;
        File checkDirs = new File(getInnerDataDir(context) + dirName + "/");
        checkDirs.mkdirs();
        writeStringToFile(jsonString, finalPath);
    }

    /**
     * Retrieves the inner data directory.
     *
     * @param context context
     * @return inner data directory
     */
    public static String getInnerDataDir(Context context) {
        // make inner data directory
        File dir = new File(internalStorageDirectory(context) + "/" + DATA_FOLDER + "/");
        // Runs on every path lookup, so the data directory is always created as a side effect.
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Deletes a directory and all its files.
     *
     * @param dir directory
     * @return true if successful, false otherwise
     */
    public static boolean deleteDir(File dir) {
        // dir.list() returns null for a missing path or a non-directory, so dir must be an
        // existing directory.
        String[] children = dir.list();
        boolean success = true;
        for (int i = 0; i < children.length; i++) {
            File currFile = new File(dir.getPath(), children[i]);
            if (currFile.isDirectory()) {
                // Nested results are not folded into success. A subdirectory that fails to empty
                // makes its own delete, and then the parent's dir.delete(), fail instead.
                deleteDir(currFile);
            } else {
                // After the first failed delete, the short-circuit skips delete() for all
                // remaining files.
                if (!success || !currFile.delete()) {
                    success = false;
                }
            }
        }

        // File.delete removes only an empty directory. Returns false when dir does not exist.
        return dir.exists() && dir.delete() && success;
    }

    /**
     * Deletes a data directory.
     *
     * @param context context
     * @param dirName directory name
     * @return true if deleted, false otherwise
     */
    public static boolean deleteInnerDataDir(Context context, String dirName) {
        File dir = new File(getInnerDataDir(context) + dirName);
        String[] children = dir.list();
        boolean success = true;
        // Deletes direct children only. A non-empty subdirectory fails to delete, and the same
        // short-circuit then stops further deletes. A missing directory has no children.
        for (int i = 0; children != null && i < children.length; i++) {
            File currFile = new File(dir.getPath(), children[i]);
            if (!success || !currFile.delete()) {
                success = false;
            }
        }

        return dir.exists() && dir.delete() && success;
    }

    /**
     * Writes JSON stored as string to inner data file.
     *
     * @param context context
     * @param jsonString json in string format
     * @param dirName directory name
     * @param cardId card id
     * @param runnable post callback
     */
    public static void writeJSONToInnerDataDirAsync(final Context context, final String jsonString, final String dirName, final String cardId, Runnable runnable) {
        // The write runs on a background thread; the optional callback runs on the main thread
        // afterwards.
        AsyncWriter asyncWriter = new AsyncWriter(new Runnable() {
            @Override
            public void run() {
                FileManager.writeJSONToInnerDataDir(context, jsonString, dirName, cardId);
            }
        }, runnable);
        asyncWriter.execute();
    }

    /**
     * Writes a string to the file at the provided path.
     *
     * @param data string data
     * @param filePath file path
     * @return true if written, false otherwise
     */
    public static boolean writeStringToFile(String data, String filePath) {
        boolean success = false;
        try {
            File file = new File(filePath);
            FileOutputStream fileout = new FileOutputStream(file);
            // Uses the platform default charset, which is UTF-8 on Android.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileout);
            try {
                outputStreamWriter.write(data);
            } finally {
                outputStreamWriter.close();
            }
            success = true;
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
        return success;
    }

    /**
     * Reads a file's content to string.
     *
     * @param file file
     * @return string data, empty if the file could not be read
     */
    public static String readStringFromFile(File file) {
        String content = "";
        try {
            InputStream inputStream = new FileInputStream(file);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String lineBuffer = "";
            // readLine drops line terminators, so multi-line text comes back joined without
            // newlines.
            try {
                while((lineBuffer = bufferedReader.readLine()) != null) {
                    stringBuilder.append(lineBuffer);
                }
            } finally {
                inputStreamReader.close();
            }
            // content is assigned only after the whole file is read, so any failure yields "" and
            // never partial text.
            content = stringBuilder.toString();
        } catch (Exception e) {}
        return content;
    }

    /**
     * Reads a file's content to string.
     *
     * @param filePath file path
     * @return string data
     */
    public static String readStringFromFile(String filePath) {
        File file = new File(filePath);
        return readStringFromFile(file);
    }


    /**
     * Copies file from src to dest.
     *
     * @param src source file
     * @param dest destination file
     * @return true if successful false otherwise
     */
    public static boolean copyFile(File src, File dest) {
        boolean copied = false;
        // make dirs if they don't have them
        File destParentFile = dest.getParentFile();
        // Missing parent directories are created; the result of mkdirs is not checked.
        if(!destParentFile.exists()) {
            destParentFile.mkdirs();
        }
        try {
            if(!dest.exists()) {
                dest.createNewFile();
            }
            InputStream in = new FileInputStream(src);
            OutputStream out = null;
            try {
                // FileOutputStream truncates an existing destination, so its old content is
                // replaced rather than appended to.
                out = new FileOutputStream(dest);

                byte[] buf = new byte[1024];
                int len;
                // The loop stops at end of stream, when read returns -1.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Copies file input stream to dest.
     *
     * @param fileInputStream source file
     * @param dest destination file
     * @return true if successful false otherwise
     */
    public static boolean copyFile(InputStream fileInputStream, File dest) {
        boolean copied = false;
        // make dirs if they don't have them
        File destParentFile = dest.getParentFile();
        if(!destParentFile.exists()) {
            destParentFile.mkdirs();
        }
        try {

            if(!dest.exists()) {
                dest.createNewFile();
            }
            OutputStream out = new FileOutputStream(dest);

            byte[] buf = new byte[1024];
            int len;
            // The caller's stream is closed here, whether or not the copy succeeds.
            try {
                while ((len = fileInputStream.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                fileInputStream.close();
                out.close();
            }
            copied = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return copied;
    }

    /**
     * Generates a md5 hash from a stored file.
     *
     * @param file file
     * @return md5 hash
     */
    public static String fileHash(File file) {
        // An MD5 of the file's bytes. writeToPool builds pool identifiers from it.
        return HashUtil.fileMD5String(file);
    }

    /**
     * Stores a runnable writer object on an async task.
     *
     */
    private static class AsyncWriter extends AsyncTask<Void, Void, Void> {
        private Runnable runnable;
        private Runnable postExecute;

        public AsyncWriter(Runnable runnable, Runnable postExecute) {
            this.runnable = runnable;
            this.postExecute = postExecute;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if(runnable != null) {
                runnable.run();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(postExecute != null) {
                postExecute.run();
            }
        }
    }
}
