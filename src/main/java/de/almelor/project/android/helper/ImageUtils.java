/*
 * Decodes image files at a reduced size, finds drawables by name, reads bitmaps back out of image
 * views and scales bitmaps to the notification icon size. loadScaledImage builds on
 * decodeScaledBitmap, and the other methods stand alone and keep no state.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Bitmaps of image views.
 */
public class ImageUtils {
    /** The image file decoded at about the given size (a power-of-two sample); null if it is none. */
    public static Bitmap decodeScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only the dimensions into options and allocates no pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while one more halving would still leave the width, or the height, at
        // or above its target, and a target of zero or less drops that side. Example: a 4000x3000
        // image with a 1000x1000 target stops at 4 and gives about 1000x750.
        while ((width > 0 && options.outWidth / (sample * 2) >= width) || (height > 0 && options.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        // This must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Shows the image file at about the given size; false when it cannot be decoded. */
    public static boolean loadScaledImage(ImageView imageView, String path, int width, int height) {
        Bitmap bitmap = decodeScaledBitmap(path, width, height);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return bitmap != null;
    }

    /** The id of the app's drawable of that name, 0 when there is none. */
    public static int getDrawableId(Context context, String name) {
        return name == null || name.isEmpty() ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /** The bitmap an image view shows, null when it shows no bitmap. */
    public static Bitmap getBitmap(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /** The bitmap scaled to the size of a notification's large icon. */
    public static Bitmap createLargeIcon(Bitmap bitmap) {
        // These are system resources, since the dimensions are framework values; the bitmap is
        // stretched to them with filtering and does not keep its aspect ratio.
        Resources resources = Resources.getSystem();
        return Bitmap.createScaledBitmap(bitmap,
                resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_width),
                resources.getDimensionPixelSize(android.R.dimen.notification_large_icon_height), true);
    }
}
