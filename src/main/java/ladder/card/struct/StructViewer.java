/*
 * Lets the user walk a TreeElement hierarchy one level at a time, showing the children of the
 * current element in a TreeDisplayFragment placed in the layoutId container. Each fragment reports
 * clicks back through onAction. Entering a folder or stepping back replaces the fragment with a
 * slide animation, and every change of level notifies the view-change listener. The root, the
 * current element and the content-info array are shared state that is copied into each new
 * fragment. setContentInfos must therefore be called before show or a navigation step for the
 * array to reach the fragment shown.
 */
package ladder.card.struct;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import ladder.card.R;
import ladder.card.content.info.ContentInfo;
import ladder.card.struct.hierarchical.TreeDisplayFragment;
import ladder.card.struct.hierarchical.TreeElement;
import ladder.card.struct.hierarchical.ViewerListener;

public class StructViewer implements ViewerListener{

    public interface OnViewChangeListener {
        public void onViewChange();
    }

    public interface OnItemSelectedListener {
        public void onItemSelected(String targetId);
    }

    public interface OnItemOptionsSelectedListener {
        public void onItemOptionsSelected(String mainId, View v);
    }

    private static final int SLIDE_IN_RIGHT = R.anim.slide_in_right_decel_quick;
    private static final int SLIDE_OUT_RIGHT = R.anim.slide_out_right_accel_quick;
    private static final int SLIDE_IN_LEFT = R.anim.slide_in_left_decel_quick;
    private static final int SLIDE_OUT_LEFT = R.anim.slide_out_left_accel_quick;

    private Activity activity;
    private AppCompatActivity appCompatActivity;
    /**
     * The fragment currently placed in the container; it is reassigned on every navigation or
     * refresh.
     */
    private TreeDisplayFragment activeFragment;
    private TreeDisplayFragment nextFragment;

    private TreeElement root;
    /**
     * The element whose children are on screen; it starts at root.
     */
    private TreeElement currentElement;
    private int layoutId;

    private ContentInfo[] contentInfos;
    private OnViewChangeListener onViewChangeListener;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemOptionsSelectedListener onItemOptionsSelectedListener;

    public StructViewer(Activity activity, TreeElement root, int layoutId) {
        this.activity = activity;
        this.root = root;
        this.currentElement = root;
        this.layoutId = layoutId;

        // Rethrows the failed cast with a message, because the support fragment manager used for
        // every transaction needs an AppCompatActivity.
        try {
            appCompatActivity = (AppCompatActivity) activity;
        } catch(ClassCastException e) {
            throw new ClassCastException("Activity is not an instance of AppCompatActivity");
        }
    }

    private void init() {
        // Always builds the fragment from root, whatever the current element is.
        activeFragment = TreeDisplayFragment.newInstance(root, this);
        activeFragment.setContentInfoArray(contentInfos);
    }

    public void show() {
        init();

        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container held, and no back-stack entry is added,
        // so navigation history lives only in currentElement.
        transaction.replace(layoutId, activeFragment).commit();
    }

    /**
     * Only ids among the children of the level shown are acted on. A set (an element with a
     * target id) reports that id, and a folder is entered, even an empty one. Other modes are
     * ignored.
     */
    @Override
    public void onAction(int mode, String id, View view) {
        // mode 1: the options of an item were clicked, mode 2: the item itself was clicked
        if(mode == 1) {
            if(onItemOptionsSelectedListener != null) {
                onItemOptionsSelectedListener.onItemOptionsSelected(id, view);
            }
        } else if(mode == 2) {
            // The id is looked up only among the children of the level shown, so ids from other
            // levels find nothing.
            TreeElement element = elementOfParent(currentElement, id);

            if(element != null) {
                if(element.getTargetId() != null) {
                    if(onItemSelectedListener != null) {
                        onItemSelectedListener.onItemSelected(element.getTargetId());
                    }
                } else {
                    descendTree(id);
                }
            }
        }
    }

    /**
     * Linear scan of the parent's direct children by unique id; it returns the first match, or
     * null if none matches.
     */
    private TreeElement elementOfParent(TreeElement parent, String id) {
        for(TreeElement element : parent.getChildren()) {
            if(element.getUniqueId().equals(id)) {
                return element;
            }
        }

        return null;
    }

    private void descendTree(String id) {
        currentElement = elementOfParent(currentElement, id);
        nextFragment = TreeDisplayFragment.newInstance(currentElement, this);
        nextFragment.setContentInfoArray(contentInfos);

        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        // Going deeper slides the new level in from the right and the old one out to the left, and
        // ascendTree uses the reverse pair.
        transaction.setCustomAnimations(SLIDE_IN_RIGHT, SLIDE_OUT_LEFT);
        transaction.replace(layoutId, nextFragment).commit();
        activeFragment = nextFragment;
        notifyOnViewChange();
    }

    public void ascendTree() {
        // Moves to the parent of the current level and rebuilds the fragment for it.
        currentElement = currentElement.getParent();
        nextFragment = TreeDisplayFragment.newInstance(currentElement, this);
        nextFragment.setContentInfoArray(contentInfos);

        FragmentTransaction transaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(SLIDE_IN_LEFT, SLIDE_OUT_RIGHT);
        transaction.replace(layoutId, nextFragment).commit();
        activeFragment = nextFragment;
        notifyOnViewChange();
    }

    public boolean isInRoot() {
        // Reference comparison: it holds after notifyDataChange because refresh resolves the
        // current element to an instance taken from the new root.
        return currentElement == root;
    }

    /**
     * Walks up from cElement until it reaches an ancestor that root contains, then takes root's
     * own instance by unique id. If the chain runs out, it falls back to root. For example, if the
     * folder shown was removed but its parent remains, the parent is shown.
     */
    public void refresh(TreeElement cElement) {
        if(cElement != null) {
            if(root.contains(cElement)) {
                currentElement = root.getElement(cElement.getUniqueId());
            } else {
                refresh(cElement.getParent());
            }
        } else {
            currentElement = root;
        }

        refreshActiveElement();
    }

    /**
     * Rebuilds the fragment for the current level without animation, picking up any new
     * contentInfos.
     */
    public void refreshActiveElement() {
        TreeDisplayFragment fragment = TreeDisplayFragment.newInstance(currentElement, this);
        fragment.setContentInfoArray(contentInfos);
        activeFragment = fragment;
        appCompatActivity.getSupportFragmentManager().beginTransaction().replace(layoutId, activeFragment).commit();
        notifyOnViewChange();
    }

    /**
     * Swaps in the new tree, then re-resolves the current level against it so the user stays at
     * the same folder whenever it still exists.
     */
    public void notifyDataChange(TreeElement root) {
        this.root = root;
        refresh(currentElement);
    }

    private void notifyOnViewChange() {
        if(onViewChangeListener != null) {
            onViewChangeListener.onViewChange();
        }
    }

    public void setContentInfos(ContentInfo[] contentInfos) {
        this.contentInfos = contentInfos;
    }

    public void setOnViewChangeListener(OnViewChangeListener onViewChangeListener) {
        this.onViewChangeListener = onViewChangeListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemOptionsSelectedListener(OnItemOptionsSelectedListener onItemOptionsSelectedListener) {
        this.onItemOptionsSelectedListener = onItemOptionsSelectedListener;
    }

    public TreeElement getRoot() {
        return root;
    }

    public TreeElement getCurrentElement() {
        return currentElement;
    }

    public static boolean hasChildren(TreeElement e) {
        return e.hasChildren();
    }
}
