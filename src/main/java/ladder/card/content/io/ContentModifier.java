/*
 * Batches edits to one ContentSet and applies them together. Queue and remove calls only record
 * intent in sets, maps and stack-like lists, and apply() replays them against the active set in a
 * fixed order, emptying the queues it consumes. An active set must be in place before apply()
 * whenever anything is queued, because the apply steps call into it directly. Removals run before
 * additions, so removing and then re-queueing the same content id replaces that content. Queue and
 * remove methods return the modifier so calls chain, and a static flag records that some modifier
 * has applied changes.
 */
package ladder.card.content.io;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import ladder.card.content.wrappers.Content;
import ladder.card.content.wrappers.ContentFormat;
import ladder.card.content.wrappers.ContentSet;
import ladder.card.content.wrappers.ContentValue;
import ladder.nahc.api.util.TimeStamp;

public class ContentModifier {

    /**
     * Set by most queue and remove calls and by the removal steps during apply; applyModifiedDate
     * stamps the set with the current time and then resets it.
     */
    private boolean modifyDate;
    /**
     * Static, so one flag is shared by every ContentModifier; apply sets it and callers reset it
     * through setUnmodified.
     */
    private static boolean modified;

    private String queuedTitle = null;
    private String queuedDescription = null;

    /**
     * Ids whose content, format or value entries are taken out of the set during apply, before any
     * queued additions are appended.
     */
    private HashSet<String> removeContentTargets;
    private HashSet<String> removeFormatTargets;
    private HashSet<String> removeValueTargets;
    private HashSet<String> modifyContentIds;
    private HashSet<String> modifyValueTargets;
    private HashSet<String> modifyFormatTargets;

    /**
     * Keyed by content id, so queueing a second Content with the same id replaces the first;
     * modifyContentIds holds the same keys.
     */
    private HashMap<String, Content> queuedContents;
    /**
     * Both lists are filled with push and drained with pop, which work at the front, so the most
     * recently queued value or format is applied first.
     */
    private LinkedList<ContentValue> queuedValues;
    private LinkedList<ContentFormat> queuedFormats;
    private HashSet<String> queuedPositionTargets;

    /**
     * A later queuePosition for the same target overwrites the earlier position here, while the
     * target set keeps a single entry.
     */
    private HashMap<String, Integer> queuedPositionHashMap;

    private ContentSet activeContentSet;


    public ContentModifier() {
        init();
    }


    /**
     * Runs this() first so the collections exist; the no-argument form leaves the active set null
     * until setActiveContentSet is called.
     */
    public ContentModifier(ContentSet activeContentSet) {
        this();
        this.activeContentSet = activeContentSet;
    }


    private void init() {
        removeContentTargets = new HashSet<>();
        removeFormatTargets = new HashSet<>();
        removeValueTargets = new HashSet<>();
        modifyContentIds = new HashSet<>();
        modifyValueTargets = new HashSet<>();
        modifyFormatTargets = new HashSet<>();

        queuedContents = new HashMap<>();
        queuedValues = new LinkedList<>();
        queuedFormats = new LinkedList<>();
        queuedPositionTargets = new HashSet<>();
        queuedPositionHashMap = new HashMap<>();
    }


/*  ContentSet Modification ---------------------------------------------- */    

    /* Applies all queued operations in the following order: 
            - Content, Value and Format Removal
            - Content, Formats, Values
            - Positions, Title, Description
            - Modified Date

      Any ContentModifier calls made after apply, will need to reapply afterwards. */   
    public ContentModifier apply() {
        // With nothing queued, apply returns without touching the set, the modify date or the
        // static flag.
        if(this.hasModifications()) {
            modified = true;
            // applyValueRemoval and applyFormatRemoval always run and call setModifyDate even with
            // empty sets, so every apply that passes the check above stamps a new modify date,
            // even one with only positions queued.
            applyContentRemoval()
                .applyValueRemoval()
                .applyFormatRemoval()
                .applyContent()
                .applyFormats()
                .applyValues()
                .applyPositions()
                .applyTitle()
                .applyDescription()
                .applyModifiedDate();
        }
        return this;
    }

    private ContentModifier applyModifiedDate() {
        if(modifyDate) {
            getActiveContentSet().setModifyDate(TimeStamp.getTime());
            modifyDate = false;
        }
        return this;
    }

    private ContentModifier applyTitle() {
        if(queuedTitle!=null) {
            getActiveContentSet().setName(queuedTitle);
            queuedTitle = null;
        }
        return this;
    }

    private ContentModifier applyDescription() {
        if(queuedDescription!=null) {
            getActiveContentSet().setDescription(queuedDescription);
            queuedDescription = null;
        }
        return this;
    }


    private ContentModifier applyPositions() {
        // Runs after applyContent, so contents queued in the same batch are already in the set
        // when they are positioned.
        for(String targetId : queuedPositionTargets) {
            Integer position = queuedPositionHashMap.get(targetId);
            if(position!=null) {
                activeContentSet.setTargetPosition(targetId, position.intValue());
            }
        }
        queuedPositionTargets.clear();
        queuedPositionHashMap.clear();
        return this;
    }


    private ContentModifier applyContent() {
        for(String contentId : modifyContentIds) {
            Content c = queuedContents.get(contentId);
            if(c!=null) {
                activeContentSet.append(c);
            } 
        }
        queuedContents.clear();
        modifyContentIds.clear();
        return this;
    }


    private ContentModifier applyFormats() {
        // Worked case: queued format with values [bold] and targets {a,b}; the set holds [bold]
        // with {c} and [italic] with {a}. [bold] gains a and b, [italic] loses a, and nothing new
        // is appended.
        while(queuedFormats.size()>0) {
            ContentFormat contentFormat = queuedFormats.pop();
            if(contentFormat==null) { break; } 

            boolean matched = false;
            // Copied into a hash set so each per-format intersection below is a set lookup rather
            // than a list scan.
            HashSet<String> formatTargetIds = new HashSet<>(contentFormat.getTargetIdList());
            
            for(ContentFormat f : activeContentSet.getContentFormats()) {
                if(f.getValues().equals(contentFormat.getValues())) {
                    matched = true;
                    f.appendTargets(contentFormat.getTargetIds());

                } else { // remove targetIds of the added format from other formats
                    HashSet<String> intersection = new HashSet<>(f.getTargetIdList());
                    intersection.retainAll(formatTargetIds);

                    if(intersection.size()>0) {
                        for(String s: intersection) {
                            f.removeTarget(s);
                        }
                    }
                }
            }
            // A queued format whose value list equals none in the set is appended as a new format,
            // after the loop has already stripped its targets from the others.
            if(!matched) {
                activeContentSet.append(contentFormat);
            }
        }
        return this;
    }


    private ContentModifier applyValues() {
        // Values are appended in reverse queue order because pop takes the newest first.
        while(queuedValues.size()>0) {
            ContentValue contentValue = queuedValues.pop();
            if(contentValue==null) { break; } 
            activeContentSet.append(contentValue);
        }
        // Cleared so searchQueuedValue stops reporting values that are now in the set.
        modifyValueTargets.clear();
        return this;
    }


    private ContentModifier applyContentRemoval() {
        for(String contentId : removeContentTargets) {
            activeContentSet.removeContent(contentId);
        }
        removeContentTargets.clear();
        return this;
    }


    private ContentModifier applyFormatRemoval() {
        // The whole removal set goes in as one array; an empty array still reaches
        // removeActiveFormat and marks the date.
        removeActiveFormat(removeFormatTargets.toArray(new String[removeFormatTargets.size()]));
        removeFormatTargets.clear();
        return this;
    }


    private ContentModifier applyValueRemoval() {
        removeActiveValues(removeValueTargets.toArray(new String[removeValueTargets.size()]));
        removeValueTargets.clear();
        return this;
    }


    private ContentModifier removeActiveValues(String[] removeTargets) {
        activeContentSet.removeFromValues(removeTargets);
        setModifyDate();
        return this;
    }


    private ContentModifier removeActiveFormat(String[] removeTargets) {
        activeContentSet.removeFromFormats(removeTargets);
        setModifyDate();
        return this;
    }


/*  Append / Modify Value Functions  ------------------------------------- */ 
    
    public ContentModifier queueContent(Content content) {
        // The id goes into both collections so a later removeContent can drop the queued copy.
        modifyContentIds.add(content.getContentId());
        queuedContents.put(content.getContentId(), content);
        setModifyDate();
        return this;
    }


    public ContentModifier queueValues(ContentValue ... contentValues) {
        for(ContentValue v : contentValues) {
            queueValue(v);
        }
        setModifyDate();
        return this;
    }


    public ContentModifier queueValue(ContentValue contentValue) {
        modifyValueTargets.add(contentValue.getTargetId());
        queuedValues.push(contentValue);
        setModifyDate();
        return this;
    }



    public ContentModifier queueFormats(ContentFormat ... contentFormats) {
        for(ContentFormat f : contentFormats) {
            queueFormat(f);
        }
        setModifyDate();
        return this;
    }


    // TODO handle removal of duplicate targetId in lower Formats
    private ContentModifier queueFormat(ContentFormat contentFormat) {

        // A queued format with an equal value list absorbs the new targets, so each value list
        // appears at most once in the queue; only a new list is pushed.
        ContentFormat f = searchQueuedFormats(contentFormat);
        if (f != null) {
            f.appendTargets(contentFormat.getTargetIds());
        } else {
            queuedFormats.push(contentFormat);
        }
        setModifyDate();
        return this;
    }


    /**
     * Does not mark the modify date by itself, though apply's removal steps set it anyway.
     */
    public ContentModifier queuePosition(String targetId, int position) {
        queuedPositionTargets.add(targetId);
        queuedPositionHashMap.put(targetId, position);
        return this;
    }


    
    /**
     * Example: a set of size 5 with 2 queued contents gives position 7; with no active set the
     * position is 65536.
     */
    public ContentModifier queueLastPosition(String targetId) {
        // fallback position when there is no active set
        int lastPosition = (int) Math.pow(2, 16);
       
        if(activeContentSet != null) {
            int size = activeContentSet.size();
            // Counts every queued content as pending, including one that replaces content already
            // in the set.
            int offset = queuedContents.size();
            lastPosition = size + offset;
        }

        return queuePosition(targetId, lastPosition);
    }


    public ContentModifier queueTitle(String title) {
        this.queuedTitle = title;
        setModifyDate();
        return this;
    }


    public ContentModifier queueDescription(String description) {
        this.queuedDescription = description;
        setModifyDate();
        return this;
    }


    /**
     * Returns the first queued format with an equal value list, or null; since queueFormat merges
     * equal lists, there is at most one.
     */
    public ContentFormat searchQueuedFormats(ContentFormat contentFormat) {
        for(ContentFormat format : queuedFormats) {
            if(format.getValues().equals(contentFormat.getValues())) {
                return format;
            }
        }
        return null;
    }


    /**
     * Same match against the active set's formats, so it needs an active set.
     */
    public ContentFormat searchSetFormats(ContentFormat contentFormat) {
        for(ContentFormat format : activeContentSet.getContentFormats()) {
            if(format.getValues().equals(contentFormat.getValues())) {
                return format;
            }
        }
        return null;
    }


    private ContentFormat searchFormatsWithTarget() {
        return null; //TODO implement this
    }

    /* Checks current queued ContentValues for a matching target ordinal
       combination */
    public ContentValue searchQueuedValue(ContentValue contentValue) {
        // The target set is checked first to skip the list scan when no value for this target is
        // queued; a match needs both ordinal and target id, and the newest queued value wins.
        if(modifyValueTargets.contains(contentValue.getTargetId())) {

            int ordinal = contentValue.getOrdinal();
            String targetId = contentValue.getTargetId();

            for(ContentValue value : queuedValues) {
                if(value.getOrdinal()==ordinal 
                    && value.getTargetId().equals(targetId)) {
                    
                    return value;
                }
            }
        }
        return null;
    }


    public ContentModifier removeValueTarget(String targetId) {
        // Only the target marker is dropped; values already in queuedValues stay, and because
        // value removal runs before applyValues, they are still appended during apply.
        if(modifyValueTargets.contains(targetId)) {
            modifyValueTargets.remove(targetId);
        }
        removeValueTargets.add(targetId);
        setModifyDate();
        return this;
    }


    public ContentModifier removeValueTargets(String[] targetIds) {
        for(String s : targetIds) {
            removeValueTarget(s);
        }
        setModifyDate();
        return this;
    }


    public ContentModifier removeFormatTarget(String targetId) {
        if(modifyFormatTargets.contains(targetId)) {
            modifyFormatTargets.remove(targetId);
        }
        removeFormatTargets.add(targetId);
        setModifyDate();
        return this;
    }


    public ContentModifier removeContent(Content content) {
        String targetId = content.getContentId();
        // If the content was queued, the queued copy is dropped and the id still marks removal
        // from the set. Queueing the same id after this keeps both, so apply removes it and then
        // appends the new copy.
        if(modifyContentIds.remove(targetId)) {
            queuedContents.remove(targetId);
        }
        removeContentTargets.add(targetId);
        setModifyDate();
        return this;
    }


    public ContentModifier removeContent(String targetId) {
        if(modifyContentIds.remove(targetId)) {
            queuedContents.remove(targetId);
        }
        removeContentTargets.add(targetId);
        setModifyDate();
        return this;
    }


    public ContentSet getActiveContentSet() {
        return activeContentSet;
    }


    public ContentModifier setActiveContentSet(ContentSet activeContentSet) {
        this.activeContentSet = activeContentSet;
        return this;
    }


    /**
     * A queued position counts in both the target set and the map; only the greater-than-zero test
     * matters.
     */
    public boolean hasModifications() {
        return removeContentTargets.size()
            + removeFormatTargets.size()
            + removeValueTargets.size()
            + modifyContentIds.size()
            + modifyValueTargets.size()
            + modifyFormatTargets.size()

            + queuedContents.size()
            + queuedValues.size()
            + queuedPositionTargets.size()
            + queuedPositionHashMap.size()
            + queuedFormats.size()
            > 0
            || queuedTitle != null
            || queuedDescription != null;
    }


    private void setModifyDate() {
        this.modifyDate = true;
    }


    /**
     * Reads the static flag, so it reports an apply made through any modifier, not only this one.
     */
    public boolean isModified() {
        return modified;
    }


    public void setModified() {
        modified = true;
    }


    public void setUnmodified() {
        modified = false;
    }
}
