/*
 * A fragment for the lower overlay that holds a control view and a learned toggle made of a
 * button, an image and a label. The learned state and control visibility live in fields, so values
 * set before the view exists are applied in onCreateView. A tap on any of the three toggle views
 * flips the state and reports it through the communicator, while setStateNoCallback only changes
 * the field and the icon. The communicator also serves as the control view's listener.
 */
package ladder.card.view.overlay;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.display.partials.DisplayControlView;
import ladder.card.typeface.TypefaceUtil;

public class DisplayOverlayBottom  extends Fragment{

    private Typeface typeface;
    private TextView textView;
    private RelativeLayout overlayContainer;
    private DisplayControlView displayControlView;
    private LinearLayout stateButton;
    private OverlayMenu.OverlayCommunicator overlayCommunicator;
    private boolean showControls = false;
    private boolean learnedState = false;
    private ImageView stateImageView;
    private final static int STATE_OFF_IMAGE_RESOURCE = R.drawable.ic_checked_border;
    private final static int STATE_ON_IMAGE_RESOURCE = R.drawable.ic_check_mark;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container.
        View layout = inflater.inflate(R.layout.fragment_overlay_main_bottom,container,false);
        typeface = TypefaceUtil.getDefault(getContext());
        displayControlView = ((DisplayControlView)layout.findViewById(R.id.display_control_view));

        textView = (TextView)layout.findViewById(R.id.label_learned);
        overlayContainer = (RelativeLayout)layout.findViewById(R.id.container);
        stateImageView = (ImageView)layout.findViewById(R.id.state_imageView);
        stateButton = (LinearLayout) layout.findViewById(R.id.overlay_btn_state);

        textView.setTypeface(typeface);
        // One shared listener on the button, image and label, so a tap on any of them toggles
        // once.
        View.OnClickListener toggleLearnedListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleState();
            }
        };

        // Consumes clicks so they don't reach the views underneath the overlay
        overlayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        stateButton.setOnClickListener(toggleLearnedListener);
        stateImageView.setOnClickListener(toggleLearnedListener);
        textView.setOnClickListener(toggleLearnedListener);


        // Rewired here because setOverlayCommunicator, called before the view existed, could only
        // store the field.
        displayControlView.setControlListener(overlayCommunicator);
        if(showControls){
            displayControlView.show();
        }else{
            displayControlView.hide();
        }
        // Each new view shows the stored state without reporting it, so a learned state set
        // before creation is kept.
        setStateNoCallback(learnedState);
        return layout;
    }

    /**
     * The flag is kept for the next onCreateView; the control view changes now only if it already
     * exists.
     */
    public void showControls(boolean show){
        showControls = show;
        if(displayControlView != null) {
            if (show) {
                displayControlView.show();
            } else {
                displayControlView.hide();
            }
        }
    }

    /**
     * Works from the field; for example, with the state false the tap calls setLearnedState(true),
     * which shows the check mark and reports true.
     */
    private void toggleState(){
        setLearnedState(!learnedState);
    }

    /**
     * Reports through the communicator in both directions, even when the state does not actually
     * change.
     */
    public void setLearnedState(boolean on){
        if(on){
            setOnState();
            if(overlayCommunicator != null){
                overlayCommunicator.onStateChanged(true);
            }
        }else{
            setOffState();
            if(overlayCommunicator != null){
                overlayCommunicator.onStateChanged(false);
            }
        }
    }

    public void setStateNoCallback(boolean on){
        if(on){
            setOnState();
        }else{
            setOffState();
        }
    }

    /**
     * The field is set before the view check, so the state is kept even while no view exists.
     */
    private void setOnState() {
        learnedState = true;
        Log.d("loadCurrentLearnedState","marking as ON");
        if(stateImageView != null) {
            stateImageView.setImageResource(STATE_ON_IMAGE_RESOURCE);
        }
    }

    private void setOffState() {
        learnedState = false;
        Log.d("loadCurrentLearnedState","marking as OFF");
        if(stateImageView != null) {
            stateImageView.setImageResource(STATE_OFF_IMAGE_RESOURCE);
        }
    }

    /**
     * Also points the control view at the new listener if the view exists; otherwise onCreateView
     * does so.
     */
    public void setOverlayCommunicator(OverlayMenu.OverlayCommunicator overlayCommunicator){
        this.overlayCommunicator = overlayCommunicator;
        if(displayControlView != null){
            displayControlView.setControlListener(overlayCommunicator);
        }
    }

    /**
     * The communicator is stored in a field, not in the bundle, so a fragment the system recreates
     * from its arguments lacks it until it is set again.
     */
    public static DisplayOverlayBottom newInstance(OverlayMenu.OverlayCommunicator overlayCommunicator, String setTitle){
        DisplayOverlayBottom f = new DisplayOverlayBottom();
        Bundle args = new Bundle();
        args.putString(DisplayMenuOverlay.TITLE_KEY,setTitle);
        f.setArguments(args);
        f.setOverlayCommunicator(overlayCommunicator);
        return f;
    }
}
