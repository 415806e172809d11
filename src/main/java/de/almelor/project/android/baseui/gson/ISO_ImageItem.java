package de.almelor.project.android.baseui.gson;

/** An image to show, such as a page of a slideshow. */
public interface ISO_ImageItem {
    /** The name of a drawable of the app or an http(s) URL (see ImageLoader). */
    String getImage();
}
