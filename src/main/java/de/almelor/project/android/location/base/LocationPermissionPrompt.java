/*
 * Finds the activity behind a context and asks its user for the location permissions once per
 * activity. The activities already asked are kept in a static set that every prompt shares.
 * Callers check canAsk before ask, and the user's answer arrives in the activity's own
 * permission-result callback under REQUEST_CODE_LOCATION.
 */
package de.almelor.project.android.location.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.core.app.ActivityCompat;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The location module's permission prompt: from(context) wraps the activity behind the context,
 * canAsk() tells whether the prompt can be shown, ask() asks the user for the location
 * permissions. The prompt is shown at most once per activity, so a page that loads again after
 * the answer does not ask again.
 */
public class LocationPermissionPrompt {

    public static final int REQUEST_CODE_LOCATION = 4711;

    /**
     * Shared by all prompts and keyed weakly, so the set does not keep an activity alive and a
     * collected one drops out. A new activity instance is a different key and counts as not yet
     * asked.
     */
    private static final Set<Activity> asked = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    private final Activity activity;

    private LocationPermissionPrompt(Activity activity) {
        this.activity = activity;
    }

    /** The prompt for the activity of context (none when context belongs to no activity). */
    public static LocationPermissionPrompt from(Context context) {
        // Unwraps wrappers until it reaches an activity; a context that ends in something other
        // than an activity, such as the application, gives a prompt without an activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new LocationPermissionPrompt(context instanceof Activity ? (Activity) context : null);
    }

    /** Whether the prompt can be shown: an activity is at hand and it has not asked the user yet. */
    public boolean canAsk() {
        return activity != null && !asked.contains(activity);
    }

    /** Asks for the fine and coarse location permissions; the answer goes to the activity. */
    public void ask() {
        // The activity is marked before the dialog appears, so canAsk turns false whatever the
        // user answers.
        asked.add(activity);
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                REQUEST_CODE_LOCATION);
    }
}
