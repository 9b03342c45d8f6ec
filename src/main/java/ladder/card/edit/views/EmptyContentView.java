/*
 * Shows a centred "Add content" label in the app's default typeface, filling the view. All three
 * constructors run the same setup, so the view looks the same whether it is built in code or
 * inflated from XML.
 */
package ladder.card.edit.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ladder.card.typeface.TypefaceUtil;

public class EmptyContentView extends LinearLayout {

    private static final int EMPTY_TEXT_RESOURCE = -1;

    public EmptyContentView(Context context) {
        super(context);
        initialize();
    }

    public EmptyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EmptyContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        setGravity(Gravity.CENTER);
        TextView textView = new TextView(getContext());
        // Makes the label fill the parent, so its own centre gravity places the text in the middle
        // of the whole view.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        Typeface defaultTypeFace = TypefaceUtil.getDefault(getContext());
        textView.setTypeface(defaultTypeFace);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(lp);
        textView.setText("Add content");
        addView(textView);
    }
}
