/*
 * Holds an ordered list of entries, each a value with an optional type, and converts it to and
 * from a JSON array of objects with "v" and "t" fields. append adds at the head of the list, so
 * export lists entries in reverse order of appending. A dictionary imported from an array and
 * exported again therefore comes out reversed.
 */
package ladder.card.compressor;

import java.util.HashSet;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dictionary {

    private static final String VALUE = "v";
    private static final String TYPE = "t";

    private LinkedList<DictionaryEntry> dictionaryEntries;

    public Dictionary(){
        dictionaryEntries = new LinkedList<DictionaryEntry>();
    }

    public void append(DictionaryEntry e){
        // push inserts at the front: appending A, then B, then C exports as [C, B, A].
        dictionaryEntries.push(e);
    }

    /**
     * Returns null when the string does not parse as a JSON array.
     */
    public static JSONArray importJSONArray(String jsonString){
        JSONArray jsonArray=null;
        try {
            jsonArray = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static Dictionary importDictionary(JSONArray jsonArray) {
        Dictionary dictionary = new Dictionary();

        // An element that is not an object throws inside the try and is skipped; an object without
        // "v" is skipped silently, and one without "t" becomes an untyped entry.
        for(int i=0; i<jsonArray.length(); i++){

            try {
                JSONObject object = jsonArray.getJSONObject(i);

                if(object.has(VALUE)) {
                    String value = object.getString(VALUE);
                    if (object.has(TYPE)) {
                        String type = object.getString(TYPE);
                        dictionary.append(new DictionaryEntry(value, type));
                    } else {
                        dictionary.append(new DictionaryEntry(value));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return dictionary;
    }

    public JSONArray exportJSONArray(){
        JSONArray jsonArray = new JSONArray();

        for(DictionaryEntry e : dictionaryEntries){
            JSONObject entryObject = new JSONObject();
            try {
                entryObject.put(VALUE, e.v);
                // org.json drops a key whose value is null, so an untyped entry is exported
                // without "t".
                entryObject.put(TYPE, e.t);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            jsonArray.put(entryObject);
        }

        return jsonArray;
    }

    /**
     * Collects only the values, so duplicate values collapse into one.
     */
    public HashSet<String> getDictionaryValueSet(){
        HashSet<String> hashSet = new HashSet<String>();
        for(DictionaryEntry entry : dictionaryEntries){
            hashSet.add(entry.v);
        }
        return hashSet;
    }

}
