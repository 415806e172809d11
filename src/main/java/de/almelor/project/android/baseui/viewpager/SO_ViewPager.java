/*
 * Plain ViewPager with both standard constructors, so it can be built in code or inflated from
 * XML.
 */
package de.almelor.project.android.baseui.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The app's view pager. */
public class SO_ViewPager extends ViewPager {
    public SO_ViewPager(Context context) {
        super(context);
    }

    public SO_ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
