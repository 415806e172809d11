/*
 * Pages through DMS documents and adds upload, authorize and share actions to the toolbar.
 * onCreate fills mediaItems from the local DAO and asks the DMS manager to load the instance's
 * documents; a matching Payload event then reloads the list from the DAO and refreshes the adapter
 * and the menu. Which menu items show depends on shareMode, showUploadButton, hideUploadActions
 * and the current item's upload state, and is worked out again on each page change. Downloaded
 * bytes arrive as a MediaResponseEvent and are written to the app's files directory under a name
 * from FileNameHelper, which is also where openMediaItem looks for them.
 */
package app.cloudstorage.mediadetail;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import de.almelor.project.android.helper.ActivityUtils;
import de.almelor.project.android.helper.FileNameHelper;
import de.almelor.project.android.helper.MenuIconHelper;
import de.almelor.project.android.helper.PermissionUtil;

import de.almelor.project.android.smingo_dms.database.DmsMediaEntity;

import app.core.AppContext;
import app.framework.android.common.application.AppDatabaseHolder;
import de.almelor.project.android.core.R;
import app.client.common.base.media.events.MediaResponseEvent;
import app.client.common.base.media.mediadetail.BaseMediaPagerFragment;
import app.client.common.base.media.mediadetail.MediaItem;
import app.client.common.base.media.mediadetail.MediaPagerAdapter;

import app.dms.api.ApiService;
import app.dms.model.NameHolder;
import app.dms.model.Payload;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MediaDetailFragment extends BaseMediaPagerFragment
{

    protected boolean showUploadButton = true;
    /**
     * In share mode, upload and share are hidden, and authorize upload is shown until the current
     * item counts as uploaded.
     */
    protected boolean shareMode = false;
    /**
     * Overrides both modes by hiding upload and authorize upload.
     */
    protected boolean hideUploadActions = false;

    @Override
    protected int getMenuResId()
    {
        return R.menu.menu_dms_mediadetail;
    }

    @Override
    protected MediaPagerAdapter createPagerAdapter(Context context, List<MediaItem> mediaItems)
    {
        return new DetailPager(context, mediaItems, connectionProvider, useImageLoader, instanceId, useOrientationPadding);
    }

    @Override
    protected void onPageSelected(int position)
    {
        super.onPageSelected(position);
        // The menu depends on the current item's upload state, so it is rebuilt for each new page.
        refreshToolbarMenu();
    }

    @Override
    protected void openMediaItem(MediaItem mediaItem)
    {
        // Only DmsMediaEntity items open, and only when a cached copy exists. The path must match
        // the one onResponseEvent writes, since both build it with createFileName and the item's
        // mimetype. Otherwise nothing happens.
        if (mediaItem != null && mediaItem instanceof DmsMediaEntity) {
            DmsMediaEntity file = (DmsMediaEntity)mediaItem;
            String filename = file.getFileName();
            File cachedFile = new File(getActivity().getFilesDir(), FileNameHelper.createFileName(filename, null, mediaItem.getMimetype()));
            if (cachedFile.exists()) {
                if (mediaItem.getLogurl() != null && !mediaItem.getLogurl().isEmpty()) {
                    // The logo is fetched only when the item has a non-empty logurl.
                    downloadLogo(mediaItem);
                }
                // The file is opened under a name built from the item's title, not its cached file
                // name.
                String title = FileNameHelper.createFileName(mediaItem.getTitle(), null, mediaItem.getMimetype());
                ActivityUtils.openFile(getActivity(), cachedFile, mediaItem.getMimetype(), title);
            }
        }
    }

    public void setShowUploadButton(boolean showUploadButton)
    {
        this.showUploadButton = showUploadButton;
    }

    public void setHideUploadActions(boolean hideUploadActions)
    {
        this.hideUploadActions = hideUploadActions;
    }

    public void setShareMode(boolean shareMode)
    {
        this.shareMode = shareMode;
    }

    @Override
    protected void onToolbarInflated(Toolbar toolbar)
    {
        super.onToolbarInflated(toolbar);
        if (toolbar != null && toolbar.getMenu() != null) {
            MenuIconHelper.colorizeMenuIcons(toolbar.getMenu(), Color.WHITE);
            if (shareMode) {
                // Upload state 1 counts as uploaded; null or any other value does not. So for
                // state 0 the authorize item is shown, and for state 1 it is hidden.
                boolean uploaded = (mediaItems.get(viewPager.getCurrentItem()) != null
                        && mediaItems.get(viewPager.getCurrentItem()) instanceof DmsMediaEntity
                        && ((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).getUploadState() != null
                        && ((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).getUploadState() == 1);

                if (toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_upload) != null) toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_upload).setVisible(false);
                if (toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_authorize_upload) != null) toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_authorize_upload).setVisible(!uploaded);
                if (toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_share) != null) toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_share).setVisible(false);


            } else {
                // Outside share mode only the upload item can be hidden, and only when
                // showUploadButton is false.
                if (!showUploadButton && toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_upload) != null) toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_upload).setVisible(false);
            }
            // Runs after both branches and overrides them, so share mode with hideUploadActions
            // hides authorize upload even for an item not yet uploaded.
            if (hideUploadActions) {
                if (toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_upload) != null) toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_upload).setVisible(false);
                if (toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_authorize_upload) != null) toolbar.getMenu().findItem(R.id.menu_dms_mediadetail_authorize_upload).setVisible(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.menu_dms_mediadetail_share) {
            // The instance id stays pending while storage permission is missing. If permission is
            // already granted, it is cleared and sharing starts at once.
            PermissionUtil.setPendingShareFile(null);
            PermissionUtil.setPendingShareInstanceId(instanceId);
            if (PermissionUtil.hasStoragePermission(getActivity())) {
                PermissionUtil.setPendingShareInstanceId(null);
                startShare();
            }
        } else if (item.getItemId() == R.id.menu_dms_mediadetail_upload) {
            // Index and type are checked before the cast. The current file name is then posted as
            // a NameHolder for subscribers to act on.
            if (viewPager != null && mediaItems != null && viewPager.getCurrentItem() < mediaItems.size() && mediaItems.get(viewPager.getCurrentItem()) != null
                    && mediaItems.get(viewPager.getCurrentItem()) instanceof DmsMediaEntity) {
                String filename = ((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).getFileName();
                AppContext.getEventBus().post(new NameHolder(filename));
            }
        } else if (item.getItemId() == R.id.menu_dms_mediadetail_authorize_upload) {
            if (viewPager != null && mediaItems != null && viewPager.getCurrentItem() < mediaItems.size() && mediaItems.get(viewPager.getCurrentItem()) != null
                    && mediaItems.get(viewPager.getCurrentItem()) instanceof DmsMediaEntity) {
                // True whenever the state is not 1, null included. The state becomes 1, is saved
                // through the DAO, and the menu is refreshed so the authorize item hides.
                if ((((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).getUploadState() != null && ((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).getUploadState() != 1)
                        || ((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).getUploadState() == null) {
                    ((DmsMediaEntity)mediaItems.get(viewPager.getCurrentItem())).setUploadState(1);
                    AppDatabaseHolder.getInstance().getMediaEntityDao().update((DmsMediaEntity) mediaItems.get(viewPager.getCurrentItem()));
                    refreshToolbarMenu();
                }
            }
        }

        // super is called for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Subscribe
    public void onResponseEvent(MediaResponseEvent mediaEvent)
    {
        // Error events go to the adapter's onTaskFinished; a success without a byte array is
        // ignored.
        if (!mediaEvent.isError()) {
            if (mediaEvent.getByteArray() != null) {
                try {
                    // The file name comes from the operation's additional information, and the
                    // mimetype comes from the item at the event's position.
                    String filename = (String)mediaEvent.getJSONOperation().getAdditionalInformation();
                    File cachedFile = new File(getActivity().getFilesDir(), FileNameHelper.createFileName(filename, null, mediaItems.get(mediaEvent.getPosition()).getMimetype()));
                    // try-with-resources closes the stream even if writing fails; an existing
                    // cached file is overwritten.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cachedFile))) {
                        bos.write(mediaEvent.getByteArray());
                        bos.flush();
                    }
                    // Reached only after a complete write. On an IOException the stack trace is
                    // printed and the page is not shown.
                    if (pagerAdapter != null) pagerAdapter.showItem(mediaEvent.getPosition(), viewPager);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (pagerAdapter != null) pagerAdapter.onTaskFinished(mediaEvent);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /** The documents on the device first; the store's list replaces them when it comes. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mediaItems.addAll(AppDatabaseHolder.getInstance().getMediaEntityDao().loadAll());
        AppDatabaseHolder.getInstance().getDmsManager().loadDocuments(instanceId);
    }

    @Subscribe
    public void onDMSStorageResponseEvent(Payload payload)
    {
        // Handled only for this instance, the documents operation, and a payload not marked dirty.
        // The list is then reloaded from the DAO rather than taken from the payload.
        if (instanceId.equals(payload.getTitle()) && payload.getCode() == ApiService.OPERATION_DOCUMENTS && !payload.isDirty()) {
            mediaItems.clear();
            mediaItems.addAll(AppDatabaseHolder.getInstance().getMediaEntityDao().loadAll());
            if (pagerAdapter != null) pagerAdapter.notifyDataSetChanged();
            // The toolbar may not exist yet if the response arrives early.
            if (getToolbar() != null) refreshToolbarMenu();
        }
    }
}
