package ladder.card.content.io;

import java.util.HashMap;
import java.util.HashSet;

import ladder.card.content.meta.ContentMeta;
import ladder.card.content.meta.ContentMeta.Entry;

/**
 * Queues entry and progress changes until apply(). modified records that the active meta changed,
 * and only setUnmodified clears it.
 */
public class ContentMetaModifier {
    private boolean modified;
    private ContentMeta activeMeta;

    /**
     * These two always hold the same target ids. Queuing the same target twice keeps only the
     * latest entry.
     */
    private HashSet<String> modifiedIds;
    private HashMap<String, Entry> queuedEntries;

    private boolean queuedProgress = false;
    private int progress;

    /**
     * Create a new instance of {@link ContentMetaModifier} with an empty meta instance.
     * The meta instance can be replaced with {@link ContentMetaModifier#setActiveMeta(ContentMeta)}.
     */
    public ContentMetaModifier() {
        init();
    }

    /**
     * Create a new instance of {@link ContentMetaModifier}.
     *
     * @param activeMeta The active {@link ContentMeta} instance.
     */
    public ContentMetaModifier(ContentMeta activeMeta) {
        this();
        // this() first creates a default ContentMeta, which is then replaced here.
        this.activeMeta = activeMeta;
    }

    /**
     * Commit all queued modifications to the active meta instance.
     *
     * @return ContentMetaModifier
     */
    public ContentMetaModifier apply() {
        if (hasModifications()) {
            modified = true;
            applyEntries()
                .applyProgress();
        }

        return this;
    }

    /**
     * Initializes the modifier wrapper with default values.
     */
    private void init() {
        activeMeta = new ContentMeta();

        modifiedIds = new HashSet<>();
        queuedEntries = new HashMap<>();
    }

    /**
     * Apply queued entries modifications.
     *
     * @return ContentMetaModifier
     */
    private ContentMetaModifier applyEntries() {
        Entry entry;

        // Entries are applied in HashSet order, not in the order they were queued.
        for (String targetId: modifiedIds) {
            entry = queuedEntries.get(targetId);

            if (entry != null)
                activeMeta.append(entry);
        }

        // Clearing both collections here is what makes hasModifications false for entries after
        // apply.
        modifiedIds.clear();
        queuedEntries.clear();

        return this;
    }

    /**
     * Apply queued progress modifications.
     *
     * @return ContentMetaModifier
     */
    private ContentMetaModifier applyProgress() {
        if (queuedProgress) {
            activeMeta.setProgress(progress);

            queuedProgress = false;
            modified = true;
        }

        return this;
    }

    /**
     * Acknowledge the modified entry. Once committed, the modifier
     * modifies the active meta instance with the modified entry.
     *
     * @param entry The modified entry to acknowledge.
     * @return ContentMetaModifier
     */
    public ContentMetaModifier queueEntry(Entry entry) {
        modifiedIds.add(entry.getTargetId());
        queuedEntries.put(entry.getTargetId(), entry);

        return this;
    }

    /**
     * Immediately append the modified entry to the active meta instance.
     *
     * @param entry The modified entry to append.
     */
    public void forceModify(Entry entry) {
        // Skips the queue and leaves the modified flag unchanged.
        this.activeMeta.append(entry);
    }

    /**
     * Remove the entry associated with the specified target id from the active meta instance.
     *
     * @param targetId The target id to identify the meta entry.
     */
    public void remove(String targetId) {
        // Removals take effect at once instead of being queued. An entry already queued for the
        // same target is still appended on the next apply.
        modified = true;
        activeMeta.removeEntry(targetId);
    }

    /**
     * Schedule the progress value to be modified.
     *
     * @param progress The progress value to modify with.
     * @return ContentMetaModifier
     */
    public ContentMetaModifier writeProgress(int progress) {
        // Marks modified right away, before apply has written the value.
        this.progress = progress;
        queuedProgress = true;
        modified = true;

        return this;
    }

    /**
     * Remove all the entries from the active meta instance.
     *
     * @return ContentMetaModifier
     */
    public ContentMetaModifier removeAll() {
        modified = true;
        activeMeta.clear();

        return this;
    }

    /**
     * Remove all meta entries and schedule the progress value to be reset.
     *
     * @return ContentMetaModifier
     */
    public ContentMetaModifier reset() {
        // Entries are cleared at once, while the progress of 0 only reaches the meta on the next
        // apply.
        return this.removeAll()
            .writeProgress(0);
    }

    /**
     * Set the active content meta instance that is
     * associated with the current set.
     *
     * @param activeMeta The active content meta instance to modify.
     */
    public void setActiveMeta(ContentMeta activeMeta) {
        // Changes already queued are kept and will be applied to this new instance.
        this.activeMeta = activeMeta;
    }

    /**
     * Retrieve the status of whether the meta entry contains unsaved modifications.
     *
     * @return True if modifications have been acknowledged to the meta entry, false otherwise.
     */
    public boolean hasModifications() {
        // True only while entries or progress are queued. Removals never count, since they are
        // applied immediately.
        return (modifiedIds.size() + queuedEntries.size()) > 0 || queuedProgress;
    }

    /**
     * Determine whether the active content meta instance is modified.
     *
     * @return True if the active content meta instance is modified, false otherwise.
     */
    public boolean isModified() {
        return this.modified;
    }

    /**
     * Reset the modification flag state.
     */
    public void setUnmodified() {
        modified = false;
    }
}
