/*
 * Previews one piece of card content in the edit panel, either as text or as an image. Text
 * appears in one of two panels: a single centered view, or a top and bottom pair fed from two
 * strings. The setters store the mode, strings and content type in fields and push them into views
 * only once those views exist. Values set before onCreateView are therefore applied there, and
 * again in onStart. A ContentPartBundle passed to loadContent is decoded by refreshContent, which
 * routes its values through the same setters; the image path needs the EditPanelActivity stored in
 * onActivityCreated.
 */
package ladder.card.edit.util.preview;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import ladder.card.R;
import ladder.card.content.io.ContentProperties;
import ladder.card.content.io.ContentPropertyParser;
import ladder.card.content.io.Property;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.edit.ContentType;
import ladder.card.edit.Mode;
import ladder.card.edit.activity.EditPanelActivity;
import ladder.card.files.CachePoolIO;

public class ContentPreviewFragment extends Fragment {

    /**
     * Shared layout sizes: the text container fills the parent's width and wraps its height, while
     * the image container fills the parent in both directions.
     */
    private static final RelativeLayout.LayoutParams TEXT_PARAMS = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    private static final RelativeLayout.LayoutParams IMAGE_PARAMS = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);

    private RelativeLayout textContentContainer;
    private RelativeLayout imageContentContainer;
    private RelativeLayout centeredLayout;
    private LinearLayout combinedLayout;
    private TextView centeredTextView;
    private TextView topTextView;
    private TextView bottomTextView;
    private ImageView imageView;
    private TextView imageHintTextView;

    private EditPanelActivity editPanelActivity;
    private CachePoolIO cachePoolIO;

    /**
     * content feeds the centered view or the top view, and content2 feeds only the bottom view of
     * the combined panel. Both start empty, so the first updateContent in onCreateView writes
     * empty text.
     */
    private String content = "";
    private String content2 = "";
    private ContentType contentType = ContentType.TEXT;
    private Mode mode = Mode.CENTERED;

    private ContentPartBundle contentPartBundle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_edit_content_preview, container, false);

        textContentContainer = (RelativeLayout) layout.findViewById(R.id.text_content_container);
        imageContentContainer = (RelativeLayout) layout.findViewById(R.id.image_content_container);
        centeredLayout = (RelativeLayout) layout.findViewById(R.id.centered_relativeLayout);
        combinedLayout = (LinearLayout) layout.findViewById(R.id.combined_linearLayout);
        centeredTextView = (TextView) layout.findViewById(R.id.centered_overlay);
        topTextView = (TextView) layout.findViewById(R.id.top_overlay);
        bottomTextView = (TextView) layout.findViewById(R.id.bottom_overlay);
        imageView = (ImageView) layout.findViewById(R.id.imageView);
        imageHintTextView = (TextView) layout.findViewById(R.id.hint_textView);

        // Applies a mode and text stored by setMode and setContent before the view existed, since
        // updateMode and updateContent found no views then.
        updateMode();
        updateContent();
        return layout;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept for refreshContent, which reaches the resource cache pool through this activity
        // when it loads an image.
        editPanelActivity = (EditPanelActivity) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Reapplies the stored type now that the containers exist, then decodes any bundle that
        // loadContent stored while the fragment was not yet added.
        setContentType(contentType);
        refreshContent();

    }

    /**
     * Shows exactly one of the two text panels for the current mode. INVISIBLE keeps the hidden
     * panel's place in the layout. Any mode other than CENTERED or COMBINED leaves both panels as
     * they are.
     */
    private void updateMode() {

        if (getMode() == Mode.CENTERED) {

            if (centeredLayout != null) {
                centeredLayout.setVisibility(View.VISIBLE);
            }
            if (combinedLayout != null) {
                combinedLayout.setVisibility(View.INVISIBLE);
            }

        } else if (getMode() == Mode.COMBINED) {

            if (centeredLayout != null) {
                centeredLayout.setVisibility(View.INVISIBLE);
            }

            if (combinedLayout != null) {
                combinedLayout.setVisibility(View.VISIBLE);
            }
        }


    }

    public ContentType getContentType() {
        return contentType;
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Before the view exists, showText and showImage do nothing, and onStart applies the stored
     * type again.
     */
    public void setContentType(ContentType contentType) {

        this.contentType = contentType;

        if (contentType.equals(ContentType.TEXT)) {
            showText();
        } else if (contentType.equals(ContentType.IMAGE)) {
            showImage();
        }

    }

    /**
     * Writes only the strings the current mode displays. setMode does not call this method, so
     * after switching modes content2 appears only on the next updateContent.
     */
    public void updateContent() {

        if (mode == Mode.CENTERED) {

            if (centeredTextView != null) {
                centeredTextView.setText(content);
            }

        } else if (mode == Mode.COMBINED) {

            if (topTextView != null) {
                topTextView.setText(content);
            }

            if (bottomTextView != null) {
                bottomTextView.setText(content2);
            }

        }

    }

    public void setContent(String content) {
        this.content = content;
        updateContent();
    }

    public void setContent2(String content2) {
        this.content2 = content2;
        updateContent();
    }

    /**
     * Loads the file into imageView through Glide, scaled to fit inside the view, with the load
     * tied to the hosting activity. A null file, or a call before onCreateView, does nothing.
     */
    public void setImageContent(File file) {

        if (file != null && imageView != null) {

            RequestOptions options = new RequestOptions();
            options.fitCenter().centerInside();

            Glide.with(getActivity())
                    .load(file)
                    .apply(options)
                    .into(imageView);

        }
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        updateMode();
    }

    /**
     * The null check covers only the text container; both containers are assigned together in
     * onCreateView.
     */
    private void showText() {

        if (textContentContainer != null) {

            textContentContainer.setLayoutParams(TEXT_PARAMS);
            textContentContainer.setVisibility(View.VISIBLE);
            imageContentContainer.setVisibility(View.INVISIBLE);

        }

    }

    private void showImage() {

        if (imageContentContainer != null) {

            imageContentContainer.setLayoutParams(IMAGE_PARAMS);
            textContentContainer.setVisibility(View.INVISIBLE);
            imageContentContainer.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Turns the format's values into ContentProperties, and shows only a TYPE_CONTENT item. Text
     * items pick a panel and copy up to two values in order. Image items treat the first value as
     * a file name in the resource cache pool. Any other type or panel leaves the preview
     * unchanged.
     */
    private void refreshContent() {

        if (contentPartBundle != null) {

            ContentFormat format = contentPartBundle.getContentFormat();
            ContentValue[] values = contentPartBundle.getContentValues();
            ContentProperties contentProperties = ContentProperties.importProperties(format.getValues());

            if (Property.compare(ContentPropertyParser.getType(contentProperties), "TYPE_CONTENT")) {

                String contentType = ContentPropertyParser.getContentType(contentProperties);

                if (Property.compare(contentType, "TYPE_TEXT")) {

                    showText();
                    String panelType = ContentPropertyParser.getTextPanel(contentProperties);
                    int requestedValues = values.length;

                    if (Property.compare(panelType, "PANEL_CENTERED")) {

                        // The mode is set before the text, so updateContent writes into the text
                        // views of the panel just chosen.
                        setMode(Mode.CENTERED);

                        if (requestedValues >= 1) {
                            setContent(values[0].getValue());
                        }

                    } else if (Property.compare(panelType, "PANEL_COMBINED")) {

                        setMode(Mode.COMBINED);

                        // With a single value in a combined panel, only the top text changes and
                        // the bottom keeps the earlier content2. Values beyond the second are
                        // ignored.
                        if (requestedValues >= 1) {
                            setContent(values[0].getValue());
                        }

                        if (requestedValues >= 2) {
                            setContent2(values[1].getValue());
                        }

                    }

                } else if (Property.compare(contentType, "TYPE_IMAGE")) {

                    int requestedValues = values.length;

                    // With no values the image container is never shown. A null first value shows
                    // the container but loads nothing into it.
                    if (requestedValues >= 1) {

                        showImage();
                        ContentValue value = values[0];

                        if (value != null) {

                            String imageFileName = value.getValue();
                            File file = editPanelActivity.getCachePoolIO().getResourceCachePool().fromCache(imageFileName);

                            setImageContent(file);

                        }

                    }

                }

            }

        }

    }

    /**
     * Always stores the bundle, but decodes it now only while the fragment is added; otherwise
     * onStart decodes it later. Passing null keeps the current preview.
     */
    public void loadContent(ContentPartBundle cpb) {

        contentPartBundle = cpb;

        if (contentPartBundle != null && isAdded()) {
            refreshContent();
        }

    }

}
