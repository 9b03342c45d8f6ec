/*
 * Holds one format string and the set of target ids it applies to; ContentSet drops a format once
 * its last target has been removed. Targets live in a HashSet, so adding an id twice has no effect
 * and getTargetIds returns them in no fixed order.
 */
package ladder.card.content.wrappers;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ContentFormat {

    private String values;
    private Set<String> targetIds = new HashSet<>();

    public ContentFormat() {}

    public ContentFormat(String targetId) {
        targetIds.add(targetId);
    }

    public void appendTarget(String targetId) {
        targetIds.add(targetId);
    }

    public void appendTargets(String[] targetArray) {
        Collections.addAll(targetIds, targetArray);
    }

    public boolean containsTarget(String targetId) {
        return targetIds.contains(targetId);
    }

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }

    public void removeTarget(String targetId) {
        targetIds.remove(targetId);
    }

    public void removeTargets(String[] targetIdArray) {
        for (String s: targetIdArray) {
            targetIds.remove(s);
        }
    }

    public String[] getTargetIds() {
        return targetIds.toArray(new String[targetIds.size()]);
    }

    public Collection<String> getTargetIdList() {
        // Returns the live set itself, so adding or removing through it changes this format's
        // targets directly.
        return targetIds;
    }

    public int numTargets() {
        return targetIds.size();
    }


}
