/*
 * Models one editor content item that belongs to a panel through its parentId. It holds a type, an
 * ordinal and value pairs, and it exports them as ContentPart, ContentFormat and ContentValue
 * objects through the ContentProvider interface. getSignature hashes the parent id, id, values and
 * type together, so EditContentCollection can tell whether an item changed between appends. Value
 * pairs are sorted by ordinal each time they are read, so the order in which they were appended
 * does not matter.
 */
package ladder.card.edit.creator;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import ladder.card.content.io.ContentProperties;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;
import ladder.nahc.api.util.HashUtil;

public class EditContent implements EditContentCreator.ContentProvider{

    private EditContentCreator parentCreator;

    private int ordinal;
    private String id;

    /**
     * -1 means no content type has been set; isEmpty checks for this value.
     */
    private static final int DEFAULT_VALUE = -1;

    private int contentType = DEFAULT_VALUE;

    private ArrayList<EditContentCreator.ValuePair> values;

    /**
     * Filled through appendProperty; getContentFormat builds its own fresh ContentProperties and
     * does not read this one.
     */
    private ContentProperties contentProperties;

    private String parentId;

    public EditContent (EditContentCreator parentCreator) {
        this.parentCreator = parentCreator;
        this.contentProperties = new ContentProperties();

        values = new ArrayList<>();
    }

    public EditContentCreator getParentCreator() {
        return parentCreator;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void appendProperty (ContentProperties.Property property) {
        this.contentProperties.appendProperty(property);
    }

    public EditContentCreator.ValuePair[] getValuePairs() {
        // Sorts the backing list in place by ascending ordinal, so later reads also see the sorted
        // order; for example, ordinals 3, 1, 2 become 1, 2, 3, and pairs with equal ordinals keep
        // their relative order because Collections.sort is stable.
        Collections.sort(values, new Comparator<EditContentCreator.ValuePair>() {
            @Override
            public int compare(EditContentCreator.ValuePair obj0, EditContentCreator.ValuePair obj1) {
                return (obj0.getOrdinal() > obj1.getOrdinal() ? 1 : (obj0.getOrdinal() < obj1.getOrdinal() ? -1 : 0 ));
            }
        });
        return values.toArray(new EditContentCreator.ValuePair[values.size()]);
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public ContentProperties getContentProperties() {
        return this.contentProperties;
    }

    /*
        For ordinal ordering
     */
    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Concatenates each pair's ordinal and value in ordinal order with no separator; for example,
     * pairs (1,"a") and (2,"b") give "1a2b".
     */
    private String valueSignature () {
        StringBuilder sb = new StringBuilder();
        for (EditContentCreator.ValuePair v : getValuePairs()) {
            sb.append(v.getOrdinal());
            sb.append(v.getValue());
        }
        return sb.toString();
    }

    public String getSignature () {
        // String concatenation writes a null parent id or id as "null", so the signature can still
        // be computed for unassigned items.
        String combinedIds = getParentId() + "-" + getId();
        String valueSignature = valueSignature();
        String contentType = String.valueOf(this.contentType);
        // Any change to the parent id, id, any value, any ordinal or the type changes the input
        // string passed to HashUtil.md5String.
        return HashUtil.md5String(String.format(Locale.getDefault(), "%s%s%s", combinedIds, valueSignature, contentType));
    }

    /**
     * An item counts as empty only when its type is unset and it holds no values; a typed item
     * with no values is not empty.
     */
    public boolean isEmpty () {
        return (contentType == DEFAULT_VALUE) && (values.size() == 0);
    }

    public EditContent clearValues () {
        values.clear();
        return this;
    }

    /**
     * Appends without de-duplication, so the same ordinal added twice yields two pairs; each call
     * also logs every existing value.
     */
    public EditContent appendValue (int ordinal, String value) {
        for (EditContentCreator.ValuePair pair : values) {
            Log.i("AppendValues", "Existing Value: " + pair.getValue());
        }
        Log.i("AppendValues", "Adding: " + value);
        values.add(new EditContentCreator.ValuePair(ordinal, value));
        return this;
    }


    @Override
    public ContentPart getContentPart() {
        ContentPart contentPart = new ContentPart();
        contentPart.setPartId(id);
        return contentPart;
    }

    @Override
    public ContentFormat getContentFormat() {
        ContentFormat contentFormat = new ContentFormat();
        // TYPE is always TYPE_CONTENT; CONTENT_TYPE is added only for text or image, so any other
        // type, including audio or unset, gets no CONTENT_TYPE entry.
        ContentProperties cp = new ContentProperties();
        cp.appendProperty("TYPE", "TYPE_CONTENT");
        if (contentType == EditContentCreator.CONTENT_TEXT) {
            cp.appendProperty("CONTENT_TYPE", "TYPE_TEXT");
        } else if (contentType == EditContentCreator.CONTENT_IMAGE) {
            cp.appendProperty("CONTENT_TYPE", "TYPE_IMAGE");
        }
        // The format targets this item's own id, which ties it to the part returned by
        // getContentPart.
        contentFormat.appendTarget(id);
        contentFormat.setValues(cp.export());
        return contentFormat;
    }

    @Override
    public ContentValue[] getContentValues() {
        ArrayList<ContentValue> values = new ArrayList<>();
        for (EditContentCreator.ValuePair p : getValuePairs()) {
            // Each value carries the item id and the pair's ordinal, in ordinal order because
            // getValuePairs sorts.
            ContentValue value = new ContentValue(id, p.getValue(), p.getOrdinal());
            // Image items get type "r"; every other type, including unset, gets "t".
            if (getContentType() == EditContentCreator.CONTENT_IMAGE) {
                value.setType("r");
            } else {
                value.setType("t");
            }
            values.add(value);
        }
        return values.toArray(new ContentValue[values.size()]);
    }

    @Override
    public ContentPartBundle getContentPartBundle() {
        // Every call builds new part, value and format objects from the current state.
        return new ContentPartBundle(getContentPart(), getContentValues(), getContentFormat());
    }

}
