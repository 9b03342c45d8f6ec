/*
 * Writes text into a TextContent given at construction and returns it through the getter; both
 * fillText forms return this filler for chaining.
 */
package ladder.card.display.api.factories.fillers;

import ladder.card.display.partials.TextContent;

public class TextContentFiller {
    private TextContent textContent;

    public TextContentFiller(TextContent textContent) {
        this.textContent = textContent;
    }

    public TextContentFiller fillText(String text){
        textContent.setText(text);
        return this;
    }

    /**
     * Only the first element is used, so {"a", "b"} sets "a"; a null or empty array leaves the
     * current text unchanged.
     */
    public TextContentFiller fillText(String[] texts){
        if( texts != null && texts.length > 0) {
            textContent.setText(texts[0]);
        }
        return this;
    }

    public TextContent getTextContent() {
        return textContent;
    }
}
