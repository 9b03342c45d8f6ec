/*
 * Builds ContentSummary objects, one per content, that list the text strings and image resource
 * strings found in it. The input is either a ContentSet with its formats or a DisplaySet with its
 * view factory properties. Both paths share two ordered sets on the instance: each set is cleared
 * before a content, filled by the queue methods and copied to an array once that content is done.
 * Because the sets live on the instance, one SummaryFactory should not build two summaries at the
 * same time.
 */
package ladder.card.content.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import ladder.card.content.io.ContentProperties;
import ladder.card.content.io.ContentPropertyParser;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentFormats;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentSummary;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.content.wrappers.ContentValues;
import ladder.card.display.api.elements.DisplayContent;
import ladder.card.display.api.elements.DisplayPart;
import ladder.card.display.api.elements.DisplaySet;
import ladder.card.display.api.elements.DisplayValue;
import ladder.card.display.api.factories.ViewFactoryProperty;
import ladder.card.display.api.factories.ViewFactoryValue;

public class SummaryFactory {

    private static final int MAX_ELEMENTS = 2;
    /**
     * LinkedHashSet keeps first-insertion order and drops repeats, so queueing "a", "b", "a"
     * yields ["a", "b"].
     */
    private LinkedHashSet<String> orderedTextSet, orderedResourceSet;

    public ContentSummary[] contentSummary(ContentSet contentSet) {
        ArrayList<ContentSummary> summaries = new ArrayList<>();

        ContentFormats contentFormats = new ContentFormats(contentSet.getContentFormats());
        ContentValues contentValues = new ContentValues(contentSet.getContentValues());

        for (Content content : contentSet.getContents()) {
            // The sets are reset for each content, so strings from one content do not carry over
            // into the next summary.
            clearTextSet();
            clearResourceSet();
            for (ContentPart p : content.getParts()) {
                String[] ids = p.getAllIds();
                for(String id: ids) {
                    ContentValue[] valuesArray = contentValues.getContentValues(id);
                    for (ContentValue c : valuesArray) {
                        String targetId = c.getTargetId();
                        // Each value's type is read from the format of its own target id.
                        // TYPE_TEXT values go to the text list, TYPE_IMAGE values go to the
                        // resource list, and any other type is skipped.
                        ContentFormat f = contentFormats.get(targetId);
                        ContentProperties cp = ContentProperties.importProperties(f.getValues());
                        String contentType = ContentPropertyParser.getContentType(cp);
                        if (contentType.equals("TYPE_TEXT")) {
                            queueTextString(c.getValue());
                        } else if (contentType.equals("TYPE_IMAGE")) {
                            queueResourceString(c.getValue());
                        }
                    }
                }
            }

            String[] textStrings = this.getTextStrings();
            String[] resourceStrings = this.getResourceStrings();

            summaries.add(new ContentSummary(content.getContentId(), textStrings, resourceStrings));
        }

        return summaries.toArray(new ContentSummary[summaries.size()]);
    }

    public ContentSummary[] createSummaries(DisplaySet displaySet) {
        ArrayList<ContentSummary> summaries = new ArrayList<>();
        for (DisplayContent displayContent : displaySet.getContents()) {
            // Parts come from displaySet.displayParts for this content, and the summary is keyed
            // by the DisplayContent id.
            DisplayPart[] parts = displaySet.displayParts(displayContent);
            clearTextSet();
            clearResourceSet();

            for(DisplayPart p: parts) {
                for(DisplayValue v: p.getDisplayValues()) {
                    // The content type comes from the part's view factory, not from the value, so
                    // all values of one part share a type; it is recomputed for each value even
                    // though it does not depend on v.
                    ViewFactoryValue[] entities = p.getViewFactoryEntity().getValues();

                    int contentType = ViewFactoryProperty.getContentType(entities);
                    // value type 0 is a plain value
                    if(contentType == ViewFactoryProperty.TYPE_TEXT) {
                        if(v.getValueType() == 0) {
                            queueTextString(v.getValue());
                        }
                    } else if(contentType == ViewFactoryProperty.TYPE_IMAGE) {
                        if(v.getValueType() == 0) {
                            queueResourceString(v.getValue());
                        }
                    }
                }
            }

            String[] textStrings = this.getTextStrings();
            String[] resourceStrings = this.getResourceStrings();

            summaries.add(new ContentSummary(displayContent.getId(), textStrings, resourceStrings));
        }

        Log.i("SummaryFactory", "completed");

        return summaries.toArray(new ContentSummary[summaries.size()]);
    }

    /**
     * Creates the set on first use and otherwise empties the existing object so it can be reused.
     */
    private SummaryFactory clearResourceSet() {
        if(orderedResourceSet != null) {
            orderedResourceSet.clear();
        } else {
            orderedResourceSet = new LinkedHashSet<>();
        }

        return this;
    }

    /**
     * Returns false when the value was already queued for the current content.
     */
    private boolean queueResourceString(String value) {
        if(orderedResourceSet == null) {
            orderedResourceSet = new LinkedHashSet<>();
        }

        return orderedResourceSet.add(value);
    }

    /**
     * Returns an empty array if the set has not been created yet.
     */
    private String[] getResourceStrings() {
        return orderedResourceSet != null ? orderedResourceSet.toArray(new String[orderedResourceSet.size()]) : new String[] {};
    }


    private SummaryFactory clearTextSet() {
        if(orderedTextSet != null) {
            orderedTextSet.clear();
        } else {
            orderedTextSet = new LinkedHashSet<>();
        }

        return this;
    }

    /**
     * Creates the set on first use, as queueResourceString does, so queueing works even before
     * clearTextSet has run.
     */
    private boolean queueTextString(String value) {
        if(orderedTextSet == null) {
            orderedTextSet = new LinkedHashSet<>();
        }

        return orderedTextSet.add(value);
    }

    /**
     * Copies the set in insertion order into a new array, which later clears do not affect.
     */
    private String[] getTextStrings() {
        return orderedTextSet != null ? orderedTextSet.toArray(new String[orderedTextSet.size()]) : new String[] {};
    }
}
