/*
 * Callback pair that reports an item, by id, as checked or unchecked.
 */
package ladder.card.edit.util;

public interface CheckListener {
    public void onCheck(String id);

    public void onUncheck(String id);
}
