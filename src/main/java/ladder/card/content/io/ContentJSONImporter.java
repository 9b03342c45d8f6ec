package ladder.card.content.io;

import java.util.ArrayList;
import java.util.Collections;

import ladder.card.content.info.ContentInfo;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.nahc.api.json.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the layout written by ContentJSONExporter.
 */
public class ContentJSONImporter {
    /**
     * Import a content set from the specified content set JSON string.
     *
     * @param jsonString The content set JSON string to import the objects from.
     * @return The {@link ContentSet} instance populated with the content set JSON data.
     */
    public static ContentSet importSet(String jsonString) {
        ContentSet contentSet = new ContentSet();

        // Import the content objects.
        try {
            // All three arrays are fetched before anything is copied, so if any one is missing the
            // set comes back empty. A later failure stops the import, and only what was appended
            // before it is kept.
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONArray contents = jsonObject.getJSONArray("contents");
            JSONArray contentValues = jsonObject.getJSONArray("values");
            JSONArray contentFormats = jsonObject.getJSONArray("formats");
            int i, j;

            // Optional fields are set only when present and not JSON null. Otherwise the
            // ContentSet keeps its own defaults.
            if (!jsonObject.isNull("name"))
                contentSet.setName(jsonObject.getString("name"));

            if (!jsonObject.isNull("author"))
                contentSet.setAuthor(jsonObject.getString("author"));

            if (!jsonObject.isNull("description"))
                contentSet.setDescription(jsonObject.getString("description"));

            if (!jsonObject.isNull("modify_time"))
                contentSet.setModifyDate(jsonObject.getString("modify_time"));

            if (!jsonObject.isNull("unique_id"))
                contentSet.setUniqueId(jsonObject.getString("unique_id"));

            if (!jsonObject.isNull("local_id"))
                contentSet.setLocalId(jsonObject.getString("local_id"));

            // Contents are appended in file order. "pos" is stored but does not reorder them.
            for (i = 0; i < contents.length(); i++) {
                JSONObject contentObject = contents.getJSONObject(i);
                Content content = new Content();

                if (!contentObject.isNull("content_id"))
                    content.setContentId(contentObject.getString("content_id"));

                if (!contentObject.isNull("type"))
                    content.setType(contentObject.getString("type"));

                if (!contentObject.isNull("pos"))
                    content.setPosition(contentObject.getInt("pos"));

                if (!contentObject.isNull("parts")) {
                    JSONArray contentParts = contentObject.getJSONArray("parts");

                    for (j = 0; j < contentParts.length(); j++) {
                        JSONObject part = contentParts.getJSONObject(j);
                        // Each top-level JSON part yields one ContentPart, or null if reading it
                        // failed.
                        ContentPart[] parts = createContentParts(part);

                        content.appendParts(parts);
                    }
                }

                contentSet.append(content);
            }

            // Import the value objects and append them into the content set.
            for (i = 0; i < contentValues.length(); i++) {
                JSONObject valueObject = contentValues.getJSONObject(i);
                ContentValue contentValue = new ContentValue();

                if (!valueObject.isNull("target_id"))
                    contentValue.setTargetId(valueObject.getString("target_id"));

                if (!valueObject.isNull("type"))
                    contentValue.setType(valueObject.getString("type"));

                if (!valueObject.isNull("value"))
                    contentValue.setValue(valueObject.getString("value"));

                if (!valueObject.isNull("ordinal"))
                    contentValue.setOrdinal(valueObject.getInt("ordinal"));

                contentSet.append(contentValue);
            }

            // Import the format objects and append them into the content set.
            for (i = 0; i < contentFormats.length(); i++) {
                JSONObject formatObject = contentFormats.getJSONObject(i);
                ContentFormat contentFormat = new ContentFormat();

                // Import the target ids into the targets array in the content format.
                if (!formatObject.isNull("target_ids")) {
                    JSONArray targetArray = formatObject.getJSONArray("target_ids");

                    for (j = 0; j < targetArray.length(); j++)
                        contentFormat.appendTarget(targetArray.getString(j));
                }

                // Import the values used for formatting.
                if (!formatObject.isNull("values"))
                    contentFormat.setValues(formatObject.getString("values"));

                contentSet.append(contentFormat);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return contentSet;
    }

    /**
     * Builds one part and its whole subtree by recursion. The result is a one-element array so
     * children can be merged with Collections.addAll, or null when a field of this part fails to
     * read.
     */
    private static ContentPart[] createContentParts(JSONObject jsonPart) {
        ContentPart contentPart = new ContentPart();
        ContentPart[] parts;
        boolean exists = jsonPart.isNull("parts");

        try {
            // exists starts as the result of isNull. Inverting it here makes it mean that "parts"
            // is present and not null.
            if (exists)
                exists = false;
            else
                exists = true;

            if (!jsonPart.isNull("ordinal"))
                contentPart.setOrdinal(jsonPart.getInt("ordinal"));

            if (!jsonPart.isNull("part"))
                contentPart.setPart(JSONUtil.fallback(jsonPart, "part", ""));

            if (!jsonPart.isNull("part_id"))
                contentPart.setPartId(JSONUtil.fallback(jsonPart, "part_id", ""));

            if (!jsonPart.isNull("flags"))
                contentPart.setFlags(jsonPart.getInt("flags"));

            if (exists) {
                JSONArray partsArray = jsonPart.getJSONArray("parts");
                ArrayList<ContentPart> partsCollection = new ArrayList<>();
                ContentPart[] returnedParts;

                for (int i = 0; i < partsArray.length(); i++) {
                    JSONObject partsObject = partsArray.getJSONObject(i);
                    returnedParts = createContentParts(partsObject);

                    // A child that failed returns null and is skipped, so its siblings are still
                    // kept.
                    if (returnedParts != null)
                        Collections.addAll(partsCollection, returnedParts);
                }

                contentPart.appendParts(partsCollection);
            }

            parts = new ContentPart[]{contentPart};
        } catch (JSONException e) {
            parts = null;
            e.printStackTrace();
        }

        return parts;
    }

    /**
     * Validate if the specified JSON string meets the
     * requirements to be considered a valid content JSON object.
     *
     * @param jsonString The JSON string to validate.
     * @return True if the JSON string is a valid content JSON object, false otherwise.
     */
    public static boolean isValidContentJSON(String jsonString) {
        // A string that does not parse as a JSON object counts as invalid.
        boolean valid = false;

        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            valid = isValidContentJSON(jsonObject);
        } catch (JSONException ignored) {
        }

        return valid;
    }

    /**
     * Validate if the specified JSON object meets the
     * requirements to be considered a valid content JSON object.
     *
     * @param jsonObject The JSON object to validate.
     * @return True if the JSON object is a valid content JSON object, false otherwise.
     */
    public static boolean isValidContentJSON(JSONObject jsonObject) {
        // Only name, local_id and modify_time are checked. contents, values and formats are not,
        // so importSet can still stop early on an object that passes.
        boolean valid = true;
        boolean hasName = !jsonObject.isNull("name");
        boolean hasLocalId = !jsonObject.isNull("local_id");
        boolean hasModifyTime = !jsonObject.isNull("modify_time");

        if (!hasName || !hasLocalId || !hasModifyTime)
            valid = false;

        return valid;
    }

    /**
     * Reads only the summary fields. local_id becomes the content id, and the size is the number
     * of entries in "contents". Bad JSON or a missing "contents" array throws.
     */
    public static ContentInfo _importInfo(String jsonString) throws Exception {
        ContentInfo contentInfo = new ContentInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray contents = jsonObject.getJSONArray("contents");
        int length;

        if (!jsonObject.isNull("name"))
            contentInfo.setTitle(jsonObject.getString("name"));

        if (!jsonObject.isNull("description"))
            contentInfo.setDescription(jsonObject.getString("description"));

        if (!jsonObject.isNull("local_id"))
            contentInfo.setContentId(jsonObject.getString("local_id"));

        if (!jsonObject.isNull("modify_time"))
            contentInfo.setModifiedTime(jsonObject.getString("modify_time"));

        length = contents.length();
        contentInfo.setSize(length);

        return contentInfo;
    }

    /**
     * Import a {@link ContentInfo} instance from the specified JSON string.
     *
     * @param jsonString The JSON string to import.
     * @return The imported content information object. May be null if parsing failed.
     * @see ContentInfo
     */
    public static ContentInfo importInfo(String jsonString) {
        ContentInfo info = null;

        try {
            // Any exception is swallowed and null is returned.
            info = _importInfo(jsonString);
        } catch (Exception ignored) {
        }

        return info;
    }
}
