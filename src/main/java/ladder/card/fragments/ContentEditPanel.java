/*
 * A fragment that edits one piece of content, which is either text or an image, by switching
 * between a text editor and an image view with a picker button. The text, image and ids live in
 * fields, so content can be loaded before the views exist and is applied once they are created and
 * again on each start. Picking an image is handed to the EditListener, and the host is expected to
 * call loadImage with the result. On detach the panel builds an EditContent from its current mode
 * and passes it to the listener's onContentSaved. Focus events from both views are forwarded to
 * the PanelFocusListener.
 */
package ladder.card.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;

import ladder.card.R;
import ladder.card.edit.creator.EditContent;
import ladder.card.edit.creator.EditContentCreator;
import ladder.card.edit.creator.EditPanelContent;
import ladder.card.edit.views.EditView;
import ladder.card.edit.views.ImageEditView;
import ladder.card.edit.views.TextEditView;
import ladder.nahc.api.util.HashUtil;

public class ContentEditPanel extends Fragment {

    public static final int MODE_TEXT = 1;
    public static final int MODE_IMAGE = 2;

    /**
     * Starts as MODE_TEXT and becomes MODE_IMAGE only after an image has finished loading.
     */
    private int editMode;

    /**
     * Kept in sync with the text view so the text survives the view being recreated.
     */
    private String storedText;
    private File imageFile;
    /**
     * This identifier, not the file, is the value saved in image mode; the file is used only for
     * display.
     */
    private String imageIdentifier;


    // This object's id
    private String id;
    // The associated EditPanelContent's id
    private String parentId;


    private EditContentCreator editContentCreator;

    private TextEditView textEditView;
    private ImageEditView imageEditView;
    private ImageButton imagePickerButton;
    private EditListener editListener;


    private TextEditView.Listener textEditListener;
    private ImageEditView.ImageEditListener imageEditListener;
    private EditView.FocusListener focusListener;
    private PanelFocusListener panelFocusListener;


    public ContentEditPanel()
    {
        this.editMode = MODE_TEXT;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_content_edit_panel, container, false);

        textEditView = (TextEditView) rootView.findViewById(R.id.textEditView);
        imageEditView = (ImageEditView) rootView.findViewById(R.id.imageEditView);
        imagePickerButton = (ImageButton) rootView.findViewById(R.id.image_request_imageButton);

        // Every edit updates storedText, so createEditContent and initContents always have the
        // latest text even without the view.
        textEditListener = new TextEditView.Listener() {
            @Override
            public void onContentChanged(String content) {
                storedText = content;
            }
        };

        // Without an EditListener the button does nothing.
        imagePickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editListener != null)
                {
                    editListener.onImagePickRequest(ContentEditPanel.this);
                }
            }
        });

        // Removing the image returns to text mode and clears both image fields, so later saves and
        // starts no longer treat the panel as an image.
        imageEditListener = new ImageEditView.ImageEditListener() {
            @Override
            public void onContentRemoved() {
                setTextMode();
                imageFile = null;
                imageIdentifier = null;
                imageEditView.setVisibility(View.INVISIBLE);
            }
        };

        // Add the Listeners
        imageEditView.setImageEditListener(imageEditListener);
        // An image loaded before the view existed is shown now; initContents loads it again on
        // start.
        if(imageFile != null && imageIdentifier != null)
            loadImage(imageIdentifier, imageFile);

        // Focus Listener
        focusListener = new EditView.FocusListener() {
            @Override
            public void onFocus() {
                if(panelFocusListener != null)
                    panelFocusListener.focused();
            }

            @Override
            public void onUnFocus() {
                if(panelFocusListener != null)
                    panelFocusListener.unfocused();
            }
        };

        textEditView.setFocusListener(focusListener);
        imageEditView.setFocusListener(focusListener);

        textEditView.setListener(textEditListener);

        // An id is generated only if loadInfo did not provide one, keeping it stable for this
        // fragment.
        if(id == null)
        {
            id = generateFreshId();
        }

        // Render
        float distance = 8000;
        // The camera distance is scaled by screen density: with density 2.0 it becomes 8000 × 2.0
        // = 16000, which sets the perspective used when the view is rotated in 3D.
        float scale = getActivity().getResources().getDisplayMetrics().density;
        rootView.setCameraDistance(distance*scale);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, reapplying the stored text and image to the views.
        initContents();

        // Because image mode is set only in the load callback, a freshly loaded image may still
        // leave editMode at MODE_TEXT here, so the text view gets focus.
        if(editMode == MODE_TEXT)
        {
            textEditView.setFocused();
        }
        else if(editMode == MODE_IMAGE)
        {
            imageEditView.setFocused();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The content is built from the mode at detach time, so an image that never finished
        // loading is saved as text.
        if(editListener != null)
        {
            editListener.onContentSaved(id, createEditContent());
        }
    }

    private void initContents() {
        if(imageFile != null && imageIdentifier != null)
        {
            // The switch to image mode happens in the callback, after the load, not immediately.
            imageEditView.loadImage(imageFile, new Runnable() {
                @Override
                public void run() {
                    setImageMode();
                }
            });
        }

        if(storedText != null)
        {
            // This should already be set
            textEditView.setText(storedText);
        }
    }

    //<editor-fold desc="Image Picker Methods">
    private void hideImagePickerButton() {
        if(imagePickerButton != null)
            imagePickerButton.setVisibility(View.INVISIBLE);
    }

    private void showImagePickerButton()
    {
        if(imagePickerButton != null)
            imagePickerButton.setVisibility(View.VISIBLE);
    }
    // </editor-fold>

    //<editor-fold desc="Edit Mode Setter Methods">
    private void setImageMode()
    {
        // The null checks let this run before onCreateView, when only the mode is recorded.
        editMode = MODE_IMAGE;
        if(imageEditView != null)
            imageEditView.setVisibility(View.VISIBLE);
        if(textEditView != null)
            textEditView.setVisibility(View.INVISIBLE);

        hideImagePickerButton();
    }

    private void setTextMode()
    {
        editMode = MODE_TEXT;

        if(imageEditView != null)
            imageEditView.setVisibility(View.INVISIBLE);
        if(textEditView != null)
            textEditView.setVisibility(View.VISIBLE);

        showImagePickerButton();
    }
    //</editor-fold>

    //<editor-fold desc="Content Load Methods">
    public void loadText(String text)
    {
        // Can be called before the view exists; the text is then applied in initContents. Even
        // null text switches the panel to text mode.
        this.storedText = text;

        if(storedText != null && textEditView != null)
        {
            textEditView.setText(storedText);
        }
        setTextMode();
    }

    public void loadImage(String identifier, File image)
    {
        // Both fields are stored first, so an image given before the view exists is loaded later
        // in onCreateView.
        this.imageIdentifier = identifier;
        this.imageFile = image;

        if(imageEditView != null)
        {
            imageEditView.loadImage(image, new Runnable() {
                @Override
                public void run() {
                    setImageMode();
                }
            });
        }

    }
    //</editor-fold>

    public ContentEditPanel loadInfo(EditPanelContent parent, EditContent content)
    {
        // Null arguments leave the current ids unchanged; the panel is returned for chaining.
        if(parent != null)
        {
            this.parentId = parent.getId();
        }

        if(content != null)
        {
            this.id=content.getId();
        }

        return this;
    }

    private String generateFreshId()
    {
        return HashUtil.safeMd5String(""+System.currentTimeMillis());
    }

    public EditContent createEditContent()
    {
        // The id is created lazily so content is never built without one, even if the view was
        // never created.
        if(id == null)
        {
            id = generateFreshId();
        }
        EditContent content = new EditContent(editContentCreator);
        // Set this instance's id
        content.setId(id);
        // Set this instance's parent id
        content.setParentId(parentId);

        // The mode decides the content type and its single value at index 0: the image identifier
        // in image mode, the text in text mode.
        if(editMode == MODE_IMAGE)
        {
            content.setContentType(EditContentCreator.CONTENT_IMAGE);

            content.clearValues().appendValue(0, imageIdentifier);
        }
        else if(editMode == MODE_TEXT)
        {
            content.setContentType(EditContentCreator.CONTENT_TEXT);
            final String text;
            // The live text is read when the view exists; before onCreateView the stored text is
            // used.
            if(textEditView != null)
                text = textEditView.getLiveContent();
            else
                text = storedText;
            content.clearValues().appendValue(0, text);
        }

        return content;
    }

    public EditContent forceEditContent()
    {
        // Gives the same result as createEditContent.
        return createEditContent();
    }

    public void setEditContentCreator(EditContentCreator creator) {
        this.editContentCreator = creator;
    }

    public void setEditListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public interface EditListener
    {
        void onContentRemoved(String editContentId, EditContent content);
        void onContentSaved(String editContentId, EditContent content);
        void onImagePickRequest(ContentEditPanel contentEditPanel);
    }

    public void setPanelFocusListener(PanelFocusListener panelFocusListener) {
        this.panelFocusListener = panelFocusListener;
    }

    public interface PanelFocusListener
    {
        void focused();

        void unfocused();
    }
}
