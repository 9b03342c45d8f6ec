/*
 * Shows the font list as single-choice items and stores the tapped entry through the FontPicker.
 * onPrepareDialogBuilder reads the list and the stored name and builds the choices. The item
 * listener records the tap and closes the dialog, and onDialogClosed writes the font only on a
 * positive close with a recorded tap.
 */
package ladder.card.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceDialogFragmentCompat;

import ladder.card.R;

/**
 * The dialog of a FontPicker: lists the display fonts with the stored one checked. A tap stores
 * that font's name and closes the dialog.
 */
public class FontPickerDialogFragment extends PreferenceDialogFragmentCompat {

    /**
     * Roboto Regular, the font shown for a stored name that is not in the list (see
     * TypefaceUtil.typefaceByName), so it is the one checked then.
     */
    private static final int DEFAULT_FONT_INDEX = 3;

    private String[] fonts;
    /**
     * -1 means no item was tapped, so a cancel leaves the stored font unchanged.
     */
    private int clickedIndex = -1;

    public static FontPickerDialogFragment newInstance(String key) {
        FontPickerDialogFragment fragment = new FontPickerDialogFragment();
        Bundle args = new Bundle(1);
        // ARG_KEY is the base class's key argument; getPreference uses it to find the preference
        // through the target fragment.
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

        fonts = getResources().getStringArray(R.array.array_display_fonts);
        String storedFont = getPreference().getSharedPreferences().getString(getPreference().getKey(), "");

        int checkedIndex = DEFAULT_FONT_INDEX;
        // With duplicate names the last match wins; when nothing matches, the default index stays
        // checked.
        for (int i = 0; i < fonts.length; i++) {
            if (fonts[i].equals(storedFont)) {
                checkedIndex = i;
            }
        }

        builder.setSingleChoiceItems(fonts, checkedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clickedIndex = which;
                // Counts as the positive button, so onDialogClosed stores the choice.
                FontPickerDialogFragment.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                // The dismissal is what leads to onDialogClosed(true) with this index.
                dialog.dismiss();
            }
        });

        // A tap chooses, so there is no confirm button; the negative button cancels.
        builder.setPositiveButton(null, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult && clickedIndex >= 0) {
            ((FontPicker) getPreference()).setFont(fonts[clickedIndex]);
        }
    }
}
