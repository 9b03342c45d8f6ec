/*
 * Shows a non-cancelable dialog with edit and exit buttons and reports the choice to the hosting
 * activity. onCreate takes the activity as the Listener; onCreateDialog wires each button to pass
 * EDIT or EXIT to it and then dismiss the dialog. If the activity does not implement Listener, the
 * cast failure is swallowed, the listener stays null and neither button reacts to clicks.
 */
package ladder.card.display.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ladder.card.R;

/**
 * EmptySetDialog.java
 * Dialog to be used when user returns no terms.
 */
public class EmptySetDialog extends DialogFragment {
    private Listener listener;

    /**
     * Option codes passed to Listener.onEmptyOptionSelected.
     */
    public static final int EDIT = 0;
    public static final int EXIT = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails when the host activity does not implement Listener; the exception is
        // dropped and listener stays null.
        try {
            listener = (Listener)getActivity();
        }catch (ClassCastException ex){

        }
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Don't let user exit or cancel
        setCancelable(false);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies its own container through
        // setView below.
        View layout = inflater.inflate(R.layout.dialog_empty_set, null);
        Button editButton = (Button)layout.findViewById(R.id.edit_button);
        Button exitButton = (Button)layout.findViewById(R.id.exit_button);


        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener handles the choice before the dialog is dismissed; with no listener
                // the click is ignored and the dialog stays open.
                if(listener != null){
                    listener.onEmptyOptionSelected(EDIT);
                    dismiss();
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onEmptyOptionSelected(EXIT);
                    dismiss();
                }
            }
        });


        // set the custom layout
        dialogBuilder.setView(layout);
        return dialogBuilder.create();
    }

    /**
     * In the DialogFragment lifecycle this runs after onCreateDialog, so getDialog() already
     * returns the built dialog here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Make the window background behind the dialog transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Implemented by the hosting activity; receives EDIT or EXIT.
     */
    public interface Listener{
        void onEmptyOptionSelected(int option);
    }
}
