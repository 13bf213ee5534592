package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for com.miguelcatalan:materialsearchview's MaterialSearchView (no registry serves it):
 * the search overlay of a toolbar. The files only place it in a layout and look it up.
 */
public class MaterialSearchView extends FrameLayout {
    /**
     * Builds no search bar, unlike the library's view, which inflates its own here.
     */
    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
