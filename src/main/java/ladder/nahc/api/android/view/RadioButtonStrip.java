/*
 * Builds a row or column of plain or image buttons that act as a single-choice group, with one
 * button highlighted at a time. addButton wraps each button in a ButtonWrapper that records its
 * position and id and sends its clicks back to the strip. Every button after the first is preceded
 * by a thin gray divider. A click highlights the clicked button through setActive(int) and then
 * passes its id to the Listener, while setActive(String) highlights by id without notifying
 * anyone. Call setLayoutOrientation before adding buttons, because each divider's shape is fixed
 * when it is created.
 */
package ladder.nahc.api.android.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ladder.card.R;

/**
 * A series of grouped up {@link Button}s to emulate a radio button. All buttons
 * must be either {@link ImageButton}s or {@link Button}s!!
 */
public class RadioButtonStrip extends LinearLayout {

	/**
	 * These hold the opposite LinearLayout values, and setLayoutOrientation maps each back, so
	 * pass these constants there rather than LinearLayout's own.
	 */
	public static final int HORIZONTAL = LinearLayout.VERTICAL;
	public static final int VERTICAL = LinearLayout.HORIZONTAL;

	// listener
	private Listener listener;

	// background selected
	private int selectedBackground = R.color.gray_c, unselectedBackground;

	// buttons
	private ArrayList<ButtonWrapper> buttonWrappers;

	// orientation
	private int layoutOrientation;

	public RadioButtonStrip(Context context) {
		super(context);

		initialize();
	}

	public RadioButtonStrip(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public RadioButtonStrip(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initialize();
	}

	private void initialize() {
		buttonWrappers = new ArrayList<>();
	}

	public void addButton(Button button, String id) {

		ButtonWrapper bw = new ButtonWrapper(this, button);
		bw.setId(id);

		int size = buttonWrappers.size();

		if (size > 0) {
			this.addView(divider());
		}

		// Position counts buttons only, not dividers: the third button gets position 2 even though
		// it is child view 4.
		bw.setPosition(size);

		// now add
		buttonWrappers.add(bw);

		this.addView(button);

	}

	public void addButton(ImageButton imageButton, String id) {
		ButtonWrapper bw = new ButtonWrapper(this, imageButton);
		bw.setId(id);

		int size = buttonWrappers.size();

		if (size > 0) {
			this.addView(divider());
		}

		bw.setPosition(size);
		buttonWrappers.add(bw);

		addView(imageButton);
	}
	
	public void setActiveButton(String id) {

	}
	
	/**
	 * Only the first wrapper with a matching id is highlighted, an unknown id changes nothing, and
	 * the listener is not called.
	 */
	public void setActive(String id) {
		for (int i = 0; i < buttonWrappers.size(); i++) {
			ButtonWrapper w = buttonWrappers.get(i);

			if (w.getId().equals(id)) {
				setActive(w.getPosition());
				break;
			}
		}
	}
	
	/**
	 * Highlights before notifying, so the listener already sees the new selection.
	 */
	private void onClick(int index, String id) {
		setActive(index);

		if (listener != null) {
			listener.onClick(id);
		}
	}

	/**
	 * Every other button gets unselectedBackground, which stays 0 here, so setBackgroundResource
	 * clears its background; a position with no button leaves every button unselected.
	 */
	private void setActive(int position) {
		for (int i = 0; i < buttonWrappers.size(); i++) {
			if (i != position) {
				buttonWrappers.get(i).setBackground(unselectedBackground);
			} else {
				buttonWrappers.get(i).setBackground(selectedBackground);
			}
		}
	}

	private View divider() {
		View view = new View(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				layoutOrientation == HORIZONTAL ? 1
						: ViewGroup.LayoutParams.MATCH_PARENT,
				layoutOrientation != HORIZONTAL ? 1
						: ViewGroup.LayoutParams.MATCH_PARENT);

		int dimen = (int) getResources().getDimension(R.dimen.margin_standard_half);

		if (layoutOrientation == HORIZONTAL) {
			params.setMargins(0, dimen, 0, dimen);
		} else if (layoutOrientation == VERTICAL) {
			params.setMargins(dimen, 0, dimen, 0);
		}

		view.setBackgroundColor(Color.GRAY);

		view.setLayoutParams(params);
		return view;
	}

	public void setLayoutOrientation(int layoutOrientation) {
		this.layoutOrientation = layoutOrientation;
		
		if (this.layoutOrientation == VERTICAL) {
			setOrientation(LinearLayout.VERTICAL);
		} else if (this.layoutOrientation == HORIZONTAL) {
			setOrientation(LinearLayout.HORIZONTAL);
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Holds exactly one of a Button or an ImageButton, depending on the constructor, and replaces
	 * that view's click listener so its clicks report to the strip.
	 */
	public static class ButtonWrapper {
		private RadioButtonStrip strip;
		private Button button;
		private ImageButton imageButton;
		private int position;
		private boolean selected = false;
		private String id; 

		public ButtonWrapper(RadioButtonStrip strip, Button button) {
			this.strip = strip;
			this.button = button;

			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					registerClick();
				}
			});
		}

		public ButtonWrapper(RadioButtonStrip strip, ImageButton imageButton) {
			this.strip = strip;
			this.imageButton = imageButton;

			imageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					registerClick();
				}
			});
		}

		/**
		 * Reads position and id at click time, so any values set after construction are the ones
		 * reported.
		 */
		public void registerClick() {
			if (strip != null) {
				strip.onClick(position, id);
			}
		}

		// fields
		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public boolean isSelected() {
			return selected;
		}

		public Button getButton() {
			return button;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public ImageButton getImageButton() {
			return imageButton;
		}

		/**
		 * Applies the resource to whichever view this wrapper holds.
		 */
		public void setBackground(int background) {
			if (button != null) {
				button.setBackgroundResource(background);
			} else if (imageButton != null) {
				imageButton.setBackgroundResource(background);
			}
		}
	}
	
	public interface Listener {
		void onClick(String id); 
	}
}
