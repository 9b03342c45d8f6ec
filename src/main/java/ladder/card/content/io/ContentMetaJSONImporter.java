package ladder.card.content.io;

import ladder.card.content.meta.ContentMeta;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentMetaJSONImporter {
    public static ContentMeta importMeta(String jsonString) {
        ContentMeta contentMeta = new ContentMeta();

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // progress is read before entries. If it is missing, no entries are read. A failure
            // partway through the list keeps the entries appended so far.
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
        }

        return contentMeta;
    }
}
