/*
 * Shows one image file, choosing at display time between a GIF view and a Glide-loaded ImageView
 * based on the file's detected MIME type. loadImage only records the file, and the actual loading
 * happens in onAttachedToWindow. A file given after the view is attached is therefore not shown
 * until the next attach. imageLoaded reflects only the ImageView path.
 */
package ladder.card.display.partials;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

import ladder.card.R;
import ladder.nahc.api.util.MIMEUtil;

public class ResourceContent extends LinearLayout {

    private ImageView imageView;

    private ladder.nahc.api.android.view.GifImageView gifImageView;

    private File imageFile;

    public ResourceContent(Context context) {
        super(context);

        initialize();
    }

    public ResourceContent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public ResourceContent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize(){
        View layout = inflate(getContext(), R.layout.partial_image_content, this);

        imageView = (ImageView)layout.findViewById(R.id.partial_resource_content_imageView);

        gifImageView = (ladder.nahc.api.android.view.GifImageView) layout.findViewById(R.id.partial_resource_content_gifView);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        loadImageFile();
    }

    public void loadImage(File imageFile){
        // A null argument is ignored, so any file set earlier stays in place.
        if (imageFile != null) this.imageFile = imageFile;
    }

    private void loadImageFile(){
        if (imageFile != null){
            String mimeType = null;
            // If MIME detection throws, mimeType stays null and the file falls through to the
            // Glide branch below.
            try {
                mimeType = MIMEUtil.getMimeType(imageFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Only an exact "image/gif" match goes to the GIF view. Any other type, including a
            // null result, is loaded by Glide.
            if (mimeType != null && mimeType.equals("image/gif")){
                Log.i("loadImageFile", "loading GIF file");
                gifImageView.setGifFile(imageFile);
            }else {
                Glide.with(getContext()).load(imageFile).into(imageView);
                Log.i("loadImageFile", "loading image file" + imageFile.getAbsolutePath());
            }

        }
    }

    public boolean imageLoaded(){
        // Glide fills the ImageView asynchronously, so this can be false just after attach. It
        // stays false for a GIF, which never touches imageView.
        return imageView != null && imageView.getDrawable() != null;
    }

    public static ResourceContent newInstance(Context context){
        return new ResourceContent(context);
    }
}
