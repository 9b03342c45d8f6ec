/*
 * A LinearLayout that builds a row or column of text or image buttons from Button descriptors.
 * Callers queue descriptors with addButton and then call init(Context), which creates the views
 * through commitButtons. Each button gets an equal share of the layout weight, and a one-pixel
 * Divider is placed between neighbours. Clicking any built button reports its descriptor's action
 * id to the single ButtonClickListener. The initialized and initializationQueued flags defer a
 * build request that arrives before the private init has run, and replay it at the end of that
 * init.
 */
package ladder.nahc.api.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ButtonStrip extends LinearLayout {

    // Orientation
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private static final int DEFAULT_PADDING = 8;
    private static final int DEFAULT_BACKGROUND = 0;
    /**
     * Total weight split evenly among the buttons; with four buttons each gets 0.25.
     */
    private static final float LL_WEIGHT_SUM = 1f;
    private List<View> buttonViews;
    /**
     * Kept parallel to buttonViews by position, so setOnClickListener can replace an entry here
     * and on the matching view.
     */
    private ArrayList<View.OnClickListener> buttonOnClickListeners;
    private List<Button> buttonItems;
    private boolean initialized = false;
    private boolean initializationQueued = false;
    private Context passedContext;
    private int[] types;
    private ButtonClickListener buttonClickListener;
    private int stripOrientation;

    public ButtonStrip(Context context) {
        super(context);
        init();

    }

    public ButtonStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        this.buttonItems = new ArrayList<>();
        this.buttonViews = new ArrayList<>();
        this.buttonOnClickListeners = new ArrayList<>();

        // Reads the orientation the superclass constructor set, e.g. from XML attributes, and
        // converts it to the strip's constants; the two sets of constants have swapped numeric
        // values, so they must not be compared directly.
        int orientation = getOrientation();

        if (orientation == LinearLayout.HORIZONTAL) {
            stripOrientation = ButtonStrip.HORIZONTAL;
        } else if (orientation == LinearLayout.VERTICAL) {
            stripOrientation = ButtonStrip.VERTICAL;
        }

        initialized = true;

        // Replays a build that init(Context) deferred because it arrived before this point.
        if (initializationQueued) {
            init(passedContext);
            initializationQueued = false;
        }
    }

    /**
     * A null context is ignored. Each call builds views for every queued descriptor and appends
     * them without clearing earlier ones, so to rebuild call removeButtons, add the descriptors
     * again, then call this.
     */
    public void init(Context context) {

        if (context != null) {

            if (isInitialized()) {
                types = new int[buttonItems.size()];
                for (int i = 0; i < types.length; i++) {
                    types[i] = buttonItems.get(i).getType();
                }
                commitButtons(context);
            } else {
                passedContext = context;
                initializationQueued = true;
            }
        }

    }

    public int size() {
        return buttonItems != null ? buttonItems.size() : 0;
    }

    public View getButtonByPosition(int position) {
        return buttonViews.get(position);
    }

    /**
     * position must index an already built button; the given listener replaces the one that
     * reports action ids to buttonClickListener.
     */
    public void setOnClickListener(int position, View.OnClickListener onClickListener) {
        this.buttonOnClickListeners.set(position, onClickListener);
        View viewAtPosition = buttonViews.get(position);
        if (viewAtPosition != null) {
            viewAtPosition.setOnClickListener(onClickListener);
        }
    }

    /**
     * Does nothing when no buttons are built, and returns this for chaining.
     */
    public ButtonStrip setBackground(int position, int background) {
        if (buttonViews != null && buttonViews.size() > 0) {
            View buttonView = buttonViews.get(position);
            if (buttonView != null) buttonView.setBackgroundResource(background);
        }

        return this;
    }

    public ButtonClickListener getButtonClickListener() {
        return buttonClickListener;
    }

    public void setButtonClickListener(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    private void commitButtons(Context context) {
        // With zero descriptors this float division gives infinity rather than an exception, and
        // the loop then adds nothing.
        float buttonWeight = LL_WEIGHT_SUM / buttonItems.size();

        final int size = buttonItems.size();

        for (int i = 0; i < size; i++) {

            final Button item = buttonItems.get(i);
            int type = item.getType();

            View button = null;

            // The descriptor type selects the widget: TYPE_TEXT gives a platform Button showing
            // the text, TYPE_IMAGE an ImageButton with the drawable resource, and any other type
            // yields no view and is skipped.
            if (type == Button.TYPE_TEXT) {

                android.widget.Button buttonItem = new android.widget.Button(context);
                buttonItem.setText(item.getText());
                button = buttonItem;

            } else if (type == Button.TYPE_IMAGE) {

                ImageButton imageButton = new ImageButton(context);
                imageButton.setImageResource(item.getResource());
                button = imageButton;
            }

            if (button != null) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = buttonWeight;
                button.setLayoutParams(layoutParams);
                button.setPadding(DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING, DEFAULT_PADDING);
                button.setBackgroundColor(DEFAULT_BACKGROUND);
                // buttonClickListener is read at click time, so a listener set after the build is
                // still used.
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (buttonClickListener != null) {
                            buttonClickListener.onClick(item.getActionId());
                        }
                    }
                });
                // Placeholder entry so setOnClickListener can later replace position i; this list
                // grows in step with buttonViews.
                this.buttonOnClickListeners.add(i, null);
                buttonViews.add(button);
                addView(button);
                // Dividers go only between buttons, so three buttons produce two dividers and five
                // child views.
                if (i != size - 1) {
                    addView(Divider.newInstance(context, stripOrientation));
                }
            }
        }
    }

    /**
     * Only the first descriptor with a matching action id is acted on.
     */
    public void removeButtonByAction(int actionId) {
        for (int i = 0; i < buttonItems.size(); i++) {
            if (buttonItems.get(i).getActionId() == actionId) {
                removeButtonByIndex(i);
                break;
            }
        }
    }

    /**
     * Only the view is detached from the layout; descriptors, buttonViews entries and dividers
     * stay, so positions keep their earlier meaning.
     */
    public void removeButtonByIndex(int position) {
        int size = size();
        if (size > position) {
            View removing = buttonViews.get(position);
            removeView(removing);
        }
    }

    public int getStripOrientation() {
        return stripOrientation;
    }

    /**
     * Clears the descriptors and built views and removes every child, dividers included.
     */
    public void removeButtons() {
        this.buttonItems.clear();
        this.buttonViews.clear();
        int numChildren = getChildCount();
        if (numChildren > 0) {
            removeAllViews();
        }
    }

    public ButtonStrip addButton(Button button) {
        buttonItems.add(button);
        return this;
    }

    /**
     * Maps the strip constant to LinearLayout's orientation and applies it; any other value only
     * changes the stored field.
     */
    public void setStripOrientation(int stripOrientation) {

        this.stripOrientation = stripOrientation;

        if (this.stripOrientation == ButtonStrip.HORIZONTAL) {
            setOrientation(LinearLayout.HORIZONTAL);
        } else if (this.stripOrientation == ButtonStrip.VERTICAL) {
            setOrientation(LinearLayout.VERTICAL);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked.
     */
    public interface ButtonClickListener {
        /**
         * Called when a button is clicked.
         *
         * @param actionId    The id of the button that was clicked. ({@link Button})
         */
        void onClick(int actionId);
    }

    /**
     * Immutable descriptor whose type is fixed by the constructor used, so an image button has no
     * text and a text button has a zero resource.
     */
    public static class Button {
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMAGE = 1;

        private String text;
        private int resource;
        private int actionId;
        private int type;

        public Button(int imageResource, int actionId) {
            this.resource = imageResource;
            this.actionId = actionId;
            this.type = TYPE_IMAGE;
        }

        public Button(String text, int actionId) {
            this.text = text;
            this.actionId = actionId;
            this.type = TYPE_TEXT;
        }

        public int getActionId() {
            return actionId;
        }

        public int getResource() {
            return resource;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }
    }

    private static class Divider {

        public static View newInstance(Context context, int orientation) {
            View v = new View(context);
            // In a horizontal strip the divider is 1px wide and full height; in any other
            // orientation it is full width and 1px high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(orientation == ButtonStrip.HORIZONTAL ? 1 : LinearLayout.LayoutParams.MATCH_PARENT,  orientation != ButtonStrip.HORIZONTAL ? 1 : LinearLayout.LayoutParams.MATCH_PARENT);
            v.setLayoutParams(params);
            return v;
        }
    }
}
