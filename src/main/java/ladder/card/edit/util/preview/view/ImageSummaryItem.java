/*
 * A page list row built in code whose content comes entirely from its layout resource.
 */
package ladder.card.edit.util.preview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ladder.card.R;

/**
 * Page list row for an item with an image: the preview, a caption and the state button. It is
 * created in code, so it inflates its own layout and fills the row width.
 */
public class ImageSummaryItem extends RelativeLayout {

    public ImageSummaryItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflating with this as the root adds the layout's views as children here, ready once the
        // constructor returns.
        inflate(getContext(), R.layout.item_image_summary, this);
        // A RecyclerView would otherwise give the row wrap_content width.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
