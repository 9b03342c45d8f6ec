package ladder.card.typeface;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.util.HashMap;

import ladder.card.R;

/**
 * A public static library to manage the fonts in card.
 */
public class TypefaceUtil {

    /**
     * Fallback value used when no display font is saved in the default preferences.
     */
    private static final String DEFAULT_DISPLAY_FONT = "";

    /**
     * Static cache keyed by asset path for the whole process, so each font file is loaded from
     * assets only once.
     */
    private static HashMap<String, Typeface> typefaceHashMap = new HashMap<>();

    /**
     * @param context    the context used to get the font
     * @return            the default typeface, Roboto Light
     */
    public static Typeface getDefault(final Context context) {
        return robotoLight(context);
    }

    public static Typeface getDefaultBold(final Context context) {
        return robotoBold(context);
    }
    public static Typeface getDefaultDisplay(final Context context) {
        return displayTypeface(context);
    }

    public static Typeface crimsonTextRegular(final Context context) {
        return fromAsset(context, R.string.font_crimson_text_regular);
    }

    public static Typeface robotoLight(final Context context) {
        return fromAsset(context, R.string.font_roboto_light);
    }

    public static Typeface robotoBold(final Context context) {
        return fromAsset(context, R.string.font_roboto_bold);
    }

    public static Typeface robotoRegular(final Context context) {
        return fromAsset(context, R.string.font_roboto_regular);
    }

    public static Typeface ralewayRegular(final Context context) {
        return fromAsset(context, R.string.font_raleway_regular);
    }

    public static Typeface ralewayLight(final Context context) {
        return fromAsset(context, R.string.font_raleway_light);
    }

    public static Typeface liberationSans(final Context context) {
        return fromAsset(context, R.string.font_liberation_sans);
    }

    /**
     * resource is a string resource whose value is the asset path. The first call loads the font
     * and later calls return the cached one.
     */
    public static Typeface fromAsset(final Context context, final int resource) {
        final String fontString = context.getString(resource);
        Typeface typeface = typefaceHashMap.get(fontString);

        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontString);
            typefaceHashMap.put(fontString, typeface);
        }

        return typeface;
    }

    /**
     * Reads the saved display font name from the default shared preferences, using the key from
     * pref_key_display_font and DEFAULT_DISPLAY_FONT when nothing is saved.
     */
    public static Typeface displayTypeface(final Context context) {
        final String displayFontKey = context.getString(R.string.pref_key_display_font);
        final String savedFont = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(displayFontKey, DEFAULT_DISPLAY_FONT);
        return typefaceByName(context, savedFont);
    }

    /**
     * Maps a name from the array_display_fonts string array resource to its typeface.
     * Unknown names fall back to Roboto Regular.
     */
    public static Typeface typefaceByName(final Context context, final String typefaceName) {
        // The array needs at least four entries. Their order picks the font: 0 Crimson Text, 1
        // Raleway, 2 Liberation Sans, 3 Roboto Regular.
        final String[] fonts = context.getResources().getStringArray(R.array.array_display_fonts);

        // A null name or one matching no entry falls through to Roboto Regular.
        if (typefaceName != null) {
            if (typefaceName.equals(fonts[0])) {
                return crimsonTextRegular(context);
            } else if (typefaceName.equals(fonts[1])) {
                return ralewayRegular(context);
            } else if (typefaceName.equals(fonts[2])) {
                return liberationSans(context);
            } else if (typefaceName.equals(fonts[3])) {
                return robotoRegular(context);
            }
        }

        // the default is always roboto regular.
        return robotoRegular(context);
    }

}
