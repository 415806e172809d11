/*
 * Picks a drawable for a MIME type: image types first, then any type containing pdf, else the
 * generic file icon, which null types get too.
 */
package app.client.common.base.media.mime;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import de.almelor.project.android.core.R;

/** The icon of a file by its MIME type: image, PDF or any other file. */
public class MimeIcons {
    public static Drawable getIconForMimetype(Context context, String mimetype) {
        int icon = R.drawable.ic_mime_file;
        // startsWith covers image/png and image/jpeg alike; contains matches application/pdf.
        if (mimetype != null && mimetype.startsWith("image")) {
            icon = R.drawable.ic_mime_image;
        } else if (mimetype != null && mimetype.contains("pdf")) {
            icon = R.drawable.ic_mime_pdf;
        }
        return ContextCompat.getDrawable(context, icon);
    }
}
