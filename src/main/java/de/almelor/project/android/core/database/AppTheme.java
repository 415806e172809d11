/*
 * Holds a theme's name together with its color and image lists. The getters return the stored
 * lists themselves, not copies, and a list that was never filled is null.
 */
package de.almelor.project.android.core.database;

import java.util.List;

/**
 * Theme of an app configuration (Gson model, stored as JSON in AppConfiguration): named colors and
 * images.
 */
public class AppTheme {

    private String name;
    private List<Colors> colors;
    private List<Images> images;

    public String getName() {
        return name;
    }

    public List<Colors> getColors() {
        return colors;
    }

    public List<Images> getImages() {
        return images;
    }
}
