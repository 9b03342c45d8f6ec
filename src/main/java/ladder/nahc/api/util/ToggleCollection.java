/*
 * Singly linked list with a cursor that steps forward and wraps from the last node back to the
 * head, for cycling through a set of values. The first item appended becomes current; next
 * advances the cursor, setCurrent searches for an item and reset returns to the head.
 */
package ladder.nahc.api.util;

public class ToggleCollection<T>
{
    private Node head;
    private Node last;
    private Node current;

    /**
     * Passing no items, or a null array, leaves the collection empty.
     */
    public ToggleCollection(T... item)
    {
        if (item != null)
            for (T t : item)
                append(t);
    }

    public void append(T item)
    {
        Node node = new Node();
        node.value = item;
        if (isEmpty())
            head = last = current = node;
        else
        {
            // Finds the end by walking from the head, so each append takes time proportional to
            // the length.
            Node lastNode = getLast(head);
            lastNode.next = node;
            last = node;
        }
    }

    //Walks the list recursively to its final node
    private Node getLast(Node current)
    {
        if (current == null)
            return null;
        else if (current.next == null)
            return current;
        else
            return getLast(current.next);
    }

    /**
     * Matching uses reference identity, not equals. An item that is not in the list leaves the
     * cursor on the head, and a null item leaves the cursor where it was.
     */
    public void setCurrent(T item)
    {
        if (item != null)
        {
            reset();
            T next;
            // Stops at the item or once the walk wraps back to the head
            do
                next = next();
            while (current != head && next != item);
        }
    }

    public T getLast()
    {
        return last != null ? last.value : null;
    }

    public T getCurrent()
    {
        return current != null ? current.value : null;
    }

    public T next()
    {
        // On the last node, or when there are no nodes, the cursor returns to the head; for an
        // empty list this returns null.
        if (current != null && current.next != null)
        {
            current = current.next;
            return current.value;
        } else
        {
            current = head;
            return current != null ? current.value : null;
        }
    }

    public void reset()
    {
        current = head;
    }

    public boolean isEmpty()
    {
        return head == null;
    }

    /**
     * Also true for an empty collection, where both are null.
     */
    public boolean isHead()
    {
        return head == current;
    }

    private class Node
    {
        private T value;
        private Node next;
    }
}
