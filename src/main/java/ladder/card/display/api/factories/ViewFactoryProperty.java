/*
 * The enum constants name the properties. The int constants are the values paired with those
 * properties in ViewFactoryValue. The static getters scan a value array for a given property and
 * return the first accepted value. When no entry matches, they return -1, which equals none of the
 * constants, so every comparison a caller makes against them fails.
 */
package ladder.card.display.api.factories;

public enum ViewFactoryProperty {
    ALIGNMENT,
    CONTAINER,
    CONTENT_TYPE,
    TEXT_ALIGN,
    TEXT_SIZE,
    TEXT_PANEL,
    TYPE;

    // Alignment enumeration
    public static final int LEFT = 81970;
    public static final int CENTER = 97581;
    public static final int RIGHT = 97582;
    public static final int CUSTOM = 74231;

    // Container enumeration
    public static final int SINGLE = 46500;
    public static final int DUAL = 31458;

    // Content types
    public static final int TYPE_TEXT = 33693;
    public static final int TYPE_IMAGE = 26990;

    // Text Size
    public static final int SMALL = 97570;
    public static final int MEDIUM = 97571;
    public static final int LARGE = 97572;

    // View types
    public static final int TYPE_CONTAINER = 31508;
    public static final int TYPE_CONTENT = 4016;

    public static int getContentType(ViewFactoryValue[] values) {
        int contentType = -1;

        // The first entry that matches ends the scan, so a later CONTENT_TYPE entry is ignored.
        for (ViewFactoryValue value : values) {
            if (value.property.equals(CONTENT_TYPE) &&
                    (value.value == TYPE_TEXT ||
                            value.value == TYPE_IMAGE)) {
                contentType = value.value;
                break;
            }
        }

        return contentType;
    }

    /**
     * CUSTOM is accepted here, but ViewFactory.constructContained handles only SINGLE and DUAL, so
     * a CUSTOM container ends up as a blank View.
     */
    public static int getContainer(ViewFactoryValue[] values) {
        int containerType = -1;

        for (ViewFactoryValue value : values) {
            if ((value.property.equals(CONTAINER)) &&
                    (value.value == SINGLE || value.value == DUAL ||
                    value.value == CUSTOM)) {
                containerType = value.value;
                break;
            }
        }

        return containerType;
    }

    /**
     * Returns TYPE_CONTENT, TYPE_CONTAINER or -1; ViewFactory.buildRecursive turns -1 into a blank
     * View.
     */
    public static int getType(ViewFactoryValue[] values) {
        int viewType = -1;

        for (ViewFactoryValue value : values) {
            if ((value.property.equals(TYPE)) &&
                    (value.value == TYPE_CONTENT) ||
                    (value.value == TYPE_CONTAINER)) {
                viewType = value.value;
                break;
            }
        }

        return viewType;
    }
}
