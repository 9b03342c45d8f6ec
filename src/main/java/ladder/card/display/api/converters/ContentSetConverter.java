/*
 * Turns a ContentSet into a DisplaySet tree. Each Content becomes a DisplayContent and each
 * ContentPart, recursively, becomes a DisplayPart. Formats and values taken from the same set are
 * looked up by the content or part id. A format's value string is parsed into properties, and
 * PropertyConverter maps those to a ViewFactoryEntity. Contents keep the order of the set's array,
 * and parts keep the order of their parent's list.
 */
package ladder.card.display.api.converters;

import ladder.card.content.io.ContentProperties;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentFormats;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.card.content.wrappers.ContentValues;
import ladder.card.display.api.elements.DisplayContent;
import ladder.card.display.api.elements.DisplayPart;
import ladder.card.display.api.elements.DisplaySet;
import ladder.card.display.api.elements.DisplayValue;
import ladder.card.display.api.factories.ViewFactoryEntity;

public class ContentSetConverter {

    /**
     * Contents are appended in the order of the set's array, so an empty array yields a DisplaySet
     * with no contents.
     */
    public static DisplaySet convertToDisplaySet(ContentSet contentSet) {
        DisplaySet displaySet = new DisplaySet();
        DisplayContent[] displayContents = displayContents(contentSet);
        for (DisplayContent d : displayContents) {
            displaySet.appendContent(d);
        }
        return displaySet;
    }

    /**
     * Each Content maps to a DisplayContent at the same index. The format and value lookups are
     * created from the same contentSet for every content, so any content can see formats and
     * values keyed by ids anywhere in that set.
     */
    private static DisplayContent[] displayContents(ContentSet contentSet) {
        Content[] contents = contentSet.getContents();
        int length = contents.length;
        DisplayContent[] displayContents = new DisplayContent[length];
        for (int i = 0; i < length; i++) {
            Content content = contents[i];
            displayContents[i] = createContent(content,
                    ContentFormats.create(contentSet),
                    ContentValues.create(contentSet));
        }
        return displayContents;
    }

    /**
     * A content gets a view entity only when a format carries its id; otherwise that field stays
     * unset. No values are attached at this level: only parts receive them.
     */
    private static DisplayContent createContent(Content content, ContentFormats contentFormats, ContentValues contentValues) {
        DisplayContent dContent = new DisplayContent();
        String contentId = content.getContentId();
        dContent.setId(contentId);
        boolean contains = contentFormats.contains(content.getContentId());
        if (contains) {
            ContentFormat f = contentFormats.get(contentId);
            dContent.setViewFactoryEntity(createEntity(f.getValues()));
        }
        for (ContentPart p : content.getParts()) {
            dContent.appendPart(createParts(p, contentFormats, contentValues));
        }
        return dContent;
    }

    /**
     * Copies the id and ordinal, then attaches the format entity and the values keyed by the part
     * id. It then recurses into child parts, which receive the same lookups. A part without a
     * format keeps the entity that DisplayPart starts with.
     */
    private static DisplayPart createParts(ContentPart contentPart, ContentFormats contentFormats, ContentValues contentValues) {
        DisplayPart displayPart = new DisplayPart();
        String partId = contentPart.getPartId();
        displayPart.setOrdinal(contentPart.getOrdinal());
        displayPart.setId(partId);

        if (contentFormats.contains(contentPart.getPartId())) {
            ContentFormat f = contentFormats.get(partId);
            displayPart.setViewFactoryEntity(createEntity(f.getValues()));
        }

        if (contentValues.contains(contentPart.getPartId())) {
            for (ContentValue v : contentValues.getContentValues(contentPart.getPartId())) {
                // Values are appended in the order the lookup returns them; DisplayPart sorts them
                // by ordinal only when they are read.
                displayPart.appendValue(new DisplayValue(v.getOrdinal(),v.getValue()));
            }
        }

        if (contentPart.hasParts()) {
            for (ContentPart p : contentPart.getParts()) {
                DisplayPart newPart = createParts(p, contentFormats,contentValues);
                displayPart.appendPart(newPart);
            }
        }
        return displayPart;
    }

    /**
     * Parses the format's value string into properties, then maps the recognised ones to view
     * factory values.
     */
    private static ViewFactoryEntity createEntity(String propertyString) {
        ContentProperties contentProperties = ContentProperties.importProperties(propertyString);
        return PropertyConverter.viewFactoryEntity(contentProperties);
    }
}
