/*
 * Keeps an ordered list of unique target ids and a cursor over it, and steps the cursor forward or
 * back with wrap-around, skipping ids marked as blocked. Blocked ids are the keys of a map;
 * unblocking removes the key, so an id counts as blocked exactly when it is present. When at most
 * one target is left unblocked, the skipping stops and next and previous step through every index,
 * blocked or not. hasNext, next and previous all read the same cursor, which setCurrentIndex can
 * also move directly.
 */
package ladder.card.display.api.util;

import java.util.ArrayList;
import java.util.HashMap;

public class BlockingCollection {
    /**
     * An index into targets, not a target id; it starts at 0 even while the list is empty.
     */
    private int currentIndex = 0;
    private ArrayList<String> targets = new ArrayList<>();
    private HashMap<String,BlockObject> blockObjects = new HashMap<>();

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * True if an unblocked target exists at any index other than the cursor: it searches after the
     * cursor first, then wraps to the start; the cursor's own index is never checked.
     */
    public boolean hasNext(){
        boolean result = true;

        int numIndices = targets.size();

        if(!fullBlock()) {
            for (int i = currentIndex + 1; i < numIndices; i++) {
                String targetId = targets.get(i);
                BlockObject blockObject = blockObjects.get(targetId);

                // Skip blocked targets
                if(blockObject != null && blockObject.isBlocked()) continue;

                return result;
            }

            for (int i = 0; i < currentIndex; i++) {
                String targetId = targets.get(i);
                BlockObject blockObject = blockObjects.get(targetId);

                // Skip blocked targets
                if(blockObject != null && blockObject.isBlocked()) continue;

                return result;
            }

            return false;
        }

        // Full-block mode: true only if an index follows the cursor; unlike next this does not
        // wrap, so at the last index it returns false although next would move to 0.
        int next = currentIndex + 1;

        if (next < numIndices) {
            return true;
        }

        return false;
    }

    /**
     * With targets a, b, c, where c is blocked and the cursor is 1, the first loop skips index 2
     * and the second loop returns 0.
     */
    public int next(){
        int numIndices = targets.size();

        if(!fullBlock()) {
            for (int i = currentIndex + 1; i < numIndices; i++) {
                String targetId = targets.get(i);
                BlockObject blockObject = blockObjects.get(targetId);

                // Skip blocked targets
                if(blockObject != null && blockObject.isBlocked()) continue;

                currentIndex = i;
                return currentIndex;
            }

            for (int i = 0; i < currentIndex; i++) {
                String targetId = targets.get(i);
                BlockObject blockObject = blockObjects.get(targetId);

                // Skip blocked targets
                if(blockObject != null && blockObject.isBlocked()) continue;

                currentIndex = i;
                return currentIndex;
            }
        }

        // Reached in full-block mode or when neither loop found an unblocked index: steps by one
        // and wraps from the last index to 0, ignoring blocks.
        int next = currentIndex + 1;

        if (next < numIndices) {
           currentIndex += 1;
        } else {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * Mirror of next: searches backward from the cursor to 0, then wraps from the last index down
     * to just above the cursor.
     */
    public int previous(){
        int numIndices = targets.size();

        if(!fullBlock()) {
            for (int i = currentIndex - 1; i >= 0; i--) {
                String targetId = targets.get(i);
                BlockObject blockObject = blockObjects.get(targetId);

                // Skip blocked targets
                if(blockObject != null && blockObject.isBlocked()) continue;

                currentIndex = i;
                return currentIndex;
            }

            for (int i = numIndices -1 ; i > currentIndex; i--) {
                String targetId = targets.get(i);
                BlockObject blockObject = blockObjects.get(targetId);

                // Skip blocked targets
                if(blockObject != null && blockObject.isBlocked()) continue;

                currentIndex = i;
                return currentIndex;
            }
        }

        // Steps back by one and wraps 0 to the last index; on an empty list this sets the cursor
        // to -1.
        int previous = currentIndex - 1;

        if (previous >= 0) {
            currentIndex -= 1;
        } else {
            currentIndex = numIndices - 1;
        }
        return currentIndex;
    }

    /**
     * Throws IndexOutOfBoundsException when the cursor lies outside the list, for example while
     * the list is empty.
     */
    public void blockCurrent(){
        setBlock(targets.get(getCurrentIndex()), true);
    }

    public void unblockCurrent(){
        setBlock(targets.get(getCurrentIndex()), false);
    }

    /**
     * Blocking replaces any existing entry with a fresh blocked one; unblocking deletes the entry.
     * Ids need not have been appended to targets.
     */
    public void setBlock(String target, boolean block){
        if(block) {
            BlockObject blockObject = new BlockObject(target, true);
            blockObjects.put(target,blockObject);
        } else {
            BlockObject blockObject = blockObjects.get(target);
            if(blockObject != null) {
                blockObjects.remove(target);
            }
        }
    }

    /**
     * Duplicates are ignored, so each id appears once and keeps the position of its first append.
     */
    public void appendTarget(String targetId){
        if(!targets.contains(targetId)) {
            targets.add(targetId);
        }
    }

    /**
     * True when targets minus blocked entries is 0 or 1, e.g. 3 targets with 2 blocked; blocked
     * ids that were never appended also count toward the subtraction.
     */
    private boolean fullBlock(){
        return (targets.size() - blockObjects.size()) <= 1;
    }

    /**
     * In the code shown, the only place an entry is created passes blocked as true.
     */
    private static class BlockObject{
        private String targetId;
        private boolean blocked;

        public BlockObject(String targetId, boolean blocked) {
            this.targetId = targetId;
            this.blocked = blocked;
        }

        public String getTargetId() {
            return targetId;
        }

        public void setTargetId(String targetId) {
            this.targetId = targetId;
        }

        public boolean isBlocked() {
            return blocked;
        }

        public void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }
    }
}
