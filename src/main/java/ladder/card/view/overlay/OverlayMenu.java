/*
 * Defines the option codes that the overlay sends, plus the communicator interface that adds
 * option and learned-state callbacks to the control listener.
 */
package ladder.card.view.overlay;

import ladder.card.display.partials.DisplayControlView;

public class OverlayMenu {
    public final static int MENU = 1;
    public final static int FLIP = 2;
    public final static int EDIT = 3;
    public final static int CHECK = 5;


    public interface OverlayCommunicator extends DisplayControlView.ControlListener{
        void onOptionSelected(int option);
        void onStateChanged(boolean isOn);

    }
}
