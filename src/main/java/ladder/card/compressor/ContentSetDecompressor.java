/*
 * Rebuilds a content set from the JSON that the compressor produces. The constructor parses the
 * string at once, keeps the "c" object and reads the key sets from the "i" and "v" dictionaries
 * under "d"; a malformed part is printed and treated as absent. Callers read getIdSet and
 * getValueSet and supply a replacement map for each through the chained setters. They may set a
 * local id, then call getContentSet, which hands everything to ContentCompressorJSONImporter.
 */
package ladder.card.compressor;

import java.util.HashMap;
import java.util.HashSet;

import ladder.card.content.wrappers.ContentSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentSetDecompressor {

    private String compressedString;

    // json objects

    private JSONObject compressedObject;
    /**
     * Null when "c" is missing, JSON null or not an object; it is passed to the importer as it is.
     */
    private JSONObject compressedContent;
    private JSONObject dictionaryCollection;

    // dictionaries and replacements

    private HashSet<String> valueSet;
    /**
     * After construction both sets are non-null, and each is empty when its dictionary is missing.
     */
    private HashSet<String> idSet;
    
    private HashMap<String, String> valueReplacementMap; // key->value replacement
    private HashMap<String, String> idReplacementMap;

    // post process

    private String postProcessLocalId;

    /**
     * The dictionary collection and the content are both read from the parsed object, so the key
     * sets are ready before any getter runs.
     */
    public ContentSetDecompressor(String compressedString) {
        this.compressedString = compressedString;
        compressedObject = getCompressedObject(compressedString);
        compressedContent = getCompressedContent(compressedObject);
        dictionaryCollection = getDictionaryCollectionObject(compressedObject);
        extractDictionary(dictionaryCollection);
    }

    public void setPostProcessLocalId(String postProcessLocalId) {
        this.postProcessLocalId = postProcessLocalId;
    }

    /**
     * Returns an empty object when the string is not valid JSON, so getContentSet then throws.
     */
    private JSONObject getCompressedObject(String string) {
        JSONObject object;
        try {
            object = new JSONObject(string);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        return object;
    }

    private JSONObject getCompressedContent(JSONObject jsonObject) {
        // isNull is true both for an absent key and for an explicit JSON null.
        if(!jsonObject.isNull("c")){
            try {
                return jsonObject.getJSONObject("c");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private JSONObject getDictionaryCollectionObject(JSONObject compressedObject){
        // Uses has rather than isNull, so a "d" that is JSON null or not an object makes
        // getJSONObject throw; the error is printed and the empty object below leaves both key
        // sets empty.
        if(compressedObject.has("d")) {
            try {
                return compressedObject.getJSONObject("d");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    /**
     * "i" and "v" are read separately, so a broken id dictionary does not stop the value
     * dictionary from being read.
     */
    private void extractDictionary(JSONObject dictionaryCollectionObject){
        JSONArray idDictionaryJSONArray = null;
        JSONArray valueDictionaryJSONArray = null;

        if (!dictionaryCollectionObject.isNull("i")) {
            try {
                idDictionaryJSONArray = dictionaryCollectionObject.getJSONArray("i");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (!dictionaryCollectionObject.isNull("v")) {
            try {
                valueDictionaryJSONArray = dictionaryCollectionObject.getJSONArray("v");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (valueDictionaryJSONArray != null) {
            Dictionary valueDictionary = Dictionary.importDictionary(valueDictionaryJSONArray);
            valueSet = valueDictionary.getDictionaryValueSet();
        } else {
            valueSet = new HashSet<String>();
        }

        if (idDictionaryJSONArray != null) {
            Dictionary idDictionary = Dictionary.importDictionary(idDictionaryJSONArray);
            idSet = idDictionary.getDictionaryValueSet();
        } else {
            idSet = new HashSet<String>();
        }
    }

    /**
     * Keys listed in the "v" dictionary, with no order kept.
     */
    public HashSet<String> getValueSet() {
        return valueSet;
    }

    public HashSet<String> getIdSet() {
        return idSet;
    }

    /**
     * Returns this so both maps can be set in one chained expression before getContentSet.
     */
    public ContentSetDecompressor setValueReplacementMap(HashMap<String, String> valueReplacementMap) {
        this.valueReplacementMap = valueReplacementMap;
        return this;
    }

    public ContentSetDecompressor setIdReplacementMap(HashMap<String, String> idReplacementMap) {
        this.idReplacementMap = idReplacementMap;
        return this;
    }


    public ContentSet getContentSet() throws CompressException {

        // The sets are never null after the constructor, so in practice these checks fail only
        // when a replacement map was not set or was set to null.
        if(valueSet==null||valueReplacementMap==null){
            throw new CompressException("Value set is null");
        }

        if(idSet==null||idReplacementMap==null){
            throw new CompressException("Id set is null");
        }

        // get import
        ContentCompressorJSONImporter importer = new ContentCompressorJSONImporter(
            compressedContent,
            idReplacementMap,
            valueReplacementMap
        );

        // set local id if not null
        if(postProcessLocalId!=null) {
            // Forwarded only when set; otherwise the importer gets no local id from here.
            importer.setPostProcessLocalId(postProcessLocalId);
        }

        // import set
        ContentSet contentSet = importer.importSet();

        // Exception must be thrown when contentSet is null
        if(contentSet==null) {
            // A null result from the importer becomes a checked exception, so callers never
            // receive null.
            throw new CompressException("Imported content set is null");
        }

        return contentSet;

    }

}
