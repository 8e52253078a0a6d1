package se.solvetec.android;

/**
 * The attribute sets that the widgets read, each in ascending attribute id order (attrs.xml
 * declares them in that order).
 */
public class StyleableAttributes {

    /** 0 optional, 1 scrollable, 2 editTextId, 3 emptyError, 4 patternError, 5 pattern, 6 format, 7 title. */
    public static final int[] TITLE_FORMAT_EDIT_TEXT = R.styleable.TitleFormatEditText;

    /** 0 allCaps, 1 errorText, 2 infoText, 3 warningText. */
    public static final int[] INFO_AND_ERROR_TEXT_VIEW = R.styleable.InfoAndErrorTextView;

    /** 0 month (0-based), 1 year. */
    public static final int[] CALENDAR_GRID = R.styleable.CalendarGrid;

    /**
     * 0 textOn, 1 textOff, 2 thumb, 3 track, 4 switchPadding, 5 switchMinWidth, 6 text padding, 7
     * switchTextAppearance.
     */
    public static final int[] COMPATIBLE_SWITCH = R.styleable.CompatibleSwitch;

    /** 0 textSize, 1 typeface, 2 textStyle, 3 textColor. */
    public static final int[] SWITCH_TEXT_APPEARANCE = {android.R.attr.textSize, android.R.attr.typeface,
            android.R.attr.textStyle, android.R.attr.textColor};
}
