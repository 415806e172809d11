/*
 * Builds a zooming view pager in code, fills it from the subclass's adapter over the shared
 * mediaItems list, and forwards page changes to the onPageSelected hook. Bus subscribers route
 * work back to pages: download progress is matched to a page by the position stored in its
 * MediaResponseEvent, error answers go to the adapter, and open requests go to openMediaItem.
 * startShare and downloadLogo each act on a single item, the first on the current page's saved
 * file.
 */
package app.client.common.base.media.mediadetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.client.common.base.media.events.DownloadEvent;
import app.client.common.base.media.events.MediaResponseEvent;
import app.net.request.RequestParams;
import app.ui.base.ToolbarFragment;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.helper.FileNameHelper;
import de.almelor.project.android.network.tape.DownloadProgressEvent;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * A page that shows media items one per pager page (the adapter of createPagerAdapter). Opening a
 * saved item (DownloadEvent) goes to openMediaItem; the download progress of a page moves its
 * button, and a failed or cancelled download resets it.
 */
public abstract class BaseMediaPagerFragment extends ToolbarFragment {
    /**
     * The same list instance goes to createPagerAdapter, and startShare indexes it with the
     * pager's current position, so its order must match the adapter's pages.
     */
    protected List<MediaItem> mediaItems = new ArrayList<>();
    protected SO_ZoomImageViewPager viewPager;
    protected MediaPagerAdapter pagerAdapter;
    protected ConnectionProvider connectionProvider;
    protected boolean useImageLoader = false;
    protected boolean useOrientationPadding = false;

    protected abstract MediaPagerAdapter createPagerAdapter(Context context, List<MediaItem> mediaItems);

    /** Shows a saved item. */
    protected abstract void openMediaItem(MediaItem mediaItem);

    protected void onPageSelected(int position) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A pager made in code has no ID; generateViewId gives it one that does not clash with IDs
        // in the view tree.
        viewPager = new SO_ZoomImageViewPager(getActivity());
        viewPager.setId(View.generateViewId());
        pagerAdapter = createPagerAdapter(getActivity(), mediaItems);
        viewPager.setAdapter(pagerAdapter);
        // Routes the pager's callback to the protected hook, so subclasses override
        // onPageSelected(int) instead of adding listeners.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseMediaPagerFragment.this.onPageSelected(position);
            }
        });
        // Without a content container from the base layout, the pager is still built but never
        // attached, so nothing shows.
        if (contentContainer != null) {
            contentContainer.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    /** Calls the item's log address (a plain GET through the queue). */
    protected void downloadLogo(MediaItem mediaItem) {
        // A plain JsonRequest, not a MediaResponseEvent, so the progress and response subscribers
        // of this class pass it by; the answer is not read here.
        JsonRequest request = new JsonRequest();
        request.setJSONOperation(new RequestParams(0, mediaItem.getLogurl()));
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(request));
    }

    /** Offers the current page's saved file to other apps. */
    protected void startShare() {
        // The bounds check covers a list shorter than the pager's count: with an empty list the
        // current item 0 is not below size 0, so item is null and nothing is shared.
        MediaItem item = viewPager != null && viewPager.getCurrentItem() < mediaItems.size() ? mediaItems.get(viewPager.getCurrentItem()) : null;
        if (item == null || !FileNameHelper.isSaved(getActivity(), item.getUrl())) {
            return;
        }
        // The saved file lives under the app's files directory with the name FileNameHelper
        // derives from the URL.
        File file = new File(getActivity().getFilesDir(), FileNameHelper.toFileName(item.getUrl()));
        // The authority must equal the one the manifest declares for the FileProvider, and the
        // file must lie in a path it exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".provider", file);
        // The read grant is what lets the chosen app open the content URI; without it the receiver
        // gets a security error.
        Intent send = new Intent(Intent.ACTION_SEND).setType(item.getMimetype()).putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, item.getTitle()));
    }

    @Subscribe
    public void onDownloadEvent(DownloadEvent event) {
        openMediaItem(event.getItem());
    }

    /** A page's download moved on: its button follows; when it failed, the page is reset. */
    @Subscribe
    public void onDownloadProgressEvent(DownloadProgressEvent event) {
        // Only MediaResponseEvent requests carry a position; progress of other requests, or
        // progress arriving before the view exists, is ignored.
        if (!(event.getRequest() instanceof MediaResponseEvent) || pagerAdapter == null || viewPager == null) {
            return;
        }
        // resetItemState and updateProgress take no position, so the page is stored on the adapter
        // first.
        pagerAdapter.position = ((MediaResponseEvent) event.getRequest()).getPosition();
        // A negative progress marks a failed or cancelled download: -1 resets the page's button,
        // while 40 moves it to 40.
        if (event.getProgress() < 0) {
            pagerAdapter.resetItemState(viewPager);
        } else {
            pagerAdapter.updateProgress(event.getProgress(), viewPager);
        }
    }

    @Subscribe
    public void onResponseEvent(MediaResponseEvent event) {
        // Only failed answers go to the adapter; successful ones are not handled by this class.
        if (event.isError() && pagerAdapter != null) {
            pagerAdapter.onTaskFinished(event);
        }
    }

    /**
     * The pager fills the page: no toolbar content, no pull-to-refresh, hence no scrollable view
     * and an empty refresh.
     */
    @Override
    protected boolean isToolbarContentVisible() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected void onRefresh() {
    }
}
