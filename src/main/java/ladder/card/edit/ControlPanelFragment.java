/*
 * A fragment holding dismiss, accept and new buttons that forward their clicks to the hosting
 * activity when it implements ControlListener. The views are built in onCreateView, but the
 * listener is only bound later in onActivityCreated, so a click before then, or in a host lacking
 * the interface, does nothing. The host can toggle the accept button through the show and hide
 * methods.
 */
package ladder.card.edit;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class ControlPanelFragment extends Fragment {

    public static final String FRONT = "Front";
    public static final String BACK = "Back";

    public static final String ID_SINGLE = "id_single";
    public static final String ID_DOUBLE = "id_double";

    /**
     * Callbacks the host activity implements, one per button.
     */
    public interface ControlListener {
        void dismiss();
        void accept();
        void createNew();
    }

    private Typeface typeface;
    private ImageButton dismiss;
    private ImageButton accept;
    private ImageButton newButton;
    private TextView newLabel;

    private ControlListener controlListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_edit_panel_activity_control, container, false);
        // The default typeface is applied only to the label of the new button.
        typeface = TypefaceUtil.getDefault(getActivity());
        dismiss = (ImageButton) v.findViewById(R.id.dismiss_imageButton);
        accept = (ImageButton) v.findViewById(R.id.save_imageButton);
        newButton = (ImageButton) v.findViewById(R.id.new_imageButton);
        newLabel = (TextView) v.findViewById(R.id.new_label);
        newLabel.setTypeface(typeface);

        // call back on [dismiss] button
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.dismiss();
                }
            }
        });

        // call back on [accept] button
        if (accept != null) {
            // The accept button is wired only when the layout supplies it; dismiss and new are
            // used without a null check.
            accept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (controlListener != null) {
                        controlListener.accept();
                    }
                }
            });
            // Hidden here, but the showAcceptButton call below makes it visible again, so the
            // panel opens with accept shown.
            accept.setVisibility(View.INVISIBLE);
        }

        // call back on [new] button
        newButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) {
                    controlListener.createNew();
                }
            }
        });

        showAcceptButton();

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A host that does not implement ControlListener makes this cast throw; the exception
            // is swallowed and controlListener stays null, so every button click is ignored.
            controlListener = (ControlListener)getActivity();
        } catch (ClassCastException e) {
            // no implementation available for activity
        }
    }

    /**
     * Only hides the button; accepting is left to a click.
     */
    public void hideAcceptButton() {
        // The null check covers calls made before onCreateView has found the button, or when the
        // layout has none.
        if (accept != null) {
            accept.setVisibility(View.INVISIBLE);
        }
    }

    public void showAcceptButton() {
        if (accept != null) {
            accept.setVisibility(View.VISIBLE);
        }
    }

}
