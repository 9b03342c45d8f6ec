/*
 * A selection row built in code whose content comes entirely from its layout resource.
 */
package ladder.card.edit.util.preview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ladder.card.R;

/**
 * Selection list row for an item with an image: the select check box, the preview and a caption.
 * It is created in code, so it inflates its own layout and fills the row width.
 */
public class ImageSelectSummaryItem extends RelativeLayout {

    public ImageSelectSummaryItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout's views are attached under this RelativeLayout, so callers can look them up
        // with findViewById right after construction.
        inflate(getContext(), R.layout.item_image_select_summary, this);
        // A RecyclerView would otherwise give the row wrap_content width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
