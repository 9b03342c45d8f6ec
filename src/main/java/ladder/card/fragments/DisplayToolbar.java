/*
 * A toolbar fragment with a title text and two image buttons that start hidden. The host shows or
 * hides each button by its BUTTON_ONE or BUTTON_TWO constant and receives button and title presses
 * through a ToolbarListener. Each setter checks that its view exists, so calls made before
 * onCreateView are ignored rather than kept for later.
 */
package ladder.card.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import ladder.card.R;

public class DisplayToolbar extends Fragment {


    /**
     * BUTTON_ONE stands for the reverse button and BUTTON_TWO for the add button, both in
     * showButton or hideButton and in onButtonPressed.
     */
    public static final int BUTTON_ONE = 0;
    public static final int BUTTON_TWO = 1;


    private TextView textView;
    private ImageButton reverseImageButton;
    private ImageButton addImageButton;

    private ToolbarListener toolbarListener;


    /**
     * Android fragments need a public no-argument constructor so the system can recreate them.
     */
    public DisplayToolbar()
    {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_navigation_toolbar, container, false);

        textView = (TextView) rootView.findViewById(R.id.info_title_textView);
        reverseImageButton = (ImageButton) rootView.findViewById(R.id.reverse_imageButton);
        addImageButton = (ImageButton) rootView.findViewById(R.id.add_imageButton);

        // Clicks report the button constant rather than the view, and are ignored while no
        // listener is set.
        reverseImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toolbarListener != null)
                {
                    toolbarListener.onButtonPressed(BUTTON_ONE);
                }
            }
        });

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toolbarListener != null)
                {
                    toolbarListener.onButtonPressed(BUTTON_TWO);
                }
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toolbarListener != null)
                {
                    toolbarListener.onTextPressed();
                }
            }
        });

        // Defaults
        reverseImageButton.setVisibility(View.INVISIBLE);
        // Buttons stay hidden until showButton is called after the view exists; earlier calls have
        // no effect.
        addImageButton.setVisibility(View.INVISIBLE);

        return rootView;
    }

    public void setText(String sectionTitle) {
        // A title set before the view exists is dropped; a null title shows "Welcome".
        if(textView != null)
        {
            if(sectionTitle != null)
            {
                textView.setText(sectionTitle);
            }
            else
            {
                textView.setText("Welcome");
            }
        }
    }

    public void showButton(int focus)
    {
        // Values other than the two constants are ignored, here and in hideButton.
        if(focus == BUTTON_ONE)
        {
            if(reverseImageButton != null)
                reverseImageButton.setVisibility(View.VISIBLE);
        }
        else if(focus == BUTTON_TWO)
        {
            if(addImageButton != null)
                addImageButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideButton(int focus)
    {
        if(focus == BUTTON_ONE)
        {
            if(reverseImageButton != null)
                reverseImageButton.setVisibility(View.INVISIBLE);
        }
        else if(focus == BUTTON_TWO)
        {
            if(addImageButton != null)
                addImageButton.setVisibility(View.INVISIBLE);
        }
    }

    public void setToolbarListener(ToolbarListener listener)
    {
        // The listener is read at click time, so it can be set or replaced whenever needed.
        this.toolbarListener = listener;
    }


    public interface ToolbarListener
    {
        /**
         * button is BUTTON_ONE or BUTTON_TWO.
         */
        void onButtonPressed(int button);

        void onTextPressed();
    }
}
