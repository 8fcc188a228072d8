// Stand-in for the circular progress view library (stubs/, see README): a view that a layout can
// hold; the app only casts it.
package com.dinuscxj.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing, where the library's view paints a progress ring.
 */
public class CircleProgressBar extends View {

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
