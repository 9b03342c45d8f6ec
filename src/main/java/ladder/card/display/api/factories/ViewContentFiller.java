/*
 * Static entry points that wrap a TextContent or ResourceContent view in a new filler object.
 */
package ladder.card.display.api.factories;

import ladder.card.display.api.factories.fillers.ImageContentFiller;
import ladder.card.display.api.factories.fillers.TextContentFiller;
import ladder.card.display.partials.ResourceContent;
import ladder.card.display.partials.TextContent;

public class ViewContentFiller {

    /**
     * Each call returns a new filler; no instance is shared between calls.
     */
    public static TextContentFiller textContentFiller(TextContent textContentView) {
        return new TextContentFiller(textContentView);
    }

    public static ImageContentFiller imageContentFiller(ResourceContent imageContentView) {
        return new ImageContentFiller(imageContentView);
    }
}
