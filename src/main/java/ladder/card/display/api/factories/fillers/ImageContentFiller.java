/*
 * Holds a ResourceContent given at construction and hands it back; fillImage returns this same
 * filler, so calls can be chained.
 */
package ladder.card.display.api.factories.fillers;

import java.io.File;

import ladder.card.display.partials.ResourceContent;

public class ImageContentFiller {
    private ResourceContent resourceContent;

    public ImageContentFiller(ResourceContent resourceContent) {
        this.resourceContent = resourceContent;
    }

    public ResourceContent getResourceContent() {
        return resourceContent;
    }

    public ImageContentFiller fillImage(File image){
        return this;
    }
}
