/*
 * Maps ids to built views. The map is shared with any caller of getViewMap, and clear empties it.
 */
package ladder.card.display.api.factories;

import android.view.View;

import java.util.HashMap;

public class ViewRepository {
    private HashMap<String, View> viewMap;

    public ViewRepository() {
        viewMap = new HashMap<>();
    }

    public HashMap<String, View> getViewMap() {
        return viewMap;
    }

    /**
     * A second add under the same id replaces the earlier view.
     */
    public void add(String id, View view) {
        getViewMap().put(id, view);
    }

    public View getView(String id) {
        return viewMap.get(id);
    }

    public void clear() {
        viewMap.clear();
    }
}
