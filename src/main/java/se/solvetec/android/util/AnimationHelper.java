package se.solvetec.android.util;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * The success mark of a confirmation fades in, and after a delay the content below it.
 */
public class AnimationHelper {

    public static void animateSuccess(Activity activity, LinearLayout success, long delay, final View content) {
        success.startAnimation(AnimationUtils.loadAnimation(activity, android.R.anim.fade_in));
        content.setAlpha(0);
        content.animate().alpha(1).setStartDelay(delay);
    }
}
