/*
 * Serializes a ContentMeta to JSON: an entries array of target id and state objects, plus the
 * progress value, under ContentMetaKeys names that ContentMetaJSONImporter reads back. A
 * JSONException is printed and yields an empty string instead of propagating.
 */
package ladder.card.content.io;

import ladder.card.content.meta.ContentMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentMetaJSONExporter {
    public static String export(ContentMeta contentMeta) {
        JSONObject jsonObject = new JSONObject();
        String result;

        try {
            JSONArray entries = entries(contentMeta.getEntries());
            jsonObject.put(ContentMetaKeys.ENTRIES, entries);
            jsonObject.put(ContentMetaKeys.PROGRESS, contentMeta.getProgress());

            // toString() without an indent gives compact single-line text.
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Keeps the order of getEntries, one object per entry.
     */
    private static JSONArray entries(ContentMeta.Entry[] entries) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (ContentMeta.Entry e: entries) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ContentMetaKeys.TARGET_ID, e.getTargetId());
            jsonObject.put(ContentMetaKeys.STATE, e.getState());

            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }
}
