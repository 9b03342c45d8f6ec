/*
 * Shows a set's title, item count and percentage in three inflated text views that all use the
 * default typeface. Each public setter stores its value and then calls the private refresh of the
 * same name. The refresh writes text only when the value has been set and the text view exists.
 * init runs all three refreshes right after inflation, so with the starting values nothing is
 * written until a setter supplies real data.
 */
package ladder.card.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class SetInfoSummaryView extends RelativeLayout {
    private String title = null;
    /**
     * -1 means "not set" for both counts, so the refresh skips it; a real value of -1 can never be
     * shown.
     */
    private int percentage = -1;
    private int itemCount = -1;

    private Typeface typeface;
    private TextView titleTextView, itemCountTextView, percentageTextView;

    public SetInfoSummaryView(Context context) {
        super(context);
        init();
    }

    public SetInfoSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SetInfoSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Called from every constructor; the views are looked up after inflate, because findViewById
     * finds nothing before the layout is attached to this view.
     */
    private void init(){
        typeface = TypefaceUtil.getDefault(getContext());
        inflate(getContext(), R.layout.view_set_info_summary, this);
        titleTextView = (TextView)findViewById(R.id.info_set_title);
        itemCountTextView = (TextView)findViewById(R.id.info_item_count);
        percentageTextView = (TextView) findViewById(R.id.info_set_percentage);
        titleTextView.setTypeface(typeface);
        itemCountTextView.setTypeface(typeface);
        percentageTextView.setTypeface(typeface);
        setTitle();
        setItemCount();
        setPercentage();
    }

    public void setTitle(String title){
        this.title = title;
        setTitle();
    }

    public void setPercentage(int percentage){
        this.percentage = percentage;
        setPercentage();
    }

    public void setItemCount(int itemCount){
        this.itemCount = itemCount;
        setItemCount();
    }

    private void setTitle(){
        if(title != null && titleTextView != null){
            titleTextView.setText(title);
        }
    }

    private void setItemCount(){
        if(itemCount != -1 && itemCountTextView != null){
            itemCountTextView.setText(getItemString(itemCount, getResources()));
        }
    }

    private void setPercentage(){
        if(percentage != -1 && percentageTextView != null){
            percentageTextView.setText(getPercentageString(percentage, getResources()));
        }
    }

    private static String getPercentageString(int percentage, Resources resources){
        String percentageNotation = resources.getString(R.string.label_percentage_notation);
        // The number comes first, directly followed by the notation string with no space between
        // them, and digits follow the default locale.
        return String.format(Locale.getDefault(),"%d%s",percentage,percentageNotation);
    }

    private static String getItemString(int itemCount, Resources resources){
        // Only a count of exactly 1 takes the singular label; 0 and every larger count take the
        // plural, so 3 gives "3 " followed by the plural label.
        String baseText = (itemCount==1) ?
                resources.getString(R.string.label_item_single) : resources.getString(R.string.label_item_multiple);

        return String.format(Locale.getDefault(),"%d %s",itemCount,baseText);
    }

}
