/*
 * Builds a slideshow view: a full-size RelativeLayout holding an AutoSlideViewPager over the given
 * images and, when there are at least two, a circle page indicator pinned to the bottom edge. The
 * pager auto-slides only when asked to and when there is more than one image. It loops only with
 * more than one image. A null or empty list produces no view at all, and the method returns null
 * instead.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.almelor.project.android.core.R;

import de.almelor.project.android.baseui.gson.ISO_ImageItem;

import java.util.List;

public class SlideshowViewBuilder
{
	public static View create(Context context, List<? extends ISO_ImageItem> slideshowImageList, boolean autoSlide, int autoSlideInterval) {
		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LinearLayout.LayoutParams pagerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Full width and wrapped height, aligned to the parent's bottom, so the indicator overlays
		// the lower edge of the pager.
		RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		indicatorLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		AutoSlideViewPager viewPager;

		RelativeLayout relativeLayout = new RelativeLayout(context);
		relativeLayout.setLayoutParams(rootLayoutParams);

		// A null or empty list leaves viewPager null, which makes create return null below.
		if (slideshowImageList != null && slideshowImageList.size() > 0) {
			if (autoSlide && slideshowImageList.size() > 1) {
				if (autoSlideInterval > 0) {
					// The interval is taken in seconds: 3 becomes 3000 ms. Zero or a negative
					// value falls back to 5000 ms.
					viewPager = new AutoSlideViewPager(context, true, autoSlideInterval * 1000);
				} else {
					viewPager = new AutoSlideViewPager(context, true, 5000);
				}
			} else {
				viewPager = new AutoSlideViewPager(context, false, 0);
			}
		} else {
			viewPager = null;
		}

		if (viewPager != null) {
			viewPager.setLayoutParams(pagerLayoutParams);
			viewPager.setLooping(slideshowImageList.size() > 1, new SlidePageListener());
			relativeLayout.addView(viewPager);

			viewPager.setAdapter(new ImagePagerAdapter(context, slideshowImageList));
			viewPager.startAutoSlide();

			// A single image gets no indicator, matching the pager's non-looping, non-sliding
			// setup for that case.
			if (slideshowImageList.size() > 1) {
				SO_CirclePageIndicator pageIndicator = new SO_CirclePageIndicator(context);
				pageIndicator.setLayoutParams(indicatorLayoutParams);
				pageIndicator.setPadding(0, (int) context.getResources().getDimension(R.dimen.default_circle_indicator_top_padding),
						0, (int) context.getResources().getDimension(R.dimen.default_circle_indicator_bottom_padding));
				relativeLayout.addView(pageIndicator);

				pageIndicator.setViewPager(viewPager);
			}
		} else {
			return null;
		}

		return relativeLayout;
	}
}
