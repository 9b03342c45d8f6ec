/*
 * A control bar that inflates three image buttons (flip, left, right) into this layout and
 * forwards each click to one optional ControlListener. The three constructors all run the same
 * setup, so the bar works the same whether it is built in code or from XML. The listener can be
 * set or replaced at any time, and until one is set, clicks are ignored. hide and show only toggle
 * visibility.
 */
package ladder.card.display.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import ladder.card.R;

public class DisplayControlView extends RelativeLayout {
    private ImageButton flipButton;

    private ImageButton leftButton;

    private ImageButton rightButton;

    private ControlListener controlListener;

    public DisplayControlView(Context context) {
        super(context);

        init();

    }

    public DisplayControlView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public DisplayControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init(){
        // Inflating with this view as the root attaches the buttons as children, so the
        // findViewById lookups below must come after this call or they would find nothing.
        inflate(getContext(), R.layout.view_display_controls, this);

        flipButton = (ImageButton) findViewById(R.id.display_control_flip);

        leftButton = (ImageButton) findViewById(R.id.display_control_left);

        rightButton = (ImageButton) findViewById(R.id.display_control_right);

        flipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The null check lets the buttons be pressed before setControlListener is called,
                // with the click simply dropped.
                if (controlListener != null) controlListener.onFlipPressed();

            }
        });

        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) controlListener.onLeftPressed();
            }
        });

        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlListener != null) controlListener.onRightPressed();
            }
        });
    }

    /**
     * INVISIBLE keeps the bar's space in the parent's layout, so showing it again does not shift
     * neighbouring views.
     */
    public void hide(){
        setVisibility(View.INVISIBLE);
    }

    public void show(){
        setVisibility(View.VISIBLE);
    }

    /**
     * Only one listener is held, so setting another replaces the first, and passing null stops all
     * forwarding.
     */
    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public interface ControlListener{
        void onFlipPressed();
        void onLeftPressed();
        void onRightPressed();
    }
}
