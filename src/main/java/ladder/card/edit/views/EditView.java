/*
 * Defines the shared contract of the side editors. Subclasses implement setFocused and
 * hasContentChanged, flip the protected focused flag, and tell whoever registered a FocusListener
 * when editing starts or ends.
 */
package ladder.card.edit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the card side editors (text and image). Subclasses inflate their own layout into this
 * view, keep the focused state, and report focus changes to the FocusListener.
 */
public abstract class EditView extends RelativeLayout {

    /**
     * Whether the editor is in editing mode. Subclasses read and write it directly.
     */
    protected boolean focused;

    /**
     * Null until setFocusListener is called; only one listener is kept, so a later call replaces
     * the earlier one.
     */
    private FocusListener focusListener;

    /**
     * The three constructors mirror View's, so an editor can be built in code or inflated from
     * XML, with or without a default style.
     */
    public EditView(Context context) {
        super(context);
    }

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Puts the editor into editing mode.
     */
    public abstract void setFocused();

    /**
     * Whether the content differs from what was loaded into the editor.
     */
    public abstract boolean hasContentChanged();

    /**
     * Nothing sets an EditView.Listener, so there is none: this returns null, and subclasses check
     * for null before calling it.
     */
    public Listener getListener() {
        return null;
    }

    public FocusListener getFocusListener() {
        return focusListener;
    }

    public void setFocusListener(FocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface Listener {
        void onContentChanged(EditView view, boolean changed);

        void onImagePickRequest(ImageEditView view);
    }

    public interface FocusListener {
        void onFocus();

        void onUnFocus();
    }

}
