/*
 * Loads images into ImageView objects, from drawable names or from http(s) URLs. Every overload
 * leads into the full loadImage. That method sets the placeholder, looks up drawable names on the
 * calling thread, and passes URLs on to show. show runs the download and decode on a two-thread
 * daemon pool and posts the result back through a main-looper Handler. Downloads are saved under
 * an MD5 name in cacheDirectory, so setCacheDirectory must run before the first URL load. The load
 * overload that takes a file name keeps the image in the app's files instead of the cache.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.net.request.RequestParam;
import app.net.request.RequestParams;

import lib.android.base.common.network.http.HttpClientSetup;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts images into image views. An image is either the name of a drawable of the app or an http(s)
 * URL; URLs are downloaded off the main thread and kept in the image cache for the next time.
 */
public class ImageLoader {
    public static final String CACHE_DIRECTORY = "images";
    /**
     * Static and shared by all loads; it must be set before the first URL load.
     */
    private static File cacheDirectory;
    /**
     * Two worker threads limit how many downloads run at once, and further loads wait in the
     * queue. Daemon threads do not keep the process alive.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "ImageLoader");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Bound to the main looper, so every view update happens on the UI thread, whichever worker
     * finished the load.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Where downloads are kept; set once by ImageLoaderSetup. */
    public static void setCacheDirectory(File directory) {
        cacheDirectory = directory;
    }

    /** Told when the image is in the view. */
    public interface Callback {
        void onLoaded(ImageView view);
    }

    public static void loadImage(Context context, String image, ImageView view) {
        // 0 for placeholder and error means none, because both steps act only on ids above 0.
        loadImage(context, image, 0, 0, view, null, -1, -1, false, null, null, null);
    }

    /** The image of a category (an entry without an image of its own shows its category's). */
    public static void loadCategoryImage(Context context, String image, ImageView view, boolean skipCache) {
        // The same as the skipCache overload; nothing here is specific to categories.
        loadImage(context, image, view, skipCache);
    }

    public static void loadImage(Context context, String image, ImageView view, ProgressBar progressBar) {
        loadImage(context, image, 0, 0, view, progressBar, -1, -1, false, null, null, null);
    }

    /** The placeholder is shown while loading and when the image cannot be had. */
    public static void loadImage(Context context, String image, int placeholderResId, ImageView view) {
        // The same id serves as both placeholder and error image.
        loadImage(context, image, placeholderResId, placeholderResId, view, null, -1, -1, false, null, null, null);
    }

    public static void loadImage(Context context, String image, ImageView view, boolean skipCache) {
        loadImage(context, image, 0, 0, view, null, -1, -1, skipCache, null, null, null);
    }

    /** Downloads are decoded at about the given width/height (-1: the image's own size). */
    public static void loadScaledImage(Context context, String image, ImageView view, ProgressBar progressBar, int width, int height) {
        loadImage(context, image, 0, 0, view, progressBar, width, height, false, null, null, null);
    }

    /**
     * The full form. Resource ids above 0 are shown while loading (placeholder) and when the image
     * cannot be had (error); skipCache downloads again; headers go with the download; cacheName
     * is the file name in the cache (default: derived from the URL).
     */
    public static void loadImage(Context context, String image, int placeholderResId, int errorResId, ImageView view,
                                 ProgressBar progressBar, int width, int height, boolean skipCache,
                                 Map<String, String> headers, String cacheName, Callback callback) {
        if (placeholderResId > 0) {
            // Set before any check, so even a null image shows the placeholder, and showError
            // replaces it only when an error id is given.
            view.setImageResource(placeholderResId);
        }
        if (image == null || image.isEmpty()) {
            showError(view, errorResId);
            return;
        }
        if (!image.startsWith("http://") && !image.startsWith("https://")) {
            // A string that is not a URL is looked up by name among the drawables, so "ic_logo"
            // finds R.drawable.ic_logo. A result of 0 means there is no such drawable.
            int resId = context.getResources().getIdentifier(image, "drawable", context.getPackageName());
            if (resId != 0) {
                view.setImageResource(resId);
                if (callback != null) {
                    // Drawables load synchronously, so the callback fires before loadImage
                    // returns; for URLs it fires later, on the main thread.
                    callback.onLoaded(view);
                }
            } else {
                showError(view, errorResId);
            }
            return;
        }
        // The cache file is the given name or the MD5 of the URL, so a URL always maps to the same
        // file and is downloaded only once unless skipCache is set.
        show(image, headers, new File(cacheDirectory, cacheName != null ? cacheName : hash(image)), skipCache,
                width, height, view, progressBar, errorResId, callback);
    }

    /** A thumbnail at 50 dp. */
    public static void loadThumbnail(String url, ImageView view, Context context, ProgressBar progressBar) {
        // Both sides are 50 dp, converted to pixels for the current screen density.
        loadImage(context, url, 0, 0, view, progressBar, DisplayUtils.dpToPx(50, context), DisplayUtils.dpToPx(50, context), false, null, null, null);
    }

    /** An image decoded at about width x height, cached under cacheName. */
    public static void loadScaled(String url, ImageView view, Context context, boolean skipCache, String cacheName,
                                  int width, int height, ProgressBar progressBar) {
        loadImage(context, url, 0, 0, view, progressBar, width, height, skipCache,
                null, cacheName != null ? hash(cacheName) : null, null);
    }

    /** An image from an address (the request's headers go with it); crop fills the view. */
    public static void load(Context context, ImageView view, RequestParams request, String url, boolean skipCache,
                            int width, int height, ProgressBar progressBar, Callback callback, boolean crop) {
        if (crop) {
            // Only ever set to CENTER_CROP; with crop false the view keeps its current scale type.
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // With a null request the header map is empty, not null.
        loadImage(context, url, 0, 0, view, progressBar, width, height, skipCache, headers(request), null, callback);
    }

    /**
     * The image of a request, saved in the app's files under fileName and shown from there
     * (downloaded first unless it is saved already). False when there is neither file nor request.
     */
    public static boolean load(Context context, ImageView view, RequestParams request, String fileName, boolean skipCache,
                               int width, int height, ProgressBar progressBar) {
        // fileName is relative to the app's files folder, not to the image cache.
        File file = new File(context.getFilesDir(), fileName);
        // Without a request the saved file must exist. With a request, show downloads when the
        // file is missing or skipCache is set.
        if (request == null && !file.exists()) {
            return false;
        }
        // This path has no error image (0) and no callback.
        show(request != null ? request.getURLString() : null, headers(request), file, skipCache,
                width, height, view, progressBar, 0, null);
        return true;
    }

    /**
     * Shows the file at about width x height, downloaded first when skipCache or when it is not
     * there; the error image when it cannot be had.
     */
    private static void show(String url, Map<String, String> headers, File file, boolean skipCache, int width, int height,
                             ImageView view, ProgressBar progressBar, int errorResId, Callback callback) {
        if (progressBar != null) {
            // Shown on the calling thread before the work is queued, and hidden again on the main
            // thread whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);
        }
        LOADER.execute(() -> {
            Bitmap bitmap = null;
            try {
                // A file already there is used as is, so a second load of the same URL skips the
                // network and only decodes.
                if (skipCache || !file.exists()) {
                    download(url, headers, file);
                }
                // Decoding also runs on the worker thread, so large images do not hold up the UI.
                bitmap = ImageUtils.decodeScaledBitmap(file.getPath(), width, height);
            } catch (IOException e) {
                // A failed download or read deletes the file, so a partial download is not decoded
                // next time.
                file.delete();
            }
            final Bitmap result = bitmap;
            MAIN.post(() -> {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Null covers both a caught IOException and a decode that returns no bitmap; in
                // the second case the file is kept.
                if (result == null) {
                    showError(view, errorResId);
                    return;
                }
                view.setImageBitmap(result);
                if (callback != null) {
                    callback.onLoaded(view);
                }
            });
        });
    }

    private static Map<String, String> headers(RequestParams request) {
        Map<String, String> headers = new java.util.HashMap<>();
        // A null request gives an empty list, so nothing is added; a header given twice keeps its
        // last value.
        for (RequestParam header : request != null ? request.getHeader() : new java.util.ArrayList<RequestParam>()) {
            headers.put(header.getName(), header.getValue());
        }
        return headers;
    }

    /** Empties the image cache below the given directory. */
    public static void clearCache(String directory) {
        // Only the direct entries of directory/images are deleted. A missing folder gives null
        // from listFiles and nothing happens, and a non-empty subfolder stays because File.delete
        // fails on it.
        File[] files = new File(directory, CACHE_DIRECTORY).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void showError(ImageView view, int errorResId) {
        if (errorResId > 0) {
            view.setImageResource(errorResId);
        }
    }

    private static void download(String url, Map<String, String> headers, File file) throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value with the same name.
                request.header(header.getKey(), header.getValue());
            }
        }
        // A blocking call, which works because it runs on a LOADER thread. try-with-resources
        // closes the response, and with it the body, on every path.
        try (Response response = HttpClientSetup.getClient().newCall(request.build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // A status outside 2xx becomes an IOException, so show deletes the file and shows
                // the error image.
                throw new IOException("HTTP " + response.code());
            }
            // Creates the cache folder on first use; the file is then written from the start.
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }

    private static String hash(String text) {
        try {
            // The 1 makes the digest positive, and toString(16) drops leading zeros, so a name can
            // be shorter than 32 hex digits; a digest starting with byte 0x0A gives a name
            // starting with "a".
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
