/*
 * Turns a display action into fragment transition animations and swaps a fragment into one
 * container of the activity. A caller first calls setActionAnimation, which records the animation
 * set and whether the action should be shown. It then calls execute, which commits a replace
 * transaction only if that action was valid. Because setActionAnimation returns the engine, the
 * two calls can be chained in one expression.
 */
package ladder.card.display.api.engine;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

public class DisplayEngine {

    private int layoutContainerId = 0;
    private AppCompatActivity appCompatActivity = null;

    /**
     * Holds the animation ids chosen by the last valid action, two or four of them; an empty array
     * would get no custom animation in commitFragment.
     */
    private int[] activeAnimations = new int[]{};

    /**
     * Set by each setActionAnimation call; execute does nothing while it is false, so a new engine
     * commits nothing until a valid action has been set.
     */
    private boolean isValid = false;

    public DisplayEngine(AppCompatActivity appCompatActivity, int layoutContainerId) {
        this.appCompatActivity = appCompatActivity;
        this.layoutContainerId = layoutContainerId;
    }

    public DisplayEngine setActionAnimation(int displayAction, int orientation) {
        switch (displayAction) {
            // A reverse action only disables the next execute; activeAnimations keeps the set from
            // the previous call.
            case Display.ACTION_REVERSE:
                isValid = false;
                break;

            case Display.ACTION_ADVANCE:
                isValid = true;
                // Portrait flips left, and any other orientation value flips down.
                if(orientation == Display.ORIENTATION_PORTRAIT) {
                    activeAnimations = DisplayAnimation.FLIP_LEFT;
                } else {
                    activeAnimations = DisplayAnimation.FLIP_DOWN;
                }
                break;

            case Display.ACTION_FORWARD:
                isValid = true;

                activeAnimations = DisplayAnimation.SLIDE_LEFT;
                break;

            case Display.ACTION_BACKWARD:
                isValid = true;

                activeAnimations = DisplayAnimation.SLIDE_RIGHT;
                break;

            case Display.ACTION_SET:
                isValid = true;

                activeAnimations = DisplayAnimation.FADE;
                break;

            // Unknown action codes also disable execute, as ACTION_REVERSE does.
            default:
                isValid = false;
                break;

        }
        return this;
    }

    public void execute(Fragment fragment) {
        if(isValid)
            commitFragment(fragment, activeAnimations);
    }

    private void commitFragment(Fragment fragment, int[] animations) {
        FragmentTransaction transaction = (appCompatActivity.getFragmentManager()).beginTransaction();

        // Four ids map to enter, exit, pop enter and pop exit; two map to enter and exit; any
        // other length leaves the transaction without custom animations.
        switch (animations.length) {
            case 4:
                transaction.setCustomAnimations(animations[0], animations[1], animations[2], animations[3]);
                break;

            case 2:
                transaction.setCustomAnimations(animations[0], animations[1]);
                break;

            default:
                break;
        }

            // From API 24, commitNow applies the replace synchronously; older releases use commit,
            // which runs the transaction later on the main thread.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                transaction.replace(layoutContainerId, fragment).commitNow();
            } else {
                transaction.replace(layoutContainerId, fragment).commit();
            }
    }


}
