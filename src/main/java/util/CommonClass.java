/*
 * Loads DejaVuSans from the app's assets through the stored activity; each call builds a new
 * Typeface.
 */
package util;

import android.app.Activity;
import android.graphics.Typeface;

public class CommonClass {
    private Activity activity;

    public CommonClass(Activity activity) {
        this.activity = activity;
    }

    public Typeface getCustomFontRegular() {
        return Typeface.createFromAsset(activity.getAssets(), "fonts/DejaVuSans.ttf");
    }
}
