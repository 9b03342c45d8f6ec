package ladder.card.fragments.dialog;

/**
 * <p/>
 * Implementing class should handle delete confirmations.
 */
public interface DeleteDialogListener
{
    /**
     * Called for the positive and the negative button respectively.
     */
    void onClickPositive();
    void onClickNegative();
}
