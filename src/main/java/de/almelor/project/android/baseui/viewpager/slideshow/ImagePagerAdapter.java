/*
 * Creates a bare ImageView for each page and adds it to the container. The view itself is returned
 * as the page key, isViewFromObject compares keys by identity, and destroyItem removes that same
 * view. ImageLoader fills each view when its page is created.
 */
package de.almelor.project.android.baseui.viewpager.slideshow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import de.almelor.project.android.baseui.gson.ISO_ImageItem;
import de.almelor.project.android.helper.ImageLoader;

import java.util.List;

/** One page per image, filling the pager; ImageLoader puts the image in. */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<? extends ISO_ImageItem> images;

    public ImagePagerAdapter(Context context, List<? extends ISO_ImageItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The list is held by reference, not copied, so the pager must be told of any change to
        // it.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the whole page and cuts off whatever overflows.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Loaded again each time the pager creates the page, since pages it destroys lose their
        // view.
        ImageLoader.loadImage(context, images.get(position).getImage(), imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself.
        return view == object;
    }
}
