package ladder.card.content.io;

import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;

/**
 * Builder that edits one object at a time. activeObject decides whether a call goes to the Content
 * or the ContentPart. Before either create call it is 0 and matches neither tag, so every setter
 * does nothing.
 */
public class ContentCreator {
    /**
     * The tags only need to differ from each other and from the default 0.
     */
    private static final int
        CONTENT = 0x0F,
        PART = 0x10;

    private ContentSet contentSet;

    private Content content;
    private ContentPart contentPart;

    private int activeObject;

    /**
     * Begin the creation of a new {@link Content} instance.
     *
     * @return A reference to the {@link ContentCreator} instance.
     */
    public ContentCreator createContent() {
        // Switching to a new Content leaves the last ContentPart in place, so commitPart still
        // returns it.
        activeObject = CONTENT;
        content = new Content();

        return this;
    }

    /**
     * Begin the creation of a new {@link ContentPart} instance.
     *
     * @return A reference to the {@link ContentCreator} instance.
     */
    public ContentCreator createPart() {
        activeObject = PART;
        contentPart = new ContentPart();

        return this;
    }

    /**
     * Append the specified content parts to the modified {@link Content} or {@link ContentPart} instance.
     *
     * @param parts The {@link ContentPart} instances to append.
     * @return A reference to the {@link ContentCreator} instance.
     */
    public ContentCreator addParts(ContentPart ...parts) {
        if (activeObject == CONTENT)
            content.appendParts(parts);
        else if (activeObject == PART)
            contentPart.appendParts(parts);

        return this;
    }

    /**
     * Properties are not applied to the modified {@link Content} or {@link ContentPart} instance;
     * this call has no effect.
     *
     * @param properties The properties string.
     * @return A reference to the {@link ContentCreator} instance.
     * @see Content
     * @see ContentPart
     */
    public ContentCreator addProperties(String properties) {
        if (activeObject == CONTENT) {
            // Content object does not have properties option, skip.
        } else if (activeObject == PART) {

        }

        return this;
    }

    /**
     * Set the ordinal of the modified {@link Content} or {@link ContentPart} instance.
     *
     * @param ordinal The ordinal to positioning the list hierarchy.
     * @return A reference to the {@link ContentCreator} instance.
     * @see Content
     * @see ContentPart
     */
    public ContentCreator addOrdinal(int ordinal) {
        // On a Content the ordinal is stored as its position.
        if (activeObject == CONTENT)
            content.setPosition(ordinal);
        else if (activeObject == PART)
            contentPart.setOrdinal(ordinal);

        return this;
    }

    /**
     * Set the content id of the modified {@link Content} or {@link ContentPart} instance.
     *
     * @param id The content id associated with the {@link Content} or {@link ContentPart} instance.
     * @return A reference to the {@link ContentCreator} instance.
     * @see Content
     * @see ContentPart
     */
    public ContentCreator addId(String id) {
        if (activeObject == CONTENT)
            content.setContentId(id);
        else if (activeObject == PART)
            contentPart.setPartId(id);

        return this;
    }

    /**
     * Commit the modified {@link Content} instance for further use.
     *
     * @return The modified {@link Content} instance.
     * @see Content
     */
    public Content commitContent() {
        // Returns the live instance, not a copy. Calls made before the next createContent still
        // change it.
        return content;
    }

    /**
     * Commit the modified {@link ContentPart} instance for further use.
     *
     * @return The modified {@link ContentPart} instance.
     * @see ContentPart
     */
    public ContentPart commitPart() {
        return contentPart;
    }
}
