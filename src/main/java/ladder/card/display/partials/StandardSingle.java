/*
 * A container with a single centre FrameLayout whose content is replaced by each setView call. The
 * slot is found during construction, so setView works before the view is attached. Each call
 * clears the slot first, keeping at most one child.
 */
package ladder.card.display.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ladder.card.R;

public class StandardSingle extends RelativeLayout {

    private FrameLayout frameLayout;

    public StandardSingle(Context context) {
        super(context);

        initialize();
    }

    public StandardSingle(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public StandardSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        initialize();
    }

    public void initialize(){
        inflate(getContext(), R.layout.partial_container_single, this);

        frameLayout = (FrameLayout) findViewById(R.id.layout_center);
    }

    public void setView(View view){
        // The view must be non-null, because FrameLayout.addView rejects a null child.
        if (frameLayout.getChildCount()>0) clearView(frameLayout);

        frameLayout.addView(view);
    }

    /**
     * Only the first element is shown; for example, {a, b} shows a. An empty array still clears
     * the slot, leaving it blank.
     */
    public void setView(View[] view){
        if (frameLayout.getChildCount()>0) clearView(frameLayout);

        if (view.length > 0){
            frameLayout.addView(view[0]);
        }
    }

    private void clearView(ViewGroup viewGroup){
        viewGroup.removeAllViews();
    }
    
    public static StandardSingle newInstance(Context context){
        return new StandardSingle(context);
    }

    public static StandardSingle newInstance(Context context, AttributeSet attrs){
        return new StandardSingle(context, attrs);
    }

    public static StandardSingle newInstance(Context context, AttributeSet attrs, int defStyleAttr){
        return new StandardSingle(context, attrs, defStyleAttr);
    }

}
