/*
 * Holds the items NewsFeed appends as each item element ends; getItems returns the live list
 * itself, not a copy.
 */
package de.almelor.project.android.core.news;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel of an RSS feed: its items in the feed's order.
 */
public class NewsChannel {
    private final List<NewsItem> items = new ArrayList<>();

    public List<NewsItem> getItems() {
        return items;
    }
}
