// Stand-in for the SlidingMenu library (jfeinstein10): a small working replacement; the menu lies behind the activity's content, and toggle() slides the content right to show it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class SlidingMenu extends RelativeLayout {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private int behindOffset;
    private View content;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
    }

    // The menu is always on the left and opens only by toggle(); it draws no shadow, scroll scale or fade.
    public void setMode(int mode) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    // SLIDING_CONTENT: the activity's content view moves into this layout, which takes its place.
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The offset is read only here, so set it before setMenu; the library accepts it anytime.
        params.rightMargin = behindOffset;
        menu.setVisibility(View.GONE);
        addView(menu, 0, params);
    }

    /**
     * Switches at once; the library animates the slide.
     */
    public void toggle() {
        if (menu.getVisibility() == View.VISIBLE) {
            menu.setVisibility(View.GONE);
            content.setTranslationX(0);
        } else {
            menu.setVisibility(View.VISIBLE);
            content.setTranslationX(getWidth() - behindOffset);
        }
    }
}
