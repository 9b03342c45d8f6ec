/*
 * A create dialog in which the user types a title and an optional description and picks set or
 * folder; confirm hands all three to the host activity. onAttach binds the listener, and
 * onCreateDialog inflates fresh views, shows the dialog and disables confirm. A text watcher on
 * the title then re-enables confirm through assignEnableState whenever the title holds a non-blank
 * character. The views and the alertDialog field are shared by these steps and are replaced on
 * each onCreateDialog.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;
import ladder.nahc.api.android.KeyboardUtil;

/**
 * Creates a set or a folder from a title and an optional description. Confirm is enabled only for
 * a non-blank title. The host activity must implement CreateDialogListener.
 */
public class CreateDialog extends DialogFragment
{
    public interface CreateDialogListener
    {
        /**
         * Receives the title and description with line breaks removed, and TYPE_SET or TYPE_FOLDER
         * as the type.
         */
        void onCreateContent(String title, String description, int type);
    }

    /** Type passed to the listener for a new set. */
    public static final int TYPE_SET = 0;

    /** Type passed to the listener for a new folder. */
    public static final int TYPE_FOLDER = 1;

    /**
     * Kept as a field because the watcher and assignEnableState must reach the positive button
     * after onCreateDialog has returned.
     */
    private AlertDialog alertDialog;

    private EditText titleEditText;
    private EditText descriptionEditText;
    private TextView titleTextView;
    private RadioGroup typeRadioGroup;

    private CreateDialogListener createDialogListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Throws if the host activity does not implement CreateDialogListener.
            this.createDialogListener = (CreateDialogListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("This activity does not implement CreateDialog.CreateDialogListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate. The host shows the same instance again and again, so the views are made anew
        // here each time: both fields start empty, and "set" is chosen below.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With a null parent the AlertDialog lays out the content, so the layout root's layout_
        // attributes are ignored.
        View dialogContent = inflater.inflate(R.layout.dialog_create, null);

        titleTextView = dialogContent.findViewById(R.id.title_textView);
        titleEditText = dialogContent.findViewById(R.id.create_set_title);
        descriptionEditText = dialogContent.findViewById(R.id.create_set_description);
        typeRadioGroup = dialogContent.findViewById(R.id.create_type_radioGroup);
        builder.setView(dialogContent);

        titleTextView.setTypeface(TypefaceUtil.getDefault(getActivity()));

        // Set is checked by default, so confirming without touching the radio group gives
        // TYPE_SET.
        typeRadioGroup.check(R.id.create_type_set_radioButton);

        // Set postive and negative buttons.
        builder.setPositiveButton(R.string.alert_dialog_confirm, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Line breaks are stripped before the values reach the listener.
                String title = EditInfoDialog.processString(titleEditText.getText().toString());
                String description = EditInfoDialog.processString(descriptionEditText.getText().toString());

                // The type is read at click time, so it reflects the last radio choice. The
                // description may be empty, since only the title controls confirm.
                createDialogListener.onCreateContent(title, description, getSelectedType());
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
        // builder is the framework AlertDialog.Builder, so create() returns an AlertDialog and
        // this cast holds.
        alertDialog = (AlertDialog) dialog;
        // Must precede show(), which installs the content.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        // The button exists only after show(). The title starts empty, so confirm starts disabled.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        // Implement watchers
        titleEditText.addTextChangedListener(new TextWatcher()
        {
            // The two earlier callbacks are left empty because the check needs the final text,
            // which afterTextChanged gives.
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
                // Rechecks the whole title after every edit, including pastes and deletions, so
                // the button state follows the current text.
                assignEnableState();
            }
        });

        // Posted so the keyboard request runs after the field is attached to the shown window.
        titleEditText.post(new Runnable()
        {
            public void run()
            {
                // KeyboardUtil focuses the title field and asks for the keyboard on it; the
                // activity is read when the runnable runs.
                KeyboardUtil.showKeyboard(CreateDialog.this.getActivity(), titleEditText);
            }
        });

        return dialog;
    }

    /**
     * The type for the checked radio button: TYPE_FOLDER for the folder button, TYPE_SET
     * otherwise.
     */
    private int getSelectedType()
    {
        // With no button checked the id is -1, which also falls through to TYPE_SET.
        if (typeRadioGroup.getCheckedRadioButtonId() == R.id.create_type_folder_radioButton)
        {
            return TYPE_FOLDER;
        }
        else
        {
            return TYPE_SET;
        }
    }

    /**
     * Updates the enable state of the positive/confirm button: it is enabled only while the title
     * is not empty.
     */
    private void assignEnableState()
    {
        // For example, typing "Cat" enables confirm, and deleting back to "" disables it again.
        String title = titleEditText.getText().toString();

        // A whitespace-only title such as "  " counts as empty and keeps confirm disabled.
        if (title.length() > 0 && !title.trim().isEmpty())
        {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
        else
        {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        }
    }
}
