/*
 * Wraps Glide to play a GIF file in an image view declared in a layout.
 */
package ladder.nahc.api.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * An ImageView for layouts that plays a GIF file. Until a file is set it has no drawable and
 * draws nothing.
 */
public class GifImageView extends ImageView {

    /**
     * Only the XML inflation constructor exists, so the view cannot be created in code with a
     * context alone.
     */
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the file as an animated GIF; Glide starts the animation once it is shown.
     */
    public void setGifFile(File file) {
        Glide.with(getContext()).asGif().load(file).into(this);
    }
}
