/*
 * Drives a RecyclerView list of content page items with a checkbox on each row and tracks the
 * selected target ids. The owner sets the items and an optional SelectListener, then calls
 * initialize. That call installs the layout manager, fills the resource name map and builds the
 * adapter. The selected-id set is shared by reference with the adapter: checkbox changes add or
 * remove ids through a CheckListener that then notifies the SelectListener, and each bind reads
 * the set to restore a row's check state. Hiding the list clears the selection.
 */
package ladder.card.edit.util;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import ladder.card.R;
import ladder.card.edit.util.preview.view.ImageSelectSummaryItem;
import ladder.card.files.managers.ResourceManager;
import ladder.card.page.ContentPageItem;

public class SelectionRecyclerInterface implements CheckListener {

    /**
     * View type codes returned by getItemViewType; image rows get a custom view, and every other
     * row inflates the text layout.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_TEXT = 2;
    /**
     * Written into text views so a recycled row doesn't keep text from the item it showed before.
     */
    private static final String EMPTY_STRING = "";

    private Context context;
    private RecyclerView recyclerView;

    /**
     * Follows show and hide calls only; it starts false even if the view is already visible.
     */
    private boolean showing = false;

    private LinearLayoutManager linearLayoutManager;
    private ArrayList<ContentPageItem> contentPageItems;
    private CheckListener checkListener;
    private SelectListener selectListener;
    private RecyclerSelectionAdapter recyclerSelectionAdapter;
    /**
     * The adapter holds this same set, so changes show on the next bind; checking an id twice
     * still leaves one entry.
     */
    private HashSet<String> selectedIds = new HashSet<String>();

    public SelectionRecyclerInterface(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public void initialize() {
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Each callback updates the set before notifying, so a listener reading getSelectedIds in
        // onChange sees the new state.
        checkListener = new CheckListener() {
            @Override
            public void onCheck(String id) {
                selectedIds.add(id);
                if (selectListener != null) {
                    selectListener.onListItemSelected(id);
                    selectListener.onChange();
                }
            }

            @Override
            public void onUncheck(String id) {
                selectedIds.remove(id);
                if (selectListener != null) {
                    selectListener.onListItemUnselected(id);
                    selectListener.onChange();
                }
            }
        };
        // No content set id is handed to the adapter, so image rows resolve files by name alone;
        // the name map is filled here from the raw directory.
        ResourceManager.cacheResources(context);
        // The adapter keeps the list reference it gets here, so setContentPageItems has to be
        // called before initialize for rows to appear.
        recyclerSelectionAdapter = new RecyclerSelectionAdapter(context, contentPageItems, selectedIds, checkListener);
        recyclerView.setAdapter(recyclerSelectionAdapter);
    }

    public void show() {
        if (recyclerView != null) {
            showing = true;
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the list's layout space. The clear also rebinds the rows so every box shows
     * unchecked.
     */
    public void hide() {
        if (recyclerView != null) {
            showing = false;
            recyclerView.setVisibility(View.INVISIBLE);
            clearSelections();
        }
    }

    /**
     * Needs initialize to have run first, since the adapter is only created there.
     */
    public void refresh() {
        recyclerSelectionAdapter.notifyDataSetChanged();
    }

    /**
     * Only the adapter is told; the SelectListener gets no onChange or unselect calls for the
     * cleared ids.
     */
    public void clearSelections() {
        selectedIds.clear();
        if (recyclerSelectionAdapter != null) {
            recyclerSelectionAdapter.notifyDataSetChanged();
        }
    }

    public HashSet<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Returns this so setup calls can be chained before initialize.
     */
    public SelectionRecyclerInterface setContentPageItems(ArrayList<ContentPageItem> contentPageItems) {
        this.contentPageItems = contentPageItems;
        return this;
    }

    public SelectionRecyclerInterface setListener(SelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    /**
     * Adds every item's target id and then fires onChange once. No per-item onListItemSelected
     * calls are made.
     */
    public void selectAll() {
        for (ContentPageItem item : contentPageItems) {
            selectedIds.add(item.getTargetId());
        }
        refresh();
        if (selectListener != null) {
            selectListener.onChange();
        }
    }

    /**
     * True as soon as at least one id is in the set.
     */
    public boolean isSelected() {
        return selectedIds.size() > 0;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Does the same work as the listener built in initialize; the adapter is handed that one, not
     * this instance.
     */
    @Override
    public void onCheck(String id) {
        selectedIds.add(id);
        if (selectListener != null) {
            selectListener.onListItemSelected(id);
            selectListener.onChange();
        }
    }

    @Override
    public void onUncheck(String id) {
        selectedIds.remove(id);
        if (selectListener != null) {
            selectListener.onListItemUnselected(id);
            selectListener.onChange();
        }
    }

    /**
     * The first two methods fire once for each single checkbox toggle; onChange follows each
     * toggle and also follows selectAll.
     */
    public interface SelectListener {
        public void onListItemSelected(String id);

        public void onListItemUnselected(String id);

        public void onChange();
    }

    private static class RecyclerSelectionAdapter extends RecyclerView.Adapter<SelectViewHolder> {
        private Context context;
        private LayoutInflater inflater;
        /**
         * While this is null, image files are found by resource name alone; setContentSetId
         * switches to the lookup scoped to that set.
         */
        private String contentSetId;
        private HashSet<String> selectedIds;
        private CheckListener checkListener;
        private ArrayList<ContentPageItem> contentPageItems;

        public RecyclerSelectionAdapter(Context context, ArrayList<ContentPageItem> contentPageItems, HashSet<String> selectedIds, CheckListener checkListener) {
            this.context = context;
            this.selectedIds = selectedIds;
            this.checkListener = checkListener;
            this.contentPageItems = contentPageItems;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;

            // viewType comes from getItemViewType, so any row with a resource gets the image
            // summary view.
            if (viewType == TYPE_IMAGE) {
                itemView = new ImageSelectSummaryItem(context);
            } else {
                itemView = inflater.inflate(R.layout.item_page_item_summary_select, parent, false);
            }

            return new SelectViewHolder(itemView);
        }

        /**
         * Resources take priority over texts. For example, an item with one resource and two texts
         * gives TYPE_IMAGE, and an item with neither gives TYPE_TEXT.
         */
        @Override
        public int getItemViewType(int position) {
            int type;

            ContentPageItem item = contentPageItems.get(position);

            String[] texts = item.getSummary().getTextValues();
            String[] resources = item.getSummary().getResourceValues();

            if (resources != null && resources.length > 0) {
                type = TYPE_IMAGE;
            } else if (texts != null && texts.length > 0) {
                type = TYPE_TEXT;
            } else {
                type = TYPE_TEXT;
            }

            return type;
        }

        @Override
        public void onBindViewHolder(SelectViewHolder holder, int position) {
            TextView mainTextView = holder.mainTextView;
            TextView blockTextView = holder.blockTextView;
            CheckBox selectedCheckBox = holder.selectedCheckBox;
            ImageView previewImageView = holder.previewImageView;

            ContentPageItem item = contentPageItems.get(position);

            if (item != null) {

                String[] texts = item.getSummary().getTextValues();
                String[] resources = item.getSummary().getResourceValues();

                if (resources != null && resources.length > 0) {

                    // Only the first resource is previewed in the row.
                    String resourceName = resources[0];

                    File file;
                    if (contentSetId != null) {
                        file = ResourceManager.getRawFile(context, contentSetId, resourceName);
                    } else {
                        file = ResourceManager.getRawFile(context, resourceName);
                    }

                    RequestOptions ro = new RequestOptions();
                    // fitCenter scales the whole image into the view without cropping it.
                    ro.fitCenter();

                    // Glide loads the file in the background and puts the bitmap into this row's
                    // image view.
                    Glide.with(context)
                            .asBitmap()
                            .load(file)
                            .apply(ro)
                            .into(previewImageView);

                    previewImageView.setVisibility(View.VISIBLE);

                    // In an image row the first text, if there is one, is shown as a caption;
                    // otherwise the main text view is removed from the layout.
                    if (texts != null && texts.length > 0) {
                        mainTextView.setVisibility(View.VISIBLE);
                        mainTextView.setText(texts[0]);
                    } else {
                        mainTextView.setVisibility(View.GONE);
                    }

                } else if (texts != null && texts.length > 0) {
                    // Texts are known to be non-empty here, so one of the first two branches runs.
                    // For example, ["Title"] sets main to "Title" and blanks the block view, while
                    // ["Title","Body","More"] shows "Title" and "Body" and drops "More".
                    String[] summaries = item.getSummary().getTextValues();
                    if (summaries != null && summaries.length > 0) {
                        int len = summaries.length;
                        if (len == 1) {
                            mainTextView.setText(summaries[0]);
                            blockTextView.setText(EMPTY_STRING);
                        } else if (len >= 2) {
                            mainTextView.setText(summaries[0]);
                            blockTextView.setText(summaries[1]);
                        } else {
                            mainTextView.setText(EMPTY_STRING);
                            blockTextView.setText(EMPTY_STRING);
                        }
                    }
                } else {
                    // Both views are blanked so a reused row shows no stale text.
                    mainTextView.setText(EMPTY_STRING);
                    blockTextView.setText(EMPTY_STRING);
                }

                // findViewById gives null when the row layout has no such view, so the checkbox is
                // used only if it was found.
                if (selectedCheckBox != null) {
                    // The checked state comes from the shared set rather than the view, because a
                    // holder is reused across positions.
                    boolean checked = selectedIds.contains(item.getTargetId());
                    // detach the listener so restoring the recycled state doesn't fire callbacks
                    selectedCheckBox.setOnCheckedChangeListener(null);
                    selectedCheckBox.setChecked(checked);
                    selectedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The id is read from the item captured at bind time, so a toggle
                            // reports the row as it was last bound.
                            String id = item.getTargetId();
                            if (isChecked) {
                                if (checkListener != null) {
                                    checkListener.onCheck(id);
                                }
                            } else {
                                if (checkListener != null) {
                                    checkListener.onUncheck(id);
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list; after its contents change, refresh has to be
            // called to redraw.
            return contentPageItems.size();
        }

        public void setContentSetId(String id) {
            this.contentSetId = id;
        }

    }

    /**
     * Looks up each view by id once, when the holder is created; both row kinds use the same ids,
     * and any view a layout lacks stays null.
     */
    private static class SelectViewHolder extends RecyclerView.ViewHolder {

        private ImageView previewImageView;
        private CheckBox selectedCheckBox;
        private TextView mainTextView;
        private TextView blockTextView;

        public SelectViewHolder(View itemView) {
            super(itemView);
            selectedCheckBox = (CheckBox) itemView.findViewById(R.id.selected_checkbox);
            previewImageView = (ImageView) itemView.findViewById(R.id.imageView);
            mainTextView = (TextView) itemView.findViewById(R.id.item_set_summary_main_textView);
            blockTextView = (TextView) itemView.findViewById(R.id.item_set_summary_block_textView);

        }

    }
}
