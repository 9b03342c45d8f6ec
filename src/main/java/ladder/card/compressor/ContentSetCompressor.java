/*
 * Turns a content set into a compact JSON object in which ids and "r"-typed values are replaced by
 * generated dictionary keys. compressed() gathers every id and every such value and maps each one
 * to a key. A key is a prefix, a running index and up to six scrambled characters of the original.
 * Both maps go to ContentCompressorJSONExporter for the "c" part, and the keys are listed under
 * "d". The keys come from a shared unseeded Random, so two runs over the same set give different
 * output, and the keys within one map are kept apart by the index, not by the scrambled text.
 */
package ladder.card.compressor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import ladder.card.content.io.ContentJSONExporter;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a compressed JSON form of a content set: ids and reference values
 * are replaced by short dictionary keys.
 */
public class ContentSetCompressor {

    /**
     * Every key starts with this prefix, followed by the index, an underscore and the scrambled
     * fragment.
     */
    private static final String D_PREFIX = "dt_";
    /**
     * Static and shared by all instances, so each key fragment depends on every earlier draw in
     * the process.
     */
    private static final Random random;
    /**
     * Upper bound on the scrambled fragment; a shorter original keeps its full length, so "ab"
     * yields a two-character fragment.
     */
    private static final int DEFAULT_KEY_LENGTH = 6;

    static {
        random = new Random();
    }

    private ContentSet contentSet;
    private HashMap<String, String> swappedIdMap;
    /**
     * Filled as a side effect of getContentValueValues; stays empty until getSwappedValuesMap runs
     * on this instance.
     */
    private String[] swappedValuesOriginal;
    /**
     * Counts the keys handed out by this instance and is never reset, so calling both
     * getSwapped...Map methods on one instance numbers the second map after the first.
     */
    private int currentIndex = 0;

    public ContentSetCompressor(ContentSet contentSet) {
        this.contentSet = contentSet;
        this.swappedIdMap = new HashMap<String, String>();
        this.swappedValuesOriginal = new String[0];
    }

    /**
     * Looks up each original reference value recorded by the last getSwappedValuesMap call in
     * swappedIdMap, falling back to the original when it has no key; the HashSet drops duplicates
     * and keeps no order.
     */
    public String[] getSwappedValues() {
        HashSet<String> swappedValues = new HashSet<String>();
        for(String original : swappedValuesOriginal){
            String swappedValue = swappedIdMap.get(original);
            if(swappedValue!=null){
                swappedValues.add(swappedValue);
            } else {
                swappedValues.add(original);
            }
        }
        return swappedValues.toArray(new String[swappedValues.size()]);
    }

    /**
     * Indents the JSON by three spaces; a JSONException is printed and yields an empty string
     * instead of propagating.
     */
    public String exportCompressed() {
        String s;
        try {
            s = compressed().toString(3);
        } catch (JSONException e) {
            e.printStackTrace();
            s = "";
        }
        return s;
    }

    /**
     * Only the generated keys (the map values) are written, not the originals, and each entry has
     * no type; order follows HashMap iteration, reversed by Dictionary.append.
     */
    public JSONObject dictionaries(
            HashMap<String, String> idMap,
            HashMap<String, String> valuesMap
    ) {
        JSONObject jsonObject = new JSONObject();

        Dictionary idDictionary = createDictionary(idMap);
        Dictionary valuesDictionary = createDictionary(valuesMap);

        JSONArray idDicArray = idDictionary.exportJSONArray();
        JSONArray valuesDicArray = valuesDictionary.exportJSONArray();

        try {
            jsonObject.put("i", idDicArray);
            jsonObject.put("v", valuesDicArray);
        } catch (JSONException e) {
            // The error is printed and the object is returned with whatever was already put.
            e.printStackTrace();
        }

        return jsonObject;
    }

    // swap ids and values

    public JSONObject compressed() {
        // Each map is built on a fresh instance, so both start numbering at index 0, and this
        // instance's own fields and counter are left as they were.
        HashMap<String, String> idMap = new ContentSetCompressor(contentSet).getSwappedIdMap();
        HashMap<String, String> valuesMap = new ContentSetCompressor(contentSet).getSwappedValuesMap();

        // The same two maps feed both the exporter and the dictionaries below.
        ContentCompressorJSONExporter exporter = new ContentCompressorJSONExporter(contentSet, idMap, valuesMap);
        JSONObject content = exporter.exportJSONObject();

        JSONObject dictionaries = dictionaries(idMap, valuesMap);

        JSONObject compressed = new JSONObject();

        try {
            // Resulting shape: {"d": {"i": [...], "v": [...]}, "c": {...}}.
            compressed.put("d", dictionaries);
            compressed.put("c", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return compressed;
    }

    /**
     * Every distinct id gets exactly one key. For example, at index 3 an id scrambled and cut to
     * "bcaefd" becomes "dt_3_bcaefd".
     */
    public HashMap<String, String> getSwappedIdMap() {
        HashMap<String, String> output = new HashMap<String, String>();
        String[] strings = getAllIds();
        for (String originalId : strings) {
            // An id shorter than six characters keeps all its characters, for example "x9" at
            // index 5 may become "dt_5_9x" or "dt_5_x9"; getAllIds has already removed duplicates,
            // so each original is put once.
            String outString = createDictionaryString(
                    Utils.subString(Utils.scramble(random, originalId), DEFAULT_KEY_LENGTH));
            output.put(originalId, outString);
        }
        // Stored so that getSwappedValues can look keys up on this instance.
        swappedIdMap = output;
        return swappedIdMap;
    }

    public HashMap<String, String> getSwappedValuesMap() {
        HashMap<String, String> output = new HashMap<String, String>();
        String[] strings = getContentValueValues();
        // Only reference values are taken, and the call also records them in
        // swappedValuesOriginal.
        for (String originalId : strings) {
            String outString = createDictionaryString(
                    Utils.subString(Utils.scramble(random, originalId), DEFAULT_KEY_LENGTH));
            output.put(originalId, outString);
        }
        // Overwrites swappedIdMap with the value map, so a later getSwappedValues resolves values
        // rather than ids.
        swappedIdMap = output;
        return swappedIdMap;
    }

    private Dictionary createDictionary(HashMap<String, String> map) {
        Dictionary dictionary = new Dictionary();
        for (String s : map.values()) {
            dictionary.append(new DictionaryEntry(s));
        }
        return dictionary;
    }

    private String getContentSetString() {
        return ContentJSONExporter.export(contentSet);
    }

    /**
     * Union of the ids reported by every content; the HashSet merges ids shared between contents.
     */
    private String[] getPartIds() {
        HashSet<String> ids = new HashSet<String>();
        for (Content c : contentSet.getContents()) {
            Collections.addAll(ids, c.getAllIds());
        }
        return ids.toArray(new String[ids.size()]);
    }

    private String[] getContentFormatTargetIds() {
        HashSet<String> ids = new HashSet<String>();
        ContentFormat[] contentFormats = contentSet.getContentFormats();
        // A null formats array yields an empty array rather than an exception.
        if (contentFormats != null) {
            for (ContentFormat f : contentFormats) {
                Collections.addAll(ids, f.getTargetIds());
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    private String[] getContentValueValues() {

        HashSet<String> ids = new HashSet<String>();
        ContentValue[] contentValues = contentSet.getContentValues();
        if (contentValues != null) {
            for (ContentValue v : contentValues) {
                // Only values typed "r" are collected; the null check keeps equals from running on
                // a missing type, and the stored string is the value itself, not its target id.
                if(v.getType()!=null && v.getType().equals("r")) {
                    ids.add(v.getValue());
                }
            }
        }

        swappedValuesOriginal = ids.toArray(new String[ids.size()]);

        return swappedValuesOriginal;
    }

    /**
     * Unlike getContentValueValues, this takes the target id of every value regardless of its
     * type.
     */
    private String[] getContentValueTargetIds() {
        HashSet<String> ids = new HashSet<String>();
        ContentValue[] contentValues = contentSet.getContentValues();
        if (contentValues != null) {
            for (ContentValue v : contentValues) {
                ids.add(v.getTargetId());
            }
        }
        return ids.toArray(new String[ids.size()]);
    }

    /**
     * The local id, part ids, format targets and value targets are merged into one set, so an id
     * that appears in several places gets a single key.
     */
    private String[] getAllIds() {
        HashSet<String> allIds = new HashSet<String>();
        allIds.add(contentSet.getLocalId());
        Collections.addAll(allIds, getPartIds());
        Collections.addAll(allIds, getContentFormatTargetIds());
        Collections.addAll(allIds, getContentValueTargetIds());

        return allIds.toArray(new String[allIds.size()]);
    }

    /**
     * The index is read and then incremented, so consecutive calls give "dt_0_...", then
     * "dt_1_...". The separator keeps index 1 with "2ab" apart from index 12 with "ab".
     */
    private String createDictionaryString(String sub) {
        return D_PREFIX + currentIndex++ + "_" + sub;
    }

    public static class Utils {

        /**
         * Keeps the first length characters and returns shorter or equal strings unchanged;
         * subString("abcdefgh", 6) gives "abcdef", subString("abc", 6) gives "abc".
         */
        public static String subString(String string, int length) {

            int originalLength = string.length();

            if (length < originalLength) {
                return string.substring(0, length);
            } else {
                return string;
            }

        }

        /**
         * Visits each position once and swaps it with a random position, possibly itself, so the
         * result has the same characters and length as the input, only reordered.
         */
        public static String scramble(Random random, String inputString) {

            // Convert input string to char array
            char[] aInputString = inputString.toCharArray();

            // Swap each letter with one at a random position
            for (int i = 0; i < aInputString.length; i++) {
                int j = random.nextInt(aInputString.length);
                //Swap letters
                char temp = aInputString[i];
                aInputString[i] = aInputString[j];
                aInputString[j] = temp;
            }

            return new String(aInputString);
        }

    }

}
