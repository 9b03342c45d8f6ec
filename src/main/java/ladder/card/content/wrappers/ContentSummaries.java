/*
 * Maps target ids to summaries of their text and resource values; a later summary for the same
 * target replaces the earlier one. get never returns null: an unknown id yields a new summary with
 * no text values, and that summary is not stored.
 */
package ladder.card.content.wrappers;

import java.util.HashMap;

public class ContentSummaries {

        private HashMap<String, ContentSummary> contentSummaryHashMap = new HashMap<>();

        public ContentSummaries(ContentSummary[] contentSummaries) {
            for (ContentSummary s: contentSummaries) {
                contentSummaryHashMap.put(s.getTargetId(),s);
            }
        }

        public void append(ContentSummary contentSummary) {
            contentSummaryHashMap.put(contentSummary.getTargetId(),contentSummary);
        }

        public ContentSummary get(String targetId) {
            ContentSummary summary = contentSummaryHashMap.get(targetId);
            return summary==null? new ContentSummary(targetId, new String[]{}):summary;
        }

        public HashMap<String, ContentSummary> getContentSummaryHashMap() {
            return contentSummaryHashMap;
        }
}
