/*
 * Multiplies the duration of every scroll started through startScroll by a settable factor, which
 * defaults to 5.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledDurationScroller extends Scroller
{
	private double scaleFactor = 5;

	public ScaledDurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setScaleFactor(double factor) {
		scaleFactor = factor;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The product is cut to an int: a 250 ms request with factor 5 runs 1250 ms, and with
		// factor 0.5 it runs 125 ms.
		super.startScroll(startX, startY, dx, dy, (int) (duration * scaleFactor));
	}
}
