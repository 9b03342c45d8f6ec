/*
 * Bundles a part with the formats and values that apply to it and with bundles for its child
 * parts, and derives a signature over that tree. The signature hashes, through HashUtil.md5String,
 * the part id, a hash of the concatenated value strings and each child bundle's signature in array
 * order. Changing the id, a value or any child therefore changes the input being hashed.
 */
package ladder.card.content.wrappers;

import java.util.ArrayList;
import java.util.Collections;

import ladder.nahc.api.util.HashUtil;

public class ContentPartBundle {


    private ContentPartBundle[] contentPartBundles;
    private ArrayList<ContentFormat> contentFormats = new ArrayList<>();
    private ArrayList<ContentValue> contentValues = new ArrayList<>();
    private ContentPart contentPart;

    public ContentPartBundle() {}

    public ContentPartBundle(ContentPart contentPart, ContentValue[] contentValues, ContentFormat... contentFormats) {
        this();
        this.contentPart = contentPart;
        // Collections.addAll needs a non-null array; calling with no format arguments passes an
        // empty array and adds nothing.
        Collections.addAll(this.contentFormats,contentFormats);
        Collections.addAll(this.contentValues,contentValues);
    }

    public ContentPart getContentPart() {
        return contentPart;
    }

    public void setContentPart(ContentPart contentPart) {
        this.contentPart = contentPart;
    }

    public ContentFormat getContentFormat() {
        // Returns the first format, or a new empty one that is not stored when none has been
        // added.
        return contentFormats.size()>0? contentFormats.get(0):new ContentFormat();
    }

    public ContentFormat[] getContentFormats() {
        return contentFormats.toArray(new ContentFormat[contentFormats.size()]);
    }

    public void append(ContentFormat contentFormat) {
        contentFormats.add(contentFormat);
    }

    public void append(ContentFormat... contentFormats) {
        Collections.addAll(this.contentFormats,contentFormats);
    }

    public ContentValue[] getContentValues() {
        return contentValues.toArray(new ContentValue[contentValues.size()]);
    }

    public void append(ContentValue[] contentValues) {
        Collections.addAll(this.contentValues,contentValues);
    }

    public ContentPartBundle[] getContentPartBundles() {
        return contentPartBundles;
    }

    public void setContentPartBundles(ContentPartBundle[] contentPartBundles) {
        this.contentPartBundles = contentPartBundles;
    }

    private String valueSignature() {
        String string = "";
        for (ContentValue v: contentValues) {
            // Values are joined with no separator, so values "ab","c" and "a","bc" produce the
            // same input string.
            string+= v.getValue();
        }
        return HashUtil.md5String(string);
    }

    public String signature() {

        StringBuilder sb = new StringBuilder();

        // A part must have been set before signing; a null part id is appended to the builder as
        // the text "null".
        String id = getContentPart().getPartId();
        String valueSignature = valueSignature();

        sb.append(id);
        sb.append(valueSignature);

        if (contentPartBundles!=null) {
            for (ContentPartBundle b: contentPartBundles) {
                sb.append(b.signature());
            }
        }

        return HashUtil.md5String(sb.toString());
    }


}
