/*
 * Converts a DisplaySet into a DisplayProjection. Each DisplayContent becomes one Scheme whose id
 * is the content's id. Each of its parts becomes one State carrying the part's ordinal and id,
 * kept in part order.
 */
package ladder.card.display.api.factories;

import java.util.ArrayList;

import ladder.card.display.api.elements.DisplayContent;
import ladder.card.display.api.elements.DisplayPart;
import ladder.card.display.api.elements.DisplaySet;
import ladder.card.display.scheme.DisplayProjection;

public class ProjectionFactory {
    public static DisplayProjection createProjection(DisplaySet displaySet) {
        DisplayProjection p = new DisplayProjection();
        for (final DisplayContent displayContent : displaySet.getContents()) {
            DisplayProjection.Scheme scheme = new DisplayProjection.Scheme();
            // This anonymous ArrayList subclass fills itself in its instance initializer, so the
            // list is complete as soon as it is built.
            ArrayList<DisplayProjection.State> states = new ArrayList<DisplayProjection.State>(){{
                for (DisplayPart displayPart : displayContent.getParts()) {
                    add(new DisplayProjection.State(displayPart.getOrdinal(), displayPart.getId()));
                }
            }};
            scheme.setSchemeId(displayContent.getId());
            scheme.setStates(states.toArray(new DisplayProjection.State[states.size()]));
            p.append(scheme);
        }

        return p;
    }
}
