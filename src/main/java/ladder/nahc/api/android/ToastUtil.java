/*
 * Shows a Toast only when its view is not already on screen, optionally replacing its text first,
 * so repeated calls on the same Toast do not queue duplicate shows.
 */
package ladder.nahc.api.android;

import android.view.View;
import android.widget.Toast;

/**
 * Smart utility to check visuals for a Toast
 */
public class ToastUtil {

    /**
     * A null text keeps the current text, and a Toast with no view is always shown.
     */
    public static void smartShow(Toast toast, String text) {
        if (text != null)
            toast.setText(text);

        View toastingView;
        if ((toastingView = toast.getView()) != null) {
            if (!toastingView.isShown())
                toast.show();
        } else {
            toast.show();
        }
    }

    public static void smartShow(Toast toast) {
        smartShow(toast, null);
    }
}
