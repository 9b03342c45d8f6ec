/*
 * Pairs a top overlay fragment with a bottom one. Both are built in the constructor with the same
 * communicator and title. Showing puts each into its container through its own fade-animated
 * transaction on the activity's support fragment manager. Later calls forward title, flip state,
 * control visibility and learned state to the fragments. The fragments keep these values in
 * fields, so calls made before their views exist still take effect. isShowing turns true after
 * either show method and nothing in this class sets it back.
 */
package ladder.card.view.overlay;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import ladder.card.R;

public class DisplayMenuOverlay{

    /**
     * Argument key that both fragments' newInstance use to store the title; the top fragment reads
     * it back when its view is created.
     */
    public final static String TITLE_KEY = "SET_TITLE_ARGUMENT_KEY";

    private DisplayOverlayTop displayOverlayTop;
    private DisplayOverlayBottom displayOverlayBottom;
    private FragmentActivity activity;
    private String setTitle = "";
    private boolean isShowing;
    private OverlayMenu.OverlayCommunicator overlayCommunicator;

    /**
     * The fragments receive the field's starting empty title.
     */
    public DisplayMenuOverlay(FragmentActivity activity, OverlayMenu.OverlayCommunicator overlayCommunicator) {
        this.activity = activity;
        this.overlayCommunicator = overlayCommunicator;
        displayOverlayTop = DisplayOverlayTop.newInstance(overlayCommunicator,setTitle);
        displayOverlayBottom = DisplayOverlayBottom.newInstance(overlayCommunicator,setTitle);
        displayOverlayTop.setOverlayCommunicator(overlayCommunicator);
        displayOverlayBottom.setOverlayCommunicator(overlayCommunicator);
    }

    /**
     * The fragments get the title from the parameter, because the field is assigned only after
     * they are built.
     */
    public DisplayMenuOverlay(FragmentActivity activity, OverlayMenu.OverlayCommunicator overlayCommunicator, String setTitle) {
        this.activity = activity;
        this.overlayCommunicator = overlayCommunicator;
        displayOverlayTop = DisplayOverlayTop.newInstance(overlayCommunicator,setTitle);
        displayOverlayBottom = DisplayOverlayBottom.newInstance(overlayCommunicator,setTitle);
        this.setTitle = setTitle;
        displayOverlayTop.setOverlayCommunicator(overlayCommunicator);
        displayOverlayBottom.setOverlayCommunicator(overlayCommunicator);
    }

    /**
     * Each replace swaps out whatever fragment sits in that container; the two commits are
     * scheduled separately, so the two halves appear independently.
     */
    public void showPortrait(int containerTopId,int containerBottomId){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transactionTop = fragmentManager.beginTransaction();
        transactionTop.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        transactionTop.replace(containerTopId,displayOverlayTop);
        transactionTop.commit();

        FragmentTransaction transactionBottom = fragmentManager.beginTransaction();
        transactionBottom.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        transactionBottom.replace(containerBottomId,displayOverlayBottom);
        transactionBottom.commit();
        isShowing=true;
    }

    /**
     * Runs the same steps as showPortrait; only the container ids the caller passes differ.
     */
    public void showLandscape(int containerTopId, int containerBottomId){
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transactionTop = fragmentManager.beginTransaction();
        transactionTop.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        transactionTop.replace(containerTopId,displayOverlayTop);
        transactionTop.commit();

        FragmentTransaction transactionBottom = fragmentManager.beginTransaction();
        transactionBottom.setCustomAnimations(R.anim.fade_in,R.anim.fade_out);
        transactionBottom.replace(containerBottomId,displayOverlayBottom);
        transactionBottom.commit();
        isShowing=true;

    }


    /**
     * Only the top fragment shows a title, so only it is updated; the bottom one received the
     * title only as an argument at creation.
     */
    public void setSetTitle(String setTitle){
        this.setTitle = setTitle;
        displayOverlayTop.setSetTitle(setTitle);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * The bottom fragment stores the flag, so hiding before its view exists still applies when the
     * view is created.
     */
    public void hideDisplayControls(){
        displayOverlayBottom.showControls(false);
    }

    public void showDisplayControls(){
        displayOverlayBottom.showControls(true);
    }

    /**
     * Forwards to the top fragment's flip button background; pressing that button by itself does
     * not change it.
     */
    public void setReverseState(boolean on){
        if(displayOverlayTop != null){
            displayOverlayTop.setFlipState(on);
        }
    }

    /**
     * Updates the learned icon without calling onStateChanged, so setting a state that came from
     * the communicator does not echo back to it.
     */
    public void setBottomOverlayState(boolean on){
        displayOverlayBottom.setStateNoCallback(on);
    }



}
