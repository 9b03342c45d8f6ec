/*
 * Android dialog preference that adds nothing to the framework class: both constructors pass their
 * arguments straight to the matching super constructor.
 */
package ladder.card.preferences;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class FontPreferenceDialog extends DialogPreference {

    public FontPreferenceDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontPreferenceDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
