/*
 * Lets the user edit a title and description for a target ID and hands the cleaned values to the
 * host activity. The loaded values are hashed as title, divider, description into a signature;
 * text watchers recompute that hash on every edit, so the confirm button is enabled only when the
 * title has non-whitespace text and the pair differs from what was loaded. On confirm, line breaks
 * are stripped from both fields before the listener is called. Arguments must be set as
 * newInstance sets them, and the host must implement EditDialogListener.
 */
package ladder.card.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;
import ladder.nahc.api.android.KeyboardUtil;
import ladder.nahc.api.util.HashUtil;

public class EditInfoDialog extends DialogFragment
{
    public interface EditDialogListener
    {
        void onEditPositive(String targetId, String title, String description);
    }

    public static final String TARGET_ID = "target_id";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";

    /**
     * Joins title and description before hashing so that both fields feed one signature.
     */
    private static final String SIGNATURE_DIVIDER = "::";

    private AlertDialog alertDialog;

    private EditText titleEditText;
    private EditText descriptionEditText;
    private TextView titleTextView;
    private String targetId;
    /**
     * MD5 of the loaded title and description; assignEnableState compares each new signature
     * against it.
     */
    private String loadedSignature;

    private EditDialogListener editDialogListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            this.editDialogListener = (EditDialogListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("This activity does not implement EditInfoDialog.EditDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Not cancelable, so a back press does not close it; only the confirm or cancel buttons
        // do.
        this.setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogContent = inflater.inflate(R.layout.dialog_edit_set, null);

        titleTextView = dialogContent.findViewById(R.id.title_textView);
        titleEditText = dialogContent.findViewById(R.id.create_set_title);
        descriptionEditText = dialogContent.findViewById(R.id.create_set_description);
        builder.setView(dialogContent);

        Bundle args = this.getArguments();
        // getArguments is read without a null check, so the dialog depends on arguments supplied
        // as newInstance supplies them.
        targetId = args.getString(TARGET_ID);
        // A null value loads as "", as the fields show it, so the signature matches them.
        String titleValue = args.getString(TITLE, "");
        String descriptionValue = args.getString(DESCRIPTION, "");
        loadedSignature = HashUtil.md5String(titleValue + SIGNATURE_DIVIDER + descriptionValue);

        titleTextView.setTypeface(TypefaceUtil.getDefault(getActivity()));

        // Set postive and negative buttons.
        builder.setPositiveButton(R.string.alert_dialog_confirm, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Stripping happens only here, on commit; the signature check works on the raw
                // field text.
                String title = processString(titleEditText.getText().toString());
                String description = processString(descriptionEditText.getText().toString());

                // Non-null here because onAttach throws unless the host implements the listener.
                editDialogListener.onEditPositive(targetId, title, description);
            }
        })
        .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Do Nothing
            }
        });

        Dialog dialog = builder.create();
        alertDialog = (AlertDialog) dialog;
        // Requesting the feature has to precede show on the next line, because window features
        // cannot be requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        // getButton only returns the button once the dialog has been shown, which is why show is
        // called above; starting disabled means an unchanged dialog cannot be confirmed.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        // Implement watchers
        titleEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
            {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count)
            {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                assignEnableState();
            }
        });

        descriptionEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Do nothing
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                assignEnableState();
            }
        });

        // The watchers are attached before the fields are filled, so each setText runs
        // assignEnableState against the loaded signature, which matches and keeps confirm
        // disabled.
        if (titleValue != null)
        {
            titleEditText.setText(titleValue);
        }

        if (descriptionValue != null)
        {
            descriptionEditText.setText(descriptionValue);
        }

        titleEditText.setText(titleValue);
        descriptionEditText.setText(descriptionValue);
        // The cursor starts at the end of the loaded text; edits then leave it where the user puts it.
        titleEditText.setSelection(titleEditText.length());
        descriptionEditText.setSelection(descriptionEditText.length());

        // Posting runs the keyboard request on a later pass of the UI thread's message queue,
        // after the dialog's pending view work.
        titleEditText.post(new Runnable()
        {
            public void run()
            {
                KeyboardUtil.showKeyboard(EditInfoDialog.this.getActivity(), titleEditText);
            }
        });

        return dialog;
    }

    /**
     * Filters out newlines that will not be managed properly after the entries are committed to
     * database, will remove non-title-safe entries from text fields.
     *
     * @param original The original string to process.
     * @return The cleaned string.
     */
    static String processString(String original)
    {
        // For example a pasted title of Line one, CR LF, Line two becomes Line oneLine two, with
        // no space inserted.
        return  original.replace("\n", "")
                        .replace("\r", "");
    }

    /**
     * Updates the enable state of the positive/confirm button based on user entry from each
     * field (title, description).
     * <p/>
     * <p>
     * If the title is not empty and the entries differ from the loaded values, allow the user
     * to click "confirm."
     */
    private void assignEnableState()
    {
        String title = titleEditText.getText().toString();
        String description = descriptionEditText.getText().toString();

        // A title of three spaces has length 3 but trims to empty, so it disables confirm just
        // like an empty title.
        if (title.length() > 0 && !title.trim().isEmpty())
        {
            String newSignature = HashUtil.md5String(title + SIGNATURE_DIVIDER + description);

            // Example: loaded Verbs with an empty description; typing Verbs2 changes the signature
            // and enables confirm, and deleting the 2 restores the loaded signature and disables
            // it again.
            if(!newSignature.equals(loadedSignature))
            {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
            else
            {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
            }
        }
        else
        {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    /**
     * Static constructor.
     *
     * @return The new Instance.
     */
    public static EditInfoDialog newInstance(String targetId, String title, String description)
    {
        EditInfoDialog dialog = new EditInfoDialog();

        Bundle args = new Bundle();
        // A null title or description is stored as given; onCreateDialog reads both with an
        // empty-string default, so they show as empty fields.
        args.putString(TARGET_ID, targetId);
        args.putString(TITLE, title);
        args.putString(DESCRIPTION, description);


        dialog.setArguments(args);

        return dialog;
    }
}
