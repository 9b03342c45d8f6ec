package ladder.card.content.info;

public class ContentInfoCollection {
    /**
     * Retrieve a content information object with the specified content id.
     *
     * @param contentInfos The array of content information objects.
     * @param needle The content id to search for.
     * @return The content information object that matched the specified content id.
     */
    public static ContentInfo get(ContentInfo[] contentInfos, String needle) {
        // Returns the first element whose content id equals the needle. A null array or no match
        // gives null.
        if (contentInfos != null) {
            for (ContentInfo info : contentInfos) {
                if (info.getContentId().equals(needle))
                    return info;
            }
        }

        return null;
    }
}
