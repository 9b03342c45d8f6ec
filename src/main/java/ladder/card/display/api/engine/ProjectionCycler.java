/*
 * Tracks a position in a DisplayProjection as a scheme index plus a state index within that
 * scheme. The advance method steps the state with wrap-around. The next, previous and setIndex
 * methods change the scheme through a BlockingCollection that holds scheme ids in projection
 * order, and each of those scheme changes resets the state. A reverse flag makes advance step
 * backwards and makes resets start at a scheme's last state. initialize must run before any method
 * that touches the projection or collection.
 */
package ladder.card.display.api.engine;

import ladder.card.display.api.util.BlockingCollection;
import ladder.card.display.scheme.DisplayProjection;

public class ProjectionCycler {

    /**
     * When true, advance counts down and resets go to the last state instead of 0.
     */
    private boolean reverseState;
    private int currentIndex = 0;
    /**
     * Number of schemes counted at initialize; bounds the indices setIndex accepts.
     */
    private int numIndices = 0;
    private int currentState = 0;

    private DisplayProjection displayProjection;
    private ProgressListener progressListener;

    /**
     * Rebuilt by initialize with one target per scheme id; next and previous take the scheme index
     * from it.
     */
    private BlockingCollection blockingCollection;

    public ProjectionCycler() {

    }

    /**
     * Forward over three states goes 0, 1, 2, 0; reverse goes 2, 1, 0, 2. The scheme index is
     * never changed here.
     */
    public ProjectionCycler advance() {
        DisplayProjection.Scheme currentScheme = displayProjection.getAtIndex(currentIndex);
        if(!reverseState) {
            int nextState = currentState + 1;
            if (nextState < currentScheme.getNumStates()) {
                currentState++;
            } else {
                currentState = 0;
            }
        } else {
            int nextState = currentState - 1;
            // The upper check also pulls a state above the last index back to the last one instead
            // of decrementing it.
            if(nextState >= 0 && nextState <= getSchemeLastStateIndex()) {
                currentState--;
            } else {
                currentState = getSchemeLastStateIndex();
            }
        }
        return this;
    }

    /**
     * Resets the state again if it falls outside the current scheme's range.
     */
    private void verifyState() {
        DisplayProjection.Scheme s = getScheme();
        int numStates = s.getNumStates();
        if(currentState < 0 || currentState >= numStates) {
            resetState();
        }
    }

    public ProjectionCycler next() {
        // The collection decides which index comes next; resetState then uses the new scheme's
        // state count.
        currentIndex = blockingCollection.next();
        resetState();
        verifyState();
        return this;
    }

    public ProjectionCycler restart() {
        currentState = 0;
        resetState();
        return this;
    }

    public ProjectionCycler previous() {
        currentIndex = blockingCollection.previous();
        resetState();
        verifyState();
        return this;
    }

    private ProjectionCycler resetState() {
        if(reverseState) {
            currentState = getSchemeLastStateIndex();
        } else {
            currentState = 0;
        }
        return this;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Leaves reverseState as it was, so with reverse on the cycler starts at the first scheme's
     * last state.
     */
    public ProjectionCycler initialize(DisplayProjection displayObject) {
        this.displayProjection = displayObject;
        numIndices = displayObject.getSize();

        blockingCollection = new BlockingCollection();

        for (DisplayProjection.Scheme s : displayObject.getSchemes()) {
            blockingCollection.appendTarget(s.getSchemeId());
        }

        // resetIndex returns to the first scheme, where the rebuilt blockingCollection starts.
        return resetIndex().resetState();
    }

    private ProjectionCycler resetIndex() {
        currentIndex = 0;
        currentState = 0;
        return this;
    }

    /**
     * Moves the collection to the same index so later next and previous calls step from here; an
     * out-of-range index falls back to 0 in both.
     */
    public ProjectionCycler setIndex(int index) {
        if(index >= 0 && index < numIndices) {
            currentIndex = index;
            blockingCollection.setCurrentIndex(currentIndex);
        } else {
            blockingCollection.setCurrentIndex(0);
            currentIndex = 0;
        }
        resetState();
        return this;
    }

    @Override
    public void finalize() {
    }

    private void noChange() {
    }

    private void notifyChange() {
    }

    private void notifyLastIndex() {
        if(progressListener != null) {
            progressListener.onLastIndex();
        }
    }

    public interface ProgressListener {
        void onEmptyObjects();
        void onLastIndex();
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public DisplayProjection.Scheme getScheme() {
        return displayProjection.getAtIndex(getCurrentIndex());
    }

    /**
     * Returns null instead of throwing when the state lies outside the scheme; for example, state
     * 3 in a three-state scheme gives null.
     */
    public DisplayProjection.State getState() {
        int currentState = getCurrentState();
        int numStates = getScheme().getNumStates();
        return currentState >= 0 && currentState < numStates ?
                getScheme().getStates()[getCurrentState()] : null;
    }

    public boolean hasNextScheme() {
        return blockingCollection.hasNext();
    }

    /**
     * Reports whether advance would stay inside the scheme rather than wrap; forward at state 2 of
     * three states gives false.
     */
    public boolean hasNextState() {
        int numStates = getScheme().getNumStates();
        int nextState = reverseState ? currentState - 1 : currentState + 1;
        return (nextState >= 0 && nextState < numStates);
    }

    public String getStateId() {
        return getState().getStateId();
    }

    public String getSchemeId() {
        return getScheme().getSchemeId();
    }

    public void blockCurrent() {
        blockingCollection.blockCurrent();
    }

    public void unblockCurrent() {
        blockingCollection.unblockCurrent();
    }

    /**
     * Marks each given id blocked through setBlock; the collection's targets are the scheme ids
     * appended by initialize.
     */
    public void appendBlocks(String... targetIds) {
        for(String id : targetIds) {
            blockingCollection.setBlock(id, true);
        }
    }

    /**
     * A scheme with no states gives -1.
     */
    private int getSchemeLastStateIndex() {
        DisplayProjection.Scheme currentScheme = getScheme();
        int numStates = currentScheme.getNumStates();
        return numStates - 1;
    }

    public boolean isReverseStateOn() {
        return reverseState;
    }

    public void reverseStateOn() {
        reverseState = true;
    }

    public void reverseStateOff() {
        reverseState = false;
    }

}
