package ladder.card.content.io;

import ladder.card.content.meta.ContentMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentMetaJSONImporter {
    /**
     * Returns null when the text is malformed or lacks a key, as for a meta that is missing.
     */
    public static ContentMeta importMeta(String jsonString) {
        ContentMeta contentMeta = new ContentMeta();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // progress is read before entries.
            contentMeta.setProgress(jsonObject.getInt(ContentMetaKeys.PROGRESS));

            JSONArray entries = jsonObject.getJSONArray(ContentMetaKeys.ENTRIES);

            for (int i = 0; i < entries.length(); i++) {
                JSONObject entryObject = entries.getJSONObject(i);

                ContentMeta.Entry entry = new ContentMeta.Entry();
                entry.setTargetId(entryObject.getString(ContentMetaKeys.TARGET_ID));
                entry.setState(entryObject.getInt(ContentMetaKeys.STATE));

                contentMeta.append(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return contentMeta;
    }
}
