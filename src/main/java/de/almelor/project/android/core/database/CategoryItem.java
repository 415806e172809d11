/*
 * Read-only pair of strings. With no setters or constructor, both getters return null unless the
 * fields were filled reflectively.
 */
package de.almelor.project.android.core.database;

/**
 * Category of a session event: a color string and an image.
 */
public class CategoryItem {

    private String color;
    private String image;

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }
}
