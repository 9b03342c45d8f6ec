/*
 * Holds string constants: four short keys and two entry field names, with no logic.
 */
package ladder.card.compressor;

public class CompressConsts {
	public static final String KEY_CONTENT="c";
	public static final String KEY_DICTIONARIES="d";
	public static final String KEY_DICTIONARY_ID="i";
	public static final String KEY_DICTIONARY_VAL="v";
	
	public static final String ENTRY_ID="id";
	public static final String ENTRY_RESOURCE_ID="rid";
}
