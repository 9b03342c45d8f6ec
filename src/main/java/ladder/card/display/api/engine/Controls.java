/*
 * Declares navigation and tap callbacks that a controls implementation must provide.
 */
package ladder.card.display.api.engine;

public interface Controls {
    void action(int action);

    void left();
    void right();

    void singleTap();
    void doubleTap();
}
