/*
 * Holds one active child and swaps it for a new one, either instantly or with an out animation on
 * the old view and an in animation on the new one. In an animated swap the new view takes the old
 * view's child index. The animating flag is set when such a swap begins and cleared when its in
 * animation ends. Animated calls made in between do nothing, while the instant setView ignores the
 * flag. The animated setView returns false in every case.
 */
package ladder.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class TransitionView extends RelativeLayout {
    private View activeView;
    private Animation runningOut,runningIn;
    /**
     * Written by the animation listener and read by setView; stays true from the start of an
     * animated swap until its in animation ends.
     */
    private volatile boolean animating;
    public TransitionView(Context context) {
        super(context);
    }

    public TransitionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Element 0 is the out animation and element 1 the in animation; an array shorter than two
     * throws ArrayIndexOutOfBoundsException.
     */
    public boolean setView(View view, Animation[] animations){
        return setView(view, animations[0], animations[1]);
    }
    public boolean setView(final View view, Animation out, Animation in){
        // A call made during a running swap is dropped, not queued; only the child count is
        // logged.
        if(animating){
        }else {
            // With no view showing yet, only the in animation plays and the out animation is
            // ignored.
            if(activeView == null){
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // activeView is null here, so indexOfChild returns -1 and addView with -1 appends
                // the view as the last child.
                int index = indexOfChild(activeView);
                addView(view, index);
                view.startAnimation(in);
                activeView = view;
            }else if (activeView != view) {
                this.runningOut = out;
                this.runningIn = in;
                animating = true;
                final View oldView = activeView;
                Log.i("AnimationTransitionView","The Views Are the DIFFERENT");
                final StringBuilder log = new StringBuilder();
                // Captured before any removal, so the new view goes into the old view's slot; for
                // example, an old view at index 2 is removed and the new one is added at 2.
                final int index = indexOfChild(activeView);
                out.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        log.append("[Out Animation Started] \n");
                        log.append("[Index of adding View: ").append(index).append(" ]\n");
                        // The old view leaves and the new one enters as the out animation starts,
                        // not when it ends.
                        removeView(oldView);
                        addView(view,index);
                        // The new view holds the slot from here, so an immediate swap replaces it.
                        activeView = view;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        log.append("[Out Animation Ended] \n");
                        Log.i("AnimationTransitionView","[Out Animation Ended]");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        log.append("[In Animation Started] \n");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        log.append("[In Animation Ended] \n");
                        // Only from here do further animated swaps get accepted.
                        animating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // Both animations start together; the in listener alone ends the busy period.
                oldView.startAnimation(out);
                view.startAnimation(in);
            }
        }

        Log.i("AnimationTransitionView", "ChildCount: " + getChildCount());
        return false;
    }

    /**
     * Replaces the active child at once with no animation. It removes the child at the active
     * view's index and adds the new view at that same index, so the position among the other
     * children is kept.
     */
    public void setView(View view){
        if(activeView == null) {
            addView(view);
            activeView = view;
        }else{
            int index = indexOfChild(activeView);
            removeViewAt(index);
            addView(view, index);
            activeView = view;
        }
    }
}
