/*
 * Pairs a ContentMeta with a signature string so that a cached copy can be checked against a
 * signature supplied later; both fields can be replaced through the setters.
 */
package ladder.card.content.meta;

public class CachedMeta {
    private String signature;
    private ContentMeta contentMeta;

    public CachedMeta(String signature, ContentMeta contentMeta) {
        this.signature = signature;
        this.contentMeta = contentMeta;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ContentMeta getContentMeta() {
        return contentMeta;
    }

    public void setContentMeta(ContentMeta contentMeta) {
        this.contentMeta = contentMeta;
    }

    /**
     * Returns false whenever either side is null, so a cached entry with no signature never
     * matches, not even a null argument.
     */
    public boolean matchedSignature(String foreignSignature) {
        return  foreignSignature != null && signature != null && foreignSignature.equals(this.signature);
    }
}
