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
}
