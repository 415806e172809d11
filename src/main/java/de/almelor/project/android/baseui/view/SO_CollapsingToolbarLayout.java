/*
 * Adds no behaviour to CollapsingToolbarLayout. Only the XML inflation constructor exists, so it
 * is meant to be declared in layouts.
 */
package de.almelor.project.android.baseui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The collapsing header of the app's pages (layout fragment_base).
 */
public class SO_CollapsingToolbarLayout extends CollapsingToolbarLayout {
    public SO_CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
