/*
 * Callback interface that takes an action code together with an orientation value.
 */
package ladder.card.display.api.engine;

public interface ActionListener {
    void onAction(int action, int orientation);
}
