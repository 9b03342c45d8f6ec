/*
 * Pairs a content set with a signature string so a caller can check whether a stored set still
 * corresponds to a signature computed elsewhere.
 */
package ladder.card.content.wrappers;

public class CachedContentSet {

    private String signature;

    private ContentSet contentSet;

    public CachedContentSet(String signature, ContentSet contentSet) {
        this.signature = signature;
        this.contentSet = contentSet;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ContentSet getContentSet() {
        return contentSet;
    }

    public void setContentSet(ContentSet contentSet) {
        this.contentSet = contentSet;
    }

    /**
     * Returns false whenever either signature is null, so a set stored without a signature never
     * matches, not even a null argument.
     */
    public boolean matchedSignature(String foreignSignature) {
        return foreignSignature!=null && signature!=null && foreignSignature.equals(signature);
    }
}
