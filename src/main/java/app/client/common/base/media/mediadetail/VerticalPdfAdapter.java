/*
 * Opens the file once with PdfRenderer and renders each page to a fresh bitmap as the pager asks
 * for it. A file that cannot be opened, or a released adapter, gives a count of 0, so the pager
 * shows nothing.
 */
package app.client.common.base.media.mediadetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import de.almelor.project.android.smingo_media.viewpager.SO_VerticalViewPager;

import java.io.File;
import java.io.IOException;

/** The pages of a PDF file on the device, one image each, for a vertical pager. */
public class VerticalPdfAdapter extends PagerAdapter {
    private final Context context;
    private final SO_VerticalViewPager pager;
    private final int leftPadding;
    /**
     * Null when opening failed or after release; getCount then reports 0 pages.
     */
    private PdfRenderer renderer;

    public VerticalPdfAdapter(Context context, File file, SO_VerticalViewPager pager, int leftPadding) {
        this.context = context;
        this.pager = pager;
        this.leftPadding = leftPadding;
        try {
            // The renderer takes over the descriptor, so release closes both.
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        } catch (IOException | SecurityException e) {
            renderer = null;
        }
    }

    /** Closes the file; the adapter shows no pages afterwards. */
    public void release() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    @Override
    public int getCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setBackgroundColor(Color.WHITE);
        // A negative padding is clamped to 0.
        view.setPadding(Math.max(leftPadding, 0), 0, 0, 0);
        PdfRenderer.Page page = renderer.openPage(position);
        // Rendered at least at the page's own width: a 1080 px pager and a 595 by 842 page give
        // 1080 by 1080*842/595 = 1528 px; a pager not yet laid out (width 0) gives 595 by 842.
        int width = Math.max(pager.getWidth(), page.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
        // Without the white fill, unpainted areas of the page stay transparent.
        bitmap.eraseColor(Color.WHITE);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        // PdfRenderer allows only one open page at a time, so the page must close before the next
        // instantiateItem opens another.
        page.close();
        view.setImageBitmap(bitmap);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
