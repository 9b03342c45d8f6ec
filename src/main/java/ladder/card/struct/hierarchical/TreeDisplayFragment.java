/*
 * Shows the children of one TreeElement as a grid of cells and reports taps on them to a
 * ViewerListener. newInstance stores the element and the listener, onCreateView looks up the grid,
 * the text view and the hint container, and onStart either reveals the hint when there are no
 * children or attaches a GridAdapter over the child list. Each cell takes its title from
 * ContentInfoCollection when its target id matches, and cells with a target id also show an item
 * count or learned progress and a modified date. The element and listener must be set before
 * onStart, since both are dereferenced there without checks.
 */
package ladder.card.struct.hierarchical;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import ladder.card.R;
import ladder.card.content.info.ContentInfo;
import ladder.card.content.info.ContentInfoCollection;
import ladder.card.progress.ProgressInfo;
import ladder.card.typeface.TypefaceUtil;
import ladder.nahc.api.util.TimeStamp;
import ladder.nahc.api.util.TimeUtil;

public class TreeDisplayFragment extends Fragment {

    /**
     * Created only in onStart and only when the element has at least one child.
     */
    private GridAdapter gridAdapter;

    private GridView gridView;
    private TextView textView;
    private LinearLayout centerHint;

    private TreeElement treeElement;
    private ViewerListener listener;
    /**
     * Read again on every getView call, so a cell drawn before this is set shows no content info.
     */
    private ContentInfo[] contentInfoArray;


    /**
     * The framework needs a public no-argument constructor; the element and listener arrive
     * through the setters instead.
     */
    public TreeDisplayFragment() {

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_hierarchy_display, container, false);

        this.gridView = (GridView) layout.findViewById(R.id.hierarchy_fragment_gridView);
        this.textView = (TextView) layout.findViewById(R.id.hierarchy_fragment_textView);
        this.centerHint = (LinearLayout) layout.findViewById(R.id.hint_container);

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // treeElement must already be set, or this line throws.
        final int size = treeElement.getChildren().size();

        if (size <= 0) {
            // Only the empty case applies the default font to the text view.
            Typeface defaultFont = TypefaceUtil.getDefault(getActivity());
            textView.setTypeface(defaultFont);

            centerHint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the hint's space in the layout.
            centerHint.setVisibility(View.INVISIBLE);

            // setup grid
            this.gridAdapter = new GridAdapter(getActivity(), R.layout.item_tree_display, treeElement.getChildren());
            this.gridView.setAdapter(gridAdapter);
        }

        // The listener is attached in both branches; with no adapter the grid has no items, so it
        // never fires.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same child list the adapter shows, so the id sent belongs
                // to the tapped cell, passed with the fixed type 2.
                listener.onAction(2,
                        treeElement.getChildren().get(position).getUniqueId(), view);
            }
        });
    }

    /**
     * Supplies titles, sizes, dates and progress for the cells. A null array makes infoByContentId
     * find nothing, so leaf cells show a count of 0.
     */
    public void setContentInfoArray(ContentInfo[] contentInfoArray) {
        this.contentInfoArray = contentInfoArray;
    }

    public TreeElement getTreeElement() {
        return treeElement;
    }

    public void setTreeElement(TreeElement treeElement) {
        this.treeElement = treeElement;
    }

    public ViewerListener getListener() {
        return listener;
    }

    public void setListener(ViewerListener listener) {
        this.listener = listener;
    }

    public static TreeDisplayFragment newInstance(TreeElement treeElement, ViewerListener listener) {
        TreeDisplayFragment fragment = new TreeDisplayFragment();
        fragment.setTreeElement(treeElement);
        fragment.setListener(listener);
        return fragment;
    }

    private class GridAdapter extends ArrayAdapter<TreeElement> {

        /**
         * Kept so getView can fetch the element for a position directly.
         */
        private List<TreeElement> objects;
        private Typeface typeface;

        public GridAdapter(Context context, int resource, List<TreeElement> objects) {
            super(context, resource, objects);
            this.objects = objects;
            // Looked up once per adapter; TypefaceUtil caches the loaded typeface.
            this.typeface = TypefaceUtil.getDefault(context);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            View layout;
            // A recycled cell keeps its old text and visibility, so every branch below sets them
            // again.
            if (convertView != null) {
                layout = convertView;
            } else {
                layout = getActivity().getLayoutInflater().inflate(R.layout.item_tree_display, parent, false);
            }

            TreeElement element = objects.get(position);

            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView bottomHint = (TextView) layout.findViewById(R.id.bottom_hint);
            ImageView hintImageView = (ImageView) layout.findViewById(R.id.hint_imageView);
            TextView dateTextView = (TextView) layout.findViewById(R.id.date_hint);

            title.setTypeface(typeface);
            bottomHint.setTypeface(typeface);
            dateTextView.setTypeface(typeface);

            String targetId = element.getTargetId();

            // This lookup only chooses the title; the count and date use infoByContentId below.
            ContentInfo targetInfo = ContentInfoCollection.get(contentInfoArray, targetId);

            if (targetInfo != null) {
                title.setText(targetInfo.getTitle());
            } else {
                title.setText(element.getTitle());
            }

            // A folder cell (no target id, even an empty one) shows only the image hint; its count
            // and date are hidden.
            if (element.getTargetId() == null) {
                hintImageView.setVisibility(View.VISIBLE);
                bottomHint.setVisibility(View.INVISIBLE);
                dateTextView.setVisibility(View.INVISIBLE);
            } else {
                // Matches on content id in contentInfoArray; null when no entry matches.
                ContentInfo info = infoByContentId(element.getTargetId());
                if (info != null) {
                    int size = info.getSize();
                    // The modified time is turned into milliseconds before it is formatted as a
                    // date.
                    final String date = TimeUtil.formatMillisDateNA(TimeStamp.getMillis(info.getModifiedTime()));
                    dateTextView.setText(date);

                    ProgressInfo progressInfo = info.getProgressInfo();
                    // Progress shows only when something is learned and the item count is
                    // positive: size 20 with 5 correct gives "5/20" plus the learned label.
                    if (progressInfo != null && progressInfo.getNumCorrect() > 0 && size > 0) {
                        String base = getResources().getString(R.string.label_learned);
                        int numCorrect = progressInfo.getNumCorrect();
                        bottomHint.setText(String.format(Locale.getDefault(), "%d/%d %s", numCorrect, size, base));
                    } else {
                        // Singular label only for exactly one item, so 0 and 2 both take the
                        // plural label.
                        String base = getResources().getString(size == 1 ? R.string.label_item_single
                                : R.string.label_item_multiple);
                        bottomHint.setText(String.format(Locale.getDefault(), "%d %s", size, base));
                    }
                } else {
                    String base = getResources().getText(R.string.label_item_multiple).toString();
                    bottomHint.setText(String.format(Locale.getDefault(), "%d %s", 0, base));
                }

                bottomHint.setVisibility(View.VISIBLE);
                dateTextView.setVisibility(View.VISIBLE);
                hintImageView.setVisibility(View.INVISIBLE);
            }

            return layout;
        }

    }

    /**
     * Linear scan that returns the first entry whose content id equals id, or null when the array
     * or id is null or nothing matches.
     */
    private ContentInfo infoByContentId(String id) {
        if (contentInfoArray == null || id == null)
            return null;

        for (ContentInfo i : contentInfoArray) {
            if (i.getContentId().equals(id)) {
                return i;
            }
        }

        return null;
    }

}
