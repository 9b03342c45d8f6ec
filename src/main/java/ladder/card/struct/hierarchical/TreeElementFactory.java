/*
 * Turns a flat array of TreeStructObject records, each naming its parent id, into a TreeElement
 * tree and answers flat queries over that array. buildTree finds the direct descendants of a
 * parent's id, makes or reuses an element for each through the id-keyed cache, builds its subtree
 * and appends it. The cache lives as long as the factory, so building again reuses the same
 * element objects with their children cleared. Each level rescans the whole array.
 */
package ladder.card.struct.hierarchical;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import ladder.card.io.struct.TreeStructObject;

public class TreeElementFactory {

    /**
     * Keyed by unique id and never emptied, so one factory hands out one element per id across
     * calls.
     */
    private HashMap<String, TreeElement> elements;

    public TreeElementFactory() {
        this.elements = new HashMap<>();
    }

    /**
     * Keeps array order; records with a null parent id never match, so a null rootId returns an
     * empty list.
     */
    public List<TreeStructObject> directDescendant(TreeStructObject[] treeStructObjects, String rootId) {
        ArrayList<TreeStructObject> items = new ArrayList<>();

        for (TreeStructObject i : treeStructObjects) {
            String parentId = i.getParentId();

            if (parentId != null && parentId.equals(rootId)) {
                items.add(i);
            }
        }

        return items;
    }


    /**
     * Keeps the leaves below rootId, each once in tree order: an object with nothing below it
     * stands for itself, and a parent is replaced by the leaves below it.
     */
    public TreeStructObject[] filterParents(TreeStructObject[] treeStructObjects, String rootId) {
        ArrayList<TreeStructObject> items = new ArrayList<>();

        for (TreeStructObject i : directDescendant(treeStructObjects, rootId)) {
            // Parent links must not form a cycle or this recursion never ends; for R with children
            // A and leaf B, where A has A1 and A2, the result is A1, A2, B.
            TreeStructObject[] leaves = filterParents(treeStructObjects, i.getUniqueId());
            Collections.addAll(items, leaves.length > 0 ? leaves : new TreeStructObject[]{i});
        }

        return items.toArray(new TreeStructObject[items.size()]);
    }

    /**
     * description : Gets a list of structure objects that are descendants of the root object. This list excludes the root object.
     */
    public static List<TreeStructObject> descendants(TreeStructObject[] treeStructObjects, String rootId) {
        ArrayList<TreeStructObject> items = new ArrayList<>();

        for (TreeStructObject i : treeStructObjects) {
            if (i.getParentId().equals(rootId)) {

                final List<TreeStructObject> descendantItems = descendants(treeStructObjects, i.getUniqueId());

                items.add(i);
                Collections.addAll(items, descendantItems.toArray(new TreeStructObject[descendantItems.size()]));
            }
        }

        return items;
    }


    /**
     * A reused element loses its children, but keeps its parent link and type, which are not reset
     * here.
     */
    public TreeElement newElement(TreeStructObject item) {
        final String id = item.getUniqueId();
        TreeElement element = this.elements.get(id);

        if (element == null) {
            element = TreeElement.newInstance();
            this.elements.put(id, element);
        } else {
            // clear the children.
            element.clear();
        }

        element.setUniqueId(item.getUniqueId());
        element.setTitle(item.getTitle());
        element.setTargetId(item.getTargetId());

        return element;
    }

    public TreeElement buildTree(TreeStructObject[] treeStructObjects, TreeElement parent) {
        if (parent != null) {
            List<TreeStructObject> directDescendants = directDescendant(treeStructObjects, parent.getUniqueId());

            for (TreeStructObject descendant : directDescendants) {
                TreeElement newElement = newElement(descendant);
                // The subtree is completed before the element is appended, so the parent never
                // holds a partly built child.
                buildTree(treeStructObjects, newElement);

                parent.appendElement(newElement);
            }
        }

        // A null parent returns null; otherwise the parent passed in is returned with its new
        // children appended.
        return parent;
    }

}
