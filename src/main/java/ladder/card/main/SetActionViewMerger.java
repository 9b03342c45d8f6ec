/*
 * Turns StructViewer's item callbacks into single OnActionListener calls. A selection becomes
 * ACTION_SELECT and an options tap becomes ACTION_EDIT, each sent with the item's key as the set
 * id. With no listener set, events are dropped.
 */
package ladder.card.main;

import android.content.Context;
import android.view.View;

import ladder.card.struct.StructViewer;

public class SetActionViewMerger implements StructViewer.OnItemSelectedListener, StructViewer.OnItemOptionsSelectedListener
{
    private Context context;
    private OnActionListener onActionListener;

    /**
     * Plain sequential codes, not bit flags: ACTION_SELECT | ACTION_OPTIONS equals ACTION_EDIT
     * (0x3), so codes must not be combined.
     */
    public static final int ACTION_OPTIONS = 0x1;
    public static final int ACTION_SELECT = 0x2;
    public static final int ACTION_EDIT = 0x3;
    public static final int ACTION_INFO = 0x4;
    public static final int ACTION_SHARE = 0x5;


    public SetActionViewMerger(Context context, OnActionListener onActionListener)
    {
        this.context = context;
        this.onActionListener = onActionListener;
    }

    @Override
    public void onItemOptionsSelected(String key, View view)
    {
        if (onActionListener != null){
            onActionListener.onSetAction(ACTION_EDIT, key);
        }
    }

    public void setOnActionListener(OnActionListener onActionListener){
        this.onActionListener = onActionListener;
    }

    @Override
    public void onItemSelected(String key)
    {
        if (onActionListener != null){
            onActionListener.onSetAction(ACTION_SELECT, key);
        }
    }

    public interface OnActionListener{
        public void onSetAction(int actionType, String setId);
    }
}
