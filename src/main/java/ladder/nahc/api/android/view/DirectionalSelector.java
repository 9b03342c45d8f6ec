/*
 * A previous/label/next control that steps an integer index between minIndex and maxIndex. The two
 * image buttons each take a quarter of the weight and the label takes half. A click moves the
 * index by one only when a SelectionListener is set and the move stays in range; the label is then
 * redrawn and the listener receives the button constant and the direction. checkButtons hides any
 * arrow that would leave the range, and setMaxIndex refreshes both the label and the arrows.
 */
package ladder.nahc.api.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import ladder.card.R;

/**
 * A CustomView that holds two {@link ImageButton}'s and a {@link TextView}. The View will have the style of {*,[@,*],*}
 */
public class DirectionalSelector extends LinearLayout {

    public static final int LABEL_SINGLE = 0;
    public static final int LABEL_DOUBLE = 1;

    public static final int BUTTON_ONE = 0;
    public static final int BUTTON_TWO = 1;

    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 0;

    public DirectionalSelector(Context context) {
        super(context);
        init();
    }

    public DirectionalSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DirectionalSelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int viewOrientation;

    private ImageButton previousButton;
    private TextView labelView;
    private ImageButton nextButton;

    /**
     * Defaults give a range of 1 to 255 with the index starting at 1.
     */
    private int minIndex = 1;
    private int maxIndex = 0x000000FF;
    private int currentIndex = minIndex;

    /**
     * Starts as LABEL_SINGLE, so the label shows only the current index.
     */
    private int labelType;
    private SelectionListener onSelectionListener;
    private int minWidthLabel = 64;
    /**
     * Shown until the first updateTextView replaces it with the formatted index.
     */
    private String defaultText = "15";

    /**
     * The final setOrientation call leaves the layout horizontal whatever viewOrientation holds.
     */
    public void init() {

        if (viewOrientation == HORIZONTAL)
            setOrientation(LinearLayout.HORIZONTAL);
        else if (viewOrientation == VERTICAL)
            setOrientation(LinearLayout.VERTICAL);

        setOrientation(LinearLayout.HORIZONTAL);

        initViews();

    }

    public void initViews() {

        // A weight sum of 1 matches the child weights 0.25 + 0.5 + 0.25.
        setWeightSum(1);

        previousButton = new ImageButton(getContext());
        nextButton = new ImageButton(getContext());
        labelView = new TextView(getContext());


        previousButton.setImageResource(R.drawable.ic_action_previous_item);
        nextButton.setImageResource(R.drawable.ic_action_next_item);

        previousButton.setBackgroundResource(R.drawable.bg_button_click_gray);
        nextButton.setBackgroundResource(R.drawable.bg_button_click_gray);

        previousButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener check comes first, so without a listener the index never moves;
                // decrement returns false at the lower bound, which skips both the label update
                // and the callback.
                if (onSelectionListener != null && decrement()) {
                    updateTextView();
                    onSelectionListener.onSelection(BUTTON_ONE, -1);
                }
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onSelectionListener != null && increment()) {
                    updateTextView();
                    onSelectionListener.onSelection(BUTTON_TWO, 1);
                }
            }
        });

        labelView.setText(defaultText);

        LinearLayout.LayoutParams centerLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);

        // One params object is shared by both buttons; a width of 0 lets the weights alone divide
        // the width.
        LinearLayout.LayoutParams sideLayoutParams = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);

        sideLayoutParams.weight = 0.25f;
        sideLayoutParams.gravity = Gravity.CENTER;
        centerLayoutParams.weight = 0.5f;
        centerLayoutParams.gravity = Gravity.CENTER;

        previousButton.setLayoutParams(sideLayoutParams);
        labelView.setLayoutParams(centerLayoutParams);
        nextButton.setLayoutParams(sideLayoutParams);

        labelView.setTextColor(Color.WHITE);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMinWidth(minWidthLabel);

        addView(previousButton);
        addView(labelView);
        addView(nextButton);

    }

    private void updateTextView() {

        // With LABEL_DOUBLE, index 3 and max 10 this gives "3/10"; an unknown label type clears
        // the label.
        String labelText = "";
        switch (labelType) {

            case LABEL_SINGLE:
                labelText = String.format(Locale.getDefault(), "%d", currentIndex);
                break;
            case LABEL_DOUBLE:
                labelText = String.format(Locale.getDefault(), "%d/%d", currentIndex, maxIndex);
                break;
        }

        labelView.setText(labelText);

    }

    /**
     * Steps down only if the result stays at or above minIndex, e.g. from 1 with a minimum of 1 it
     * returns false and leaves the index unchanged.
     */
    private boolean decrement() {
        int newIndex = currentIndex - 1;

        if (newIndex >= minIndex) {
            currentIndex--;
            checkButtons();
            return true;
        }

        return false;

    }

    private boolean increment() {

        int newIndex = currentIndex + 1;

        if (newIndex <= maxIndex) {
            currentIndex++;
            checkButtons();
            return true;
        }

        return false;
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden arrow's space so the label stays centred; e.g.
     * at index 255 with max 255 the next arrow is hidden.
     */
    private void checkButtons() {

        int nextIndex = currentIndex + 1;
        int previousIndex = currentIndex - 1;

        if (nextIndex > maxIndex) {

            if (nextButton != null) {
                nextButton.setVisibility(INVISIBLE);
            }
        } else {
            if (nextButton != null) {
                nextButton.setVisibility(VISIBLE);
            }
        }

        if (previousIndex < minIndex) {
            if (previousButton != null) {
                previousButton.setVisibility(INVISIBLE);
            }
        } else {
            if (previousButton != null) {
                previousButton.setVisibility(VISIBLE);
            }
        }

    }

    public int getViewOrientation() {
        return viewOrientation;
    }

    public void setViewOrientation(int viewOrientation) {
        this.viewOrientation = viewOrientation;
    }

    public void setSelectionListener(SelectionListener onSelectionListener) {
        this.onSelectionListener = onSelectionListener;

    }

    public int getMaxIndex() {
        return maxIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * currentIndex is not clamped; only the label and the arrow visibility are refreshed for the
     * new bound.
     */
    public void setMaxIndex(int maxIndex) {

        this.maxIndex = maxIndex;

        updateTextView();
        checkButtons();
    }

    /**
     * Only stores the value; the label and arrows are refreshed on the next step or the next
     * setMaxIndex call.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked.
     */
    public interface SelectionListener {
        /**
         * Called when a button is clicked. The button index should be returned in case of reference needs.
         *
         * @param buttonIndex The index of the button that was clicked. ({@link DirectionalSelector#BUTTON_ONE},{@link DirectionalSelector#BUTTON_TWO})
         * @param selection  The new selection  ({@code 1} if next, {@code -1} if previous)
         */
        void onSelection(int buttonIndex, int selection);
    }
}
