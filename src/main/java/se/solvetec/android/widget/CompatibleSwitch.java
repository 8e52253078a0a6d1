/*
 * Draws a two-state switch to the right of a CompoundButton's label. onMeasure builds the on and
 * off text layouts and sizes the track and thumb from the wider text. getCompoundPaddingRight
 * reserves that width so the label stays clear, onLayout places the track against the right
 * padding, and onDraw paints the track, the sliding thumb and the text for the half the thumb is
 * in. A touch that starts on the thumb moves through idle, down and dragging modes, and dragging
 * shifts thumbPosition within 0..getThumbScrollRange. On release, fling velocity or thumb position
 * decides the new checked state, and setChecked keeps thumbPosition in step with it.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import se.solvetec.android.R;
import se.solvetec.android.StyleableAttributes;

/**
 * A two-state switch drawn as a track with a sliding thumb that shows the on/off text.
 */
public class CompatibleSwitch extends CompoundButton {

    // Touch mode states.
    private static final int TOUCH_MODE_IDLE = 0;
    /**
     * Finger went down within the thumb's hit area but has not yet moved farther than touchSlop on
     * either axis.
     */
    private static final int TOUCH_MODE_DOWN = 1;
    /**
     * Finger moved past touchSlop after a down on the thumb; from here move events slide the thumb
     * and are consumed by this view.
     */
    private static final int TOUCH_MODE_DRAGGING = 2;

    /**
     * Drawable used to draw the switch "track" (lower layer).
     */
    private final Drawable trackDrawable;

    /**
     * Drawable used to draw the switch "thumb" (upper layer).
     */
    private final Drawable thumbDrawable;

    /**
     * Width in pixels of the switch.
     */
    private int switchWidth;

    /** Minimum width in pixels of the switch. */
    private final int minWidth;

    /** Height in pixels of the switch. */
    private int trackHeight;

    /** Width in pixels of the thumb. */
    private int thumbWidth;

    /** Left position. */
    private int trackLeft;

    /** Top position. */
    private int trackTop;

    /** Right position. */
    private int trackRight;

    /** Bottom position. */
    private int trackBottom;

    /** Text to use when displaying the "on" state. */
    private CharSequence textOn;

    /** Text to use when displaying the "off" state. */
    private CharSequence textOff;

    /**
     * Space between the label text and the switch.
     */
    private final int textPadding;

    /**
     * Amount of padding around the text inside the thumb. Performed on both sides.
     */
    private final int switchPadding;

    /**
     * Device touch slop used to determine if a drag has started.
     */
    private final int touchSlop;

    /**
     * Device minimum fling velocity.
     */
    private final int minFlingVelocity;

    /**
     * Drawable state added while checked.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    /**
     * Layout of the on text.
     */
    private Layout onTextLayout;

    /**
     * Layout of the off text.
     */
    private Layout offTextLayout;

    /**
     * Used to track the velocity of touch movement.
     */
    private final VelocityTracker velocityTracker = VelocityTracker.obtain();

    /**
     * Touch mode state to track if the user is dragging (or not).
     */
    private int touchMode;

    /**
     * Used to track the "x" position of the current motion event.
     */
    private float lastX;

    /**
     * Used to track the "y" position of the current motion event.
     */
    private float lastY;

    /**
     * Position of the thumb.
     */
    private float thumbPosition;

    /**
     * Used to define the switch text colors.
     */
    private ColorStateList textColors;

    /**
     * Used to calculate padding.
     */
    private final Rect paddingRect = new Rect();

    /**
     * Used for text.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Resolves default attribute values through the compatibleSwitchStyle theme attribute.
     */
    public CompatibleSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.compatibleSwitchStyle);
    }

    public CompatibleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        textPaint.density = getResources().getDisplayMetrics().density;

        // Values come from the XML attributes first, then from the style named by defStyleAttr.
        // Unset dimensions default to 0, so with no minimum width, padding or text padding the
        // switch is sized purely from its text and drawables.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttributes.COMPATIBLE_SWITCH, defStyleAttr, 0);
        thumbDrawable = a.getDrawable(R.styleable.CompatibleSwitch_csThumb);
        trackDrawable = a.getDrawable(R.styleable.CompatibleSwitch_csTrack);
        textOn = a.getText(R.styleable.CompatibleSwitch_csTextOn);
        textOff = a.getText(R.styleable.CompatibleSwitch_csTextOff);
        switchPadding = a.getDimensionPixelSize(R.styleable.CompatibleSwitch_csSwitchPadding, 0);
        minWidth = a.getDimensionPixelSize(R.styleable.CompatibleSwitch_csSwitchMinWidth, 0);
        textPadding = a.getDimensionPixelSize(R.styleable.CompatibleSwitch_csTextPadding, 0);
        // The text appearance is applied before recycle so its colour, size and typeface are
        // already in textPaint for the first measure; without one, textColors stays null and
        // onDraw leaves the paint colour as it is.
        int appearance = a.getResourceId(R.styleable.CompatibleSwitch_csSwitchTextAppearance, 0);
        if (appearance != 0) {
            applyStyleResource(context, appearance);
        }
        a.recycle();

        // Slop and fling velocity are scaled to the screen density, so the drag start in
        // onTouchEvent and the fling threshold in handleRelease are in this device's pixels.
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity();

        // Refresh display with current params
        refreshDrawableState();
        // Re-applying the checked state recomputes thumbPosition and invalidates now that this
        // class's own fields are set, after the drawable state was refreshed above.
        setChecked(isChecked());
    }

    /**
     * Settles the switch after a drag. thumbPosition is assigned here, but setChecked, called
     * last, assigns it again from the new state (the scroll range when checked, 0 when not), so
     * that second value is the one drawn.
     */
    private void setCheckedPosition(boolean checked) {
        thumbPosition = checked
                ? 0
                : getThumbScrollRange();

        setChecked(checked);
    }

    /**
     * Sends the superclass a copy of the event whose action is ACTION_CANCEL, so CompoundButton
     * drops its pressed state without treating the release as a click and toggling again; the copy
     * is recycled after use.
     */
    private void cancelSuperTouch(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Hit test for a touch-down. Example with trackLeft 100, thumbPosition 20, touchSlop 8,
     * thumbWidth 40 and thumb padding 4+4: thumbLeft = 100+20-8 = 112 and thumbRight = 112+40+8+8
     * = 168, so x must lie strictly between 112 and 168. y must lie strictly between trackTop-8
     * and trackBottom+8. The thumb's padding overwrites the shared paddingRect.
     */
    private boolean hitThumb(float x, float y) {

        thumbDrawable.getPadding(paddingRect);
        final int thumbTop = trackTop;
        final int thumbLeft = trackLeft + (int) (thumbPosition + 0.5F) - touchSlop;
        final int thumbRight = thumbLeft + thumbWidth + paddingRect.left + paddingRect.right + touchSlop;
        final int thumbBottom = trackBottom + touchSlop;
        return x > thumbLeft && x < thumbRight && y > thumbTop - touchSlop && y < thumbBottom;
    }

    /**
     * Create a new text layout
     */
    private Layout makeTextLayout(CharSequence text) {
        // The layout width is the text's desired width rounded up, so the text stays on one line
        // and getWidth reports that width, which onMeasure uses to size thumb and track. Spacing
        // multiplier 1 and extra 0 keep normal line height; true includes font padding in the
        // height.
        return new StaticLayout(text,
                textPaint,
                (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0,
                true);
    }

    /**
     * Maps the appearance's typeface index: 1 gives sans serif, 2 serif, 3 monospace. Any other
     * value, including the -1 default for a missing attribute, gives null, which
     * setTypefaceAndStyle resolves to the default typeface.
     */
    private void applyFontFamily(int familySetting, int styleSetting) {
        Typeface typeface;
        switch (familySetting) {
            case 1:
                typeface = Typeface.SANS_SERIF;
                break;

            case 2:
                typeface = Typeface.SERIF;
                break;

            case 3:
                typeface = Typeface.MONOSPACE;
                break;

            default:
                typeface = null;
                break;
        }
        setTypefaceAndStyle(typeface, styleSetting);
    }

    /**
     * True when the thumb is at or past the middle of its travel. The half uses integer division,
     * so with a range of 61 the threshold is 30 and thumbPosition 30 already counts as on. onDraw
     * also uses this to pick the on or off text while a drag is in progress.
     */
    private boolean getTargetCheckedState() {
        return thumbPosition >= getThumbScrollRange() / 2;
    }

    /**
     * Distance the thumb can slide: switch width minus thumb width minus the track's left and
     * right padding. Example: switchWidth 92, thumbWidth 42 and track padding 4+4 give 92-42-8 =
     * 42. Without a track drawable the range is 0, so the thumb cannot move. The track padding
     * overwrites the shared paddingRect.
     */
    private int getThumbScrollRange() {
        if (trackDrawable == null) {
            return 0;
        }
        trackDrawable.getPadding(paddingRect);
        return switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
    }

    private void handleRelease(MotionEvent event) {
        touchMode = TOUCH_MODE_IDLE;
        // Read before cancelSuperTouch because only an UP on an enabled view may pick a new state;
        // a cancel or a disabled view sends the thumb back to the current checked state.
        final boolean needSuperTouch = event.getAction() == MotionEvent.ACTION_UP && isEnabled();
        cancelSuperTouch(event);

        if (needSuperTouch) {
            // Units of 1000 give pixels per second, matching the scaled minimum fling velocity. A
            // fast enough horizontal fling wins over position: rightward (positive) turns the
            // switch on, leftward turns it off. Otherwise the thumb's place relative to mid-travel
            // decides.
            velocityTracker.computeCurrentVelocity(1000);
            float xVel = velocityTracker.getXVelocity();
            boolean newState;
            if (Math.abs(xVel) > minFlingVelocity) {
                newState = xVel > 0;
            } else {
                newState = getTargetCheckedState();
            }
            setCheckedPosition(newState);
        } else {
            setCheckedPosition(isChecked());
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The same state array goes to thumb and track so both show pressed, checked and so on
        // together; the invalidate below redraws with the new states.
        int[] myDrawableState = getDrawableState();

        // Set the state of the Drawable
        // Drawable may be null when checked state is set from XML, from the constructor
        if (thumbDrawable != null) {
            thumbDrawable.setState(myDrawableState);
        }

        if (trackDrawable != null) {
            trackDrawable.setState(myDrawableState);
        }

        invalidate();
    }

    /**
     * Reads a text appearance style. As used here, index 3 is the colour list, 0 the text size, 1
     * the typeface index and 2 the style flags. A missing colour falls back to the view's own text
     * colours. A size of 0, or one equal to the current size, skips the relayout.
     */
    public void applyStyleResource(Context context, int resourceId) {
        TypedArray a = context.obtainStyledAttributes(resourceId, StyleableAttributes.SWITCH_TEXT_APPEARANCE);

        ColorStateList textColors = a.getColorStateList(3);
        this.textColors = (textColors == null)
                ? getTextColors()
                : textColors;

        int ts = a.getDimensionPixelSize(0, 0);
        if ((ts != 0) && (ts != textPaint.getTextSize())) {
            textPaint.setTextSize(ts);
            requestLayout();
        }

        int typefaceIndex = a.getInt(1, -1);
        int styleIndex = a.getInt(2, -1);

        applyFontFamily(typefaceIndex, styleIndex);
        a.recycle();
    }

    /**
     * Applies a typeface and style flags to the switch text. With a positive style the typeface is
     * derived with that style, and requested bits the resulting font lacks are faked: need = style
     * & ~typefaceStyle. Example: BOLD_ITALIC (3) on a font whose style is BOLD (1) gives need 2,
     * so the text is skewed by -0.25 but not fake-bolded. A style of 0 or -1 clears both fakes and
     * uses the typeface as given.
     */
    public void setTypefaceAndStyle(Typeface typeface, int style) {
        if (style > 0) {
            if (typeface == null) {
                typeface = Typeface.defaultFromStyle(style);
            } else {
                typeface = Typeface.create(typeface, style);
            }
            setSwitchTypeface(typeface);
            // now compute what (if any) algorithmic styling is needed
            int typefaceStyle = typeface != null ? typeface.getStyle() : 0;
            int need = style & ~typefaceStyle;
            textPaint.setFakeBoldText((need & Typeface.BOLD) != 0);
            textPaint.setTextSkewX((need & Typeface.ITALIC) != 0 ? -0.25f : 0);
        } else {
            textPaint.setFakeBoldText(false);
            textPaint.setTextSkewX(0);
            setSwitchTypeface(typeface);
        }
    }

    @Override
    public int getCompoundPaddingRight() {
        // Reserves the switch width on the right, plus textPadding when there is label text, so
        // the superclass lays the label out to the left of the track placed by onLayout. Example:
        // base padding 10, switchWidth 92, textPadding 8 and a non-empty label give 110.
        int padding = super.getCompoundPaddingRight() + switchWidth;
        if (!TextUtils.isEmpty(getText())) {
            padding += textPadding;
        }
        return padding;
    }

    public CharSequence getTextOff() {
        return textOff;
    }

    public CharSequence getTextOn() {
        return textOn;
    }

    /**
     * Jump the drawable state to the current state.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        thumbDrawable.jumpToCurrentState();
        trackDrawable.jumpToCurrentState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so CHECKED_STATE_SET has room to be merged into the returned
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track fills the rectangle that onLayout computed.
        trackDrawable.setBounds(trackLeft, trackTop, trackRight, trackBottom);
        trackDrawable.draw(canvas);

        canvas.save();

        trackDrawable.getPadding(paddingRect);
        final int switchLeft = trackLeft + paddingRect.left;
        final int switchTop = trackTop + paddingRect.top;
        final int switchRight = trackRight - paddingRect.right;
        final int switchBottom = trackBottom - paddingRect.bottom;

        // Clipping to the track's inner width keeps the thumb and its text off the track's side
        // padding, while the full height stays visible. The save above and the restore below undo
        // this clip and the later translate.
        canvas.clipRect(switchLeft, trackTop, switchRight, trackBottom);

        thumbDrawable.getPadding(paddingRect);
        final int thumbPos = (int) (thumbPosition + 0.5f);
        // Thumb bounds reach outward by the thumb's own padding, so its content area starts
        // thumbPos pixels after the track's inner left edge. Example: switchLeft 104, thumbPos 21,
        // thumb padding 4 each side and thumbWidth 42 give left 104-4+21 = 121 and right
        // 104+21+42+4 = 171.
        final int thumbLeft = switchLeft - paddingRect.left + thumbPos;
        final int thumbRight = switchLeft + thumbPos + thumbWidth + paddingRect.right;

        thumbDrawable.setBounds(thumbLeft, trackTop, thumbRight, trackBottom);
        thumbDrawable.draw(canvas);

        // When a text appearance supplied colours, the text colour follows the current drawable
        // state.
        if (textColors != null) {
            textPaint.setColor(textColors.getColorForState(getDrawableState(), textColors.getDefaultColor()));
        }
        textPaint.drawableState = getDrawableState();
        // The text is centred horizontally on the thumb and vertically in the track's inner area.
        // With the thumb at 121..171 and a 30-pixel text, x = 146-15 = 131; integer division drops
        // odd halves.
        Layout switchText = getTargetCheckedState() ? onTextLayout : offTextLayout;
        canvas.translate((thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2, (switchTop + switchBottom) / 2 - switchText.getHeight() / 2);
        switchText.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // thumbPosition is reset from the checked state on every layout, since a new measure can
        // change the scroll range.
        thumbPosition = isChecked() ? getThumbScrollRange() : 0;
        // The track sits against the right padding edge and is switchWidth wide. Vertically it
        // follows gravity: centred between the paddings, against the bottom padding, or by default
        // against the top padding. Example: height 60, paddings 10 and 10, trackHeight 20 with
        // CENTER_VERTICAL give top (10+60-10)/2-10 = 20.
        int switchRight = getWidth() - getPaddingRight();
        int switchLeft = switchRight - switchWidth;
        int switchTop;
        int switchBottom;
        switch (getGravity() & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                switchTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2 - trackHeight / 2;
                switchBottom = switchTop + trackHeight;
                break;

            case Gravity.BOTTOM:
                switchBottom = getHeight() - getPaddingBottom();
                switchTop = switchBottom - trackHeight;
                break;

            default:
                switchTop = getPaddingTop();
                switchBottom = switchTop + trackHeight;
                break;
        }

        this.trackLeft = switchLeft;
        this.trackTop = switchTop;
        this.trackBottom = switchBottom;
        this.trackRight = switchRight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Prepare layout to match text size and padding
        if (onTextLayout == null) {
            // Text layouts are built lazily here and kept until setTextOn or setTextOff clears
            // them.
            onTextLayout = makeTextLayout(textOn);
        }

        if (offTextLayout == null) {
            offTextLayout = makeTextLayout(textOff);
        }

        // Calculate switch drawable properties.
        trackDrawable.getPadding(paddingRect);
        // The switch holds two thumbs' worth of the wider text: switchWidth = max(minWidth, track
        // padding + 2*maxTextWidth + 4*switchPadding) and thumbWidth = maxTextWidth +
        // 2*switchPadding. Example: texts 30 and 24 wide, switchPadding 6, track padding 4+4 and
        // minWidth 0 give maxTextWidth 30, switchWidth 8+60+24 = 92 and thumbWidth 42. The height
        // is the track drawable's intrinsic height.
        final int maxTextWidth = Math.max(onTextLayout.getWidth(), offTextLayout.getWidth());

        // Calculate the required size for the entire switch
        final int switchWidth = Math.max(minWidth, paddingRect.left + paddingRect.right + maxTextWidth * 2 + switchPadding * 4);
        final int trackHeight = trackDrawable.getIntrinsicHeight();
        this.thumbWidth = maxTextWidth + switchPadding * 2;

        // Set the correct dimensions
        int measuredWidth = switchWidth;
        int measuredHeight = trackHeight;

        if (widthMode == MeasureSpec.AT_MOST) {
            measuredWidth = Math.min(widthSize, measuredWidth);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(heightSize, measuredHeight);
        }

        // Stored before super.onMeasure because the superclass measures the label through
        // getCompoundPaddingRight, which reads switchWidth.
        this.switchWidth = switchWidth;
        this.trackHeight = trackHeight;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The height the superclass measured is raised to trackHeight when smaller, so the track
        // always fits; the width stays as the superclass set it.
        if (getMeasuredHeight() < trackHeight) {
            setMeasuredDimension(getMeasuredWidthAndState(), trackHeight);
        }
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Adds the on or off text matching the checked state, taken from the layouts built in
        // onMeasure. When that text is empty, the system yes or no string is used instead.
        super.onPopulateAccessibilityEvent(event);
        CharSequence text;

        if (isChecked()) {
            text = onTextLayout.getText();
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(android.R.string.yes);
            }
        } else {
            text = offTextLayout.getText();
            if (TextUtils.isEmpty(text)) {
                text = getContext().getString(android.R.string.no);
            }
        }

        event.getText().add(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event feeds the velocity tracker so handleRelease can measure a fling.
        velocityTracker.addMovement(ev);

        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();
                // A down arms a drag only when enabled and on the thumb. It still reaches the
                // superclass, so pressed state and clicks work as in any CompoundButton.
                if (isEnabled() && hitThumb(x, y)) {
                    touchMode = TOUCH_MODE_DOWN;
                    lastX = x;
                    lastY = y;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                switch (touchMode) {
                    case TOUCH_MODE_IDLE:
                        // Nothing to do.
                        break;

                    case TOUCH_MODE_DOWN: {
                        final float x = ev.getX();
                        final float y = ev.getY();
                        // Movement past touchSlop on either axis starts a drag. The parent is
                        // asked not to intercept, so a scrolling container does not take over the
                        // gesture, and the event is consumed.
                        if (Math.abs(x - lastX) > touchSlop || Math.abs(y - lastY) > touchSlop) {
                            touchMode = TOUCH_MODE_DRAGGING;
                            getParent().requestDisallowInterceptTouchEvent(true);
                            lastX = x;
                            lastY = y;
                            return true;
                        }
                        break;
                    }
                    case TOUCH_MODE_DRAGGING: {
                        final float x = ev.getX();
                        final float deltaX = x - lastX;
                        // The new position is clamped to 0..getThumbScrollRange. lastX moves only
                        // when the thumb moved, so after the finger runs past an end, the thumb
                        // moves again only once the finger comes back past the point where it
                        // stopped.
                        final float newPos = Math.max(0, Math.min(thumbPosition + deltaX, getThumbScrollRange()));
                        if (newPos != thumbPosition) {
                            thumbPosition = newPos;
                            lastX = x;
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // A drag ends in handleRelease and is consumed. Otherwise the mode resets, the
                // velocity history is cleared and the superclass handles the event, so a plain tap
                // toggles through the normal click.
                if (touchMode == TOUCH_MODE_DRAGGING) {
                    handleRelease(ev);
                    return true;
                }

                touchMode = TOUCH_MODE_IDLE;
                velocityTracker.clear();
                break;
            }
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The thumb jumps to the end for the new state: the scroll range when checked, 0 when not.
        // onLayout sets this again after each measure.
        thumbPosition = checked ? getThumbScrollRange() : 0;
        invalidate();
    }

    public void setSwitchTypeface(Typeface typeface) {
        // Relayout is needed because the typeface changes text widths, which size the switch and
        // the thumb; nothing happens when the same typeface object is passed again.
        if (textPaint.getTypeface() != typeface) {
            textPaint.setTypeface(typeface);

            requestLayout();
            invalidate();
        }
    }

    public void setTextOff(CharSequence textOff) {
        // Clearing the cached layout makes the next onMeasure rebuild it from the new text, which
        // can resize the switch.
        this.textOff = textOff;
        offTextLayout = null;
        requestLayout();
    }

    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        onTextLayout = null;
        requestLayout();
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        // Both drawables count as this view's own, so their invalidation requests are accepted.
        return super.verifyDrawable(drawable) || (drawable == thumbDrawable) || (drawable == trackDrawable);
    }
}
