/*
 * Asks the input method service to show the soft keyboard for a given view.
 */
package ladder.nahc.api.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helper.
 */
public class KeyboardUtil {

    /**
     * Gives the view focus and asks for the soft keyboard on it. The view should be attached to a
     * shown window, or the request has no effect.
     */
    public static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
        // decline to show the keyboard.
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
