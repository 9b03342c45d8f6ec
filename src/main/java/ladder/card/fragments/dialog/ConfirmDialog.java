package ladder.card.fragments.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;

import ladder.card.R;

/**
 * Confirmation dialog.
 */
public class ConfirmDialog extends DialogFragment
{
    /*
     * Confirmation results and types:
     */
    public static final int CANCEL = 0;
    public static final int CONFIRM = 1;

    /**
     * Types, passed back unchanged as the first argument of onConfirmResult.
     */
    public static final int CONFIRM_SHUFFLE = 10;
    public static final int CONFIRM_RESET = 11;

    /** Saved state keys for the type and the layout. */
    private static final String CONFIRM_TYPE_STATE = "confirm_type_state";
    private static final String RESOURCE_ID_STATE = "resource_id_state";

    /**
     * The layout resource ID to inflate for this dialog.
     */
    private int resourceId = -1;

    /**
     * The confirmtype affixed to the open dialog.
     * <p/>
     */
    private int confirmType;

    /** The confirm listener. */
    private ConfirmListener confirmListener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        try
        {
            // The listener is optional. If the activity implements it, it replaces any listener
            // set earlier; otherwise the previous value stays.
            this.confirmListener = (ConfirmListener) context;
        }
        catch (ClassCastException e)
        {
            // Do nothing, the activity does not want to implement the listener.
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setCancelable(true);

        // Type and layout come back when the dialog is recreated, as after a rotation.
        if (savedInstanceState != null)
        {
            confirmType = savedInstanceState.getInt(CONFIRM_TYPE_STATE, confirmType);
            resourceId = savedInstanceState.getInt(RESOURCE_ID_STATE, resourceId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putInt(CONFIRM_TYPE_STATE, confirmType);
        outState.putInt(RESOURCE_ID_STATE, resourceId);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Inflate
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // -1 is the sentinel for "no custom layout".
        View dialogContent = inflater.inflate(resourceId == -1 ? R.layout.dialog_blank : resourceId, null);
        builder.setView(dialogContent);

        builder.setPositiveButton(R.string.alert_dialog_confirm, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (confirmListener != null)
                        {
                            confirmListener.onConfirmResult(confirmType, CONFIRM);
                        }
                    }
                })
                .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        if (confirmListener != null)
                        {
                            confirmListener.onConfirmResult(confirmType, CANCEL);
                        }
                    }
                });

        return builder.create();
    }

    /**
     * Sets the resource ID for the inflated view.
     *
     * @param resourceId The R.layout value.
     */
    public void setResourceId(int resourceId)
    {
        this.resourceId = resourceId;
    }

    /**
     * Sets the type for the dialog that identifies said data.
     *
     * @param confirmType The key constant type value.
     */
    public void setConfirmType(int confirmType)
    {
        this.confirmType = confirmType;
    }

    /**
     * Type and layout are stored in fields, which the saved state keeps when the dialog is
     * recreated.
     */
    public static ConfirmDialog newInstance(int confirmType, int resourceId)
    {
        ConfirmDialog newInstance = new ConfirmDialog();
        newInstance.setConfirmType(confirmType);
        newInstance.setResourceId(resourceId);

        return newInstance;
    }

    /**
     * Sets the confirmation listening delegate for this dialog.
     *
     * @param confirmListener The listener receiving confirmation results.
     */
    public void setConfirmListener(ConfirmListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    /**
     * <p/>
     * Callback for delete/confirmation events.
     * <p/>
     * <p/>
     * Confirmations can have multiple purposes and receivers.
     * <p/>
     * Using the static types defined in this class, a specific action/receiver can be carried out.
     */
    public interface ConfirmListener
    {
        void onConfirmResult(int type, int confirmation);
    }
}
