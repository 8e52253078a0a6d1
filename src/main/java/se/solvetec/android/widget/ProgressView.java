/*
 * Shows a rotating background image with a fixed mask shape cut out of it. draw renders the layout
 * into an offscreen bitmap the size of the mask, removes the pixels under the mask's opaque areas,
 * then copies the result onto the real canvas.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import se.solvetec.android.R;

public class ProgressView extends LinearLayout {

    private Bitmap buffer;
    private Bitmap loader;
    private Canvas bufferCanvas;
    private Paint loaderPaint;

    @SuppressWarnings("unused")
    public ProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        ImageView image = new ImageView(getContext());
        image.setImageResource(R.drawable.loading_bkg);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(image);

        // The mask has to be a bitmap resource for this cast; its pixels are kept for every frame.
        loader = ((BitmapDrawable) getResources().getDrawable(R.drawable.loading_mask)).getBitmap();

        loaderPaint = new Paint();
        // DST_OUT keeps the destination only where the mask is transparent: result = destination ×
        // (1 − mask alpha).
        loaderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        loaderPaint.setFilterBitmap(false);

        // The buffer matches the mask's size, so anything drawn beyond it is not shown.
        buffer = Bitmap.createBitmap(loader.getWidth(), loader.getHeight(), Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(buffer);

        // Lets this layout draw itself, so the overridden draw runs instead of being skipped as it
        // can be for a ViewGroup.
        setWillNotDraw(false);

        // The rotation applies only to the image, and each of its frames passes through draw.
        final Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.loading);
        image.startAnimation(rotation);
    }

    @Override
    public void draw(final Canvas canvas) {
        // Clearing each frame stops earlier rotation frames from staying in the buffer.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        super.draw(bufferCanvas);
        // The mask is offset by the padding to line up with the image, which is placed inside the
        // padding.
        bufferCanvas.drawBitmap(loader, getPaddingLeft(), getPaddingTop(), loaderPaint);
        canvas.drawBitmap(buffer, 0, 0, null);
    }
}
