/*
 * Maps parsed content properties to a ViewFactoryEntity. It matches each property's name and value
 * against a fixed set of known pairs, ignoring case. Each recognised pair appends one
 * ViewFactoryValue, in list order. Unknown names or values are skipped without error. Five
 * property names are recognised: type, content type, text alignment, container and text size.
 */
package ladder.card.display.api.converters;

import ladder.card.content.io.ContentProperties;
import ladder.card.display.api.factories.ViewFactoryEntity;
import ladder.card.display.api.factories.ViewFactoryProperty;
import ladder.card.display.api.factories.ViewFactoryValue;

public class PropertyConverter {

    /**
     * Example: a property named "text_align" with value "Center" matches TEXT_ALIGN and CENTER, so
     * it appends (TEXT_ALIGN, CENTER). A value of "justify" for the same name appends nothing. If
     * a name repeats in the list, a value is appended for each recognised occurrence.
     */
    public static ViewFactoryEntity viewFactoryEntity(ContentProperties properties) {
        ViewFactoryEntity viewFactoryEntity = new ViewFactoryEntity();
        for (ContentProperties.Property p : properties.getPropertyList()) {
            // Because this is an if-else chain, a property matches at most one name branch, and
            // within that branch only the first equal value is used.
            if (propertyEquals(p.getProperty(), "TYPE")) {
                if (valueEquals(p.getValue(), "TYPE_CONTAINER")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TYPE, ViewFactoryProperty.TYPE_CONTAINER));
                } else if (valueEquals(p.getValue(), "TYPE_CONTENT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TYPE, ViewFactoryProperty.TYPE_CONTENT));
                }
            } else if (propertyEquals(p.getProperty(), "CONTENT_TYPE")) {
                if (valueEquals(p.getValue(), "TYPE_TEXT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTENT_TYPE, ViewFactoryProperty.TYPE_TEXT));
                } else if (valueEquals(p.getValue(), "TYPE_IMAGE")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTENT_TYPE, ViewFactoryProperty.TYPE_IMAGE));
                }
            } else if (propertyEquals(p.getProperty(), "TEXT_ALIGN")) {
                if (valueEquals(p.getValue(), "LEFT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_ALIGN, ViewFactoryProperty.LEFT));
                } else if (valueEquals(p.getValue(), "RIGHT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_ALIGN, ViewFactoryProperty.RIGHT));
                } else if (valueEquals(p.getValue(), "CENTER")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_ALIGN, ViewFactoryProperty.CENTER));
                }
            } else if (propertyEquals(p.getProperty(), "CONTAINER")) {
                // Here the strings and the constants differ: "CONTAINER_SINGLE" and
                // "CONTAINER_DUAL" map to SINGLE and DUAL.
                if (valueEquals(p.getValue(), "CONTAINER_SINGLE")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTAINER, ViewFactoryProperty.SINGLE));
                } else if (valueEquals(p.getValue(), "CONTAINER_DUAL")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTAINER, ViewFactoryProperty.DUAL));
                }
            } else if (propertyEquals(p.getProperty(), "TEXT_SIZE")) {
                if (valueEquals(p.getValue(), "SMALL")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_SIZE, ViewFactoryProperty.SMALL));
                } else if (valueEquals(p.getValue(), "MEDIUM")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_SIZE, ViewFactoryProperty.MEDIUM));
                } else if (valueEquals(p.getValue(), "LARGE")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_SIZE, ViewFactoryProperty.LARGE));
                }
            }
        }
        return viewFactoryEntity;
    }

    /**
     * Both sides are lower-cased before comparing, so matching ignores case. The property name
     * must be non-null, because toLowerCase is called on it.
     */
    private static boolean propertyEquals(String property, String name) {
        return property.toLowerCase().equals(name.toLowerCase());
    }

    /**
     * Uses the same case-insensitive comparison for values. The parsed value p must be non-null.
     */
    private static boolean valueEquals(String p, String v) {
        return p.toLowerCase().equals(v.toLowerCase());
    }
}
