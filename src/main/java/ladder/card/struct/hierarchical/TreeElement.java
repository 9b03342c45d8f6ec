/*
 * Node of an in-memory tree with a unique id, an optional target id, a title, a type code, a
 * parent link and an ordered child list. appendElement and removeElement keep the parent link in
 * step with the child list, while getElement and contains search all descendants depth-first,
 * child before its subtree, without checking the element they are called on. Element identity in
 * lookups is the unique id, while removal matches the exact object.
 */
package ladder.card.struct.hierarchical;

import java.util.LinkedList;

public class TreeElement {

    /**
     * Type codes for getType; the no-argument constructor leaves type at 0, which is BRANCH.
     */
    public static final int BRANCH = 0;
    public static final int NODE = 1;

    private String uniqueId;
    private String targetId;

    private int type;
    private String title;

    /**
     * Updated by appendElement and removeElement; setParent on its own leaves every child list
     * unchanged.
     */
    private TreeElement parent = null;
    private LinkedList<TreeElement> children;

    public TreeElement() {
        this.children = new LinkedList<>();
    }

    public TreeElement(int type) {
        this.type = type;
        this.children = new LinkedList<>();
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetId() {
        return targetId;
    }

    public boolean isNode() {
        return type == NODE;
    }

    public boolean isBranch() {
        return type == BRANCH;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public TreeElement getParent() {
        return parent;
    }

    public void setParent(TreeElement parent) {
        this.parent = parent;
    }

    /**
     * Appends in argument order and returns this for chaining; an element is not removed from an
     * earlier parent's list, so call removeElement there first or it will sit in two lists.
     */
    public TreeElement appendElement(TreeElement... elements) {
        for (TreeElement e : elements) {
            e.setParent(this);
            this.children.add(e);
        }

        return this;
    }

    /**
     * TreeElement does not override equals, so this removes the exact object; the parent is
     * cleared even when the element was not a child.
     */
    public TreeElement removeElement(TreeElement element) {
        this.children.remove(element);
        element.setParent(null);

        return this;
    }

    /**
     * Returns the live list, so changes made through it alter the tree without updating parent
     * links.
     */
    public LinkedList<TreeElement> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return getChildren() != null && getChildren().size() > 0;
    }

    /**
     * id must be non-null; for a tree R with children A and B, where A has A1, getElement("A1")
     * checks A, then A1 inside A, before ever reaching B.
     */
    public TreeElement getElement(String id) {
        for (TreeElement e : this.getChildren()) {
            if (id.equals(e.getUniqueId())) {
                return e;
            }

            if (e.hasChildren()) {
                TreeElement found = e.getElement(id);
                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    public static TreeElement newInstance() {
        return new TreeElement();
    }

    public static TreeElement newInstance(int type) {
        return new TreeElement(type);
    }

    /**
     * Compares unique ids rather than objects, so element's id must be non-null and a different
     * object with the same id counts as contained.
     */
    public boolean contains(TreeElement element) {
        for (TreeElement e : this.getChildren()) {
            if (element.getUniqueId().equals(e.getUniqueId())) {
                return true;
            }

            if (e.hasChildren() && e.contains(element)) {
                return true;
            }
        }

        return false;
    }

    public boolean contains(String id) {
        return getElement(id) != null;
    }

    public void clear() {
        this.children.clear();
    }

    /**
     * Counts direct children only, not deeper descendants.
     */
    public int size() {
        LinkedList<TreeElement> elements = getChildren();

        return elements != null ? elements.size() : 0;
    }

}
