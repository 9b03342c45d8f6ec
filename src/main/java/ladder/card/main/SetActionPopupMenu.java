/*
 * A PopupMenu subclass that adds nothing; it only passes the context and anchor on.
 */
package ladder.card.main;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

public class SetActionPopupMenu extends PopupMenu
{
    public SetActionPopupMenu(Context context, View anchor)
    {
        super(context, anchor);
    }


}
