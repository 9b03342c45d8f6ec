/*
 * Groups values by target id so all values for one target can be fetched without scanning. Each
 * target maps to a private list created on first append. Reading a target returns its values
 * sorted by ordinal, and getContentsValues concatenates the results for several targets in the
 * order the ids are given.
 */
package ladder.card.content.wrappers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ContentValues {

    private HashMap<String,TargetList> valuesHashMap = new HashMap<>();

    public ContentValues() {}

    public ContentValues(ContentValue[] contentValues) {
        this();
        for (ContentValue v : contentValues) {
            append(v);
        }
    }

    public void append(ContentValue contentValue) {
        // HashMap accepts a null key, so values with a null target id are grouped together under
        // it.
        TargetList t = valuesHashMap.get(contentValue.getTargetId());
        if (t==null) {
            TargetList newList = new TargetList();
            newList.append(contentValue);
            valuesHashMap.put(contentValue.getTargetId(), newList);
        } else {
            t.append(contentValue);
        }
    }

    public ContentValue[] getContentValues(String target) {
        TargetList t = valuesHashMap.get(target);
        // The read sorts the stored list in place, then copies it, so callers get a new array
        // while the stored order changes.
        return t!=null? t.getContentValues().toArray(new ContentValue[t.getContentValues().size()]) : new ContentValue[0];
    }

    public ContentValue[] getContentsValues(String[] targetIds) {
        ArrayList<ContentValue> contentValues = new ArrayList<>();
        for (String s: targetIds) {
            // Repeated ids add the same values again: for ids "a","b","a" the values of a appear
            // twice.
            Collections.addAll(contentValues, getContentValues(s));
        }
        return contentValues.toArray(new ContentValue[contentValues.size()]);
    }

    public boolean contains(String target) {
        return valuesHashMap!=null && valuesHashMap.get(target)!=null;
    }

    public static ContentValues create(ContentSet contentSet) {

        ContentValues contentValues = new ContentValues();

        for (ContentValue v: contentSet.getContentValues()) {
            contentValues.append(v);
        }

        return contentValues;
    }

    /**
     * Holds the values for one target; its list stays null until the first append, and
     * getContentValues hands back the live list after sorting it, not a copy.
     */
    private static class TargetList {

        private ArrayList<ContentValue> contentValues;

        private void append(ContentValue contentValue) {
            if (contentValues==null) {
                contentValues = new ArrayList<>();
            }
            contentValues.add(contentValue);
        }

        private ArrayList<ContentValue> getContentValues() {

            ArrayList<ContentValue> list;

            if (contentValues==null) {
                list = new ArrayList<>();
            } else {
                Collections.sort(contentValues, new Comparator<ContentValue>() {
                    @Override
                    public int compare(ContentValue c1, ContentValue c2) {
                        return c1.getOrdinal() > c2.getOrdinal() ? 1 : c1.getOrdinal() < c2.getOrdinal() ? -1 : 0;
                    }
                });

                list = contentValues;
            }

            return list;
        }
    }


}
