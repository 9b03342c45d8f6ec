/*
 * Manages a side drawer whose list shows one row per content summary from a DisplayMeta, with a
 * check or cross icon for each row's state. The constructor only stores the views, and
 * setDisplayMeta must be called before init or reload, since both build a new SummaryListAdapter
 * from displayMeta.summaries(). init also locks the drawer against swipe gestures, hides the hint
 * and forwards row clicks to the ItemClickCallback. toggle opens or closes the drawer
 * programmatically. notifyList and refreshMeta redraw rows with the current adapter, while reload
 * replaces the adapter.
 */
package ladder.card.display.other;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import ladder.card.R;
import ladder.card.content.meta.ContentMeta;
import ladder.card.content.wrappers.ContentSummary;
import ladder.card.display.api.elements.DisplayMeta;
import ladder.card.files.managers.ResourceManager;
import ladder.card.typeface.TypefaceUtil;

/**
 * DisplayDrawer.java
 * A drawer that provides a list of terms and definitions as well as their associated states.
 *
 */
public class DisplayDrawer {
    private DrawerLayout drawerLayout;
    private ListView drawerLayoutListView;
    private ItemClickCallback  itemClickCallback;
    private ContentMeta contentMeta;
    private DisplayMeta displayMeta;
    private SummaryListAdapter summaryListAdapter;
    private Context context;
    private TextView drawerHint;
    public static final int ACTION_PROGRESS = 1;
    public static final int SUMMARY = 250;

    /**
     * The context is taken from the drawer layout; init must run before notifyList, which uses the
     * adapter init creates.
     */
    public DisplayDrawer(ItemClickCallback itemClickCallback, DrawerLayout drawerLayout, ListView drawerLayoutListView, TextView drawerHint) {
        context = drawerLayout.getContext();
        this.drawerLayout = drawerLayout;
        this.itemClickCallback = itemClickCallback;
        this.drawerLayoutListView = drawerLayoutListView;
        this.drawerHint = drawerHint;
    }

    public void init() {
        // The adapter reads summaries from displayMeta, so a null displayMeta here throws
        // NullPointerException.
        summaryListAdapter = new SummaryListAdapter(drawerLayoutListView.getContext(), displayMeta);
        drawerLayoutListView.setAdapter(summaryListAdapter);
        // LOCK_MODE_LOCKED_CLOSED stops the user from swiping the drawer open, but openDrawer in
        // toggle can still open it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayoutListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickCallback.onItemClick(parent,view,position,id);
            }
        });

        // INVISIBLE keeps the hint's space in the layout, unlike GONE.
        drawerHint.setVisibility(View.INVISIBLE);
    }


    /**
     * Builds a fresh adapter so a DisplayMeta set after init, and its summaries, take effect in
     * the list.
     */
    public void reload() {
        summaryListAdapter = new SummaryListAdapter(drawerLayoutListView.getContext(), displayMeta);
        drawerLayoutListView.setAdapter(summaryListAdapter);
    }


    public void setDisplayMeta(DisplayMeta displayMeta) {
        this.displayMeta = displayMeta;
    }

    /**
     * Delegates to ListView.setSelection on the drawer list with the same row index.
     */
    public void setSelection(int i){
        getListView().setSelection(i);
    }

    private void refreshSelection() {

    }

    /**
     * gravity names the drawer edge, such as Gravity.START; with no drawer layout the call does
     * nothing.
     */
    public void toggle(int gravity) {
        if(drawerLayout != null) {
            if (drawerLayout.isDrawerOpen(gravity)) {
                drawerLayout.closeDrawer(gravity);
            } else {
                drawerLayout.openDrawer(gravity);
            }
        }
    }

    /**
     * Needs init or reload to have run first; redraws rows from the adapter's existing data.
     */
    public void notifyList() {
        summaryListAdapter.notifyDataSetChanged();
    }


    /**
     * Adapter over the summary list; for each item getView builds an image row, a text row or a
     * blank row, then sets the state icon.
     */
    private class SummaryListAdapter extends ArrayAdapter<ContentSummary> {

        private Typeface typeface;
        private Typeface typefaceBold;
        /**
         * Uses item_item_summary as the row layout; the regular and bold typefaces are loaded once
         * per adapter rather than per row.
         */
        public SummaryListAdapter(Context context, DisplayMeta displayMeta) {
            super(context, R.layout.item_item_summary, displayMeta.summaries());
            typeface = TypefaceUtil.getDefault(context);
            typefaceBold = TypefaceUtil.getDefaultBold(context);
        }

        @Override
        public @NonNull
                View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View rootView = null;
            ContentSummary summary = getItem(position);
            // State comes from the drawer's current displayMeta field at the same position, so
            // rows and states match only while that field is the one this adapter was built from.
            DisplayMeta.Entry entry = displayMeta.getEntry(position);

            if(summary != null) {
                String[] textValues = summary.getTextValues();
                String[] resourceValues = summary.getResourceValues();
                ImageView stateImageView;

                // Image summaries take precedence over text summaries.
                if(resourceValues != null && resourceValues.length > 0 ){
                    // Image rows are always built new and never taken from convertView.
                    DisplayImageSummaryItem item = new DisplayImageSummaryItem(getContext());
                    ImageView previewImageView =  (ImageView) item.findViewById(R.id.imageView);
                    stateImageView = (ImageView) item.findViewById(R.id.entity_item_standard_image_imageView);
                    String resourceValue = resourceValues[0];

                    // Load the preview image with Glide.
                    File resourceFile = ResourceManager.getRawFile(getContext(),resourceValue);

                    RequestOptions options = new RequestOptions();
                    // fitCenter scales the bitmap to fit inside the view while keeping its aspect
                    // ratio.
                    options.fitCenter();

                    // Glide loads the file asynchronously and sets the bitmap on previewImageView
                    // when it is ready.
                    Glide
                            .with(getContext())
                            .asBitmap()
                            .load(resourceFile)
                            .apply(options)
                            .into(previewImageView);


                    previewImageView.setVisibility(View.VISIBLE);
                    rootView = item;

                } else if( textValues != null && textValues.length > 0 ) {
                     // convertView is reused only when it is not an image row; a null convertView
                     // or a recycled image row forces a fresh text row.
                     if (convertView !=null && !(convertView instanceof DisplayImageSummaryItem)){
                        rootView = convertView;
                    } else {
                         LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                         rootView = inflater.inflate(R.layout.item_item_summary, parent, false);
                    }

                    TextView blockText = (TextView) rootView.findViewById(R.id.item_set_summary_block_textView);
                    TextView mainText = (TextView) rootView.findViewById(R.id.item_set_summary_main_textView);
                    stateImageView = (ImageView) rootView.findViewById(R.id.entity_item_standard_image_imageView);

                    mainText.setTypeface(typefaceBold);
                    blockText.setTypeface(typeface);

                    // Two or more values set main and block text. A single value sets the main
                    // text and clears the block text a recycled row may still hold.
                    if(textValues.length >= 2) {
                        mainText.setText(summary.getTextValues()[0]);
                        blockText.setText(summary.getTextValues()[1]);
                    } else if(textValues.length >= 1){
                        mainText.setText(summary.getTextValues()[0]);
                        blockText.setText("");
                    }

                } else {
                    // A summary with neither resource nor text values gets a fresh blank row,
                    // where only the state icon is set.
                    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    rootView = inflater.inflate(R.layout.item_item_summary, parent, false);

                    stateImageView = (ImageView) rootView.findViewById(R.id.entity_item_standard_image_imageView);
                }

                // Check if there is an entry for this item.

                if (entry != null) {
                    // Only the three known states change the icon; any other value leaves it as it
                    // was.
                    int state = entry.getState();
                    if(state == ContentMeta.STATE_NONE) {
                        stateImageView.setVisibility(View.GONE);

                    } else if(state == ContentMeta.STATE_POSITIVE) {
                        stateImageView.setVisibility(View.VISIBLE);
                        stateImageView.setImageResource(R.drawable.ic_check_mark);
                    } else if(state == ContentMeta.STATE_NEGATIVE){
                        stateImageView.setVisibility(View.VISIBLE);
                        stateImageView.setImageResource(R.drawable.ic_x_mark);
                    }

                } else {
                    // Without an entry, the icon is hidden so a recycled row does not show an old
                    // state.
                    stateImageView.setVisibility(View.GONE);
                }
            } else {

                // A null item still gets a freshly inflated row, so getView never returns null as
                // its @NonNull annotation requires.
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rootView = inflater.inflate(R.layout.item_item_summary, parent, false);

            }

            return rootView;
        }
    }

    public ListView getListView() {
        return drawerLayoutListView;
    }

    /**
     * Same as notifyList; the adapter is not rebuilt.
     */
    public void refreshMeta() {
        notifyList();
    }


    /**
     * Receives the ListView click arguments unchanged from the listener set in init.
     */
    public interface ItemClickCallback {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
