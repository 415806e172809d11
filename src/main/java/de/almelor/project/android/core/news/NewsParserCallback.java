/*
 * Three hooks for the start of an element, the end of an element and text; none of them does
 * anything unless a subclass overrides it.
 */
package de.almelor.project.android.core.news;

public class NewsParserCallback {

    public void onElementStart(String name) {

    }

    public void onElementEnd(String name) {

    }

    public void onText(String text) {

    }

}
