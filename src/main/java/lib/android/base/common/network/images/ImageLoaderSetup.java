/*
 * Builds the cache location from the app's internal files directory and
 * ImageLoader.CACHE_DIRECTORY and hands it to the loader.
 */
package lib.android.base.common.network.images;

import android.content.Context;

import de.almelor.project.android.helper.ImageLoader;

import java.io.File;

/**
 * Gives the image loader its cache directory, files/images.
 */
public class ImageLoaderSetup {
    public static void initialize(Context context) {
        ImageLoader.setCacheDirectory(new File(context.getFilesDir(), ImageLoader.CACHE_DIRECTORY));
    }
}
