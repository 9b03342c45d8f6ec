/*
 * Maps a progress code to a drawable resource id: 1 gives the cross icon, and 0, 2 and 3 give the
 * check icon.
 */
package ladder.nahc.api.util;

import ladder.card.R;

public class ProgressResource
{
    public static int getIcon( int progress )
    {
        // Any other code, including negative ones, keeps the blank drawable.
        int result = R.drawable.blank;
        switch( progress )
        {
            case 0:
                result = R.drawable.ic_check_mark;
                break;
            case 1:
                result = R.drawable.ic_x_mark;
                break;
            case 2:
                result = R.drawable.ic_check_mark;
                break;
            case 3:
                result = R.drawable.ic_check_mark;
                break;
        }

        return result;
    }
}
