/*
 * Stand-in for com.wang.avi's AVLoadingIndicatorView, which no registry here serves: a spinning
 * ProgressBar that show() and hide() make visible and gone.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        // Visible at once here, while the library delays show and hide.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
