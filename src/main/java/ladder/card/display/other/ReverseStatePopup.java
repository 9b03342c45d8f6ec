/*
 * Shows a wrap-content text popup that dismisses itself 800 ms after its setup task runs, calling
 * an optional callback first. The constructor builds the dismiss runnable and posts that setup to
 * the view. Once the view is attached, the setup applies the default typeface and schedules the
 * runnable. newInstance picks a layout by API level, and showAtLocation with a callback both shows
 * the popup and stores the callback.
 */
package ladder.card.display.other;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class ReverseStatePopup extends PopupWindow {
    private Handler handler;
    private Runnable runnable;
    private Runnable dismissCallBack;
    /**
     * Delay in milliseconds from setup to auto-dismissal, shorter than the check popup's.
     */
    private int duration = 800;
    private Typeface typeface;


    public ReverseStatePopup(View view) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupSlowFadeAnimation);

        // Bound to the Looper of the constructing thread, where the delayed dismissal will run.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // The callback runs before dismiss, while the popup is still showing.
                if(dismissCallBack != null){
                    dismissCallBack.run();
                }
                dismiss();
            }
        };

        typeface = TypefaceUtil.getDefault(view.getContext());

        view.post(new Runnable() {
            @Override
            public void run() {
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setTypeface(typeface);
                // Scheduled only once the view is attached, so the delay counts from display
                // rather than construction.
                handler.postDelayed(runnable, duration);
            }
        });
    }

    public static ReverseStatePopup newInstance(Context context){
        View view = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view = LayoutInflater.from(context).inflate(R.layout.popup_reverse_state, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popup_reverse_state_pre_21, null);
        }
        return new ReverseStatePopup(view);
    }

    public void showAtLocation(View view, int gravity, int x, int y, Runnable dismissCallBack) {
        super.showAtLocation(view, gravity, x, y);
        this.dismissCallBack = dismissCallBack;
    }
}
