/*
 * Carries the result of one feed load: an error flag and the parsed items, which are null after a
 * failure or when no channel was found.
 */
package de.almelor.project.android.core.news;

import java.util.List;

public class NewsResponseEvent {

    private List<NewsItem> items;
    private boolean error;

    public NewsResponseEvent(boolean error, List<NewsItem> items) {
        this.error = error;
        this.items = items;
    }

    public List<NewsItem> getItems() {
        return items;
    }

    public boolean isError() {
        return error;
    }

}
