/*
 * Builds a ContentBundle for one Content by matching the supplied formats and values against
 * target ids. The content's own id selects its format and values. Each part is walked recursively:
 * it gets a ContentPartBundle with its own matched values and format, and the bundles of its child
 * parts are nested inside it. When no format matches an id, a new ContentFormat for that id is
 * used, so every bundle built from a non-null part carries a format.
 */
package ladder.card.content.util;

import java.util.ArrayList;
import java.util.Collections;

import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentBundle;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;

public class BundleCreator {
    private Content content;
    private ContentFormat[] contentFormats;
    private ContentValue[] contentValues;

    public BundleCreator(Content content, ContentValue[] contentValues, ContentFormat[] contentFormats) {
        this.content = content;
        this.contentFormats = contentFormats;
        this.contentValues = contentValues;
    }

    /**
     * content must be non-null here because its id is read first; create on its own returns an
     * empty array for a null content.
     */
    public ContentBundle createContentBundle() {
        ContentBundle contentBundle = new ContentBundle();
        String targetId = content.getContentId();

        contentBundle.setContent(content);
        contentBundle.setContentFormats(getContentFormat(targetId));
        contentBundle.setContentValues(getContentValues(targetId));
        contentBundle.setContentPartBundles(create());

        return contentBundle;
    }

    /**
     * Top-level parts are gathered into one array in part order; nested parts sit inside their
     * parent's bundle rather than in this array.
     */
    public ContentPartBundle[] create() {
        ArrayList<ContentPartBundle> bundles = new ArrayList<>();
        if (content != null) {
            ContentPart[] parts = content.getParts();
            for (ContentPart p : parts) {
                ContentPartBundle[] bundles1 = partBundles(p);
                Collections.addAll(bundles, bundles1);
            }
        }

        return bundles.toArray(new ContentPartBundle[bundles.size()]);
    }

    /**
     * The first format whose containsTarget accepts the id wins, and later matches are ignored.
     */
    private ContentFormat getContentFormat(String targetId) {
        ContentFormat format = null;
        if (contentFormats != null) {
            for (ContentFormat f : contentFormats) {
                if (f.containsTarget(targetId)) {
                    format = f;
                    break;
                }
            }
        }

        if (format == null) {
            format = new ContentFormat(targetId);
        }

        return format;
    }

    private ContentValue[] getContentValues(final String targetId) {
        ContentValue[] contentValues;
        if (targetId != null) {
            // The anonymous ArrayList subclass fills itself in its instance initializer, keeping
            // the values whose target id equals targetId in their original order; contentValues
            // must be non-null whenever targetId is.
            ArrayList<ContentValue> valueList = new ArrayList<ContentValue>() {{
                for (ContentValue v : BundleCreator.this.contentValues) {
                    if (v.getTargetId().equals(targetId)) {
                        add(v);
                    }
                }
            }};

            contentValues = valueList.toArray(new ContentValue[valueList.size()]);
        } else {
            contentValues = new ContentValue[]{};
        }

        return contentValues;
    }

    /**
     * Always returns a one-element array; a null part yields an empty bundle with no part, values
     * or format set.
     */
    private ContentPartBundle[] partBundles(ContentPart contentPart) {
        ContentPartBundle bundle = new ContentPartBundle();
        if (contentPart != null) {
            if (contentPart.hasParts()) {
                ArrayList<ContentPartBundle> bundleArrayList = new ArrayList<>();
                ContentPart[] parts = contentPart.getParts();
                for (ContentPart part : parts) {
                    ContentPartBundle[] bundle1 = partBundles(part);
                    Collections.addAll(bundleArrayList, bundle1);
                }

                bundle.setContentPartBundles(bundleArrayList.toArray(new ContentPartBundle[bundleArrayList.size()]));
            }

            bundle.setContentPart(contentPart);
            ContentValue[] values = getContentValues(contentPart.getPartId());
            bundle.append(values);
            ContentFormat format = getContentFormat(contentPart.getPartId());
            bundle.append(format);
        }

        return new ContentPartBundle[]{bundle};
    }
}
