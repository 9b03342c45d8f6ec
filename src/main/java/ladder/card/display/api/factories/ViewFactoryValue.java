/*
 * Pairs a ViewFactoryProperty with the int constant chosen for it; both fields stay public and can
 * be changed.
 */
package ladder.card.display.api.factories;

public class ViewFactoryValue {
    public ViewFactoryProperty property;
    public int value;

    public ViewFactoryValue(ViewFactoryProperty viewFactoryProperty, int value) {
        this.property = viewFactoryProperty;
        this.value = value;
    }
}
