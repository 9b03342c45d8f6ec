package ladder.card.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ladder.card.R;

/**
 * Alert dialogs shown during backup restores.
 */
public class BackupRestoreDialog extends DialogFragment
{

    /**
     * Bundle argument key for the last loaded backup's date.
     */
    public static final String KEY_DATE = "key_date";

    /**
     * Dialog listener for restore confirmations.
     */
    public interface Listener
    {
        void onConfirmRestore();

        void onExit();
    }

    // State integers for which restore state we are in.
    private static final int RESTORE = 1;
    private static final int RESTORING = 2;
    private static final int RESTORE_FAILED = 3;
    private static final int RESTORE_COMPLETE = 4;

    // This string ID depends on the current state of the restore or fetch.
    private static final int TITLE_RES_DEFAULT = R.string.dialog_restore_default;
    private static final int TITLE_RES_RESTORING = R.string.dialog_restore_restoring;
    private static final int TITLE_RES_FAILED = R.string.dialog_restore_failed;
    private static final int TITLE_RES_COMPLETE = R.string.dialog_restore_complete;

    private int state = RESTORE;
    private String loadedDate;

    private AlertDialog alertDialog;
    private Listener listener;
    private ProgressBar progressBar;
    private TextView titleTextView;
    private TextView dateTextView;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_restore_backup, null);
        progressBar = view.findViewById(R.id.progressBar);
        titleTextView = view.findViewById(R.id.title_textView);
        dateTextView = view.findViewById(R.id.date_textView);
        progressBar.setVisibility(View.GONE);
        builder.setView(view);

        // Not cancelable, so back or an outside touch cannot dismiss the dialog during a restore;
        // only a button can close it.
        this.setCancelable(false);

        // The empty listener makes the builder create the button. The real click handler is
        // attached in onShow so that tapping does not dismiss the dialog.
        builder.setPositiveButton(R.string.alert_dialog_confirm, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {}
        })
        .setNegativeButton(R.string.alert_dialog_exit, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) {}
        });

        alertDialog = builder.create();

        // Set up positive button click listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialog)
            {
                AlertDialog shownDialog = (AlertDialog) dialog;
                Button b = shownDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // With no listener set, confirming does nothing and the dialog stays open.
                        if (listener != null)
                        {
                            listener.onConfirmRestore();
                        }
                    }
                });
            }
        });

        // Read the loaded backup date.
        Bundle args = this.getArguments();
        if ( args != null)
        {
            // Stays null if the key is absent; the date line is then hidden.
            loadedDate = args.getString(KEY_DATE);
        }

        return alertDialog;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Must run after super.onStart(), which shows the dialog; before that the buttons looked
        // up by refreshButtonsAndTitles are not available.
        refreshButtonsAndTitles();
    }

    /**
     * Updates the dialog based on [restore, restoring, failed, completed] state.
     */
    private void refreshButtonsAndTitles()
    {
        // Fallback title if state matches none of the known values.
        String titleText = getResources().getString(R.string.dialog_restore_default);

        if (state == RESTORE)
        {
            titleText = getResources().getString(TITLE_RES_DEFAULT);

            // Show load text.
            if(loadedDate != null)
            {
                // A loaded date X is shown as "(X)?".
                String date = "(" + loadedDate + ")?";
                dateTextView.setText(date);
                dateTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                dateTextView.setVisibility(View.GONE);
            }

            // Show buttons, hide indeterminate progress bar.
            getPositiveButton().setVisibility(View.VISIBLE);
            getNegativeButton().setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        else if (state == RESTORING)
        {
            titleText = getResources().getString(TITLE_RES_RESTORING);

            // Hide buttons.
            getPositiveButton().setVisibility(View.GONE);
            getNegativeButton().setVisibility(View.GONE);

            // Show indeterminate progress bar.
            progressBar.setVisibility(View.VISIBLE);
            dateTextView.setVisibility(View.GONE);
        }
        else if (state == RESTORE_FAILED)
        {
            titleText = getResources().getString(TITLE_RES_FAILED);

            // Allow the user to read the error message.
            getPositiveButton().setVisibility(View.GONE);
            getNegativeButton().setVisibility(View.VISIBLE);

            // Hide indeterminate progress bar.
            progressBar.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
        }
        else if (state == RESTORE_COMPLETE)
        {
            titleText = getResources().getString(TITLE_RES_COMPLETE);

            // Allow the user to read the success message.
            getPositiveButton().setVisibility(View.GONE);
            getNegativeButton().setVisibility(View.VISIBLE);

            // Hide indeterminate progress bar.
            progressBar.setVisibility(View.GONE);
            dateTextView.setVisibility(View.GONE);
        }

        if (titleTextView != null)
        {
            titleTextView.setText(titleText);
        }
    }

    /**
     * Sets the dialog's state to RESTORING.
     */
    public void setRestoring()
    {
        state = RESTORING;
        refreshButtonsAndTitles();
    }

    /**
     * Sets the dialog's state to FAILED.
     */
    public void setFailed()
    {
        state = RESTORE_FAILED;
        refreshButtonsAndTitles();
    }

    /**
     * Sets the dialog's state to COMPLETE.
     */
    public void setComplete()
    {
        state = RESTORE_COMPLETE;
        refreshButtonsAndTitles();
    }

    /**
     * Gets the Dialog's state.
     */
    private int getState()
    {
        return state;
    }

    private Button getPositiveButton()
    {
        return alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    }

    private Button getNegativeButton()
    {
        return alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    }

    /**
     * Sets the Dialog's listener.
     *
     * @param listener The listener.
     */
    public void setListener(Listener listener)
    {
        this.listener = listener;
    }
}
