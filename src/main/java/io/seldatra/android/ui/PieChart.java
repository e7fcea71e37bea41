/*
 * A bare View subclass offering only the two-argument constructor that XML inflation uses.
 */
package io.seldatra.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The progress chart of activity_viewpager; nothing draws into it yet. */
public class PieChart extends View {

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
