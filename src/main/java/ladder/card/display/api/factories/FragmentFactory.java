/*
 * Creates DisplayFragment instances that hold a reference back to this factory. It tracks active
 * fragments by id and keeps a stack of disposed fragments that callers push. getFragment always
 * creates a new fragment and replaces any earlier entry stored under the same id. purge empties
 * both collections.
 */
package ladder.card.display.api.factories;

import android.view.View;

import java.util.HashMap;
import java.util.Stack;

import ladder.card.display.api.fragments.DisplayFragment;

public class FragmentFactory {

    private Stack<DisplayFragment> disposedFragments;
    private HashMap<String, DisplayFragment> activeFragments;

    public FragmentFactory() {
        disposedFragments = new Stack<>();
        activeFragments = new HashMap<>();
    }

    /**
     * setFragmentFactory gives the fragment a reference back to this factory.
     */
    private DisplayFragment newFragment() {
        DisplayFragment fragment = new DisplayFragment();
        fragment.setFragmentFactory(this);

        return fragment;
    }

    private DisplayFragment newFragment(View view) {
        DisplayFragment fragment = new DisplayFragment();
        fragment.setFragmentFactory(this);
        fragment.setLayout(view);

        return fragment;
    }

    /**
     * A repeated id overwrites the map entry, but it does not affect the fragment returned earlier
     * for that id.
     */
    public DisplayFragment getFragment(String id, View fragmentView) {
        DisplayFragment fragment = newFragment(fragmentView);
        fragment.setLayout(fragmentView);
        activeFragments.put(id, fragment);
        return fragment;
    }

    public void freeFragment(DisplayFragment fragment) {
        if (fragment.isDetached()) {
        }
    }

    public void pushFragment(DisplayFragment displayFragment) {
        disposedFragments.push(displayFragment);
    }

    /**
     * Only the references held here are dropped; the fragments themselves are not touched.
     */
    public void purge() {
        activeFragments.clear();
        disposedFragments.clear();
    }
}
