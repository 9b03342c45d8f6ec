/*
 * Inflates a sort button and a shuffle button, each with a label, into this LinearLayout and
 * forwards their clicks to a ControlListener. Every constructor runs initialize, which looks up
 * the four child views, applies the default typeface to both labels and the same background
 * drawable to both buttons. Clicks made before setControlListener is called are ignored, because
 * each click handler checks the listener for null first.
 */
package ladder.card.display.other;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

/**
 * DisplayControlStrip.java
 * A strip with sort and shuffle controls.
 */
public class DisplayControlStrip extends LinearLayout {
    /**
     * Background drawable shared by both buttons.
     */
    private static final int DEFAULT_BG_RES = R.drawable.button_pressed_rectangle;

    private ControlListener controlListener;
    private Typeface typeface;

    private TextView sortLabel;
    private TextView shuffleLabel;
    private ImageButton shuffleButton;
    private ImageButton sortButton;


    /**
     * Receives one call per button click; set through setControlListener.
     */
    public interface ControlListener {
        void onShuffleClicked();
        void onSortClicked();
    }

    public DisplayControlStrip(Context context) {
        super(context);
        initialize();
    }

    public DisplayControlStrip(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public DisplayControlStrip(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }
    private void initialize() {
        typeface = TypefaceUtil.getDefault(getContext());
        // Passing this as the root attaches the inflated layout to the strip and returns the strip
        // itself, so the lookups below search its new children.
        View view = inflate(getContext(), R.layout.display_control_strip, this);

        sortLabel = (TextView) view.findViewById(R.id.label_sort);
        shuffleLabel = (TextView) view.findViewById(R.id.label_shuffle);
        sortButton = (ImageButton) view.findViewById(R.id.sort_imageButton);
        shuffleButton = (ImageButton) view.findViewById(R.id.shuffle_imageButton);

        sortButton.setBackgroundResource(DEFAULT_BG_RES);
        shuffleButton.setBackgroundResource(DEFAULT_BG_RES);
        sortLabel.setTypeface(typeface);
        shuffleLabel.setTypeface(typeface);
        sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set or replaced after
                // initialize still receives clicks.
                if(controlListener != null){
                    controlListener.onSortClicked();
                }
            }
        });

        shuffleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(controlListener != null){
                    controlListener.onShuffleClicked();
                }
            }
        });

    }

    /**
     * May be called at any time; passing null turns off both callbacks.
     */
    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }
}
