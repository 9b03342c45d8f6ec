/*
 * Edits the image content of a card. Tapping a loaded image asks the EditView listener to pick a
 * new one, and loadImage passes the file to Glide, whose callbacks run the success or failure
 * runnable to update visibility and validity. Preloading records the image that is already saved,
 * so hasContentChanged can compare its name with the name of the last file that loaded
 * successfully. The remove button clears a newly picked file and tells the ImageEditListener.
 */
package ladder.card.edit.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;

import ladder.card.R;

public class ImageEditView extends EditView {

    private static final int HINT_SELECT_MESSAGE = R.string.label_no_image_selected;
    private static final int HINT_ERROR = R.string.label_unable_to_load_image;

    private ImageView imageView;
    private ImageButton removeImageButton;

    private ImageEditListener imageEditListener;

    /**
     * Set by a preload or at the start of loadImage, before loading finishes; imageFileValid
     * becomes true only after Glide reports success.
     */
    private File imageFile;
    private boolean imageFileValid;
    private boolean isLoadedImage;
    private String loadedImageName;
    /**
     * Name of the last file Glide loaded successfully, compared against loadedImageName to detect
     * a change.
     */
    private String currentLoadedImageName;

    private View.OnClickListener addImageListener;
    private Runnable loadSuccessful;
    private Runnable loadUnSuccessful;

    public ImageEditView(Context context) {
        super(context);
        init();
    }

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_image_edit, this);
        imageView = (ImageView) findViewById(R.id.imageView);
        removeImageButton = (ImageButton) findViewById(R.id.remove_imageButton);
        // Attached to the image only after a successful load, and removed by clear(), so an empty
        // or failed image cannot be tapped to pick.
        addImageListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) getListener().onImagePickRequest(ImageEditView.this);
            }
        };
        loadSuccessful = new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setVisibility(VISIBLE);
                    imageView.setOnClickListener(addImageListener);
                }
                if (removeImageButton != null) {
                    removeImageButton.setVisibility(VISIBLE);
                }
                // imageFile is non-null here because loadImage assigns it before starting the
                // request.
                currentLoadedImageName = imageFile.getName();
                imageFileValid = true;
                // The listener is told only when the result differs from the preloaded image, or
                // when there was no preload.
                notifyListenerOfChange();
            }
        };
        loadUnSuccessful = new Runnable() {
            @Override
            public void run() {
                if (imageView != null) {
                    imageView.setVisibility(INVISIBLE);
                }
                if (removeImageButton != null) {
                    // The remove button stays visible after a failure so the user can still
                    // discard the file; the listener is not notified.
                    removeImageButton.setVisibility(VISIBLE);
                }
                imageFileValid = false;
            }
        };
        removeImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                if (imageEditListener != null) imageEditListener.onContentRemoved();
            }
        });
    }

    @Override
    public void setFocused() {
        // Nothing to do
    }

    public void setIsLoaded() {
        isLoadedImage = true;
    }

    public void preloadImage(String imageName) {
        // Marks the view as preloaded but records no file or name, so hasContentChanged falls back
        // to validImage().
        setIsLoaded();
    }

    public void preloadImage(File imageFile, String imageName) {
        // Records the saved file and name without loading anything; validImage() stays false until
        // a loadImage call succeeds.
        this.imageFile = imageFile;
        loadedImageName = imageName;
        setIsLoaded();
    }

    private void loadImage(final File imageFile, final Runnable success, final Runnable error, final Runnable completed) {
        // A null file does nothing: no callback runs, and completed is not run either.
        if (imageFile != null) {
            this.imageFile = imageFile;
            if (imageView != null) {
                RequestOptions options = new RequestOptions();
                Glide.with(getContext()).
                        load(imageFile).
                        apply(options).
                        listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On failure only the error runnable runs; completed is reserved
                                // for success.
                                if (error != null) error.run();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (success != null) success.run();
                                if (completed != null) completed.run();
                                // Returning false lets Glide go on to set the drawable into the
                                // ImageView itself.
                                return false;
                            }
                        }).
                        into(imageView);
            }
        }
    }

    public void loadImage(File imageFile, Runnable completed) {
        loadImage(imageFile, loadSuccessful, loadUnSuccessful, completed);
    }

    public File getImageFile() {
        return imageFile;
    }

    public boolean validImage() {
        return imageFile != null && imageFileValid;
    }

    private void notifyListenerOfChange() {
        if (hasContentChanged() && getListener() != null) {
            getListener().onContentChanged(this, true);
        }
    }

    @Override
    public boolean hasContentChanged() {
        // When preloaded with a name and a file has loaded since, the content has changed only if
        // the names differ; otherwise it has changed whenever a valid image is present. Example:
        // preloaded "a.jpg" and then loaded "b.jpg" gives true, while reloading "a.jpg" gives
        // false.
        return isLoadedImage && loadedImageName != null && currentLoadedImageName != null ? !loadedImageName.equals(currentLoadedImageName) : validImage();
    }

    public void clear() {
        // A preloaded image, or no image at all, is left as it is. Only a newly picked file, one
        // whose name differs from the preloaded name, is cleared.
        if (imageFile != null && (!isLoadedImage || !imageFile.getName().equals(loadedImageName))) {
            imageFile = null;
            imageFileValid = false;
            if (imageView != null) {
                // Swaps the drawable for a transparent colour so the cleared image no longer
                // shows.
                imageView.setImageResource(android.R.color.transparent);
                imageView.setVisibility(INVISIBLE);
                imageView.setOnClickListener(null);
            }
            if (removeImageButton != null) {
                removeImageButton.setVisibility(VISIBLE);
            }
        }
    }

    public void setImageEditListener(ImageEditListener imageEditListener) {
        this.imageEditListener = imageEditListener;
    }

    public interface ImageEditListener {
        void onContentRemoved();
    }

}
