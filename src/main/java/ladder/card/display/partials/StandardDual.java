/*
 * A container with two FrameLayout slots, each showing at most one view supplied by the caller.
 * Views passed in are kept in fields, but the slots are only looked up in onAttachedToWindow.
 * Before the first attach, setting a view only stores it, and the attach then places both stored
 * views. Each refresh empties its slot before adding, so a slot never holds more than one child.
 */
package ladder.card.display.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ladder.card.R;

public class StandardDual extends RelativeLayout {

    private FrameLayout layoutOne;
    private FrameLayout layoutTwo;

    private View viewOne;
    private View viewTwo;

    public StandardDual(Context context) {
        super(context);

        initialize();
    }

    public StandardDual(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public StandardDual(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize(){
        inflate(getContext(), R.layout.partial_container_dual, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The slots are found here rather than in initialize, so layoutOne and layoutTwo stay null
        // until the first attach, and the refresh methods do nothing until then.
        layoutOne = (FrameLayout) findViewById(R.id.layout_one);
        layoutTwo = (FrameLayout) findViewById(R.id.layout_two);

        refreshViewOne();
        refreshViewTwo();

    }

    private void clearView(ViewGroup viewGroup){
        viewGroup.removeAllViews();
    }

    public void setViewOne(View view){
        viewOne = view;
        refreshViewOne();
    }

    public void setViewTwo(View view){
        viewTwo = view;
        refreshViewTwo();
    }

    private void refreshViewOne(){
        if (layoutOne != null) {
            // Clearing first keeps one child per slot and lets the same view be re-added on a
            // later attach without being added twice.
            if (layoutOne.getChildCount() > 0) clearView(layoutOne);
            // A null viewOne leaves the slot empty, so setViewOne(null) clears slot one once it is
            // attached.
            if (viewOne != null) layoutOne.addView(viewOne);
        }
    }

    private void refreshViewTwo(){
        if (layoutTwo != null) {
            if (layoutTwo.getChildCount() > 0) clearView(layoutTwo);
            if (viewTwo != null) layoutTwo.addView(viewTwo);
        }
    }

    /**
     * The array must be non-null. With one element, only slot one changes and slot two keeps its
     * view. Elements after index 1 are ignored. An empty array changes nothing; for example, {a,
     * b, c} puts a in slot one and b in slot two.
     */
    public void setViews(View[] views){
        int length = views.length;

        if (length > 0) {
            setViewOne(views[0]);

            if (length >= 2) {
                setViewTwo(views[1]);
            }
        }
    }

    public static StandardDual newInstance(Context context){
        return new StandardDual(context);
    }

    public static StandardDual newInstance(Context context, AttributeSet attrs){
        return new StandardDual(context, attrs);
    }

    public static StandardDual newInstance(Context context, AttributeSet attrs, int defStyleAttr){
        return new StandardDual(context, attrs, defStyleAttr);
    }

}
