package ladder.card.files.managers;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;

import ladder.card.content.info.ContentInfo;
import ladder.card.content.io.ContentJSONImporter;
import ladder.card.content.io.ContentVerifier;

/**
 * Backs up project card files to an external data directory.
 *
 */
public class BackupManager extends FileManager {

    /**
     * Backs up the project card's inner content to an external backup directory.
     *
     * @param context context
     * @param cardId card directory
     * @param backupListener backup listener
     */
    public static void backup(final Context context,final String cardId, BackupListener backupListener) {
        // The card id serves as both directory and file name, so the backup is
        // <backup>/<cardId>/<cardId>.bak.
        AsyncBackupExecutor asyncBackupExecutor = new AsyncBackupExecutor(new BooleanRunnable() {
            @Override
            public boolean run() {
                return copyJSONFromInnerToBackup(context, cardId, cardId);
            }
        }, backupListener);
        // The copy runs in doInBackground; the listener is called on the main thread from
        // onPostExecute.
        asyncBackupExecutor.execute();
    }

    /**
     * Restores the project card's backup to its inner files directory.
     * @param context context
     * @param cardId card directory
     * @param backupListener backup listener
     */
    public static void restore(final Context context, final String cardId, BackupListener backupListener) {
        AsyncRestoreExecutor asyncRestoreExecutor = new AsyncRestoreExecutor(new BooleanRunnable() {
            @Override
            public boolean run() {
                return copyJSONFromBackupToInner(context, cardId, cardId);
            }
        }, backupListener);
        asyncRestoreExecutor.execute();
    }

    /**
     * Retrieves information about the project card backup.
     *
     * @param context context
     * @param cardId card directory
     *
     * @return content info
     */
    public static ContentInfo getBackupInfo(Context context, String cardId) {
        // This overload always returns a File and creates the card's backup directory. When no
        // backup exists, readStringFromFile yields an empty string, and that is what reaches
        // importInfo.
        File backupFile = getFileFromBackupDataDir(context, cardId, cardId);
        ContentInfo contentInfo = null;
        if(backupFile != null) {
            String json = readStringFromFile(backupFile);
            contentInfo = ContentJSONImporter.importInfo(json);
        }
        return contentInfo;
    }

    /**
     * Copies a valid inner data file to the backup directory.
     *
     * @param context context
     * @param dirName directory name
     * @param fileName file name
     * @return true if copied, false otherwise
     */
    public static boolean copyJSONFromInnerToBackup(Context context, String dirName, String fileName) {
        File source = getFileFromInnerDataDir(context, dirName, fileName);
        // The backup directory is created before validation, so an invalid source still leaves an
        // empty directory behind.
        File target = getFileFromBackupDataDir(context, dirName, fileName, true);
        boolean valid = ContentVerifier.isValid(source);
        // The copy happens only when the verifier accepts the source, and it overwrites any
        // existing backup.
        return valid && copyFile(source, target);
    }

    /**
     * Copies a valid backup file to the inner data directory.
     *
     * @param context context
     * @param dirName directory name
     * @param fileName file name
     * @return true if copied, false otherwise
     */
    public static boolean copyJSONFromBackupToInner(Context context, String dirName, String fileName) {
        File source = getFileFromBackupDataDir(context, dirName, fileName);
        // The inner data directory is created before the backup is validated.
        File target = getFileFromInnerDataDir(context, dirName, fileName, true);
        boolean valid = ContentVerifier.isValid(source);
        // A rejected backup leaves the inner file untouched. An accepted one overwrites it.
        return valid && copyFile(source, target);
    }

    /**
     * Provides basic information about a project card backup.
     *
     */
    public static class BackupInfo {
        private String id;
        private String rawModifyTime;

        public BackupInfo(String id, String rawModifyTime) {
            this.id = id;
            this.rawModifyTime = rawModifyTime;
        }

        public String getId() {
            return id;
        }

        /**
         * Retrieves the file's raw modification time.
         *
         * @return modification time
         */
        public String getRawModifyTime() {
            return rawModifyTime;
        }
    }

    /**
     * Interface used to change the state of the backup.
     *
     * True returned if successful, false otherwise.
     *
     */
    public interface BooleanRunnable {
        /**
         * Called on the background thread. The returned value becomes the listener's success flag.
         */
        boolean run();
    }

    /**
     * Executes restores on an async task.
     *
     */
    private static class AsyncRestoreExecutor extends AsyncTask<Void, Void, Boolean> {
        private BooleanRunnable booleanRunnable;
        private BackupListener backupListener;

        public AsyncRestoreExecutor(BooleanRunnable booleanRunnable, BackupListener backupListener) {
            this.booleanRunnable = booleanRunnable;
            this.backupListener = backupListener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A null runnable reports failure rather than throwing.
            return booleanRunnable != null && booleanRunnable.run();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // A null listener is allowed. Per AsyncTask, onPostExecute is not called if the task
            // is cancelled.
            if(backupListener != null) {
                backupListener.onComplete(aBoolean);
            }
        }
    }

    /**
     * Executes backup on an async task.
     *
     */
    private static class AsyncBackupExecutor extends AsyncTask<Void, Void, Boolean> {
        private BooleanRunnable booleanRunnable;
        private BackupListener backupListener;

        public AsyncBackupExecutor(BooleanRunnable booleanRunnable, BackupListener backupListener) {
            this.booleanRunnable = booleanRunnable;
            this.backupListener = backupListener;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // A null runnable reports failure rather than throwing.
            return booleanRunnable != null && booleanRunnable.run();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(backupListener != null) {
                backupListener.onComplete(aBoolean);
            }
        }
    }

    /**
     * Notified when a backup or restore completes.
     *
     */
    public interface BackupListener {
        void onComplete(boolean success);
    }
}
