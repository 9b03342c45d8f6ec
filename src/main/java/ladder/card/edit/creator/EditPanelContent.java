/*
 * Describes an edit panel container as content for the creator. It holds an id, a single or dual
 * container mode and an ordinal, and builds a content part, a format and a bundle from them on
 * request. The format tags the content as a container and records the mode as a property. The
 * bundle joins the part, an empty value array and that format, each built anew on every call.
 */
package ladder.card.edit.creator;

import ladder.card.content.io.ContentProperties;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;

public class EditPanelContent implements EditContentCreator.ContentProvider {
    private String id;
    /**
     * Starts as single until setModeDual is called; setModeSingle switches it back.
     */
    private int containerType = EditContentCreator.CONTAINER_SINGLE;
    private int ordinal;

    public EditPanelContent() {
    }

    public void setModeSingle(){
        containerType=EditContentCreator.CONTAINER_SINGLE;
    }

    public void setModeDual(){
        containerType=EditContentCreator.CONTAINER_DUAL;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getContainerType() {
        return containerType;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    @Override
    public ContentPart getContentPart() {
        ContentPart part = new ContentPart();
        part.setPartId(id);
        return part;
    }

    @Override
    public ContentFormat getContentFormat() {
        ContentFormat format = new ContentFormat();
        ContentProperties cp = new ContentProperties();
        cp.appendProperty("TYPE","TYPE_CONTAINER");

        if (containerType==EditContentCreator.CONTAINER_SINGLE) {
            cp.appendProperty("CONTAINER","CONTAINER_SINGLE");
        } else if (containerType==EditContentCreator.CONTAINER_DUAL) {
            cp.appendProperty("CONTAINER","CONTAINER_DUAL");
        } else {
            cp.appendProperty("CONTAINER","CONTAINER_SINGLE");
        }

        // The same id serves as the part id and the format target, so a null id reaches both.
        format.appendTarget(id);
        format.setValues(cp.export());
        return format;
    }

    @Override
    public ContentValue[] getContentValues() {
        // A container carries no values of its own, so an empty array is returned rather than
        // null.
        return new ContentValue[0];
    }

    @Override
    public ContentPartBundle getContentPartBundle() {
        // Part, values and format are rebuilt on each call, so a change to id or mode shows up in
        // the next bundle.
        return new ContentPartBundle(getContentPart(),getContentValues(),getContentFormat());
    }
}
