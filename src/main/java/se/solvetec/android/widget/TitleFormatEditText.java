/*
 * Wraps an editable text field in a vertical layout with an optional title line and format hint,
 * and checks its content against rules read from XML attributes. The constructor inflates the
 * title/format layout, builds the edit field, inserts it among the inflated views, and then reads
 * the id, labels, regular expression, optional flag and error texts. validate() uses the stored
 * pattern, optional flag and error strings to set an error on the field. When no custom error text
 * is given, it builds one from the title, hint or format text. Most other public methods pass
 * straight through to the inner field.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.solvetec.android.R;
import se.solvetec.android.StyleableAttributes;

public class TitleFormatEditText extends LinearLayout {
	private final EditText editText;
	private final TextView titleView;
	private final TextView formatView;

	private String pattern;
	private boolean optional;
	private String patternError;
	private String emptyError;

	public TitleFormatEditText(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.editText);
	}

	public TitleFormatEditText(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The wrapper asks for wrap-content width and match-parent height; a parent layout may
		// still replace these params.
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		// The inflated children must exist before addView at index 1 below, because that index
		// cannot exceed the current child count.
		inflateLayout();

		boolean scrollable = true;
		if (attrs != null) {
			TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.TITLE_FORMAT_EDIT_TEXT, 0, 0);
			// scrollable: whether a plain EditText is used
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_scrollable)) {
				scrollable = styledAttributes.getBoolean(R.styleable.TitleFormatEditText_scrollable, true);
			}
			styledAttributes.recycle();
		}

		// The field is given the same attrs as the wrapper, so EditText attributes in the XML
		// apply to it. Only an explicit scrollable=false picks AlternateEditText.
		editText = scrollable ? new EditText(getContext(), attrs) : new AlternateEditText(getContext(), attrs);
		// A value of 0 means no IME action was set in XML, so the keyboard defaults to Done.
		if (editText.getImeOptions() == 0) {
			editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		}
		// Index 1 places the field after the first child of the inflated layout.
		addView(editText, 1);

		titleView = (TextView) findViewById(R.id.textViewTitle);
		formatView = (TextView) findViewById(R.id.textViewFormat);

		if (attrs != null) {
			// The array is read a second time because the field now exists and can receive the id.
			TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.TITLE_FORMAT_EDIT_TEXT, 0, 0);
			if (!styledAttributes.hasValue(R.styleable.TitleFormatEditText_editTextId)) {
				// Leaving out editTextId aborts inflation with this exception, but only when attrs
				// are present.
				throw new IllegalArgumentException("TitleFormatEditText requires attribute editTextId");
			}
			editText.setId(styledAttributes.getResourceId(R.styleable.TitleFormatEditText_editTextId, -1));
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_titleText)) {
				CharSequence titleText = styledAttributes.getText(R.styleable.TitleFormatEditText_titleText);
				titleView.setVisibility(VISIBLE);
				titleView.setText(titleText);
			}
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_formatText)) {
				CharSequence formatText = styledAttributes.getText(R.styleable.TitleFormatEditText_formatText);
				formatView.setVisibility(VISIBLE);
				formatView.setText(formatText);
			}
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_pattern)) {
				// The text is later used with String.matches, so it must match the whole input.
				// For example, "[0-9]+" rejects "12a".
				pattern = styledAttributes.getText(R.styleable.TitleFormatEditText_pattern).toString();
			}
			// optional: the field may be left empty
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_optional)) {
				optional = styledAttributes.getBoolean(R.styleable.TitleFormatEditText_optional, false);
			}
			// patternError: shown when the pattern does not match
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_patternError)) {
				patternError = styledAttributes.getText(R.styleable.TitleFormatEditText_patternError).toString();
			}
			// emptyError: shown when a required field is empty
			if (styledAttributes.hasValue(R.styleable.TitleFormatEditText_emptyError)) {
				emptyError = styledAttributes.getText(R.styleable.TitleFormatEditText_emptyError).toString();
			}
			styledAttributes.recycle();
		}
	}

	private void inflateLayout() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.title_format_edittext, this);
	}

	/**
	 * Builds "<please_fill_in> <label>" from the first non-empty source in this order: title,
	 * hint, format text, then a fixed phrase. For example, a title of "Email" gives the resource
	 * text followed by " email".
	 */
	private String getBestErrorMessage() {
		// The titleView null checks guard against findViewById having found no matching view.
		String errorMessage = titleView != null ? titleView.getText().toString() : null;
		if (errorMessage == null || errorMessage.length() == 0) {
			CharSequence hint = editText.getHint();
			errorMessage = hint != null ? hint.toString() : null;
		}
		if (errorMessage == null || errorMessage.length() == 0) {
			if (formatView != null) {
				errorMessage = formatView.getText().toString();
			}
		}
		if (errorMessage == null || errorMessage.length() == 0) {
			errorMessage = "detta f\u00e4lt";
		}

		// Only the label is lower-cased, not the resource prefix.
		return getContext().getString(R.string.please_fill_in) + " " + errorMessage.toLowerCase();
	}

	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}

	/**
	 * Returns true if the content is acceptable. On failure it sets an error on the inner field
	 * and returns false. Text is not trimmed here, so whitespace-only input counts as non-empty
	 * and goes to the pattern check, or passes if no pattern is set.
	 */
	public boolean validate() {
		String text = getText().toString();
		if (text.equals("")) {
			if (!optional) {
				// A custom emptyError takes priority over the generated message.
				editText.setError(emptyError == null ? getBestErrorMessage() : emptyError);
				return false;
			} else {
				return true;
			}
		} else {
			if (pattern == null) {
				return true;
			}
			if (!text.matches(pattern)) {
				if (patternError == null) {
					editText.setError(getBestErrorMessage());
				} else {
					editText.setError(patternError);
				}
				return false;
			}
		}
		return true;
	}

	public EditText getEditText() {
		return editText;
	}

	public Editable getText() {
		return editText.getText();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// LinearLayout does not pass its enabled state to its children, so the inner field is
		// updated explicitly.
		editText.setEnabled(enabled);
	}

	public void setError(CharSequence error) {
		editText.setError(error);
	}

	public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
		editText.setOnEditorActionListener(listener);
	}

	public void setText(String text) {
		// A null argument clears the field, and any other value is stored trimmed.
		editText.setText(text != null ? text.trim() : "");
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleVisibility(int visibility) {
		titleView.setVisibility(visibility);
	}
}
