package se.solvetec.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * A ScrollView whose content rows tagged "sticky" stay at the top while the section below them
 * scrolls past, until the next sticky row pushes them away.
 */
public class StickyScrollView extends ScrollView {

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup content = (ViewGroup) getChildAt(0);
        View stuck = null;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (!"sticky".equals(child.getTag())) {
                continue;
            }
            child.setTranslationY(0);
            if (child.getTop() <= t) {
                stuck = child;
            } else if (stuck != null) {
                stuck.setTranslationY(Math.min(t - stuck.getTop(), child.getTop() - stuck.getBottom()));
                return;
            }
        }
        if (stuck != null) {
            stuck.setTranslationY(t - stuck.getTop());
        }
    }
}
