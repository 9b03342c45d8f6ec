/*
 * Wraps a TextView that gets the default display typeface and DisplaySettings sizing, plus
 * caller-set text, size and alignment. The text is stored in a field, and the TextView is only
 * looked up in onAttachedToWindow. Text set before attach is therefore applied when the view is
 * attached. setTextSize and setAlignment use textView directly, so they need the view to have been
 * attached first.
 */
package ladder.card.display.partials;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.display.util.DisplaySettings;
import ladder.card.typeface.TypefaceUtil;

public class TextContent extends LinearLayout {

    /**
     * Codes accepted by setAlignment. The values are compared directly and are not checked against
     * a range.
     */
    public static final int ALIGNMENT_LEFT = 0;
    public static final int ALIGNMENT_CENTER = 1;
    public static final int ALIGNMENT_RIGHT = 2;


    private Typeface typeface;

    private TextView textView;

    private String text;

    public TextContent(Context context) {
        super(context);

        initialize();

    }

    public TextContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public TextContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize(){

        inflate(getContext(), R.layout.partial_text_content, this);

        // The typeface is resolved once per instance here and applied to the TextView on each
        // attach.
        typeface = TypefaceUtil.getDefaultDisplay(getContext());
    }

    public void setTextSize(int textSize){
        textView.setTextSize(textSize);
    }

    public void setAlignment(int alignment){
        int gravity;

        // Any value other than 0 or 1 falls to END, so both 2 and 7 give right alignment. START
        // and END follow the layout direction, so they are mirrored in right-to-left locales.
        if (alignment == ALIGNMENT_CENTER) gravity = Gravity.CENTER;
        else if (alignment == ALIGNMENT_LEFT) gravity = Gravity.START;
        else gravity = Gravity.END; // Right

        textView.setGravity(gravity);
    }

    private void refresh(){
        if (textView != null){
            textView.setText(text);
        }
    }

    public void setText(String text){

        this.text = text;

        // Null is stored but does not refresh, so the text already on screen stays until the next
        // attach calls refresh with the stored null.
        if (text != null){
            refresh();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        textView = (TextView) findViewById(R.id.textView);
        textView.setTypeface(typeface);

        // This runs on every attach, so whatever DisplaySettings applies here replaces any earlier
        // setTextSize value when the view is reattached.
        DisplaySettings.setDisplayTextSize(textView);

        refresh();
    }

    public static TextContent newInstance(Context context){
        return new TextContent(context);
    }

    public static TextContent newInstance(Context context, @Nullable AttributeSet attrs){
        return new TextContent(context, attrs);
    }

    public static TextContent newInstance(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        return new TextContent(context, attrs, defStyleAttr);
    }

}
