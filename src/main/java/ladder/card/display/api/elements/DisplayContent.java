/*
 * Holds one displayed content: its id, an optional view entity, and lists of parts and values.
 * Each list is created on its first append. Parts are kept in append order.
 */
package ladder.card.display.api.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ladder.card.display.api.factories.ViewFactoryEntity;

public class DisplayContent {

    private String id;
    /**
     * Stays null until the first append, so getParts can return null; hasParts guards against
     * that.
     */
    private List<DisplayPart> parts;
    private List<DisplayValue> values;
    /**
     * Stays null when no format matched the content's id.
     */
    private ViewFactoryEntity viewFactoryEntity;

    public List<DisplayPart> getParts() {
        return parts;
    }

    public void appendPart(DisplayPart displayPart) {
        if (parts == null) parts = new ArrayList<>();
        parts.add(displayPart);
    }

    public void appendParts(DisplayPart[] displayParts) {
        if (parts == null) parts = new ArrayList<>();
        Collections.addAll(parts, displayParts);
    }

    /**
     * Orders parts by ordinal, ascending. Equal ordinals keep their relative order, because
     * Collections.sort is stable.
     */
    private void sortParts() {
        Collections.sort(parts, new Comparator<DisplayPart>() {
            public int compare(DisplayPart o1, DisplayPart o2) {
                return o1.getOrdinal() > o2.getOrdinal()? 1 : o1.getOrdinal() < o2.getOrdinal()? -1: 0;
            }
        });
    }

    public void appendValue(DisplayValue displayValue) {
        if (values == null) values = new ArrayList<>();
        values.add(displayValue);
    }

    public void appendValues(DisplayValue[] displayValues) {
        if (values == null) values = new ArrayList<>();
        Collections.addAll(values, displayValues);
    }

    public boolean hasParts() {
        return parts != null && parts.size() > 0;
    }

    public ViewFactoryEntity getViewFactoryEntity() {
        return viewFactoryEntity;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setViewFactoryEntity(ViewFactoryEntity viewFactoryEntity) {
        this.viewFactoryEntity = viewFactoryEntity;
    }
}
