/*
 * Edits the text content of a card using two widgets: a TextView overlay shown while the view is
 * unfocused, and an EditText shown while it is focused, with the hint standing in for empty text.
 * Text typed while focused is copied into storedContent and reported to the EditView listener,
 * together with whether it differs from the preloaded text. storedContent is pushed into both
 * widgets when the view is attached and reported to the TextEditView.Listener when it is detached.
 * The focused flag it toggles comes from EditView.
 */
package ladder.card.edit.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ladder.card.R;
import ladder.nahc.api.android.KeyboardUtil;

public class TextEditView extends EditView {

    private static final int COLOR_BLACK = R.color.black;
    private static final int COLOR_TRANSPARENT = R.color.transparent;
    private TextEditView.Listener listener;
    private String preLoadedContent;
    /**
     * Starts empty, so the view can be attached and detached before any text is set.
     */
    private String storedContent = "";
    private EditText editText;
    private TextView textView;

    private String hintText = "";
    private boolean isLoadedText;
    private boolean changedContent = false;

    public TextEditView(Context context) {
        super(context);
        init();
    }

    public TextEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_text_edit, this);
        editText = (EditText) findViewById(R.id.editText);
        textView = (TextView) findViewById(R.id.textView);
        hintText = getResources().getString(R.string.hint_add_text);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == true) {
                    focus();
                } else {
                    unFocus();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes made while focused are stored and reported. init() leaves the view
                // focused, so text set by setText soon after construction passes through here as
                // well.
                if (hasElementsFocused() == true) {
                    setChangedContent();
                    String newString = s.toString();
                    setStoredContent(newString);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                focus();
            }
        });
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                focus();
            }
        });
        // Clicks on the surrounding area, outside the two widgets, close editing and bring back
        // the overlay.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                unFocus();
            }
        });
        // The overlay is drawn first so it holds the hint, then focus() leaves the new view
        // focused with the EditText showing.
        showOverlay();
        forceFocus();
    }

    private void initText() {
        if (textView != null) {
            textView.setText(storedContent);
            editText.setText(storedContent);
            // Posted so the cursor is moved to the end of the text after the current setText has
            // been handled.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    editText.setSelection(editText.length());
                }
            });
        }
    }

    @Override
    public void setFocused() {
        focus();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            // Hands the stored text to the listener when the view leaves the window, so edits are
            // reported even without an explicit save.
            listener.onContentChanged(storedContent);
        }
    }

    public void setListener(TextEditView.Listener listener) {
        this.listener = listener;
    }

    private void showOverlay() {
        if (textView != null) textView.setVisibility(VISIBLE);
        if (editText != null) editText.setVisibility(INVISIBLE);
        setOverlayText(textView, editText.getText().toString());
    }

    private void forceFocus() {
        focus();
    }

    private void saveStringContent() {

    }

    private void setChangedContent() {
        boolean hasContentChanged = hasContentChanged();
        changedContent = hasContentChanged;
        if (getListener() != null) getListener().onContentChanged(this, hasContentChanged);
    }

    private void focusWithKeyboard() {
        if (focused == false) {
            focused = true;
            if (textView != null) textView.setVisibility(INVISIBLE);
            if (editText != null) editText.setVisibility(VISIBLE);
            if (getFocusListener() != null) {
                getFocusListener().onFocus();
            }
        }
    }

    private void unfocusWithKeyboard() {
        if (focused == true) {
            focused = false;
            showOverlay();
            if (getFocusListener() != null) {
                getFocusListener().onUnFocus();
            }
        }
    }

    private EditText focus() {
        // Unlike focusWithKeyboard, this runs every time, even when already focused, so onFocus
        // can fire more than once.
        editText.requestFocus();
        focused = true;
        if (textView != null) textView.setVisibility(INVISIBLE);
        if (editText != null) editText.setVisibility(VISIBLE);
        if (getFocusListener() != null) {
            getFocusListener().onFocus();
        }
        return editText;
    }

    private boolean unFocus() {
        editText.clearFocus();
        focused = false;
        showOverlay();
        if (getFocusListener() != null) {
            getFocusListener().onUnFocus();
        }
        return true;
    }

    private boolean hasElementsFocused() {
        return focused;
    }

    public void setLoadedText() {
        isLoadedText = true;
    }

    @Override
    public boolean hasContentChanged() {
        // A preloaded view has changed when the live text differs from the preload; otherwise it
        // has changed when there is any text. Example: preload "cat" with live "cat" gives false,
        // live "cats" gives true; no preload with live "" gives false.
        return isLoadedText ? !preloadMatches() : hasContent();
    }

    private boolean preloadMatches() {
        // A null preload never matches, so the content counts as changed.
        return preLoadedContent != null && preLoadedContent.equals(getLiveContent());
    }

    public TextEditView preloadContent(String s) {
        // The preload and flag are set before setText, because the resulting text-change callback
        // checks hasContentChanged against them.
        preLoadedContent = s;
        setLoadedText();
        setText(s);
        return this;
    }

    private void setOverlayText(TextView overlay, String text) {
        // The hint shows for null or empty text, and also when the text equals the hint itself.
        if (text == null || text.equals("") || text.equals(hintText)) {
            overlay.setText(hintText);
        } else {
            overlay.setText(text);
        }
    }

    private boolean hasContent() {
        return getLiveContent().length() > 0;
    }

    public String getLiveContent() {
        return editText.getText().toString();
    }

    public String getStoredContent() {
        return storedContent;
    }

    public void setText(String text) {
        setStoredContent(text);
        initText();
    }

    public void setStoredContent(String content) {
        this.storedContent = content;
    }

    public void focusOnPrimary() {
        focus();
        // Unlike setFocused, this also brings up the soft keyboard.
        KeyboardUtil.showKeyboard(getContext(), this);
    }

    public interface Listener {
        void onContentChanged(String s);
    }

}
