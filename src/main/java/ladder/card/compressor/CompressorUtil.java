/*
 * Builds maps from ids to replacement ids, each replacement being HashUtil.safeMd5String of the
 * original id. emptyMap returns a new empty HashMap on each call.
 */
package ladder.card.compressor;

import java.util.HashMap;
import java.util.HashSet;

import ladder.nahc.api.util.HashUtil;

public class CompressorUtil {
	
	public static HashMap<String,String> emptyMap(){
		return new HashMap<String, String>();
	}
	
	public static HashMap<String, String> getReplacementIds(
			HashSet<String> idSet) {

		HashMap<String, String> replacementMap = new HashMap<String, String>();

		for (String s : idSet) {
			replacementMap.put(s, createReplacementId(s));
		}

		return replacementMap;
	}

	private static String createReplacementId(String string) {
		return HashUtil.safeMd5String(string);
	}
}
