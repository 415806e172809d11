/*
 * Pager adapter for document detail pages that shows images and PDFs of DmsMediaEntity items,
 * reading files from the app's files directory or queuing download tasks on the NetworkClient
 * service. loadImage and loadPdf run per page and pick local or remote loading from
 * docIsDownloaded, while onItemClick starts or cancels a download for the page at position.
 * Download responses come back through onTaskFinished, which on a 400 or 403 status turns on
 * password mode, asks for a password and retries through onItemClick(null) using the stored
 * position. passwordRequired and password are shared by these paths and are reset by showItem
 * whenever another item is shown.
 */
package app.cloudstorage.mediadetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import de.almelor.project.android.helper.FileNameHelper;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageUtils;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.NetworkClient;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;
import de.almelor.project.android.smingo_dms.database.DmsMediaEntity;
import de.almelor.project.android.smingo_media.progress.ActionProcessButton;
import de.almelor.project.android.smingo_media.viewpager.SO_VerticalViewPager;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;

import de.almelor.project.android.helper.ImageLoader;
import app.net.request.RequestParam;
import app.net.request.RequestParams;
import app.core.AppContext;
import app.framework.android.common.application.AppDatabaseHolder;
import de.almelor.project.android.core.R;
import app.dms.api.ApiService;
import app.client.common.base.media.events.DownloadEvent;
import app.client.common.base.media.events.MediaResponseEvent;
import app.client.common.base.media.mime.MimeIcons;
import app.client.common.base.media.mediadetail.ConnectionProvider;
import app.client.common.base.media.mediadetail.MediaItem;
import app.client.common.base.media.mediadetail.MediaPagerAdapter;
import app.client.common.base.media.mediadetail.VerticalPdfAdapter;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.List;

public class DetailPager extends MediaPagerAdapter {

    /**
     * Set by onTaskFinished after a 400 or 403 answer and cleared by the dialog's negative button
     * and by showItem; each download request built here passes it to createDownloadRequest, and
     * onItemClick also uses it to decide whether to send the X-KEYPASS header.
     */
    private boolean passwordRequired = false;
    /**
     * Text typed into the password dialog; it is only sent while passwordRequired is true, and
     * showItem resets it to an empty string.
     */
    private String password = "";

    /**
     * Forwards to the superclass with its fourth argument fixed to false; hasMedia and
     * galleryTitle fill the slots that the other constructor uses for useImageLoader and uuid.
     */
    public DetailPager(Context context, List<MediaItem> items, boolean treeviewMode, boolean hasMedia, String galleryTitle, ConnectionProvider connectionProvider) {
        super(context, items, treeviewMode, false, hasMedia, galleryTitle, connectionProvider);
    }

    public DetailPager(Context context, List<MediaItem> items, ConnectionProvider connectionProvider, boolean useImageLoader, String uuid, boolean useOrientationPadding) {
        super(context, items, false, useOrientationPadding, useImageLoader, uuid, connectionProvider);
    }

    @Override
    protected void loadImage(boolean docIsDownloaded, MediaItem item, final Context context, ImageView imageView, final ProgressBar bar) {

        // Null items and items that are not DmsMediaEntity are left untouched: no image is set and
        // the progress bar is not hidden.
        if (item != null && item instanceof DmsMediaEntity) {
            if (docIsDownloaded) {
                // Thumbnails are requested and scaled to a 50 dp square, converted to pixels for
                // this screen.
                int stdsize = DisplayUtils.dpToPx(50, context);
                // loads the thumbnail
                DmsMediaEntity dmsmediaitem = (DmsMediaEntity) item;
                // Thumbnails sit in the app's files directory under the document's file name plus
                // "_thumb", e.g. report.jpg becomes report.jpg_thumb.
                File thumbnail = new File(context.getFilesDir(), dmsmediaitem.getFileName() + "_thumb");
                // Type 1 items without a local thumbnail get one fetched by ImageLoader under the
                // same _thumb name this exists() check looks for; with useImageLoader set, only
                // the MIME icon is shown and the bar is left as it is.
                if (!thumbnail.exists() && dmsmediaitem.getType() != null && dmsmediaitem.getType() == 1) {
                    if (!useImageLoader) {
                        RequestParams request = AppDatabaseHolder.getInstance().getApiService().createThumbnailRequest(null, dmsmediaitem.getDocumentId());
                        // If createThumbnailRequest returns null, nothing is loaded and the bar
                        // stays visible.
                        if (request != null) {
                            ImageLoader.load(context, imageView, request, dmsmediaitem.getFileName() + "_thumb", false, stdsize, stdsize, bar);
                        }
                    } else {
                        imageView.setImageDrawable(MimeIcons.getIconForMimetype(context, item.getMimetype()));
                    }
                } else if (!thumbnail.exists()) {
                    imageView.setImageDrawable(MimeIcons.getIconForMimetype(context, item.getMimetype()));
                    if (bar != null)
                        bar.setVisibility(View.GONE);
                } else {
                    // thumbnail exists locally
                    if (!ImageUtils.loadScaledImage(imageView, thumbnail.getAbsolutePath(), stdsize, stdsize))
                        imageView.setImageDrawable(MimeIcons.getIconForMimetype(context, item.getMimetype()));

                    if (bar != null)
                        bar.setVisibility(View.GONE);
                }
            } else {
                // The context must be an Activity here, because the display size comes from its
                // WindowManager; that size bounds the decoded image.
                Point displaySize = DisplayUtils.getDisplaySize(((Activity) context).getWindowManager());

                DmsMediaEntity dmsmediaitem = (DmsMediaEntity) item;

                if (dmsmediaitem.getType() != null && dmsmediaitem.getType() == 1) {
                    // full quality image
                    RequestParams request = AppDatabaseHolder.getInstance().getApiService().createDownloadRequest(null, dmsmediaitem.getDocumentId(), passwordRequired);
                    // When load returns false, any file of this name in the files directory is
                    // deleted and the same load is issued a second time.
                    boolean loadingFromCache = ImageLoader.load(context, imageView, request, dmsmediaitem.getFileName(), false, displaySize.x, displaySize.y, bar);
                    if(!loadingFromCache) {
                        File failPicture = new File(context.getFilesDir(), dmsmediaitem.getFileName());
                        failPicture.delete();
                        ImageLoader.load(context, imageView, request, dmsmediaitem.getFileName(), false, displaySize.x, displaySize.y, bar);
                    }
                } else {
                    // load the local file and rescale in background
                    ThumbnailLoader thumbnailLoader = new ThumbnailLoader(imageView, item, bar, displaySize.x, displaySize.y);
                    // Other types decode the local file off the UI thread through ThumbnailLoader,
                    // scaled to the display size.
                    thumbnailLoader.start();
                }
            }
        }
    }

    @Override
    protected void loadPdf(boolean docIsDownloaded, MediaItem item, Context context, int position, SO_VerticalViewPager pdfviewer) {
        // Null and non-DmsMediaEntity items are skipped, as in loadImage.
        if (item != null && item instanceof DmsMediaEntity) {
            if (!docIsDownloaded) {
                // Not yet downloaded: a download task is queued whose event carries the page
                // position and whose request carries the file name as additional information; no
                // X-KEYPASS header is added here, even in password mode.
                MediaResponseEvent ev = new MediaResponseEvent();
                ev.setPosition(position);// set current position for proper callback notification
                ApiService service = AppDatabaseHolder.getInstance().getApiService();
                DmsMediaEntity wrapper = (DmsMediaEntity) item;
                RequestParams request = service.createDownloadRequest(null, wrapper.getDocumentId(), passwordRequired);
                request.setAdditionalInformation(wrapper.getFileName());
                ev.setRequest(request);

                AppContext.getService(NetworkClient.class).add(new SO_ConnectionTask(ev, true, true));
            } else {
                // Downloaded: the file from the files directory is shown in the vertical PDF pager
                // with the inherited left padding; with a null pager nothing happens.
                if (pdfviewer != null) {
                    String mediaName = ((DmsMediaEntity) item).getFileName();
                    File file = new File(context.getFilesDir(), mediaName);
                    pdfviewer.setAdapter(new VerticalPdfAdapter(context, file, pdfviewer, leftPadding));
                }
            }
        }
    }

    /**
     * Only operation type 91 is handled: status 400 or 403 (a protected document, or a wrong
     * password) switches on password mode and asks for the password, which is then sent with a
     * retry at the event's position; other codes do nothing.
     */
    @Override
    public void onTaskFinished(MediaResponseEvent event) {
        if (event.getJSONOperation().getJSONOperationType() == ApiService.OPERATION_DOWNLOAD) {
                if (event.getStatusCode() != HttpURLConnection.HTTP_FORBIDDEN && event.getStatusCode() != HttpURLConnection.HTTP_BAD_REQUEST) {
                } else {
                    passwordRequired = true;
                    // The failing request's page is remembered so that onItemClick(null) in the
                    // positive button handler retries that same item.
                    position = event.getPosition();
                    final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setView(R.layout.dialog_foxdox_decryption);

                    // This empty listener only makes the builder create the positive button; its
                    // click handling is replaced after show().
                    alert.setPositiveButton(R.string.accept_foxdox_decrypt, (dialog, whichButton) -> {

                    });
                    // Cancelling leaves password mode, so later requests are built without it.
                    alert.setNegativeButton(R.string.abort_foxdox_decrypt, (dialog, whichButton) -> {
                        passwordRequired = false;
                    });

                    final AlertDialog alertDialog = alert.create();
                    alertDialog.show();

                    // getButton only returns the button once the dialog is shown, which is why
                    // this follows show(); a listener set directly on the button also keeps the
                    // dialog open until cancel() below is called.
                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            password = ((TextView) alertDialog.findViewById(R.id.dialog_foxdox_decryption_password))
                                    .getText().toString();

                            // With a null view, onItemClick takes the item at the stored position
                            // and, because passwordRequired is set, sends the typed password as
                            // the X-KEYPASS header.
                            onItemClick(null);
                            alertDialog.cancel();
                        }
                    });
                }
        }
    }

    @Override
    public void showItem(int position, SO_ZoomImageViewPager pager) {
        // Password state belongs to one item, so it is cleared before another item is shown;
        // otherwise the next download would carry the previous password.
        passwordRequired = false;
        password = "";
        super.showItem(position, pager);
    }

    @Override
    protected void onItemClick(View view) {
        final MediaItem model;
        // A clicked view supplies the item as its tag and the position as a tagged int,
        // overwriting the stored position; a null view, as from the password dialog, reuses the
        // stored position and yields a null model when that position is out of range.
        if (view != null) {
            model = (MediaItem) view.getTag();
            position = (int) view.getTag(R.id.fragment_mediadetail_position_tag);
        } else {
            // no clicked view, use the current position
            model = position >= 0 && position < items.size() ? items.get(position) : null;
        }
        if (position < 0) {
            // position should always be >= 0
            Log.d("DMSDetailPager", "position < 0");
            return;
        }
        // A tap on a page's button while its download runs cancels the service's current task
        // instead of starting a download.
        if(view != null && view instanceof ActionProcessButton) {
            ActionProcessButton button = (ActionProcessButton) view;
            if (button.isProcessing()) {
                // The processing flag is cleared on the item found by the model's id, if there is
                // one, before the current task is cancelled.
                MediaItem item = findItemById(model.getId());
                // cancel
                if(item != null) {
                    item.setIsProcessingDownload(false);
                }
                SO_ConnectionTaskService.cancelCurrent();
                return;
            }
        }

        if (model != null && model instanceof DmsMediaEntity) {
            DmsMediaEntity dmsmediaitem = (DmsMediaEntity) model;

            String mediaName = dmsmediaitem.getFileName();

            if (mediaName != null) {

                // Whether the document is already local is decided from the name built from its
                // file name and MIME type; if it is, a DownloadEvent is posted on the event bus
                // instead of downloading again.
                String fullId = FileNameHelper.buildFileName(mediaName, null, model.getMimetype());
                boolean hasMedia = FileNameHelper.fileExists(context, fullId);
                if (hasMedia) {
                    AppContext.getEventBus().post(new DownloadEvent(model));
                } else if (NetworkUtils.isNetworkAvailable(context)) {
                    model.setIsProcessingDownload(true);
                    MediaResponseEvent ev = new MediaResponseEvent();
                    ev.setOperationType(987);
                    ev.setPosition(position);// set current position for proper callback notification
                    ApiService service = AppDatabaseHolder.getInstance().getApiService();
                    RequestParams download = service.createDownloadRequest(mediaName, dmsmediaitem.getDocumentId(), passwordRequired);

                    // In password mode the typed password travels in the X-KEYPASS header; e.g.
                    // after a 403 and a password entry, the retry carries it while the first
                    // attempt went without it.
                    if (passwordRequired) {
                        download.addHeader(new RequestParam("X-KEYPASS", password));
                    }
                    download.setAdditionalInformation(dmsmediaitem.getFileName());

                    ev.setRequest(download);
                    if (view instanceof ActionProcessButton) {
                        ((ActionProcessButton) view).setProgress(1);
                    }

                    AppContext.getService(NetworkClient.class).add(new SO_ConnectionTask(ev, true, true));
                } else {
                    // Without network and without a local copy, only a toast is shown and the item
                    // is not marked as processing.
                    Toast.makeText(context, R.string.STR_Offline, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Decodes a downloaded document file scaled to the given width and height on a pool thread,
     * then shows it in the image view on the UI thread and hides the progress bar.
     */
    private class ThumbnailLoader extends AsyncTask<Void, Void, Bitmap> {

        ImageView imageView;
        MediaItem item;
        ProgressBar progressBar;

        int width;
        int height;

        public ThumbnailLoader(ImageView imageView, MediaItem item, ProgressBar progressBar, int width, int height) {
            this.imageView = imageView;
            this.item = item;
            this.progressBar = progressBar;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            DmsMediaEntity dmsmediaitem = (DmsMediaEntity) item;
            // Reads the same files-directory location that the PDF branch uses, named by the
            // item's file name.
            return ImageUtils.decodeScaledBitmap(new File(context.getFilesDir(), dmsmediaitem.getFileName()).getAbsolutePath(), width, height);
        }

        /**
         * Runs on THREAD_POOL_EXECUTOR instead of the default serial executor, so several pages
         * can decode at once rather than queueing behind each other.
         */
        public void start(Void... param) {
            executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, param);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (imageView != null)
                imageView.setImageBitmap(bitmap);

            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
