/*
 * Holds an ordered list of Schemes, where each Scheme is an id plus an array of numbered,
 * id-tagged States and a progression type. Schemes are appended in order with no duplicate checks.
 * They are looked up by position through getAtIndex, which hands back a fresh empty Scheme past
 * the end, or by id through indexById, which returns the first match or -1. getSchemes exposes the
 * live list itself.
 */
package ladder.card.display.scheme;

import java.util.ArrayList;

public class DisplayProjection {
    public static class State {

        private int stateNumber;

        private String stateId;

        public State(int stateNumber, String stateId){
            this.stateNumber = stateNumber;
            this.stateId = stateId;
        }

        public int getStateNumber() {
            return stateNumber;
        }

        public void setStateNumber(int stateNumber) {
            this.stateNumber = stateNumber;
        }

        public String getStateId() {
            return stateId;
        }

        public void setStateId(String stateId) {
            this.stateId = stateId;
        }
    }

    public static class Scheme {

        public static final int PROGRESS_LINEAR = 0;
        public static final int PROGRESS_CYCLE = 1;

        private String schemeId;

        private State[] states;

        /**
         * Defaults to PROGRESS_CYCLE. Only the two constants are defined, but the setter accepts
         * any int.
         */
        private int progressionType = PROGRESS_CYCLE;

        public Scheme(){}

        public Scheme(String schemeId, State[] states){
            this.schemeId = schemeId;
            this.states = states;
        }

        public String getSchemeId() {
            return schemeId;
        }

        public void setSchemeId(String schemeId) {
            this.schemeId = schemeId;
        }

        public State[] getStates() {
            // A null array is replaced by an empty one, so callers can iterate without a null
            // check. getNumStates reports 0 without doing this replacement.
            if (states == null) states = new State[0]; //Empty scheme
            return states;
        }

        public void setStates(State[] states) {
            this.states = states;
        }

        public int getNumStates(){
            return states != null?states.length:0;
        }

        public int getProgressionType() {
            return progressionType;
        }

        public void setProgressionType(int progressionType) {
            this.progressionType = progressionType;
        }
    }

    private ArrayList<Scheme> schemes = new ArrayList<>();

    public void append(Scheme scheme){
        schemes.add(scheme);
    }

    public Scheme getAtIndex(int index){
        // An index at or past the end returns a new, unstored Scheme with a null id and no states;
        // for example, index 3 on a list of size 3. A negative index passes this check and reaches
        // schemes.get.
        return index < getSize()?schemes.get(index):new Scheme();
    }

    public int getSize(){
        return schemes != null?schemes.size():0;
    }

    private Scheme getScheme(int index){
        // When called from indexById, i is always below size, so this check always passes there.
        return getSize() >= index && schemes != null?schemes.get(index):null;
    }

    /**
     * Returns index of scheme for schemeId. -1 if not found.
     */
    public int indexById(String schemeId){
        for (int i = 0; i<schemes.size();i++){
            Scheme s = getScheme(i);

            // Each scheme searched must have a non-null id, since equals is called on it. With
            // duplicate ids, the lowest index wins, and a null schemeId matches nothing.
            if (s != null && s.getSchemeId().equals(schemeId)) return i;

        }

        return -1;
    }

    public ArrayList<Scheme> getSchemes() {
        return schemes;
    }
}
