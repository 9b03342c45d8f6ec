/*
 * Callback through which the tree fragment reports an action on an element.
 */
package ladder.card.struct.hierarchical;

import android.view.View;

public interface ViewerListener {

    public void onAction(int type, String uniqueId, View view);

}
