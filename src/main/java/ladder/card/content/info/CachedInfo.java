package ladder.card.content.info;

/**
 * Pairs a content information object with the signature it was cached under. Both fields stay
 * mutable through the setters and may be null.
 */
public class CachedInfo {
    private String signature;
    private ContentInfo contentInfo;

    /**
     * Create a new content information object with the provided signature
     * and content information object.
     *
     * @param signature The signature identify the content information object.
     * @param contentInfo The content information object to pair with the signature.
     */
    public CachedInfo(String signature, ContentInfo contentInfo) {
        this.signature = signature;
        this.contentInfo = contentInfo;
    }

    /**
     * Retrieve the signature identifying the content information object.
     *
     * @return The signature identifying the content information object.
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Change the signature identifying the content information object.
     *
     * @param signature The signature identifying the content information object.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Retrieve the content information object paired with the signature.
     *
     * @return The content information object paired with the signature.
     */
    public ContentInfo getContentInfo() {
        return contentInfo;
    }

    /**
     * Change the content information object paired with the signature.
     *
     * @param contentInfo The content information object paired with the signature.
     */
    public void setContentInfo(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /**
     * Determine whether the specified signature equals the stored signature.
     *
     * @param foreignSignature The signature to compare against.
     * @return True if both signatures are non-null and equal, false otherwise.
     */
    public boolean matchedSignature(String foreignSignature) {
        // Null on either side never matches, so an entry stored without a signature never matches
        // any lookup, not even a null one.
        return foreignSignature != null && signature != null && foreignSignature.equals(signature);
    }
}
