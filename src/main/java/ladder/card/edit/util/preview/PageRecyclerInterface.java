/*
 * Drives a vertical RecyclerView of summary rows, one per ContentPageItem, and shows a hint when
 * the list is empty. setContentPageItems must come before initialize, because initialize reads the
 * list's size for the hint. A SwapListener must also be set before initialize, since the adapter
 * copies it only then. The adapter holds the caller's list object, so long-press drags reorder
 * that list in place and report each step to the SwapListener. Row taps and state-button taps come
 * back through Listener as the item's target id, and refresh or refreshToBottom redraws the list
 * after changes.
 */
package ladder.card.edit.util.preview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ladder.card.R;
import ladder.card.content.meta.ContentMeta;
import ladder.card.edit.util.preview.view.ImageSummaryItem;
import ladder.card.files.managers.ResourceManager;
import ladder.card.page.ContentPageItem;
import ladder.card.typeface.TypefaceUtil;

/**
 *
 * Holds the recycler view
 * which will show the summary of each content
 */
public class PageRecyclerInterface {

    private static final String EMPTY_STRING = "";

    /**
     * View types from getItemViewType: any resource value makes a row TYPE_IMAGE, built as an
     * ImageSummaryItem. Every other row, even one with no text, is TYPE_TEXT and inflated from a
     * layout.
     */
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_IMAGE = 1;

    /**
     * CHECK marks a positive entry; X covers the none and negative states and a missing entry.
     */
    private static final int CHECK = R.drawable.ic_check_mark;
    private static final int X = R.drawable.ic_checked_border;

    private RecyclerView recyclerView;
    private LinearLayout hintContainer;
    private TextView hintTextView;
    private LinearLayoutManager linearLayoutManager;

    private Context context;

    private Listener listener;
    private SwapListener swapListener;

    private RecyclerAdapter recyclerAdapter;

    /**
     * After setContentPageItems both fields point at the same list. The active one is what the
     * adapter shows and what taps index into, so adapter positions match it even after drags.
     * Before that, contentPageItems is null and activeContentPageItems is the empty list made in
     * the constructor.
     */
    private ArrayList<ContentPageItem> contentPageItems;
    private ArrayList<ContentPageItem> activeContentPageItems;
    private OnItemSelectedListener onItemSelectedListener;
    private String contentSetId;

    private ItemTouchHelper itemTouchHelper;
    private ItemTouchHelperCallback itemTouchHelperCallback;

    private interface OnItemSelectedListener {
        void onItemSelected(View v, int position);
    }

    private interface ItemButtonListener {
        void onItemStateButtonSelected(String contentId);
    }

    public static class ViewHolder
            extends RecyclerView.ViewHolder {

        private TextView blockText;
        private ImageButton stateImageView;
        private ImageView previewImageView;
        private TextView mainText;

        /**
         * The click handler reads getAdapterPosition at click time, so a row moved by dragging
         * reports its current index.
         */
        public ViewHolder(View itemView, final OnItemSelectedListener onItemSelectedListener) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Call callback
                    if (onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(v, getAdapterPosition());
                    }

                }
            });

            blockText = (TextView) itemView.findViewById(R.id.item_set_summary_block_textView);
            stateImageView = (ImageButton) itemView.findViewById(R.id.item_summary_state_imageView);
            previewImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mainText = (TextView) itemView.findViewById(R.id.item_set_summary_main_textView);

        }

    }

    public interface MoveAdapter {

        void onItemMove(int fromPosition, int toPosition);

    }

    /**
     * Lets rows be dragged up or down after a long press. Swipe flags are declared, but swiping
     * never starts because isItemViewSwipeEnabled returns false, so onSwiped stays empty.
     */
    public static class ItemTouchHelperCallback
            extends ItemTouchHelper.Callback {

        private final MoveAdapter moveAdapter;

        public ItemTouchHelperCallback(MoveAdapter moveAdapter) {
            this.moveAdapter = moveAdapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

            return makeMovementFlags(dragFlags, swipeFlags);

        }

        /**
         * Hands the adapter the positions of the dragged row and the row it passed over. Returning
         * true tells ItemTouchHelper the move was applied, so the drag continues from the new
         * place.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

            moveAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;

        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }

    }

    /**
     * Binds ContentPageItem summaries to rows, keeps the content set id used to find image files,
     * and applies drag moves to its list.
     */
    public static class RecyclerAdapter extends RecyclerView.Adapter<ViewHolder>
            implements PageRecyclerInterface.MoveAdapter {

        private OnItemSelectedListener onItemSelectedListener;
        private SwapListener swapListener;
        private ItemButtonListener itemButtonListener;

        private ArrayList<ContentPageItem> contentPageItems;
        private Typeface typeface;
        private Typeface typefaceBold;
        private LayoutInflater inflater;

        private Context context;
        private String contentSetId;

        public RecyclerAdapter(Context context,
                               ArrayList<ContentPageItem> contentPageItems,
                               OnItemSelectedListener onItemSelectedListener) {

            this.context = context;
            this.contentPageItems = contentPageItems;
            this.onItemSelectedListener = onItemSelectedListener;

            inflater = LayoutInflater.from(context);
            typeface = TypefaceUtil.getDefault(context);
            typefaceBold = TypefaceUtil.getDefaultBold(context);

        }

        /**
         * Resource values win over text, so an item with both becomes an image row.
         */
        @Override
        public int getItemViewType(int position) {

            int viewType;
            ContentPageItem contentPageItem = contentPageItems.get(position);
            String[] textStrings = contentPageItem.getSummary().getTextValues();
            String[] resourceStrings = contentPageItem.getSummary().getResourceValues();

            if (resourceStrings != null && resourceStrings.length > 0) {
                viewType = TYPE_IMAGE;
            } else if (textStrings != null && textStrings.length > 0) {
                viewType = TYPE_TEXT;
            } else {
                viewType = TYPE_TEXT;
            }

            return viewType;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {

            View view;

            if (viewType == TYPE_IMAGE) {
                view = new ImageSummaryItem(context);

            } else {
                view = inflater.inflate(
                        R.layout.item_page_item_summary, parent, false);
            }

            return new ViewHolder(view, onItemSelectedListener);

        }

        /**
         * Image rows load the first resource file as a bitmap and show the first text, if any.
         * Text rows show the first text in bold and the second in the regular typeface. The state
         * button's listener is replaced on every bind and captures this item and its entry.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder,
                                     int position) {

            final ImageButton stateImageView = holder.stateImageView;
            TextView mainText = holder.mainText;
            TextView blockText = holder.blockText;
            ImageView previewImageView = holder.previewImageView;

            mainText.setTypeface(typefaceBold);
            final ContentPageItem contentPageItem = contentPageItems.get(position);

            if (contentPageItem != null) {

                String[] textStrings = contentPageItem.getSummary().getTextValues();
                String[] resourceStrings = contentPageItem.getSummary().getResourceValues();
                final ContentMeta.Entry entry = contentPageItem.getEntry();

                // If the resource is not null, then there should
                // be an image that is shown
                if (resourceStrings != null &&
                        resourceStrings.length > 0) {

                    String resourceValue = resourceStrings[0];
                    File resourceFile;

                    if (contentSetId != null) {
                        // With a content set id the file is looked up within that set; without
                        // one, it is looked up by the value alone.
                        resourceFile = ResourceManager.getRawFile(context, contentSetId, resourceValue);
                    } else {
                        resourceFile = ResourceManager.getRawFile(context, resourceValue);
                    }

                    RequestOptions options = new RequestOptions();
                    options.fitCenter();

                    Glide.with(context)
                            .asBitmap()
                            .load(resourceFile)
                            .apply(options)
                            .into(previewImageView);

                    previewImageView.setVisibility(View.VISIBLE);

                    if (textStrings != null &&
                            textStrings.length > 0) {

                        mainText.setVisibility(View.VISIBLE);
                        mainText.setText(textStrings[0]);

                    } else {

                        mainText.setVisibility(View.GONE);

                    }


                } else if (textStrings != null &&
                        textStrings.length > 0) {

                    blockText.setTypeface(typeface);

                    // Example: text values {"Title", "Body", "More"} give main text Title and
                    // block text Body; the third value and any later ones are never shown.
                    final int NUMBER_VALUES = textStrings.length;

                    if (NUMBER_VALUES == 1) {

                        mainText.setText(textStrings[0]);
                        blockText.setText(EMPTY_STRING);

                    } else if (NUMBER_VALUES >= 2) {

                        mainText.setText(textStrings[0]);
                        blockText.setText(textStrings[1]);

                    } else {

                        mainText.setText(EMPTY_STRING);
                        blockText.setText(EMPTY_STRING);

                    }

                } else {

                    mainText.setText(EMPTY_STRING);
                    blockText.setText(EMPTY_STRING);

                }


                // The icon is recomputed after the listener runs, so a state change made on this
                // same entry object shows at once.
                stateImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (itemButtonListener != null) {
                            itemButtonListener.onItemStateButtonSelected(contentPageItem.getTargetId());
                        }

                        setStateButton(stateImageView, entry);

                    }
                });

                setStateButton(stateImageView, entry);

            }

        }

        /**
         * A state other than the three checked leaves the button's current icon in place.
         */
        private static void setStateButton(ImageButton imageButton, ContentMeta.Entry entry) {

            // Pick the icon from the entry state
            if (entry != null) {

                if (entry.getState() == ContentMeta.STATE_NONE) {
                    imageButton.setImageResource(X);
                } else if (entry.getState() == ContentMeta.STATE_NEGATIVE) {
                    imageButton.setImageResource(X);
                } else if (entry.getState() == ContentMeta.STATE_POSITIVE) {
                    imageButton.setImageResource(CHECK);
                }

            } else {
                imageButton.setImageResource(X);
            }


        }

        @Override
        public int getItemCount() {
            return contentPageItems.size();
        }

        public void setItemButtonListener(ItemButtonListener itemButtonListener) {
            this.itemButtonListener = itemButtonListener;
        }

        public void setContentSetId(String contentSetId) {
            this.contentSetId = contentSetId;
        }

        /**
         * Moves one item by swapping neighbours step by step, so the items between the two
         * positions shift by one. Example: moving A,B,C,D from 1 to 3 swaps (1,2) to give A,C,B,D,
         * then (2,3) to give A,C,D,B. Moving from 3 to 1 walks back the same way. The SwapListener
         * receives the target before the source, which matches its parameter order.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition) {

            if (fromPosition < toPosition) {

                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(contentPageItems, i, i + 1);
                }

            } else {

                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(contentPageItems, i, i - 1);
                }

            }

            notifyItemMoved(fromPosition, toPosition);

            // Notify the listener
            if (swapListener != null) {
                swapListener.onSwap(toPosition, fromPosition);
            }

        }

        public void setSwapListener(SwapListener swapListener) {
            this.swapListener = swapListener;
        }

    }

    public PageRecyclerInterface(Context context,
                                 RecyclerView recyclerView,
                                 LinearLayout hintContainer,
                                 TextView hintTextView) {

        this.context = context;
        this.recyclerView = recyclerView;
        this.hintContainer = hintContainer;
        this.hintTextView = hintTextView;
        activeContentPageItems = new ArrayList<>();

    }

    /**
     * Taps resolve the row position against activeContentPageItems and forward that item's target
     * id. The listener is read at tap time, so it may be set after this call.
     */
    public void initialize() {

        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);

        onItemSelectedListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(View v, int position) {

                ContentPageItem contentPageItem = activeContentPageItems.get(position);
                String contentId = contentPageItem.getTargetId();

                if (listener != null) {
                    listener.onItemSelected(contentId);
                }

            }
        };

        initializeAdapter();

    }

    /**
     * Each call builds a new adapter from the current list, swap listener and content set id. A
     * SwapListener set after this point is not seen by this adapter.
     */
    private void initializeAdapter() {

        recyclerAdapter = new RecyclerAdapter(
                context, activeContentPageItems, onItemSelectedListener);
        recyclerAdapter.setSwapListener(swapListener);
        recyclerAdapter.setContentSetId(getContentSetId());
        recyclerAdapter.setItemButtonListener(new ItemButtonListener() {
            @Override
            public void onItemStateButtonSelected(String contentId) {
                if (listener != null) {
                    listener.onItemStateButtonSelected(contentId);
                }
            }
        });

        recyclerView.setAdapter(recyclerAdapter);

        // Configure the item drag-swap listener; the helper of a previous adapter is detached
        // first, so a drag only moves the list that is shown.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelperCallback = new ItemTouchHelperCallback(recyclerAdapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        refreshHint();

    }

    public PageRecyclerInterface setContentPageItems(ArrayList<ContentPageItem> contentPageItems) {
        this.contentPageItems = contentPageItems;
        this.activeContentPageItems = contentPageItems;
        return this;
    }

    /**
     * Runs only from initializeAdapter, so refresh does not update the hint when the list changes.
     * An empty list shows the hint in the default typeface; a non-empty list hides the container
     * with INVISIBLE.
     */
    private void refreshHint() {

        if (hintContainer != null && hintTextView != null) {

            final int NUM_ITEMS = contentPageItems.size();

            if (NUM_ITEMS > 0) {
                hintContainer.setVisibility(View.INVISIBLE);
            } else {
                Typeface typeface = TypefaceUtil.getDefault(context);
                hintTextView.setTypeface(typeface);
                hintTextView.setVisibility(View.VISIBLE);
                hintContainer.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * The adapter exists only after initialize, so that must run first. Redraws every row without
     * re-evaluating the hint.
     */
    public void refresh() {
        recyclerAdapter.notifyDataSetChanged();
    }

    public void refreshToBottom() {
        refresh();
        // Scrolls to the last index after redrawing, so a newly appended item comes into view.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
    }

    public String getContentSetId() {
        return contentSetId;
    }

    /**
     * Also forwards the id to an existing adapter, where it applies to rows bound afterwards.
     * Before initialize, the id is only stored and picked up by initializeAdapter.
     */
    public void setContentSetId(String contentSetId) {
        this.contentSetId = contentSetId;
        if (recyclerAdapter != null) {
            recyclerAdapter.setContentSetId(this.contentSetId);
        }
    }

    public void show() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the list's space in the layout.
     */
    public void hide() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    public PageRecyclerInterface setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public void setSwapListener(SwapListener swapListener) {
        this.swapListener = swapListener;
    }

    /**
     * Both callbacks receive the item's target id rather than its position.
     */
    public interface Listener {

        void onItemSelected(String contentId);

        void onItemStateButtonSelected(String contentId);

    }

    /**
     * Called after each onItemMove, once the adapter's list has already changed.
     */
    public interface SwapListener {

        void onSwap(int toPosition, int fromPosition);

    }

}
