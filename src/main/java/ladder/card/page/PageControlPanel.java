/*
 * Holds a page's control panel layout and its buttons and labels, and switches their visibility.
 * The views are handed in through setters after construction. show and hide act on the whole panel
 * layout. The other methods act on a button together with its label and skip any view that has not
 * been set.
 */
package ladder.card.page;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PageControlPanel {
    private RelativeLayout controlPanelLayout;
    private ImageButton addButton;
    private ImageButton editButton;
    private ImageButton resetButton;
    private ImageButton shuffleButton;
    private ImageButton sortButton;
    private TextView resetLabel;
    private TextView shuffleLabel;
    private TextView sortLabel;

    public PageControlPanel(){
    }

    /**
     * show and hide use this layout without a null check, so it must be set before either is
     * called.
     */
    public void setControlPanelLayout(RelativeLayout layout){
        controlPanelLayout = layout;
    }

    public void setAddButton(ImageButton addButton){
        this.addButton = addButton;
    }

    public void setEditButton(ImageButton editButton){
        this.editButton = editButton;
    }

    /**
     * The button and its label are stored together so that each show or hide call changes both.
     */
    public void setResetButton(ImageButton resetButton, TextView label){
        this.resetButton = resetButton;
        this.resetLabel = label;
    }

    public void setShuffleButton(ImageButton shuffleButton, TextView label){
        this.shuffleButton = shuffleButton;
        this.shuffleLabel = label;
    }

    public void setSortButton(ImageButton sortButton, TextView label){
        this.sortButton = sortButton;
        this.sortLabel = label;
    }


    /**
     * Affects only shuffle, sort and reset. The add and edit buttons keep their visibility.
     */
    public void hideFunctions(){
        hideShuffle();
        hideSort();
        hideReset();
    }

    public void showFunctions(){
        showShuffle();
        showSort();
        showReset();
    }

    public void showSort(){
        if( sortLabel != null ){
            sortLabel.setVisibility(View.VISIBLE);
        }

        if( sortButton != null ){
            sortButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space these views take, so the other controls do not
     * shift.
     */
    public void hideSort(){
        if( sortLabel != null ){
            sortLabel.setVisibility(View.INVISIBLE);
        }

        if( sortButton != null ){
            sortButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showShuffle(){
        if( shuffleLabel != null ){
            shuffleLabel.setVisibility(View.VISIBLE);
        }

        if( shuffleButton != null ){
            shuffleButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideShuffle(){
        if( shuffleLabel != null ){
            shuffleLabel.setVisibility(View.INVISIBLE);
        }

        if( shuffleButton != null ){
            shuffleButton.setVisibility(View.INVISIBLE);
        }
    }

    public void hideReset(){
        if( resetLabel != null ){
            resetLabel.setVisibility(View.INVISIBLE);
        }

        if( resetButton != null ){
            resetButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showReset(){
        if( resetLabel != null ){
            resetLabel.setVisibility(View.VISIBLE);
        }

        if( resetButton != null ){
            resetButton.setVisibility(View.VISIBLE);
        }
    }

    public void show(){
        controlPanelLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole panel but keeps its space in the parent layout.
     */
    public void hide(){
        controlPanelLayout.setVisibility(View.INVISIBLE);
    }
}
