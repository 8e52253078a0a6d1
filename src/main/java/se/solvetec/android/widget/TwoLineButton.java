/*
 * Inflates a two-line button layout and fills its icons, text lines and sub-icon from styled
 * attributes. Attribute values come from the XML or, through obtainStyledAttributes, from the
 * style passed as defaultStyle.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.solvetec.android.R;
import se.solvetec.android.StyleableAttributes;

public class TwoLineButton extends LinearLayout {
	public TwoLineButton(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.TwoLineButton);
	}

	public TwoLineButton(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs);
		inflateLayout();

		if (attrs != null) {
			// The literal indices must follow the order of StyleableAttributes.TWO_LINE_BUTTON;
			// changing that array changes what each index means.
			TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.TWO_LINE_BUTTON, 0, defaultStyle);
			// index 2: icon drawable
			if (styledAttributes.hasValue(2)) {
				Drawable drawable = styledAttributes.getDrawable(2);
				ImageView imageViewIcon = (ImageView) findViewById(R.id.imageViewIcon);
				imageViewIcon.setImageDrawable(drawable);
			}
			// index 0: right-hand drawable
			if (styledAttributes.hasValue(0)) {
				Drawable drawable = styledAttributes.getDrawable(0);
				ImageView imageViewRight = (ImageView) findViewById(R.id.imageViewRight);
				imageViewRight.setImageDrawable(drawable);
			}
			// index 1: center the icon vertically
			if (styledAttributes.hasValue(1)) {
				boolean centerIcon = styledAttributes.getBoolean(1, false);
				ImageView icon = (ImageView) findViewById(R.id.imageViewIcon);
				if (centerIcon) {
					// The cast assumes the icon's parent gives it LinearLayout params, otherwise
					// it throws ClassCastException. A false value leaves the gravity from the
					// layout.
					LayoutParams layoutParams = (LayoutParams) icon.getLayoutParams();
					layoutParams.gravity = Gravity.CENTER_VERTICAL;
					icon.setLayoutParams(layoutParams);
				}
			}

			// This color applies only to the text lines set below, and only when those lines have
			// text.
			int textColor = getResources().getColor(R.color.text_primary);
			// index 5: text color
			if (styledAttributes.hasValue(5)) {
				textColor = styledAttributes.getColor(5, textColor);
			}

			// index 6: first line text
			if (styledAttributes.hasValue(6)) {
				TextView textViewOne = (TextView) findViewById(R.id.textViewOne);
				textViewOne.setText(styledAttributes.getText(6));
				textViewOne.setVisibility(VISIBLE);
				textViewOne.setTextColor(textColor);
			}
			TextView textViewTwo = (TextView) findViewById(R.id.textViewTwo);
			// index 7: second line text
			if (styledAttributes.hasValue(7)) {
				textViewTwo.setText(styledAttributes.getText(7));
				textViewTwo.setVisibility(VISIBLE);
				textViewTwo.setTextColor(textColor);
			} else {
				// Without second-line text the line is removed from layout entirely. The first
				// line is left as the layout defines it.
				textViewTwo.setVisibility(GONE);
			}

			// index 3: sub icon drawable, index 4: sub icon visibility
			if (styledAttributes.hasValue(3)) {
				Drawable drawable = styledAttributes.getDrawable(3);
				ImageView imageViewIcon = (ImageView) findViewById(R.id.imageViewSubIcon);
				imageViewIcon.setImageDrawable(drawable);
				// The sub-icon is shown whenever a drawable is given. Index 4 is read only in that
				// case and can switch it to INVISIBLE, which keeps its space in the layout.
				imageViewIcon.setVisibility(VISIBLE);
				if (styledAttributes.hasValue(4)) {
					if (styledAttributes.getBoolean(4, true)) {
						imageViewIcon.setVisibility(VISIBLE);
					} else {
						imageViewIcon.setVisibility(INVISIBLE);
					}
				}
			}

			styledAttributes.recycle();
		}
	}

	private void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.two_line_button, this);
	}
}
