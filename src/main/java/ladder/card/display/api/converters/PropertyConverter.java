package ladder.card.display.api.converters;

import ladder.card.content.io.ContentProperties;
import ladder.card.display.api.factories.ViewFactoryEntity;
import ladder.card.display.api.factories.ViewFactoryProperty;
import ladder.card.display.api.factories.ViewFactoryValue;

/**
 * Maps textual format properties to ViewFactoryValue entries for the view factory.
 */
public class PropertyConverter {

    /**
     * Properties are handled in list order, and each recognised name and value pair appends one
     * value. A property given twice yields two values for the same ViewFactoryProperty. Unknown
     * names or values are skipped without error, and an empty list gives an entity with no values.
     */
    public static ViewFactoryEntity viewFactoryEntity(ContentProperties properties) {
        ViewFactoryEntity viewFactoryEntity = new ViewFactoryEntity();
        for (ContentProperties.Property p : properties.getPropertyList()) {
            // Names and values compare case-insensitively, so "type" and "TYPE" both match here.
            if (propertyEquals(p.getProperty(), "TYPE")) {
                if (valueEquals(p.getValue(), "TYPE_CONTAINER")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TYPE, 31508));
                } else if (valueEquals(p.getValue(), "TYPE_CONTENT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TYPE, 4016));
                }
            } else if (propertyEquals(p.getProperty(), "CONTENT_TYPE")) {
                if (valueEquals(p.getValue(), "TYPE_TEXT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTENT_TYPE, 33693));
                } else if (valueEquals(p.getValue(), "TYPE_IMAGE")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTENT_TYPE, 26990));
                }
            } else if (propertyEquals(p.getProperty(), "TEXT_ALIGN")) {
                if (valueEquals(p.getValue(), "LEFT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_ALIGN, 81970));
                } else if (valueEquals(p.getValue(), "RIGHT")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_ALIGN, 97582));
                } else if (valueEquals(p.getValue(), "CENTER")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_ALIGN, 97581));
                }
            } else if (propertyEquals(p.getProperty(), "CONTAINER")) {
                if (valueEquals(p.getValue(), "CONTAINER_SINGLE")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTAINER, 46500));
                } else if (valueEquals(p.getValue(), "CONTAINER_DUAL")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.CONTAINER, 31458));
                }
            } else if (propertyEquals(p.getProperty(), "TEXT_SIZE")) {
                if (valueEquals(p.getValue(), "SMALL")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_SIZE, 97570));
                } else if (valueEquals(p.getValue(), "MEDIUM")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_SIZE, 97571));
                } else if (valueEquals(p.getValue(), "LARGE")) {
                    viewFactoryEntity.appendValue(new ViewFactoryValue(ViewFactoryProperty.TEXT_SIZE, 97572));
                }
            }
        }
        return viewFactoryEntity;
    }

    /**
     * A null property name throws NullPointerException. Both sides are lowercased with the default
     * locale.
     */
    private static boolean propertyEquals(String property, String name) {
        return property.toLowerCase().equals(name.toLowerCase());
    }

    /**
     * A null value throws NullPointerException, just as a null name does in propertyEquals.
     */
    private static boolean valueEquals(String p, String v) {
        return p.toLowerCase().equals(v.toLowerCase());
    }
}
