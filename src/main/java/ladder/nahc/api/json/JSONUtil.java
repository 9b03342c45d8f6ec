/*
 * fallback returns the string stored at key, or fbString when getString throws JSONException. Both
 * exportString methods return indented JSON text, or an empty string if any exception is thrown.
 */
package ladder.nahc.api.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	public static String fallback(JSONObject jsonObject, String key, String fbString) {
		try {
			fbString = jsonObject.getString(key);
		} catch (JSONException e) {
		}

		return fbString;
	}

	public static String exportString(JSONObject jsonObject, int startIndent) {
		String s = "";
		try {
			s = jsonObject.toString(startIndent);
		} catch (Exception e) {
		}

		return s;
	}

	public static String exportString(JSONObject jsonObject) {
		String s = "";
		try {
			s = jsonObject.toString(0);
		} catch (Exception e) {
		}

		return s;
	}
}
