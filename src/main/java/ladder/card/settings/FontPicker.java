/*
 * Support-library dialog preference that stores a font name as a string and opens the
 * pref_dialog_font_picker layout. The font is kept in a field and written to persistent storage
 * together through setFont, which the framework reaches through onSetInitialValue when the
 * preference is attached.
 */
package ladder.card.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

import ladder.card.R;

public class FontPicker extends DialogPreference {

    private static final int LAYOUT_RESOURCE = R.layout.pref_dialog_font_picker;

    private String value;

    public FontPicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public FontPicker(Context context) {
        super(context, null);
    }

    public FontPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FontPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Updates the field and the stored preference at the same time, so they stay in step.
     */
    public void setFont(String font) {
        value = font;
        persistString(font);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if(restoreValue) {
            // The fallback passed is the current field, which stays null until setFont has run.
            setFont(getPersistedString(value));
        } else {
            setFont((String) defaultValue);
        }
    }

    @Override
    public int getDialogLayoutResource() {
        return LAYOUT_RESOURCE;
    }

}
