/*
 * Represents one node of the display tree: an id, an ordinal, a view entity, and lists of child
 * parts and values. The lists are created on first append. The entity starts as an empty
 * ViewFactoryEntity, so it stays non-null unless it is replaced.
 */
package ladder.card.display.api.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ladder.card.display.api.factories.ViewFactoryEntity;

public class DisplayPart {

    private List<DisplayValue> displayValues;

    private String id;
    private List<DisplayPart> parts;
    private ViewFactoryEntity viewFactoryEntity = new ViewFactoryEntity();
    private int ordinal;

    public void appendPart(DisplayPart part) {
        if (parts == null) parts = new ArrayList<>();
        parts.add(part);
    }

    public void appendValue(DisplayValue displayValue) {
        if (displayValues == null) displayValues = new ArrayList<>();
        displayValues.add(displayValue);
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns a snapshot array in append order and never returns null; if no list existed, an
     * empty one is created first.
     */
    public DisplayPart[] getParts() {
        if (parts == null) {
            parts = new ArrayList<>();
        }
        return parts.toArray(new DisplayPart[parts.size()]);
    }

    public boolean hasParts() {
        return parts != null && parts.size() > 0;
    }

    public ViewFactoryEntity getViewFactoryEntity() {
        return viewFactoryEntity;
    }

    public void setViewFactoryEntity(ViewFactoryEntity viewFactoryEntity) {
        this.viewFactoryEntity = viewFactoryEntity;
    }

    /**
     * Sorts the stored list in place by ordinal, ascending, before copying it, so later reads and
     * appends see the sorted order. Equal ordinals keep their insertion order. Example: values
     * appended with ordinals 2, 0, 1 come back as 0, 1, 2. Returns an empty array when nothing was
     * appended.
     */
    public DisplayValue[] getDisplayValues() {
        DisplayValue[] values;
        if (displayValues != null) {
            Collections.sort(displayValues, new Comparator<DisplayValue>() {
                public int compare(DisplayValue o1, DisplayValue o2) {
                    return o1.getOrdinal() > o2.getOrdinal() ? 1 :
                            o1.getOrdinal() < o2.getOrdinal() ? -1 : 0;
                }
            });
            values = displayValues.toArray(new DisplayValue[displayValues.size()]);
        } else values = new DisplayValue[0];
        return values;
    }

}
