/*
 * Lists the stored content sets with actions to edit, delete or restore each one from a backup.
 * Each load builds a ManageListInterface from the content infos and database entries and shows a
 * hint when there are no sets. Delete and restore requests come back from the list through
 * ManageListener and run through a confirm or restore dialog. After either one the list is rebuilt
 * and a refresh is recommended, so MainActivity's reload rebuilds its tree. Pending changes are
 * written out whenever the activity pauses.
 */
package ladder.card.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import ladder.card.R;
import ladder.card.activities.database.IOActivity;
import ladder.card.content.info.ContentInfo;
import ladder.card.files.managers.BackupManager;
import ladder.card.fragments.dialog.BackupRestoreDialog;
import ladder.card.fragments.dialog.ConfirmDeleteSetDialog;
import ladder.card.io.ContentDBEntry;
import ladder.card.manage.ManageListInterface;
import ladder.card.typeface.TypefaceUtil;
import ladder.nahc.api.util.TimeStamp;
import ladder.nahc.api.util.TimeUtil;

public class ManageActivity extends IOActivity implements ManageListInterface.ManageListener, ConfirmDeleteSetDialog.Listener {
    private static final String EDIT_DIALOG_TAG = "edit_dialog";
    private Toolbar toolbar;
    private TextView toolbarTextView;
    private ListView listView;
    private ManageListInterface manageListInterface;
    private LinearLayout hintContainer;
    private TextView hintTextView;

    @Override
    protected void load() {
        // load and reload do the same thing: the whole list interface is rebuilt from storage each
        // time.
        initialize();
    }

    @Override
    protected void reload() {
        load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTextView = (TextView) findViewById(R.id.toolbar_title_textView);
        listView = (ListView) findViewById(R.id.manage_listView);
        hintContainer = (LinearLayout) findViewById(R.id.hint_container);
        hintTextView = (TextView) findViewById(R.id.hint_textView);

        toolbarTextView.setTypeface(TypefaceUtil.getDefault(this));
        setSupportActionBar(toolbar);

        // The built-in title is hidden because the title is shown through toolbarTextView with the
        // app typeface.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Initialize ListView
     */
    private void initialize() {
        ArrayList<ContentInfo> infos = new ArrayList<>(Arrays.asList(loadContentInfoArray()));
        ArrayList<ContentDBEntry> dbEntries = new ArrayList<>(Arrays.asList(readContentDBEntries()));

        // Infos and database entries are passed as separate lists; the hint below counts only the
        // infos.
        manageListInterface = new ManageListInterface(this, listView, dbEntries, infos);
        manageListInterface.setManageListener(this).initialize();
        int listSize = infos.size();
        setHint(listSize);
    }

    /**
     * Displays hint when content set list is empty
     *
     * @param size size of content set list
     */
    private void setHint(int size) {
        // With 3 sets the hint is hidden and with 0 it is shown; INVISIBLE keeps the hint's layout
        // space reserved while it is hidden.
        if (size > 0) {
            hintContainer.setVisibility(View.INVISIBLE);
            hintTextView.setVisibility(View.INVISIBLE);
        } else {
            Typeface defaultFont = TypefaceUtil.getDefault(this);
            hintTextView.setTypeface(defaultFont);

            hintContainer.setVisibility(View.VISIBLE);
            hintTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both callbacks are empty, so nothing here reacts to how the write finishes.
        writeModifications(new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    private void reloadList() {
        // Unlike initialize, this keeps the existing list interface and only swaps in fresh infos,
        // so initialize must have run first.
        ArrayList<ContentInfo> infoList = new ArrayList<>(Arrays.asList(loadContentInfoArray()));
        manageListInterface.setContentInfos(infoList).refresh();
        int listSize = infoList.size();
        setHint(listSize);
    }

    @Override
    public void requestDelete(String title, String id) {
        // This activity implements the dialog's Listener, so confirming comes back through
        // deleteConfirmed with the set's id.
        ConfirmDeleteSetDialog dialog = ConfirmDeleteSetDialog.newInstance(title, id);
        dialog.show(getSupportFragmentManager(), "delete_dialog_tag");
    }

    @Override
    public void requestList(String id) {
        Intent pageIntent = new Intent(this, EditPageActivity.class);
        pageIntent.putExtra(KEY_CONTENT_SET_ID, id);
        startActivity(pageIntent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
    }

    @Override
    public void requestRestore(final String id) {
        final BackupRestoreDialog backupRestoreDialog = new BackupRestoreDialog();

        // Any step may be missing: with no backup info, no modified time or no formattable date,
        // the dialog is shown without a date argument.
        ContentInfo info = BackupManager.getBackupInfo(this, id);

        if (info != null) {
            String rawDate = info.getModifiedTime();

            if (rawDate != null) {
                String processedDate = TimeUtil.formatMillisDateNA(TimeStamp.getMillis(rawDate));

                if (processedDate != null) {
                    Bundle arguments = new Bundle();
                    arguments.putString(BackupRestoreDialog.KEY_DATE, processedDate);
                    backupRestoreDialog.setArguments(arguments);
                }
            }
        }

        backupRestoreDialog.setListener(new BackupRestoreDialog.Listener() {
            @Override
            public void onConfirmRestore() {
                // The dialog enters its restoring state before BackupManager.restore is called;
                // the callback then moves it to complete or failed.
                backupRestoreDialog.setRestoring();

                BackupManager.restore(ManageActivity.this, id, new BackupManager.BackupListener() {
                    @Override
                    public void onComplete(boolean successful) {
                        if (successful) {
                            backupRestoreDialog.setComplete();
                            // As after a delete, the list is rebuilt from the restored files, and
                            // the home screen is told to rebuild its tree.
                            reload();
                            recommendRefresh();
                        } else {
                            backupRestoreDialog.setFailed();
                        }
                    }
                });

            }

            @Override
            public void onExit() {
            }
        });

        backupRestoreDialog.show(getSupportFragmentManager(), "backup_restore_tag");
    }

    @Override
    public void deleteConfirmed(String targetId) {
        // The order is delete, then rebuild this list from storage, then recommend a refresh, so
        // both this screen and the home screen drop the deleted set.
        deleteContent(targetId);
        reload();
        recommendRefresh();
    }
}
