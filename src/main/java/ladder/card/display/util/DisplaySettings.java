/*
 * Maps the user's font-size preference to a dimension resource and applies it to text views. The
 * stored preference string is compared against the localized item labels, so the chosen size
 * depends on the text those string resources hold.
 */
package ladder.card.display.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;

import ladder.card.R;

public class DisplaySettings {

    public static void setDisplayTextSize(TextView tv) {
        Context c = tv.getContext();
        int dimId = displayTextSizeResource(c);
        // Resource dimensions come back already in pixels, so the pixel unit keeps them from being
        // scaled a second time.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, c.getResources().getDimension(dimId));
    }

    public static int displayTextSizeResource(Context c) {
        // Medium is the fallback, kept when the preference is missing or matches none of the four
        // labels.
        int dimResourceId = R.dimen.textSize_medium;
        String fontSizeKey = c.getString(R.string.pref_key_display_font_size);
        String value = PreferenceManager.getDefaultSharedPreferences(c).getString(fontSizeKey, "");
        String smallS = c.getString(R.string.item_small);
        String mediumS = c.getString(R.string.item_medium);
        String largeS = c.getString(R.string.item_large);
        String xLargeS = c.getString(R.string.item_extra_large);
        if (value.equals(smallS)) {
            dimResourceId = R.dimen.textSize_small;
        }
        else if (value.equals(mediumS)) {
        }
        else if (value.equals(largeS)) {
            dimResourceId = R.dimen.textSize_large;
        }
        else if (value.equals(xLargeS)) {
            dimResourceId = R.dimen.textSize_x_large;
        }
        return dimResourceId;
    }

}
