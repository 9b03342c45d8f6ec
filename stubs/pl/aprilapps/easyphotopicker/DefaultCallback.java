/*
 * Stand-in written for this project. It replaces the gallery picker library of this package, which
 * no registry serves, with only what EditPanelActivity calls.
 */
package pl.aprilapps.easyphotopicker;

/**
 * Callbacks with nothing to do on cancel; subclasses handle the picked images and errors.
 */
public abstract class DefaultCallback implements EasyImage.Callbacks {

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
        // Nothing to do
    }
}
