/*
 * A drawer row built in code whose content comes entirely from its layout resource.
 */
package ladder.card.display.other;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ladder.card.R;

/**
 * Drawer row for an item with an image: the preview and the state mark, with no text views. It is
 * created in code, so it inflates its own layout and fills the row width.
 */
public class DisplayImageSummaryItem extends RelativeLayout {

    public DisplayImageSummaryItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Passing this as the root attaches the layout's views as children of this RelativeLayout,
        // so they are in place as soon as the constructor returns.
        inflate(getContext(), R.layout.item_display_image_summary, this);
        // Full width however the list treats rows without layout params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

}
