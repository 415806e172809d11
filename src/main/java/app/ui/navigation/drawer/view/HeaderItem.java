/*
 * Immutable value holding what the drawer header displays; every field is fixed in the
 * constructor. No argument is checked, so title, subtitle, image and drawable may each be null.
 */
package app.ui.navigation.drawer.view;

import android.graphics.drawable.Drawable;

/**
 * What the drawer header shows: an image (a drawable, else an image name or URL), a title and a
 * subtitle; with an action, its button switches between the navigation and the action list.
 */
public class HeaderItem {
    private final String title;
    private final String subtitle;
    private final String image;
    private final Drawable drawable;
    /**
     * Tells the header whether to show its switching button.
     */
    private final boolean action;

    public HeaderItem(String title, String subtitle, String image, Drawable drawable, boolean action) {
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.drawable = drawable;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getImage() {
        return image;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public boolean hasAction() {
        return action;
    }
}
