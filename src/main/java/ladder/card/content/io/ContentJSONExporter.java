package ladder.card.content.io;

import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the layout that ContentJSONImporter reads back. A key renamed here must be renamed there
 * too.
 */
public class ContentJSONExporter {
    /**
     * Written under the key "VERSION". The importer does not read it.
     */
    private static final int VERSION = 1;

    private ContentSet contentSet;

    /**
     * Create a new content exporter wrapper to export the specified content set.
     *
     * @param contentSet The content set to export.
     */
    public ContentJSONExporter(ContentSet contentSet) {
        this.contentSet = contentSet;
    }

    /**
     * Compile the content set into a JSON string.
     *
     * @return The compiled content set represented as a JSON string.
     */
    public String export() {
        return export(contentSet);
    }

    /**
     * Compile the content set into a JSON string.
     *
     * @return The compiled content set represented as a JSON string.
     */
    public static String export(ContentSet contentSet) {
        JSONObject jsonObject = combine(contentSet);
        String result;

        try {
            // Indents by three spaces. If that throws, the compact form is used instead, so export
            // still returns text.
            result = jsonObject.toString(3);
        } catch (JSONException e) {
            e.printStackTrace();
            result = jsonObject.toString();
        }

        return result;
    }

    /**
     * Compile the content set into a JSON object.
     *
     * @param contentSet The content set to write.
     * @return The compiled content set represented as a JSON object.
     */
    public static JSONObject combine(ContentSet contentSet) {
        JSONObject jsonObject = new JSONObject();

        // A failure on any put is printed and swallowed. The object returned then holds only the
        // keys added before the failure.
        try {
            jsonObject.put("name", contentSet.getName());
            jsonObject.put("author", contentSet.getAuthor());
            jsonObject.put("description", contentSet.getDescription());
            jsonObject.put("modify_time", contentSet.getModifyDate());
            jsonObject.put("unique_id", contentSet.getUniqueId());
            jsonObject.put("local_id", contentSet.getLocalId());

            // Specification version of the exported content set.
            jsonObject.put("VERSION", VERSION);

            // Builds the array of content objects.
            jsonObject.put("contents", getContent(contentSet.getContents()));

            // Builds the array of format objects.
            jsonObject.put("formats", getFormats(contentSet.getContentFormats()));

            // Builds the array of value objects.
            jsonObject.put("values", getValues(contentSet.getContentValues()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Retrieve a JSON array of content JSON objects.
     *
     * @param contents The array of {@link Content} objects.
     * @return The JSON array of content JSON objects.
     * @see ContentJSONExporter
     */
    public static JSONArray getContent(Content[] contents) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        // contents must not be null. An empty array gives an empty JSON array.
        for (Content c: contents) {
            JSONObject content = new JSONObject();

            content.put("content_id", c.getContentId());
            content.put("type", c.getType());
            content.put("pos", c.getPosition());
            content.put("parts", getParts(c.getParts()));

            jsonArray.put(content);
        }

        return jsonArray;
    }

    /**
     * Retrieve a JSON array of part JSON objects.
     *
     * @param parts The array of {@link ContentPart} objects.
     * @return The JSON array of part JSON objects.
     * @see ContentJSONExporter
     */
    public static JSONArray getParts(ContentPart[] parts) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (ContentPart p: parts) {
            JSONObject part = new JSONObject();

            part.put("part_id", p.getPartId());
            part.put("part", p.getPart());
            part.put("flags", p.getFlags());
            part.put("ordinal", p.getOrdinal());

            // The nested "parts" key is left out when a part has no children, which the importer
            // reads as a leaf. This recursion follows the depth of the part tree.
            if (p.getParts() != null)
                part.put("parts", getParts(p.getParts()));

            jsonArray.put(part);
        }

        return jsonArray;
    }

    /**
     * Retrieve a JSON array of format JSON objects.
     *
     * @param formats The array of {@link ContentFormat} objects.
     * @return The JSON array of format JSON objects.
     * @see ContentJSONExporter
     */
    public static JSONArray getFormats(ContentFormat[] formats) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (ContentFormat f: formats) {
            JSONObject format = new JSONObject();

            // The target id list is wrapped in a JSON array. The importer reads each element back
            // with getString.
            format.put("target_ids", new JSONArray(f.getTargetIdList()));
            format.put("values", f.getValues());

            jsonArray.put(format);
        }

        return jsonArray;
    }

    /**
     * Retrieve a JSON array of value JSON objects.
     *
     * @param values The array of {@link ContentValue} objects.
     * @return The JSON array of value JSON objects.
     * @see ContentJSONExporter
     */
    public static JSONArray getValues(ContentValue[] values) throws JSONException {
        JSONArray jsonArray = new JSONArray();

        for (ContentValue v: values) {
            JSONObject value = new JSONObject();

            value.put("type", v.getType());
            value.put("target_id", v.getTargetId());
            value.put("value", v.getValue());
            value.put("ordinal", v.getOrdinal());

            jsonArray.put(value);
        }

        return jsonArray;
    }
}
