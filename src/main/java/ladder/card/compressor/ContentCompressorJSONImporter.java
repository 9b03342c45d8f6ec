/*
 * Reads content-set JSON, from a string or an already parsed object, back into a ContentSet, using
 * the same keys the exporter writes. Ids are rewritten through importIdMap and value strings
 * through importValueMap, and any lookup miss keeps the original. importSet picks the source and
 * builds the set from the contents, values and formats arrays, with createContentParts rebuilding
 * part trees recursively. postProcess then overrides the local id when one was set and stamps the
 * current time. isValidContentJSON and importInfo give a light check and a summary without
 * building the whole set.
 */
package ladder.card.compressor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ladder.card.content.info.ContentInfo;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.nahc.api.json.JSONUtil;
import ladder.nahc.api.util.TimeStamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentCompressorJSONImporter {
	/**
	 * When set, this replaces whatever local id the JSON held, after the id map has been applied.
	 */
	private String postProcessLocalId;
	
	private String jsonString;
	private JSONObject storedObject;

	private HashMap<String, String> importIdMap, importValueMap;

	public ContentCompressorJSONImporter(JSONObject storedObject,
			HashMap<String, String> importIdMap,
			HashMap<String, String> importValueMap) {

		this.storedObject = storedObject;

		this.importIdMap = importIdMap;
		this.importValueMap = importValueMap;
	}

	public ContentCompressorJSONImporter(String jsonString,
			HashMap<String, String> importIdMap,
			HashMap<String, String> importValueMap) {

		this.jsonString = jsonString;

		this.importIdMap = importIdMap;
		this.importValueMap = importValueMap;
	}

	/**
	 * The string form is tried first; if neither source was given, or the string fails to parse,
	 * the result is null.
	 */
	public ContentSet importSet() {
		ContentSet contentSet = null;

		if (jsonString != null) {
			contentSet = importSet(jsonString);
		} else if (storedObject != null) {
			contentSet = importSet(storedObject);
		}

		postProcess(contentSet);

		return contentSet;
	}

	private void postProcess(ContentSet contentSet) {
		if(contentSet!=null){
			if(postProcessLocalId!=null){
				contentSet.setLocalId(postProcessLocalId);
			}
			
			// The modify date is always reset to now, so a modify_time read from the JSON never
			// survives importSet.
			contentSet.setModifyDate(TimeStamp.getTime());
		}
	}

	/**
	 * Malformed JSON is printed and yields null, which postProcess skips.
	 */
	private ContentSet importSet(String jsonString) {
		ContentSet contentSet = null;

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			contentSet = importSet(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return contentSet;
	}

	/**
	 * contents, values and formats are required: if any is missing, getJSONArray throws before any
	 * field is set, and an empty ContentSet is returned rather than null.
	 */
	private ContentSet importSet(JSONObject jsonObject) {
		ContentSet contentSet = new ContentSet();

		try {
			JSONArray contents = jsonObject.getJSONArray("contents");
			JSONArray contentValues = jsonObject
					.getJSONArray("values");
			JSONArray contentFormats = jsonObject
					.getJSONArray("formats");

			// Optional keys are copied only when present and non-null.
			if (!jsonObject.isNull("name")) {
				contentSet.setName(jsonObject.getString("name"));
			}

			if (!jsonObject.isNull("author")) {
				contentSet.setAuthor(jsonObject.getString("author"));
			}

			if (!jsonObject.isNull("description")) {
				contentSet.setDescription(jsonObject
						.getString("description"));
			}

			if (!jsonObject.isNull("modify_time")) {
				contentSet.setModifyDate(jsonObject
						.getString("modify_time"));
			}

			if (!jsonObject.isNull("unique_id")) {
				String original = jsonObject.getString("unique_id");
				String newID = importIdMap.get(original);
				if(newID!=null){
					contentSet.setUniqueId(newID);
				}else{
					contentSet.setUniqueId(original);
				}
			}

			if (!jsonObject.isNull("local_id")) {
				String original = jsonObject.getString("local_id");
				String newID = importIdMap.get(original);
				if(newID!=null){
					contentSet.setLocalId(newID);
				}else{
					contentSet.setLocalId(original);
				}
			}

			// Contents, then values, then formats are appended in JSON order; a JSONException
			// partway through keeps whatever was appended so far.
			for (int i = 0; i < contents.length(); i++) {
				JSONObject json = contents.getJSONObject(i);
				Content content = new Content();

				if (!json.isNull("content_id")) {
					String original = json.getString("content_id");
					String newID = importIdMap.get(original);
					if(newID!=null){
						content.setContentId(newID);
					}else{
						content.setContentId(original);
					}
				}

				if (!json.isNull("type")) {
					content.setType(json.getString("type"));
				}

				if (!json.isNull("pos")) {
					content.setPosition(json.getInt("pos"));
				}

				// Each top-level part object yields at most one root part, with its nested parts
				// attached beneath it.
				if (!json.isNull("parts")) {
					JSONArray jParts = json.getJSONArray("parts");

					for (int j = 0; j < jParts.length(); j++) {
						JSONObject partObject = jParts.getJSONObject(j);
						ContentPart[] parts = createContentParts(partObject);
						content.appendParts(parts);
					}
				}

				contentSet.append(content);
			}

			for (int i = 0; i < contentValues.length(); i++) {
				JSONObject json = contentValues.getJSONObject(i);

				ContentValue contentValue = new ContentValue();

				if (!json.isNull("target_id")) {
					String original = json.getString("target_id");
					String newID = importIdMap.get(original);
					if(newID!=null){
						contentValue.setTargetId(newID);
					}else{
						contentValue.setTargetId(original);
					}
				}

				// The value goes through importValueMap rather than importIdMap: with {"a.png" ->
				// "x1"}, "a.png" becomes "x1".
				if (!json.isNull("value")) {
					String original = json.getString("value");
					String newVal = importValueMap.get(original);
					if(newVal!=null){
						contentValue.setValue(newVal);
					}else{
						contentValue.setValue(original);
					}
				}

				if (!json.isNull("type")) {
					contentValue.setType(json.getString("type"));
				}

				if (!json.isNull("ordinal")) {
					contentValue.setOrdinal(json.getInt("ordinal"));
				}

				contentSet.append(contentValue);
			}

			for (int i = 0; i < contentFormats.length(); i++) {
				JSONObject json = contentFormats.getJSONObject(i);

				ContentFormat contentFormat = new ContentFormat();

				if (!json.isNull("target_ids")) {
					JSONArray targetIDs = json
							.getJSONArray("target_ids");

					for (int k = 0; k < targetIDs.length(); k++) {
						String original = targetIDs.getString(k);
						String newID = importIdMap.get(original);
						if(newID!=null){
							contentFormat.appendTarget(newID);
						}else{
							contentFormat.appendTarget(original);
						}
					}

				}

				// Format values are kept raw and are not mapped.
				if (!json.isNull("values")) {
					contentFormat.setValues(json
							.getString("values"));
				}

				contentSet.append(contentFormat);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return contentSet;

	}

	/**
	 * Returns a one-element array holding the rebuilt root, or null if a JSONException occurs.
	 * Null nested results are skipped, so one bad child drops only its own subtree.
	 */
	private ContentPart[] createContentParts(JSONObject jsonPart) {
		ContentPart[] returnParts = null;
		ContentPart root = new ContentPart();

		boolean hasParts = !jsonPart.isNull("parts");

		try {
			if (!jsonPart.isNull("ordinal")) {
				root.setOrdinal(jsonPart.getInt("ordinal"));
			}

			if (!jsonPart.isNull("part")) {
				root.setPart(JSONUtil.fallback(jsonPart, "part", ""));
			}

			if (!jsonPart.isNull("part_id")) {
				String original = JSONUtil.fallback(jsonPart, "part_id", "");
				String newID = importIdMap.get(original);
				if(newID!=null){
					root.setPartId(newID);
				}else{
					root.setPartId(original);
				}
			}

			if (!jsonPart.isNull("flags")) {
				root.setFlags(jsonPart.getInt("flags"));
			}

			if (hasParts) {
				JSONArray jParts = jsonPart.getJSONArray("parts");

				ArrayList<ContentPart> partsCollection = new ArrayList<ContentPart>();

				for (int j = 0; j < jParts.length(); j++) {
					JSONObject partObject = jParts.getJSONObject(j);
					ContentPart[] nestedParts = createContentParts(partObject);
					if (nestedParts != null) {
						Collections.addAll(partsCollection, nestedParts);
					}
				}

				root.appendParts(partsCollection);
			}

			returnParts = new ContentPart[] { root };
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return returnParts;
	}

	/**
	 * Unparseable text is reported as invalid rather than thrown.
	 */
	public boolean isValidContentJSON(String jsonString) {
		boolean isValid = false;

		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			isValid = isValidContentJSON(jsonObject);
		} catch (JSONException e) {

		}

		return isValid;
	}

	/**
	 * Requires name, local_id and modify_time to be present and non-null; contents and the other
	 * arrays are not checked, so a valid result does not ensure importSet fills the set.
	 */
	public boolean isValidContentJSON(JSONObject jsonObject) {
		boolean isValid = true;

		boolean name = !jsonObject.isNull("name");
		boolean localId = !jsonObject.isNull("local_id");
		boolean modifyTime = !jsonObject.isNull("modify_time");

		isValid = (name && localId && modifyTime) ? true : false;

		return isValid;
	}

	/**
	 * Throws on malformed JSON or a missing contents array; size counts the top-level contents
	 * entries, not their parts.
	 */
	public ContentInfo _importInfo(String jsonString) throws Exception{
		ContentInfo contentInfo = new ContentInfo();

		JSONObject jsonObject = new JSONObject(jsonString);

		JSONArray contents = jsonObject.getJSONArray("contents");

		if (!jsonObject.isNull("name")) {
			contentInfo.setTitle(jsonObject.getString("name"));
		}

		if (!jsonObject.isNull("description")) {
			contentInfo.setDescription(jsonObject
					.getString("description"));
		}

		// local_id becomes the content id through importIdMap, and postProcessLocalId is not
		// applied here.
		if (!jsonObject.isNull("local_id")) {
			String original = jsonObject.getString("local_id");
			String newID = importIdMap.get(original);
			if(newID!=null){
				contentInfo.setContentId(newID);
			}else{
				contentInfo.setContentId(original);
			}
		}

		if (!jsonObject.isNull("modify_time")) {
			contentInfo.setModifiedTime(jsonObject
					.getString("modify_time"));
		}

		int size = contents.length();

		contentInfo.setSize(size);

		return contentInfo;
	}

	/**
	 * Swallows any exception from _importInfo and returns null instead.
	 */
	public ContentInfo importInfo(String jsonString) {
		ContentInfo contentInfo = null;
		
		try{
			contentInfo = _importInfo(jsonString);
		}catch(Exception e){
			
		}
		
		return contentInfo;
	}

	public void setPostProcessLocalId(String postProcessLocalId){
		this.postProcessLocalId = postProcessLocalId;
	}
}
