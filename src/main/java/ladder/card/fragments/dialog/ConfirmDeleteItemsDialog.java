/*
 * A yes/no dialog whose only outcome is a call to onDeleteItems on the host activity. onAttach
 * binds the listener before any dialog exists, and onCreateDialog builds the alert from a custom
 * layout. Only the positive button reaches the listener; cancel or back just close the dialog.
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

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

/**
 * Asks the user to confirm deleting the selected items. It takes no arguments: the host reads its
 * own selection when confirmed. The host activity must implement ItemDeleteListener.
 */
public class ConfirmDeleteItemsDialog extends DialogFragment
{
    /** The delete listener. */
    private ItemDeleteListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // Throws if the host activity does not implement ItemDeleteListener, so listener is
            // never null once attached.
            this.listener = (ItemDeleteListener) context;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException("This activity does not implement ConfirmDeleteItemsDialog.ItemDeleteListener.");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Cancelable, so back closes the dialog with no callback at all.
        this.setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With a null parent the AlertDialog places the view itself, so the layout root's own
        // layout_ attributes are not applied.
        View view = inflater.inflate(R.layout.dialog_delete_set, null);

        TextView titleTextView = view.findViewById(R.id.delete_dialog_title_textView);
        // The dialog_delete_set layout is used here with its title text replaced by the items
        // title.
        titleTextView.setText(R.string.dialog_delete_items_title);
        titleTextView.setTypeface(TypefaceUtil.getDefault(getActivity()));

        builder.setPositiveButton(R.string.alert_dialog_delete, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Runs before the alert dismisses itself; the host deletes whatever it has
                // selected at this moment.
                listener.onDeleteItems();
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
        // Must come before show(); the layout supplies its own title view instead of the window
        // title.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        return dialog;
    }

    /**
     * Implementing class deletes its selected items when the user confirms.
     */
    public interface ItemDeleteListener
    {
        /**
         * Called once per confirm, on the main thread.
         */
        void onDeleteItems();
    }

}
