/*
 * A fragment for the upper overlay that shows the set title, a menu button and a flip button. The
 * title comes from saved state first, then from the arguments bundle, and onSaveInstanceState
 * writes the current field. The buttons send MENU or FLIP to the communicator. The flip button's
 * background follows flipState, which setFlipState keeps in a field so a state set before the view
 * exists is applied when the view is created.
 */
package ladder.card.view.overlay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class DisplayOverlayTop extends Fragment{

    private TextView setTitleTextView;
    private RelativeLayout overlayContainer;
    private String setTitle = "";
    private Typeface typeface;
    private OverlayMenu.OverlayCommunicator overlayCommunicator;
    /**
     * Key for the title across recreation, separate from the argument key that newInstance writes.
     */
    private static String TITLE_SAVE_KEY = "SET_TITLE_SAVE_KEY";
    private ImageButton menuButton,flipButton;
    private boolean flipState = false;
    private final static int STATE_OFF_FLIP_RESOURCE = R.drawable.button_transparent;
    private final static int STATE_ON_FLIP_RESOURCE = R.drawable.button_toggled_on_white;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_overlay_main_top,container,false);
        typeface = TypefaceUtil.getDefault(getContext());
        setTitleTextView = (TextView)layout.findViewById(R.id.overlay_text_title_top);
        overlayContainer = (RelativeLayout)layout.findViewById(R.id.container);
        menuButton = (ImageButton)layout.findViewById(R.id.overlay_btn_menu);
        flipButton = (ImageButton)layout.findViewById(R.id.overlay_btn_flip);

        setTitleTextView.setTypeface(typeface);
        Bundle args = getArguments();
        // Saved state comes before the arguments so that a later title survives recreation; for
        // example, created with "A", then set to "B", then recreated, the view shows "B".
        if(savedInstanceState != null){
            setTitle = savedInstanceState.getString(TITLE_SAVE_KEY);
            setTitleTextView.setText(setTitle);
        }else if(args !=  null){
            setTitle = args.getString(DisplayMenuOverlay.TITLE_KEY);
            setTitleTextView.setText(setTitle);
        }
        // Consumes clicks so they don't reach the views underneath the overlay
        overlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // With no communicator set, menu taps do nothing.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(overlayCommunicator != null){
                    overlayCommunicator.onOptionSelected(OverlayMenu.MENU);
                }
            }
        });

        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only reports the tap; the background changes when the owner calls setFlipState.
                if(overlayCommunicator != null){
                    overlayCommunicator.onOptionSelected(OverlayMenu.FLIP);
                }
            }
        });

        // A flip state set before this view existed is shown now.
        setFlipState(flipState);
        return layout;
    }

    /**
     * Changes only the button's background and the field, and never calls the communicator.
     */
    public void setFlipState(boolean on){
        if(on){
            setOnStateFlipButton();
        }else{
            setOffStateFlipButton();
        }
    }

    /**
     * The field is updated even without a view, so onCreateView can apply it later.
     */
    private void setOnStateFlipButton(){
        flipState = true;
        if(flipButton != null) {
            flipButton.setBackgroundResource(STATE_ON_FLIP_RESOURCE);
        }

    }

    private void setOffStateFlipButton(){
        flipState = false;
        if(flipButton != null) {
            flipButton.setBackgroundResource(STATE_OFF_FLIP_RESOURCE);
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TITLE_SAVE_KEY,setTitle);
    }

    public void setSetTitle(String setTitle){
        this.setTitle = setTitle;
        if(setTitleTextView != null){
            setTitleTextView.setText(setTitle);
        }
    }

    public void setOverlayCommunicator(OverlayMenu.OverlayCommunicator overlayCommunicator){
        this.overlayCommunicator = overlayCommunicator;
    }

    /**
     * The communicator is held in a field, not in the bundle, so only the title comes back from
     * the arguments after the system recreates the fragment.
     */
    public static DisplayOverlayTop newInstance(OverlayMenu.OverlayCommunicator overlayCommunicator, String setTitle){
        DisplayOverlayTop f = new DisplayOverlayTop();
        Bundle args = new Bundle();
        args.putString(DisplayMenuOverlay.TITLE_KEY,setTitle);
        f.setArguments(args);
        f.setOverlayCommunicator(overlayCommunicator);
        return f;
    }

}
