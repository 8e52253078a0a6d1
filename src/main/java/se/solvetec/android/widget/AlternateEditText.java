package se.solvetec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The field of a TitleFormatEditText that is not scrollable: long text wraps instead.
 */
public class AlternateEditText extends EditText {

    public AlternateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontallyScrolling(false);
    }
}
