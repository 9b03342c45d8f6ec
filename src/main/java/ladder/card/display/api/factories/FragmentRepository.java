/*
 * Declares an empty class with no fields or methods.
 */
package ladder.card.display.api.factories;

public class FragmentRepository {
}
