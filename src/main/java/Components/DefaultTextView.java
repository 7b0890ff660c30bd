/*
 * A TextView that sets a regular custom typeface in each of its three constructors, so the same
 * font applies whether the view is inflated from XML or built in code. onDraw adds nothing beyond
 * the standard drawing.
 */
package Components;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import util.CommonClass;

public class DefaultTextView extends TextView {

    public DefaultTextView(Context context) {
        super(context);
        // The context is cast to Activity, so this view must be created with an Activity context;
        // any other Context type throws ClassCastException here.
        Typeface face = new CommonClass((Activity) context).getCustomFontRegular();
        this.setTypeface(face);

    }
    public DefaultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface face = new CommonClass((Activity) context).getCustomFontRegular();
        this.setTypeface(face);
    }
    public DefaultTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface face = new CommonClass((Activity) context).getCustomFontRegular();
        this.setTypeface(face);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
