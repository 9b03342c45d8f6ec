/*
 * Plain holder for one dictionary entry: a value v and an optional type t, null unless given.
 */
package ladder.card.compressor;

public class DictionaryEntry {

    public String v;
    public String t;

    public DictionaryEntry(String v){
        this.v = v;
    }

    public DictionaryEntry(String v, String t){
        this.v = v;
        this.t = t;
    }

}
