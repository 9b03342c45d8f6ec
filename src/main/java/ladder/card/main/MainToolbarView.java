/*
 * A toolbar that inflates its own layout and shows a title beside two image buttons. All three
 * constructors run init, which wires the drawer and new buttons to a Listener. Clicks before
 * setListener, or after it is set to null, are ignored. Title and typeface are applied straight to
 * the text view.
 */
package ladder.card.main;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import ladder.card.R;

public class MainToolbarView extends FrameLayout
{
    private static final int LAYOUT_RESOURCE = R.layout.view_main_toolbar;

    private TextView textView;
    private ImageButton imageButtonDrawer;
    private ImageButton imageButtonNew;

    private Typeface typeface;
    private Listener listener;

    public interface Listener
    {
        public void onDrawerClicked();
        public void onNewClicked();
    }

    public MainToolbarView(Context context)
    {
        super(context);
        init();
    }

    public MainToolbarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public MainToolbarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // With this as root the layout's children are attached here, so the findViewById calls
        // below find them.
        inflate(getContext(), LAYOUT_RESOURCE, this);
        textView = (TextView) findViewById(R.id.textView);
        imageButtonDrawer = (ImageButton) findViewById(R.id.drawer_imageButton);
        imageButtonNew = (ImageButton) findViewById(R.id.new_imageButton);

        imageButtonDrawer.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener != null){
                    listener.onDrawerClicked();
                }
            }
        });
        imageButtonNew.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(listener!=null){
                    listener.onNewClicked();
                }
            }
        });
    }

    public void setTitle(String title){
        if(textView != null){
            textView.setText(title);
        }
    }

    /**
     * The typeface is kept in the field as well, but only this call applies it.
     */
    public void setTypeFace(Typeface typeface){
        this.typeface = typeface;
        if(textView != null){
            textView.setTypeface(typeface);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click delivery.
     */
    public void setListener(Listener listener){
        this.listener = listener;
    }
}
