/*
 * Holds one shared integer constant, EDIT, for callers to compare against.
 */
package ladder.card.edit.api;

public class Action {

    public final static int EDIT = 0x100;

}
