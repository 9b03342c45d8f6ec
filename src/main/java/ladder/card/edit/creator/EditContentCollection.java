/*
 * Stores EditContent items keyed by id, together with the last signature recorded for each one. It
 * notifies a single CollectionListener with the item's parent id whenever an item is added,
 * changed or removed. initialAppend loads items without notifying, while append replaces and
 * notifies only when the signature differs, so re-submitting an unchanged item does nothing.
 * Lookups by parent id filter the items and sort them by ordinal; the nested List class wraps such
 * a result and gives bounds-checked access.
 */
package ladder.card.edit.creator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class EditContentCollection {

    private HashMap<String, EditContent> editContents;

    /**
     * Uses the same keys as editContents and holds each item's signature as of its last store, for
     * comparison in append.
     */
    private HashMap<String, String> storedSignatures;

    public interface CollectionListener {
        void onCollectionChange (String objectParentId);
    }

    private CollectionListener collectionListener;

    public EditContentCollection () {
        editContents = new HashMap<>();
        storedSignatures = new HashMap<>();
    }

    /**
     * The List is a snapshot; later changes to the collection do not appear in it.
     */
    public List getContentList (String objectPId) {
        return new List(getContents(objectPId));
    }

    /**
     * Returns every item in HashMap iteration order, with no sorting.
     */
    public EditContent[] getContents () {
        ArrayList<EditContent> output = new ArrayList<>();
        for (EditContent e : editContents.values()) {
            output.add(e);
        }
        return output.toArray(new EditContent[output.size()]);
    }

    /**
     * A null or unknown id is ignored; otherwise the entry and its signature are both dropped, and
     * the listener receives the removed item's parent id.
     */
    public void remove (String editContentId) {
        if (editContentId != null) {
            EditContent e = editContents.get(editContentId);
            if (e != null) {
                storedSignatures.remove(editContentId);
                editContents.remove(editContentId);
                if (collectionListener != null) {
                    collectionListener.onCollectionChange(e.getParentId());
                }
            }
        }
    }

    /**
     * Scans the values linearly and compares each item's id with contentId; it returns null when
     * none match.
     */
    public EditContent getContent (String contentId) {
        for (EditContent content : editContents.values()) {
            if (content.getId().equals(contentId)) {
                return content;
            }
        }
        return null;
    }

    /**
     * Items with a null parentId never match; the result is sorted by ascending ordinal, so
     * ordinals 2, 0, 1 come back in the order 0, 1, 2.
     */
    public EditContent[] getContents (String objectPId) {
        ArrayList<EditContent> output = new ArrayList<>();
        for (EditContent e : editContents.values()) {
            String parentId = e.getParentId();
            if (parentId != null && parentId.equals(objectPId)) {
                output.add(e);
            }
        }
        Collections.sort(output, new Comparator<EditContent>() {
            @Override
            public int compare(EditContent obj0, EditContent obj1) {
                return (obj0.getOrdinal() > obj1.getOrdinal() ? 1 : (obj0.getOrdinal() < obj1.getOrdinal() ? -1 : 0 ));
            }
        });
        return output.toArray(new EditContent[output.size()]);
    }

    /**
     * Records the signature and stores the item without notifying the listener, so loaded items do
     * not count as changes, and a later append of the same unchanged item is ignored.
     */
    public void initialAppend (EditContent editContent) {
        String id = editContent.getId();
        String loadingSignature = editContent.getSignature();
        storedSignatures.put(id, loadingSignature);
        editContents.put(editContent.getId(), editContent);
    }

    /**
     * There are three cases: an unknown id is stored and notified; a known id with a new signature
     * replaces the old item and notifies; a known id with the same signature changes nothing.
     */
    public void append (EditContent editContent) {
        String id = editContent.getId();
        String loadingSignature = editContent.getSignature();
        String storedSignature = storedSignatures.get(id);
        if (storedSignature != null) {
            // Because the signature is computed when the item is appended, edits made to a stored
            // item object are detected only when that item is appended again.
            if (!storedSignature.equals(loadingSignature)) {
                storedSignatures.put(id, loadingSignature);
                editContents.put(editContent.getId(), editContent);
                if (collectionListener != null) {
                    collectionListener.onCollectionChange(editContent.getParentId());
                }
            }
        } else {
            storedSignatures.put(id, loadingSignature);
            editContents.put(editContent.getId(), editContent);
            if (collectionListener != null) {
                collectionListener.onCollectionChange(editContent.getParentId());
            }
        }
    }

    /**
     * Returns true if at least one item is non-empty, and false when the map is empty.
     */
    public boolean hasContents () {
        boolean hasContents = false;
        for (EditContent c : editContents.values()) {
            hasContents |= !c.isEmpty();
        }
        return hasContents;
    }

    /**
     * Delegates to the filtering and sorting lookup, then checks only the length.
     */
    public boolean containsChildren (String id) {
        return getContents(id).length > 0;
    }

    public void setCollectionListener(CollectionListener collectionListener) {
        this.collectionListener = collectionListener;
    }

    public int size () {
        return editContents.size();
    }

    /**
     * Read-only wrapper over a copy of an item array.
     */
    public static class List {

        private ArrayList<EditContent> list;

        /**
         * Copies the array into a new ArrayList, so the caller's array can change afterwards
         * without affecting this list.
         */
        public List (EditContent[] array) {
            list = new ArrayList<>(Arrays.asList(array));
        }

        public EditContent get (int i) {
            // An out-of-range index, such as -1 or size(), returns null instead of throwing.
            return (i >= 0)&&(i < list.size()) ? list.get(i) : null;
        }

        public int size () {
            return list.size();
        }

    }

}
