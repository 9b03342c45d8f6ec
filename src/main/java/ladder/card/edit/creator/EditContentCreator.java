/*
 * Editor-side model of one Content: it keeps panels (EditPanelContent) keyed by id in a main map
 * and a temporary map, and keeps their child EditContent items in an EditContentCollection whose
 * change events it receives. getInstance rebuilds this state from a ContentBundle, creating panels
 * from the top-level part bundles and items from their children through initialAppend; newInstance
 * starts empty with a fresh id. Each collection change records the item's parent panel id in
 * modifiedParents and increments changeCounter, and these drive getModified, mergeModified and
 * hasChanged. createContent, createValues and createFormats export the panels and items back as
 * Content, ContentValue and ContentFormat objects.
 */
package ladder.card.edit.creator;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import ladder.card.content.io.ContentProperties;
import ladder.card.content.io.ContentPropertyParser;
import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentBundle;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentPart;
import ladder.card.content.wrappers.ContentPartBundle;
import ladder.card.content.wrappers.ContentValue;
import ladder.nahc.api.util.HashUtil;
import ladder.nahc.api.util.Random;

/*
    This object is used for inserting ContentPanels via the editor. It's the Editor version of
    a ContentBundle.

 */
public class EditContentCreator implements EditContentCollection.CollectionListener {

    /**
     * -1 means unset: createContent applies the position only when it is not -1, and
     * setPositionSmart writes only while it is still -1.
     */
    private int position = -1;

    /**
     * Implemented by EditContent; each method returns a different exported view of one item.
     */
    public interface ContentProvider {
        ContentPart getContentPart ();
        ContentFormat getContentFormat ();
        ContentValue[] getContentValues ();
        ContentPartBundle getContentPartBundle ();
    }

    /**
     * Called by checkContent once for each panel id found with no child items.
     */
    public interface CreatorActions {
        void onNoContentPresent (String id);
    }

    /**
     * May be null; checkContent then removes empty panels without reporting them.
     */
    private CreatorActions creatorActions;

    public final static int TYPE_CONTENT = 0xF64;

    /*
        Panel Containers
     */
    public final static int CONTAINER_SINGLE = 0x01;
    public final static int CONTAINER_DUAL = 0x02;

    /*
        Panel Content
     */
    public final static int CONTENT_TEXT = 0x01;
    public final static int CONTENT_IMAGE = 0x02;
    public final static int CONTENT_AUDIO = 0x04;

    public final static int TYPE_CONTAINER = 0xD47A;
    public final static int PANEL_COMBINED = 0x84;
    public final static int PANEL_CENTERED = 0xA5;

    /**
     * Mutable ordinal and value holder; EditContent sorts these by ordinal before exporting or
     * hashing them.
     */
    public static class ValuePair {
        private int ordinal;
        private String value;

        public ValuePair (int ordinal, String value) {
            this.ordinal = ordinal;
            this.value = value;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(int ordinal) {
            this.ordinal = ordinal;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private Context context;

    /**
     * Panel ids reported by onCollectionChange; as a set, it stores each id once, no matter how
     * many changes arrive.
     */
    private HashSet<String> modifiedParents;

    private EditContentCollection editContentCollection;

    /**
     * Committed panels; these are the only panels that createContent, createValues and
     * createFormats read.
     */
    private HashMap<String, EditPanelContent> editPanelContentMap;

    /**
     * Panels kept apart from the main map; mergeModified moves a panel across once one of its
     * items changes, and hasContents counts these panels.
     */
    private HashMap<String, EditPanelContent> tempEditPanelMap;

    private String parentId;

    private String id;

    /**
     * Counts change events, not distinct panels; hasChanged only checks whether it is above zero.
     */
    private int changeCounter = 0;

    public EditContentCreator(Context context) {
        this.context = context;
        modifiedParents = new HashSet<>();
        editPanelContentMap = new HashMap<>();
        tempEditPanelMap = new HashMap<>();
        editContentCollection = new EditContentCollection();
        // Registering here sends every add, change or remove in the collection to
        // onCollectionChange.
        editContentCollection.setCollectionListener(this);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Collects the values of image and audio items only, skipping every other type; items come in
     * HashMap order, and each item's values come in ordinal order.
     */
    public String[] getResourceStrings () {
        ArrayList<String> resourceStrings = new ArrayList<>();
        for (EditContent content : editContentCollection.getContents()) {
            int type = content.getContentType();
            if ((type == EditContentCreator.CONTENT_IMAGE)||(type == EditContentCreator.CONTENT_AUDIO)) {
                for (ValuePair v : content.getValuePairs()) {
                    resourceStrings.add(v.getValue());
                }
            }
        }
        return resourceStrings.toArray(new String[resourceStrings.size()]);
    }

    /**
     * A panel with the same id replaces the earlier one.
     */
    public void append (EditPanelContent editPanelContent) {
        String id = editPanelContent.getId();
        editPanelContentMap.put(id, editPanelContent);
    }

    /**
     * Stores the panel in the temporary map only, so the export methods skip it until
     * mergeModified moves it.
     */
    public void appendTemp (EditPanelContent editPanelContent) {
        String id = editPanelContent.getId();
        tempEditPanelMap.put(id, editPanelContent);
    }

    public void append (EditPanelContent[] editPanelContents) {
        for (EditPanelContent e : editPanelContents) {
            append(e);
        }
    }

    /**
     * Removing an existing item fires onCollectionChange, which marks its parent panel as
     * modified.
     */
    public void removeEditContent (EditContent editContent) {
        editContentCollection.remove(editContent.getId());
    }

    public void removeEditContent (String editContentId) {
        editContentCollection.remove(editContentId);
    }

    public Content createContent () {
        // The id is generated once, on first use, and reused by later calls.
        if (this.id == null) {
            id = EditContentCreator.generateContentId();
        }

        EditPanelContent[] editObjects = getEditPanelContents();

        Content content = new Content();

        // Parts follow ascending panel ordinal, because getEditPanelContents sorts.
        for (EditPanelContent object : editObjects) {
            content.appendPart(getPart(object));
        }

        content.setContentId(id);

        if (position != -1) {
            content.setPosition(position);
        }

        return content;
    }

    /**
     * Builds a part for one panel: its child parts are the panel's items in ordinal order, and the
     * part takes the panel's own ordinal and id.
     */
    private ContentPart getPart (EditPanelContent editPanelContent) {
        ContentPart contentPart = new ContentPart();
        String parentId = editPanelContent.getId();
        ArrayList<EditContent> sortList = new ArrayList<>();
        // Items are matched to the panel by comparing each item's parentId with the panel id.
        EditContent[] contents = editContentCollection.getContents(parentId);
        Collections.addAll(sortList, contents);
        Collections.sort(sortList, new Comparator<EditContent>() {
            @Override
            public int compare(EditContent obj0, EditContent obj1) {
                return (obj0.getOrdinal() > obj1.getOrdinal() ? 1 : (obj0.getOrdinal() < obj1.getOrdinal() ? -1 : 0 ));
            }
        });
        for (EditContent e : sortList) {
            contentPart.appendPart(e.getContentPart());
        }
        contentPart.setOrdinal(editPanelContent.getOrdinal());
        contentPart.setPartId(editPanelContent.getId());
        return contentPart;
    }

    public ContentValue[] createValues () {
        return createValues(editPanelContentMap.values());
    }

    public ContentFormat[] createFormats () {
        return createFormats(editPanelContentMap.values());
    }

    /**
     * Gathers the values of every panel in the given collection, then of every item in the
     * collection, including items whose parent is not in the map.
     */
    private ContentValue[] createValues (Collection<EditPanelContent> collection) {
        ArrayList<ContentValue> values = new ArrayList<>();
        for (EditPanelContent c : collection) {
            Collections.addAll(values, c.getContentValues());
        }
        for (EditContent content : editContentCollection.getContents()) {
            Collections.addAll(values, content.getContentValues());
        }
        return values.toArray(new ContentValue[values.size()]);
    }

    /**
     * Produces one format per panel in the given collection, then one per item in the collection.
     */
    private ContentFormat [] createFormats (Collection<EditPanelContent> collection) {
        ArrayList<ContentFormat> formats = new ArrayList<>();
        for (EditPanelContent c : collection) {
            formats.add(c.getContentFormat());
        }
        for (EditContent content : editContentCollection.getContents()) {
            formats.add(content.getContentFormat());
        }
        return formats.toArray(new ContentFormat[formats.size()]);
    }

    /**
     * Defaults to ordinal 0.
     */
    public static EditPanelContent newEditPanelContent () {
        return newEditPanelContent(0);
    }

    public static EditPanelContent newEditPanelContent (int ordinal) {
        EditPanelContent editPanelContent = new EditPanelContent();
        editPanelContent.setOrdinal(ordinal);
        editPanelContent.setId(EditContentCreator.generateContentId());
        return editPanelContent;
    }

    /**
     * Creates an item with a fresh id under the given parent; the item is not added to the
     * collection until a caller appends it.
     */
    public static EditContent newContentObject (EditContentCreator editContentCreator, String parentId) {
        EditContent editContent = new EditContent(editContentCreator);
        editContent.setParentId(parentId);
        editContent.setId(EditContentCreator.generateContentId());
        return editContent;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public EditContentCollection getEditContentCollection () {
        return editContentCollection;
    }

    public boolean contains (EditPanelContent editPanelContent) {
        return (editPanelContent != null) && (editPanelContentMap.containsKey(editPanelContent.getId()));
    }

    public boolean hasContents () {
        int numPanels = editPanelContentMap.size();
        int numContents = editContentCollection.size();
        int numTemporary = tempEditPanelMap.size();
        // && binds tighter than ||, so this requires at least one non-empty item and either both
        // panels and items, or any temporary panel; for example, 0 panels, 1 temporary panel and 1
        // non-empty item give true.
        return (numPanels > 0 && numContents > 0 || numTemporary > 0) && editContentCollection.hasContents();
    }

    public boolean hasChanged () {
        return changeCounter > 0;
    }

    /**
     * Copies the content id and position from the bundle, turns each top-level part bundle into a
     * panel, and then loads the child items.
     */
    public static EditContentCreator getInstance (Context context, ContentBundle contentBundle) {
        EditContentCreator e = new EditContentCreator(context);

        String contentId = contentBundle.getContent().getContentId();
        int contentPosition = contentBundle.getContent().getPosition();

        ContentPartBundle[] contentPartBundles = contentBundle.getContentPartBundles();
        int length = contentPartBundles.length;

        e.setId(contentId);
        e.setPosition(contentPosition);

        // With no part bundles, no panels or items are loaded, and only the id and position are
        // set.
        if (length > 0 ) {
            EditPanelContent[] panelContents = new EditPanelContent[length];
            for (int i = 0; i < length; i++) {
                EditPanelContent epc = new EditPanelContent();
                ContentPartBundle bundle = contentPartBundles[i];

                ContentPart contentPart = bundle.getContentPart();
                ContentFormat cf = bundle.getContentFormat();
                ContentProperties cp = ContentProperties.importProperties(cf.getValues());

                // Only TYPE_CONTAINER parts set a mode, and only the single or dual container
                // value does so; any other value leaves the panel's default mode.
                if (ContentPropertyParser.getType(cp).equals("TYPE_CONTAINER")) {
                    String containerType = ContentPropertyParser.getContainer(cp);
                    if (containerType.equals("CONTAINER_SINGLE")) {
                        epc.setModeSingle();
                    } else if (containerType.equals("CONTAINER_DUAL")) {
                        epc.setModeDual();
                    }
                }

                // The panel id equals the part id, so items whose parentId was set from that same
                // part id in populateContentContents are found under this panel.
                epc.setOrdinal(contentPart.getOrdinal());
                epc.setId(contentPart.getPartId());
                panelContents[i] = epc;
            }
            e.append(panelContents);
            // Items are added with initialAppend, so loading raises no change events and
            // hasChanged stays false.
            e.populateContentContents(contentBundle);
        }
        return e;
    }

    /**
     * Starts with a fresh id, no panels and position -1.
     */
    public static EditContentCreator newInstance (Context context) {
        EditContentCreator e = new EditContentCreator(context);
        e.setId(EditContentCreator.generateContentId());
        return e;
    }

    /**
     * Each child bundle of each top-level bundle becomes an item whose parentId is the top-level
     * part id.
     */
    private void populateContentContents (ContentBundle contentBundle) {
        ContentPartBundle [] contentPartBundles = contentBundle.getContentPartBundles();
        for (ContentPartBundle parent : contentPartBundles) {
            ContentPartBundle[] childBundles = parent.getContentPartBundles();
            // A top-level bundle with a null child array contributes no items.
            if (childBundles != null) {
                for (ContentPartBundle child : parent.getContentPartBundles ()) {
                    EditContent editContent = createEditContent(child.getContentPart(), child.getContentFormat(), child.getContentValues());
                    editContent.setParentId(parent.getContentPart().getPartId());
                    editContentCollection.initialAppend(editContent);
                }
            }
        }
    }

    /**
     * Rebuilds an item from a part, format and values; the ordinal and id come from the part.
     */
    private EditContent createEditContent (ContentPart contentPart, ContentFormat contentFormat, ContentValue [] contentValues) {
        String targetId = contentPart.getPartId();
        EditContent editContent =  new EditContent(this);
        ContentProperties cp = ContentProperties.importProperties(contentFormat.getValues());
        String type = ContentPropertyParser.getType(cp);
        String contentType = ContentPropertyParser.getContentType(cp);
        // Only text and image are mapped; any other type leaves the type at -1, so such an item
        // with no values counts as empty.
        if (type.equals("TYPE_CONTENT")) {
            if (contentType.equals("TYPE_TEXT")) {
                editContent.setContentType(EditContentCreator.CONTENT_TEXT);
            } else if (contentType.equals("TYPE_IMAGE")) {
                editContent.setContentType(EditContentCreator.CONTENT_IMAGE);
            }
        }

        // Each stored value keeps its own ordinal; EditContent reorders them when they are read.
        for (ContentValue value : contentValues) {
            editContent.appendValue(value.getOrdinal(), value.getValue());
        }

        editContent.setOrdinal(contentPart.getOrdinal());
        editContent.setId(targetId);

        return editContent;
    }



    /**
     * Returns a new array of the committed panels sorted by ascending ordinal; changing the array
     * does not change the map.
     */
    public EditPanelContent[] getEditPanelContents () {
        Collection<EditPanelContent> hashCollection = editPanelContentMap.values();
        List<EditPanelContent> editObjects = new ArrayList<>();
        for (EditPanelContent e : hashCollection) {
            editObjects.add(e);
        }
        Collections.sort(editObjects, new Comparator<EditPanelContent>() {
            @Override
            public int compare(EditPanelContent contentObject, EditPanelContent contentObject2) {
                return (contentObject.getOrdinal() > contentObject2.getOrdinal() ? 1 : (contentObject.getOrdinal() < contentObject2.getOrdinal() ? -1 : 0 ));
            }
        });
        return editObjects.toArray(new EditPanelContent[editObjects.size()]);
    }

    /**
     * Builds the same ordinal-sorted snapshot of committed panels as getEditPanelContents.
     */
    private EditPanelContent[] getModifyingPanelContents () {
        Collection<EditPanelContent> hashCollection = editPanelContentMap.values();
        List<EditPanelContent> editObjects = new ArrayList<>();
        for (EditPanelContent e : hashCollection) {
            editObjects.add(e);
        }
        Collections.sort(editObjects, new Comparator<EditPanelContent>() {
            @Override
            public int compare(EditPanelContent contentObject, EditPanelContent contentObject2) {
                return (contentObject.getOrdinal() > contentObject2.getOrdinal() ? 1 : (contentObject.getOrdinal() < contentObject2.getOrdinal() ? -1 : 0 ));
            }
        });
        return editObjects.toArray(new EditPanelContent[editObjects.size()]);
    }

    /**
     * Adds a random int in [0, Integer.MAX_VALUE) to the current time in milliseconds as a long,
     * then passes the decimal string of the sum to HashUtil.safeMd5String.
     */
    public static String generateContentId () {
        return HashUtil.safeMd5String(String.valueOf((Random.nextInt(Integer.MAX_VALUE) + System.currentTimeMillis())));
    }

    /**
     * Moves temporary panels whose ids were reported as modified into the main map; temporary
     * panels with no reported change stay where they are.
     */
    public void mergeModified () {
        if (tempEditPanelMap.size() > 0) {
            Iterator<EditPanelContent> it = tempEditPanelMap.values().iterator();
            while (it.hasNext()) {
                EditPanelContent epc = it.next();
                String id = epc.getId();
                if (modifiedParents.contains(id)) {
                    EditPanelContent existing = editPanelContentMap.get(id);
                    // A panel already committed under the same id is kept, and the temporary copy
                    // stays in the temporary map.
                    if (existing == null) {
                        editPanelContentMap.put(id, epc);
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while the map is being looped over.
                        it.remove();
                    }
                }
            }
        }
    }

    /**
     * Only modified ids that have a panel in the main map are returned, in HashSet order; call
     * mergeModified first so that temporary panels with changes are included.
     */
    public EditPanelContent[] getModified () {
        ArrayList<EditPanelContent> editPanelContents = new ArrayList<>();
        for (String s : modifiedParents) {
            EditPanelContent epc = editPanelContentMap.get(s);
            if (epc != null) {
                editPanelContents.add(epc);
            }
        }
        return editPanelContents.toArray(new EditPanelContent[editPanelContents.size()]);
    }

    /**
     * Removes every panel with no child items from both the main and the temporary map, collecting
     * their ids along the way.
     */
    private void checkContent () {
        Log.i("Removal", "Checking content");
        HashSet<String> emptyContentIds = new HashSet<>();
        Iterator<String> it = editPanelContentMap.keySet().iterator();
        while(it.hasNext()) {
            String key = it.next();
            EditPanelContent e = editPanelContentMap.get(key);
            if (e != null) {
                String id = e.getId();
                EditContent[] array;
                if ((array = editContentCollection.getContents(id)).length > 0) {
                    Log.i("Removal", "Not Removing");
                } else {
                    Log.i("Removal", "Removing");
                    // The id is recorded before the entry is removed, so the listener still learns
                    // which panel was dropped.
                    emptyContentIds.add(id);
                    it.remove();
                }
            } else {
                Log.i("Removal", "e is NULL");
            }
        }
        Iterator<String> itTemp = tempEditPanelMap.keySet().iterator();
        while (itTemp.hasNext()) {
            String key = itTemp.next();
            EditPanelContent e = tempEditPanelMap.get(key);
            if (e != null) {
                String id = e.getId();
                EditContent[] array;
                if ((array = editContentCollection.getContents(id)).length > 0) {
                    Log.i("Removal", "TEMP-Not Removing");
                } else {
                    Log.i("Removal", "TEMP-Removing");
                    itTemp.remove();
                    emptyContentIds.add(id);
                }
            } else {
                Log.i("Removal", "TEMP-e is NULL");
            }
        }
        // Notifications happen only after both passes finish, and the set ensures that an id found
        // in both maps is reported once.
        if (creatorActions != null) {
            for (String s : emptyContentIds) {
                creatorActions.onNoContentPresent(s);
            }
        }
    }

    @Override
    public void onCollectionChange (String objectID) {
        // A null or empty parent id is ignored; otherwise the id is marked modified and the
        // counter increases on every event, even for a repeated id.
        if ((objectID != null)&&(objectID.length() > 0)) {
            modifiedParents.add(objectID);
            changeCounter++;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the position only if it is still unset and reports whether it did so; for example, from
     * -1, setPositionSmart(3) returns true, and a later setPositionSmart(5) returns false with the
     * position still 3.
     */
    public boolean setPositionSmart(int newPos) {
        boolean modified = false;
        if (this.position == -1) {
            modified = true;
            this.setPosition(newPos);
        }
        return modified;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCreatorActions(CreatorActions creatorActions) {
        this.creatorActions = creatorActions;
    }

}
