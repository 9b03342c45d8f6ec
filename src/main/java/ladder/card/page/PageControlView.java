/*
 * Inflates the page's control bar into this LinearLayout and switches it between a standard
 * control container and a selection container. Button taps go to the Listener set through
 * setListener, and taps made before one is set are ignored. The bar starts with the standard
 * container visible and the selection container gone. showEmptyState and showNonEmptyState also
 * toggle the study button, while showSelectedState and showStandardState swap the two containers.
 */
package ladder.card.page;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class PageControlView extends LinearLayout {
    private static final int STATE_STANDARD_EMPTY = 2;
    private static final int STATE_SELECT = 3;
    private static final int STATE_SELECT_EMPTY = 4;
    private static final int STATE_SELECT_NON_EMPTY = 5;
    private static final int STATE_STANDARD_NON_EMPTY = 6;

    private int controlState;

    private RelativeLayout studyRelativeLayout;

    private ImageButton addButton;
    private ImageButton editButton;
    private ImageButton studyButton;
    private ImageButton deleteButton;
    private ImageButton markNeutralButton;

    private TextView addLabel;
    private TextView studyLabel;
    private TextView editLabel;
    private TextView deleteLabel;
    private TextView markNeutralLabel;

    private LinearLayout controlContainer;
    private LinearLayout selectStateContainer;

    private Typeface defaultTypeface;

    private Listener listener;

    public interface Listener {
        void onAddClicked();

        void onStudyClicked();

        void onEditClicked();

        void onDeleteClicked();

        void onMarkNeutralClicked();
    }

    /**
     * All three constructors call init, so the child views exist whether the view is created in
     * code or inflated from XML.
     */
    public PageControlView(Context context) {
        super(context);
        init();
    }

    public PageControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PageControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Inflating with this as the root attaches the layout as children, so the findViewById calls
     * below search it. Each label id must exist in the layout, or the setTypeface calls throw a
     * NullPointerException.
     */
    private void init() {
        inflate(getContext(), R.layout.view_page_controls, this);

        // Container
        studyRelativeLayout = findViewById(R.id.study_relativeLayout);
        controlContainer = findViewById(R.id.control_container);
        selectStateContainer = findViewById(R.id.select_state_control_container);


        // Buttons
        deleteButton = findViewById(R.id.delete_imageButton);
        markNeutralButton = findViewById(R.id.mark_neutral_imageButton);
        addButton = findViewById(R.id.add_imageButton);
        studyButton = findViewById(R.id.study_imageButton);
        editButton = findViewById(R.id.edit_imageButton);

        // Labels
        addLabel = findViewById(R.id.add_label);
        studyLabel = findViewById(R.id.study_label);
        editLabel = findViewById(R.id.edit_label);
        deleteLabel = findViewById(R.id.delete_label);
        markNeutralLabel = findViewById(R.id.mark_neutral_label);

        defaultTypeface = TypefaceUtil.getDefault(getContext());

        markNeutralLabel.setTypeface(defaultTypeface);
        deleteLabel.setTypeface(defaultTypeface);
        addLabel.setTypeface(defaultTypeface);
        studyLabel.setTypeface(defaultTypeface);
        editLabel.setTypeface(defaultTypeface);

        // Set button listeners
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAddClicked();
                }
            }
        });

        studyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onStudyClicked();
                }

            }
        });

        editButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onEditClicked();
                }

            }
        });

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClicked();
                }

            }
        });

        markNeutralButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMarkNeutralClicked();
                }
            }
        });


        // Initialize view states
        showStandardState();
        hideSelectButtons();
    }


    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Changes the same container as hideSelectedState, and neither touches the standard container.
     */
    private void hideSelectButtons() {
        if (selectStateContainer != null) {
            selectStateContainer.setVisibility(GONE);
        }
    }

    private void showSelectButtons() {
        if (selectStateContainer != null) {
            selectStateContainer.setVisibility(VISIBLE);
        }
    }


    /**
     * Example: nSelect 3 shows the selection container and 0 hides it. Unlike showSelectedState,
     * this leaves the standard container alone, so both can be visible at once.
     */
    public void showSelectState(int nSelect) {
        if (nSelect > 0) {
            showSelectButtons();
        } else {
            hideSelectButtons();
        }

    }

    /**
     * Hides the study button and the selection container but leaves the standard container as it
     * was.
     */
    public void showEmptyState() {
        controlState = STATE_STANDARD_EMPTY;

        hideStudyButton();
        hideSelectedState();
    }

    /**
     * Shows the study button and the standard container and hides the selection container.
     */
    public void showNonEmptyState() {
        controlState = STATE_STANDARD_NON_EMPTY;

        showStudyButton();
        showStandardState();
    }

    /**
     * Showing the standard controls also hides the selection controls, so this call never leaves
     * both visible.
     */
    public void showStandardState() {
        if (controlContainer != null) {
            controlContainer.setVisibility(VISIBLE);
        }

        hideSelectedState();
    }

    public void hideStandardState() {
        if (controlContainer != null) {
            controlContainer.setVisibility(GONE);
        }
    }

    /**
     * Shows the selection container and sets the standard container to GONE, so only the selection
     * controls appear.
     */
    public void showSelectedState() {
        controlState = STATE_STANDARD_NON_EMPTY;
        if (selectStateContainer != null) {
            selectStateContainer.setVisibility(VISIBLE);
        }

        hideStandardState();
    }

    public void hideSelectedState() {
        if (selectStateContainer != null) {
            selectStateContainer.setVisibility(GONE);
        }
    }

    public void showStudyButton() {
        if (studyRelativeLayout != null) {
            studyRelativeLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the study button's space in the layout, unlike the GONE used for the
     * containers.
     */
    public void hideStudyButton() {
        if (studyRelativeLayout != null) {
            studyRelativeLayout.setVisibility(INVISIBLE);
        }
    }
}
