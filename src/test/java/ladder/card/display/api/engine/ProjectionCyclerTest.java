/*
 * Plain JUnit test, with no Robolectric runner. It checks that a ProjectionCycler in reverse mode,
 * given one scheme with two states, starts with one step left and has none after a single advance.
 */
package ladder.card.display.api.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ladder.card.display.scheme.DisplayProjection;

public class ProjectionCyclerTest {
    @Test
    public void reverseModeHasNextStatesDownToTheFirst() {
        DisplayProjection projection = new DisplayProjection();
        projection.append(new DisplayProjection.Scheme("c0", new DisplayProjection.State[]{
                new DisplayProjection.State(0, "front"), new DisplayProjection.State(1, "back")}));
        ProjectionCycler cycler = new ProjectionCycler();
        // Reverse mode is switched on before initialize, which is the order this test relies on.
        cycler.reverseStateOn();
        cycler.initialize(projection);
        assertTrue(cycler.hasNextState());
        assertFalse(cycler.advance().hasNextState());
    }
}
