/*
 * Builds an ordered list of the content ids in a content set, either alphabetically by each id's
 * first summary text or with the ids in one chosen meta state moved to the front. sort() is the
 * only entry point: it fills a SortingList with the meta entries first and the ids second, then
 * applies the comparator for the requested mode and returns the list. An unknown mode returns the
 * ids in the set's own order. Both comparators rely on Collections.sort being stable, so ids that
 * compare equal keep the order the set gave them.
 */
package ladder.card.edit.util.sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import ladder.card.content.meta.ContentMeta;
import ladder.card.content.util.SummaryFactory;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentSummaries;
import ladder.card.content.wrappers.ContentSummary;

public class ContentSorter {

    /**
     * Mode values accepted by sort(); any other int leaves the ids unsorted.
     */
    public static final int ALPHA = 0;
    public static final int NEW = 1;
    public static final int CORRECT = 2;
    public static final int INCORRECT = 3;

    public static ArrayList<String> sort(ContentSet contentSet, ContentMeta contentMeta, int sortMode) {
        SortingList sortingList = new SortingList();
        // Entries must be loaded before any state sort can look them up; null entries are skipped,
        // and a later entry with the same target id replaces an earlier one.
        sortingList.appendStates(contentMeta.getEntries());
        sortingList.appendIds(contentSet.getContentIds());
        if (sortMode == ALPHA) {
            sortAlpha(contentSet, sortingList);
        } else if (sortMode == NEW) {
            sortNew(sortingList);
        } else if (sortMode == CORRECT) {
            sortCorrect(sortingList);
        } else if (sortMode == INCORRECT) {
            sortIncorrect(sortingList);
        }
        // Returns the SortingList's own list rather than a copy.
        return sortingList.sortedIds();
    }

    private static SortingList sortAlpha(final ContentSet contentSet, SortingList sortingList) {
        ContentSummary[] summaryArray = new SummaryFactory().contentSummary(contentSet);
        final ContentSummaries contentSummaries = new ContentSummaries(summaryArray);
        // Compares ids by the first text value of their summaries, using case-sensitive
        // String.compareTo, so "Apple" sorts before "apple". An id with no text values sorts after
        // one that has some. If either id has no summary, or neither has text, the two compare
        // equal. Example: first texts "b" and "a" give a positive result, so "a" comes first.
        Comparator<String> alphabetical = new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                int result = 0;
                ContentSummary summary = contentSummaries.get(o1);
                ContentSummary summary2 = contentSummaries.get(o2);
                if (summary != null && summary2 != null) {
                    String[] sValues = summary.getTextValues();
                    String[] sValues2 = summary2.getTextValues();
                    if (sValues.length > 0 && sValues2.length > 0) {
                        result = sValues[0].compareTo(sValues2[0]);
                    } else if (sValues.length == 0 && sValues2.length > 0) {
                        result = 1;
                    } else if (sValues.length > 0 && sValues2.length == 0) {
                        result = -1;
                    }
                }
                return result;
            }
        };
        sortingList.sortByComparator(alphabetical);
        return sortingList;
    }

    private static SortingList sortNew(SortingList sortingList) {
        // Ids with no entry count as STATE_NONE, so New mode also moves never-seen ids to the
        // front.
        sortingList.sortByState(ContentMeta.STATE_NONE);
        return sortingList;
    }

    private static SortingList sortCorrect(SortingList sortingList) {
        sortingList.sortByState(ContentMeta.STATE_POSITIVE);
        return sortingList;
    }

    private static SortingList sortIncorrect(SortingList sortingList) {
        sortingList.sortByState(ContentMeta.STATE_NEGATIVE);
        return sortingList;
    }

    /**
     * Pairs the id list with a map from target id to meta entry. Every sort reorders the list in
     * place.
     */
    private static class SortingList {
        private ArrayList<String> contentIds;
        private HashMap<String, ContentMeta.Entry> entriesMap;

        public SortingList() {
            contentIds = new ArrayList<>();
            entriesMap = new HashMap<>();
        }

        public void append(ContentMeta.Entry entry) {
            if (entry != null) {
                entriesMap.put(entry.getTargetId(), entry);
            }
        }

        public void appendStates(ContentMeta.Entry[] entries) {
            for (ContentMeta.Entry e : entries) {
                append(e);
            }
        }

        public void loadIds(String[] ids) {
            // Replaces the whole list, while appendIds adds to whatever is already there.
            contentIds = new ArrayList<>(Arrays.asList(ids));
        }

        public void appendIds(String[] ids) {
            Collections.addAll(contentIds, ids);
        }

        private void sortByState(final int targetState) {
            Comparator<String> comparator = new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    int result = 0;
                    ContentMeta.Entry e1 = entriesMap.get(o1);
                    ContentMeta.Entry e2 = entriesMap.get(o2);
                    // Ids without an entry count as state 0
                    int state = e1 == null ? ContentMeta.STATE_NONE : e1.getState();
                    int state2 = e2 == null ? ContentMeta.STATE_NONE : e2.getState();
                    // Only membership in the target state matters: every other state ties, so
                    // those ids keep their relative order. Example: with target POSITIVE and ids
                    // [a NEGATIVE, b POSITIVE, c no entry], the result is [b, a, c].
                    if (state == targetState && state2 != targetState) {
                        result = -1;
                    } else if (state != targetState && state2 == targetState) {
                        result = 1;
                    }
                    return result;
                }
            };
            Collections.sort(contentIds, comparator);
        }

        public void sortByComparator(Comparator<String> comparator) {
            Collections.sort(contentIds, comparator);
        }

        public ArrayList<String> sortedIds() {
            return contentIds;
        }
    }


}
