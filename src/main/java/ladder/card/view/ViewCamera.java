/*
 * Holds one shared integer constant, DISTANCE, set to 8000.
 */
package ladder.card.view;

public class ViewCamera {
    public final static int DISTANCE = 8000;
}
