/*
 * Immutable value that pairs a request code with the returned items. The one-argument constructor
 * leaves results null, so readers must handle null rather than an empty list.
 */
package lib.android.app.base.core.navigation;

import de.almelor.project.android.helper.ActivityUtils;

import java.util.List;

/**
 * The successful result of an activity the app started, posted on the event bus: the request code
 * and the items the activity returned (none when it returned no data).
 */
public class ActivityResult {
    private final List<ActivityUtils.ResultItem> results;
    private final int requestCode;

    public ActivityResult(int requestCode) {
        this(null, requestCode);
    }

    public ActivityResult(List<ActivityUtils.ResultItem> results, int requestCode) {
        this.results = results;
        this.requestCode = requestCode;
    }

    public List<ActivityUtils.ResultItem> getResults() {
        return results;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
