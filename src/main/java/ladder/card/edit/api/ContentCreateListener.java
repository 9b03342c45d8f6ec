/*
 * Callback pair reporting an EditContent, with its id, as submitted or removed.
 */
package ladder.card.edit.api;

import ladder.card.edit.creator.EditContent;

public interface ContentCreateListener {
    void onContentSubmitted(String id, EditContent editContentModel);
    void onContentRemoved(String id, EditContent editContentModel);
}
