/*
 * Turns a ContentSet into a JSON object or indented text, rewriting ids through exportIdMap and
 * value strings through exportValueMap as it goes. combine writes the set's metadata and three
 * arrays built by getContent, getFormats and getValues, and getContent relies on the recursive
 * getParts. Any lookup that misses keeps the original string, so an empty map exports everything
 * unchanged. Only value strings go through exportValueMap; ids of contents, parts, value targets
 * and format targets, plus the set's unique and local ids, go through exportIdMap.
 */
package ladder.card.compressor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentCompressorJSONExporter {
	/**
	 * Written as the VERSION field of every exported object.
	 */
	private static final int VERSION = 1;
	private HashMap<String, String> exportIdMap, exportValueMap;
	private ContentSet contentSet;

	public ContentCompressorJSONExporter(ContentSet contentSet,
			HashMap<String, String> exportIdMap,
			HashMap<String, String> exportValueMap) {
		this.contentSet = contentSet;
		this.exportIdMap = exportIdMap;
		this.exportValueMap = exportValueMap;
	}

	public ContentSet getContentSet() {
		return contentSet;
	}

	public HashMap<String, String> getExportIdMap() {
		return exportIdMap;
	}

	public String export() {
		return export(contentSet);
	}

	public JSONObject exportJSONObject() {
		return combine(contentSet);
	}

	/**
	 * Indents by three spaces; if that throws JSONException, it falls back to the compact form.
	 */
	public String export(ContentSet contentSet) {

		JSONObject jsonObject = combine(contentSet);
		String s;

		try {
			s = jsonObject.toString(3);
		} catch (JSONException e) {
			e.printStackTrace();
			s = jsonObject.toString();
		}

		return s;
	}

	/**
	 * A JSONException while filling the object is printed and the partly filled object is
	 * returned, so later keys may be missing.
	 */
	public JSONObject combine(ContentSet contentSet) {

		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put("name", contentSet.getName());
			jsonObject.put("author", contentSet.getAuthor());
			jsonObject.put("description", contentSet.getDescription());
			jsonObject.put("modify_time", contentSet.getModifyDate());
			jsonObject.put("VERSION", VERSION);
			
			String oUniqueId = contentSet.getUniqueId();
			String oLocalId = contentSet.getLocalId();

			// An id the map lacks falls back to the original.
			String nUniqueId = exportIdMap.get(oUniqueId);
			String nLocalId = exportIdMap.get(oLocalId);

			if(nUniqueId!=null){
				jsonObject.put("unique_id", nUniqueId);
			}else{
				jsonObject.put("unique_id", oUniqueId);
			}
			
			if(nLocalId!=null){
				jsonObject.put("local_id", nLocalId);
			}else{
				jsonObject.put("local_id", oLocalId);
			}

			jsonObject.put("contents",
					getContent(contentSet.getContents()));
			jsonObject.put("formats",
					getFormats(contentSet.getContentFormats()));
			jsonObject.put("values",
					getValues(contentSet.getContentValues()));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * The contents, parts, formats and values arrays must be non-null, since each loop iterates
	 * them directly.
	 */
	public JSONArray getContent(Content[] contents) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		for (Content c : contents) {
			JSONObject jsonObject = new JSONObject();

			
			String oID = c.getContentId();

			String nID = exportIdMap.get(oID);

			if(nID!=null){
				jsonObject.put("content_id", nID);
			}else{
				jsonObject.put("content_id", oID);
			}
			
			jsonObject.put("type", c.getType());
			jsonObject.put("pos", c.getPosition());
			jsonObject.put("parts", getParts(c.getParts()));

			jsonArray.put(jsonObject);
		}

		return jsonArray;
	}

	/**
	 * Recurses into nested parts only when getParts is non-null, so leaf parts get no parts key.
	 */
	public JSONArray getParts(ContentPart[] parts) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		for (ContentPart p : parts) {
			JSONObject jsonObject = new JSONObject();

			
			String oID = p.getPartId();

			String nID = exportIdMap.get(oID);

			if(nID!=null){
				jsonObject.put("part_id", nID);
			}else{
				jsonObject.put("part_id", oID);
			}
			
			jsonObject.put("part", p.getPart());
			jsonObject.put("flags", p.getFlags());
			jsonObject.put("ordinal", p.getOrdinal());

			if (p.getParts() != null) {
				jsonObject.put("parts", getParts(p.getParts()));
			}

			jsonArray.put(jsonObject);
		}

		return jsonArray;
	}

	public JSONArray getFormats(ContentFormat[] formats) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		for (ContentFormat f : formats) {
			JSONObject jsonObject = new JSONObject();
			
			// Builds a new list with each target id mapped, leaving the format's own list
			// untouched.
			Collection<String> targets = replaceCollectionStrings(f.getTargetIdList(), exportIdMap);
			
			jsonObject.put("target_ids",
					new JSONArray(targets));
			// Format values are written as they are and do not pass through exportValueMap.
			jsonObject.put("values", f.getValues());

			jsonArray.put(jsonObject);
		}

		return jsonArray;
	}

	public JSONArray getValues(ContentValue[] values) throws JSONException {
		JSONArray jsonArray = new JSONArray();

		for (ContentValue v : values) {
			JSONObject jsonObject = new JSONObject();

			
			String oID = v.getTargetId();

			String nID = exportIdMap.get(oID);

			if(nID!=null){
				jsonObject.put("target_id", nID);
			}else{
				jsonObject.put("target_id", oID);
			}
			
			jsonObject.put("type", v.getType());
			
			String oValue = v.getValue();

			// Example: with exportValueMap {"a.png" -> "x1"}, a value "a.png" exports as "x1" and
			// "b.png" stays "b.png".
			String nValue = exportValueMap.get(oValue);

			if(nValue!=null){
				jsonObject.put("value", nValue);
			}else{
				jsonObject.put("value", oValue);
			}
			
			jsonObject.put("ordinal", v.getOrdinal());

			jsonArray.put(jsonObject);
		}

		return jsonArray;
	}
	
	/**
	 * An anonymous ArrayList subclass fills itself in its initializer, keeping the original order
	 * and size.
	 */
	private Collection<String> replaceCollectionStrings(final Collection<String> original, final HashMap<String, String> map){
		
		return new ArrayList<String>() {{
			for(String s:original){
				String newS = map.get(s);
				if(newS!=null){
					add(newS);
				}else{
					add(s);
				}
			}
		}};
	}
}
