/*
 * Asks the user to confirm deleting a named set and reports the confirmed target ID to the host
 * activity. A factory stores the set name and target ID in the fragment arguments; the dialog
 * reads them to build a quoted title and captures the ID for the delete button. The host must
 * implement Listener, because attaching to any other context throws.
 */
package ladder.card.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.util.Locale;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class ConfirmDeleteSetDialog extends DialogFragment
{
    /** The Set Name field name. */
    private static final String SET_NAME_ARGUMENT = "set_name_argument";

    /** The target delete item's ID. */
    private static final String TARGET_ID_ARGUMENT = "target_id_argument";

    /** The delete listener. */
    private Listener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // The host context is the only source of the listener, so a host that does not
            // implement Listener fails here at attach time rather than later on a delete click.
            this.listener = (Listener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("This activity does not implement the delete Listener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A back press dismisses the dialog without calling the listener, the same as the cancel
        // button.
        this.setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_delete_set, null);

        TextView titleTextView = view.findViewById(R.id.delete_dialog_title_textView);

        String titleString = getString(R.string.alert_dialog_delete);
        // Stays empty when there are no arguments, so the delete callback then receives an empty
        // ID.
        String targetId = "";

        // Build the title from the set name, if given.
        Bundle args = this.getArguments();
        if ( args != null)
        {
            String setName = args.getString(SET_NAME_ARGUMENT);
            targetId = args.getString(TARGET_ID_ARGUMENT);
            // For a set named Verbs the title becomes the delete string, a space, then Verbs in
            // double quotes; a missing name formats as the text null.
            titleString = String.format(Locale.getDefault(),"%s \"%s\"", titleString, setName);
        }
        else
        {
            titleString = String.format(Locale.getDefault(),"%s", titleString);
        }

        titleTextView.setText(titleString);
        titleTextView.setTypeface(TypefaceUtil.getDefault(getActivity()));

        // The anonymous click listener can only capture a final local, and targetId is reassigned
        // above.
        final String finalTargetId = targetId;
        builder.setPositiveButton(R.string.alert_dialog_delete, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                listener.deleteConfirmed(finalTargetId);
            }
        }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Do Nothing
            }
        });

        builder.setView(view);

        Dialog dialog = builder.create();
        // Must come before the fragment shows the dialog; the layout supplies its own title view
        // instead of the window title.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    /**
     * Keeping both values in the arguments bundle lets the framework restore them when the
     * fragment is recreated.
     */
    public static ConfirmDeleteSetDialog newInstance(String setName, String targetId)
    {
        ConfirmDeleteSetDialog dialog = new ConfirmDeleteSetDialog();

        Bundle args = new Bundle();
        args.putString(SET_NAME_ARGUMENT, setName);
        args.putString(TARGET_ID_ARGUMENT, targetId);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * <p/>
     * Implementing class should handle delete confirmations.
     */
    public interface Listener
    {
        void deleteConfirmed(String targetId);
    }

}
