/*
 * Builds Android views from a tree of DisplayParts, guided by each part's ViewFactoryEntity
 * property values, and stores them in a shared ViewRepository. buildRecursive walks the tree
 * depth-first. Container parts become StandardSingle or StandardDual layouts holding their
 * children's views, and content parts become text or image views filled from the part's display
 * values. Any part that produces no view gets a blank View, so every slot holds a view. build
 * stores only root-part views under their ids. getView reads from the repository and builds on
 * demand.
 */
package ladder.card.display.api.factories;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import ladder.card.display.api.elements.DisplayContent;
import ladder.card.display.api.elements.DisplayPart;
import ladder.card.display.api.elements.DisplaySet;
import ladder.card.display.api.elements.DisplayValue;
import ladder.card.display.api.factories.fillers.TextContentFiller;
import ladder.card.display.partials.ResourceContent;
import ladder.card.display.partials.StandardDual;
import ladder.card.display.partials.StandardSingle;
import ladder.card.display.partials.TextContent;
import ladder.card.files.managers.ResourceManager;

public class ViewFactory {

    private Context context;

    private ViewRepository viewRepository;

    /**
     * Sizes passed to setTextSize for LARGE, MEDIUM and any other TEXT_SIZE value.
     */
    private static final int TEXT_SIZE_SMALL = 14;
    private static final int TEXT_SIZE_MEDIUM = 20;
    private static final int TEXT_SIZE_LARGE = 24;

    public ViewFactory(Context context, ViewRepository viewRepository) {
        this.context = context;
        this.viewRepository = viewRepository;
    }

    /**
     * Returns null when views is null or when the CONTAINER value is CUSTOM or missing (-1);
     * buildRecursive then replaces the null with a blank View.
     */
    public View constructContained(DisplayPart part, View[] views) {
        RelativeLayout v = null;
        if (views != null) {
            ViewFactoryEntity entity = part.getViewFactoryEntity();
            int size = ViewFactoryProperty.getContainer(entity.getValues());
            if (size == ViewFactoryProperty.SINGLE) {
                StandardSingle container = standardSingleView();
                v = container;
                container.setView(views);
            } else if (size == ViewFactoryProperty.DUAL) {
                StandardDual container = standardDualView();
                container.setViews(views);
                v = container;
            }
        }

        return v;
    }

    /**
     * Returns null when CONTENT_TYPE is missing, because getContentType then gives -1.
     */
    public View constructContentView(DisplayPart part) {
        View v = null;
        int contentType;
        contentType = ViewFactoryProperty.getContentType(part.getViewFactoryEntity().getValues());
        if (contentType == ViewFactoryProperty.TYPE_TEXT) {
            v = constructText(part);
        } else if (contentType == ViewFactoryProperty.TYPE_IMAGE) {
            v = constructImage(part);
        }

        return v;
    }

    private TextContent constructText(DisplayPart part) {
        ViewFactoryEntity entity = part.getViewFactoryEntity();
        TextContent textContent = textContentView();
        // Every value is applied in list order, so a later TEXT_SIZE or TEXT_ALIGN entry overrides
        // an earlier one.
        for (ViewFactoryValue value : entity.getValues()) {
            if (value.property == ViewFactoryProperty.TEXT_SIZE) {
                // Example: LARGE gives 24 and MEDIUM gives 20, while SMALL or any other value
                // gives 14. For alignment, any value that is neither CENTER nor LEFT, including
                // CUSTOM, gives right alignment.
                textContent.setTextSize(value.value == ViewFactoryProperty.LARGE ? TEXT_SIZE_LARGE :
                        value.value == ViewFactoryProperty.MEDIUM ? TEXT_SIZE_MEDIUM :
                                TEXT_SIZE_SMALL);
            } else if (value.property == ViewFactoryProperty.TEXT_ALIGN) {
                textContent.setAlignment(value.value == ViewFactoryProperty.CENTER ? TextContent.ALIGNMENT_CENTER :
                        value.value == ViewFactoryProperty.LEFT ? TextContent.ALIGNMENT_LEFT :
                                TextContent.ALIGNMENT_RIGHT);
            }
        }

        // set the text
        String[] values = DisplayValue.toValues(part.getDisplayValues());
        textFiller(textContent).fillText(values);

        return textContent;
    }

    private TextContent textContentView() {
        return TextContent.newInstance(context);
    }

    private StandardSingle standardSingleView() {
        return StandardSingle.newInstance(context);
    }

    private StandardDual standardDualView() {
        return StandardDual.newInstance(context);
    }

    /**
     * Only the first display value is read, as a resource name. With no values the image view is
     * returned without an image loaded.
     */
    private View constructImage(DisplayPart part) {
        ResourceContent imageContent = imageContentView();
        String[] values = DisplayValue.toValues(part.getDisplayValues());
        if (values.length > 0) {
            String resource = values[0];
            // The resources are cached again on every image build, before the file is looked up.
            ResourceManager.cacheResources(context);
            File imageFile = ResourceManager.getRawFile(context, resource);
            imageContent.loadImage(imageFile);
        }
        return imageContent;
    }

    private ResourceContent imageContentView() {
        return ResourceContent.newInstance(context);
    }

    private TextContentFiller textFiller(TextContent textContentView) {
        return ViewContentFiller.textContentFiller(textContentView);
    }

    /**
     * Always returns a one-element array. Container children are flattened in order into one array
     * for the container. Example: a DUAL part with a text child and an image child yields [text,
     * image] for StandardDual.setViews.
     */
    private View[] buildRecursive(DisplayPart rootPart) {
        View parent = null;
        int type = ViewFactoryProperty.getType(rootPart.getViewFactoryEntity().getValues());
        if (type == ViewFactoryProperty.TYPE_CONTAINER) {
            if (rootPart.hasParts()) {
                ArrayList<View> containedViews = new ArrayList<>();
                for (DisplayPart childPart : rootPart.getParts()) {
                    Collections.addAll(containedViews, buildRecursive(childPart));
                }

                parent = constructContained(rootPart, containedViews.toArray(new View[containedViews.size()]));

            } else {
                // A container with no children still calls constructContained with null, which
                // returns null and leads to a blank View.
                parent = constructContained(rootPart, null);
            }
        } else if (type == ViewFactoryProperty.TYPE_CONTENT) {
            parent = constructContentView(rootPart);
        }

        // Covers unknown view types as well as the null results from the container and content
        // builders.
        if (parent == null) {
            parent = emptyView();
        }

        return new View[]{parent};
    }

    /**
     * Only root parts are stored, each under its own id, so the view of a nested part can be
     * reached only through its container. Building again replaces the stored views.
     */
    public ViewRepository build(DisplayContent content) {
        for (DisplayPart rootPart : content.getParts()) {
            View[] views = buildRecursive(rootPart);
            if (views != null) {
                for (View v : views) {
                    viewRepository.add(rootPart.getId(), v);
                }
            }
        }

        return viewRepository;
    }

    public void build(DisplaySet displaySet) {
        for (DisplayContent content : displaySet.getContents()) {
            build(content);
        }
    }

    public static ViewFactory newInstance(Context context, ViewRepository viewRepository) {
        return new ViewFactory(context, viewRepository);
    }

    private View emptyView() {
        return new View(context);
    }

    // searches the view repository for this view, if it isn't found
    // then it will build the views of the content and then
    // search the view repository for the view
    public View getView(DisplayContent content, String id) {
        View v;
        v = viewRepository.getView(id);

        if (v == null) {
            if (content != null) {
                build(content);
                v = viewRepository.getView(id);
            }
        }

        return v;
    }

    /**
     * Unlike the other getView, this one always builds a fresh view and overwrites the stored
     * entry. A missing part yields a blank View that is not stored.
     */
    public View getView(String id, DisplaySet displaySet) {
        DisplayPart targetPart = displaySet.getPart(id);
        View[] viewBuilt;
        if (targetPart != null) {
            viewBuilt = buildRecursive(targetPart);
            if (viewBuilt != null) {
                viewRepository.add(id, viewBuilt[0]);
                return viewBuilt[0];
            }
        }

        return emptyView();
    }

    /**
     * Returns this so a build call can follow in the same statement.
     */
    public ViewFactory purge() {
        viewRepository.clear();
        return this;
    }

    public void rebuild(DisplaySet displaySet) {
    }
}
