/*
 * Groups a content item with the formats and values that apply to it, plus optional bundles for
 * its parts. It only stores references: arrays are kept exactly as passed, and the no-argument
 * constructor leaves every field null.
 */
package ladder.card.content.wrappers;

public class ContentBundle {

    private ContentPartBundle[] contentPartBundles;
    private Content content;
    private ContentFormat[] contentFormats;
    private ContentValue[] contentValues;

    public ContentBundle() {
    }

    /**
     * Leaves the part bundles null; callers that need them must call setContentPartBundles
     * afterwards.
     */
    public ContentBundle(Content content, ContentFormat[] contentFormats, ContentValue[] contentValues) {
        this.content = content;
        this.contentFormats = contentFormats;
        this.contentValues = contentValues;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public ContentFormat[] getContentFormats() {
        return contentFormats;
    }

    public void setContentFormats(ContentFormat[] contentFormats) {
        this.contentFormats = contentFormats;
    }

    /**
     * Overload that replaces any existing formats with a new one-element array holding the given
     * format.
     */
    public void setContentFormats(ContentFormat contentFormat) {
        this.contentFormats = new ContentFormat[]{contentFormat};
    }

    public ContentValue[] getContentValues() {
        return contentValues;
    }

    public void setContentValues(ContentValue[] contentValues) {
        this.contentValues = contentValues;
    }

    public ContentPartBundle[] getContentPartBundles() {
        return contentPartBundles;
    }

    public void setContentPartBundles(ContentPartBundle[] contentPartBundles) {
        this.contentPartBundles = contentPartBundles;
    }
}
