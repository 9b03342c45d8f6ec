/*
 * Fills a content edit panel from an edit model and its content. The panel first gets the model's
 * info. Then the first value pair's value is passed on as text, or as an image key together with
 * its cached resource, depending on the content type. Nothing happens when the model is null.
 */
package ladder.card.edit.creator;

import ladder.card.files.CachePoolIO;
import ladder.card.fragments.ContentEditPanel;

public class EditContentLoader {

    private CachePoolIO cachePoolIO;

    public EditContentLoader(CachePoolIO cachePoolIO) {
        this.cachePoolIO = cachePoolIO;
    }

    public void loadInto(EditPanelContent contentModel, EditContent content, ContentEditPanel contentPanel) {
        if (contentModel != null) {
            contentPanel.loadInfo(contentModel, content);
            if (content != null) {
                EditContentCreator.ValuePair[] values = content.getValuePairs();
                if (values != null && values.length > 0) {
                    // Only the first value pair is read; any later pairs have no effect here.
                    String key = values[0].getValue();
                    if (content.getContentType() == EditContentCreator.CONTENT_TEXT) {
                        contentPanel.loadText(key);
                    } else if (content.getContentType() == EditContentCreator.CONTENT_IMAGE) {
                        // The same key is sent to the panel and used as the lookup into the
                        // resource cache pool.
                        contentPanel.loadImage(key, cachePoolIO.getResourceCachePool().fromCache(key));
                    }
                }
            }
        }
    }
}
