/*
 * Shows a wrap-content popup that dismisses itself after a fixed delay, starting its icon
 * animation if the drawable is animatable. The constructor builds the dismiss runnable and posts a
 * setup task to the view. When that task runs, it applies the default typeface and schedules
 * dismissal duration milliseconds later. showAtLocation with a callback stores the callback, which
 * the dismiss runnable runs just before closing the popup.
 */
package ladder.card.display.other;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import ladder.card.R;
import ladder.card.typeface.TypefaceUtil;

public class CheckStatePopup extends PopupWindow {
    private Handler handler;
    private Runnable runnable;
    private Runnable dismissCallBack;
    /**
     * Delay in milliseconds from setup to auto-dismissal.
     */
    private int duration = 1000;
    private Typeface typeface;


    public CheckStatePopup(View view) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.PopupSlowFadeAnimation);

        // Bound to the Looper of the constructing thread, which is where the delayed dismissal
        // later runs.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                if(dismissCallBack != null){
                    dismissCallBack.run();
                }

                dismiss();
            }
        };

        typeface = TypefaceUtil.getDefault(view.getContext());

        // Posting defers the view lookups until the view is attached, so the dismissal timer
        // starts once the popup is shown rather than at construction.
        view.post(new Runnable() {
            @Override
            public void run() {
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setTypeface(typeface);

                // Both branches schedule the same dismissal; the only difference is that an
                // Animatable drawable is also started.
                if(imageView.getDrawable() instanceof Animatable) {
                    Animatable animatable = (Animatable) imageView.getDrawable();
                    handler.postDelayed(runnable, duration);
                    animatable.start();
                } else {
                    handler.postDelayed(runnable, duration);
                }

            }
        });
    }

    /**
     * A separate layout is inflated for API levels below 21.
     */
    public static CheckStatePopup newInstance(Context context){
        View view = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            view = LayoutInflater.from(context).inflate(R.layout.popup_check_state, null);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.popup_check_state_pre_21, null);
        }
        return new CheckStatePopup(view);
    }


    public void showAtLocation(View view, int gravity, int x, int y, Runnable dismissCallBack) {
        super.showAtLocation(view, gravity, x, y);
        // Assigned after the popup is shown; the dismiss runnable reads it only when the delayed
        // post fires.
        this.dismissCallBack = dismissCallBack;
    }
}
