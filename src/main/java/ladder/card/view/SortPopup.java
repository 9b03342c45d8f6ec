/*
 * A PopupWindow subclass whose constructors each pass their arguments unchanged to the matching
 * PopupWindow constructor, adding no behaviour of its own.
 */
package ladder.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

public class SortPopup extends PopupWindow{
    public SortPopup(Context context) {
        super(context);
    }

    public SortPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SortPopup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Calls PopupWindow's no-argument constructor implicitly, so content and size have to be set
     * later.
     */
    public SortPopup() {
    }

    public SortPopup(View contentView) {
        super(contentView);
    }

    public SortPopup(int width, int height) {
        super(width, height);
    }

    public SortPopup(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public SortPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
