/*
 * Keeps process-wide services in static fields set by onCreate, so they can be used anywhere only
 * after the application has been created. It also tracks the resumed activity through lifecycle
 * callbacks, holds flags that pages set and read to block taps while a page opens, and answers
 * flavour questions from resources and theme values from two maps. Navigation is done by posting a
 * PageNavigationAction on the app's own bus.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.core.navigation.PageNavigationAction;
import app.core.prefs.PreferenceStore;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.news.NewsItem;
import de.almelor.project.android.helper.ImageLoader;
import de.almelor.project.android.network.tape.NetworkClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's Application and its static service locator: the one event bus, the settings,
 * the network client and the flavour values.
 */
public abstract class AppContext extends Application {

    /** Moves the app to another page; each call goes to the activity on the bus. */
    public interface Navigator {
        void navigate(PageNavigationAction action);
    }

    /**
     * Null until onCreate runs, so any static getter here returns null or fails if used earlier.
     */
    private static AppContext instance;
    private static PreferenceStore preferences;
    private static Activity currentActivity;
    private static EventBus eventBus;

    /**
     * Replaced by resetNetwork; getService hands out whatever instance is here at the time.
     */
    public static NetworkClient networkClient;
    public static Object serviceConfiguration;
    public static boolean isTablet;
    public static boolean initialized;
    private static boolean online = true;
    private static boolean loading;
    private static boolean openingLocked;
    private static boolean navigationLocked;

    /** Configured theme colours (ARGB) and image names, by key. */
    protected final Map<String, Integer> themeColors = new HashMap<>();
    protected final Map<String, String> themeImages = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // A bus of its own, not EventBus.getDefault(), so subscribers must register on
        // getEventBus() to receive the app's events.
        eventBus = EventBus.builder().build();
        preferences = new PreferenceStore(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // When activity A opens B, A pauses before B resumes, so the field is briefly
                // null.
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The check keeps a late pause of an older activity from clearing the newer one.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** The activity in the foreground, null between activities. */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The app's one event bus, made with the application. */
    public static EventBus getEventBus() {
        return eventBus;
    }

    public static PreferenceStore getPreferences() {
        return preferences;
    }

    /** The one service of that type; only the network client is registered. */
    public static <T> T getService(Class<T> type) {
        // isInstance is false for null, so with no client every type gives null;
        // getService(NetworkClient.class) returns the client and getService(String.class) null.
        return type.isInstance(networkClient) ? type.cast(networkClient) : null;
    }

    /** Whether HTML content in web views is stretched to the screen height. */
    public static boolean isResizeToMaxHeight() {
        // Read from resources, so each flavour sets it through its own resource values.
        return instance.getResources().getBoolean(R.bool.cc_resize_web_content_to_max_height);
    }

    /** The global loading state; web views clear it when their page has finished. */
    public static void setLoading(boolean loading) {
        AppContext.loading = loading;
    }

    /** While set, a tapped list entry opens nothing (a page is being opened). */
    public static boolean isOpeningLocked() {
        return openingLocked;
    }

    public static void setOpeningLocked(boolean locked) {
        openingLocked = locked;
    }

    /** While set, a tapped news entry opens nothing (a page is being opened or the feed loads). */
    public static boolean isNavigationLocked() {
        return navigationLocked;
    }

    public static void setNavigationLocked(boolean locked) {
        navigationLocked = locked;
    }

    /** Whether pages without an image of their own show the configured default header. */
    public static boolean shouldDisplayHeaderImage() {
        // Only the presence of the key counts, not its value.
        return instance.hasConfigString("defaultHeader");
    }

    /** Whether detail pages (a news article) show the default header. */
    public static boolean isDetailHeaderEnabled() {
        return instance.getResources().getBoolean(R.bool.cc_detail_header_enabled);
    }

    /** The thumbnail of a news entry whose feed has no image enclosure: the item's image. */
    public void loadNewsImage(Context context, NewsItem item, ImageView view) {
        ImageLoader.loadImage(context, item.getImageUrl(), view);
    }

    /** Marks that the app could not reach the network (set when a page falls back to offline). */
    public static void setOnline(boolean online) {
        AppContext.online = online;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    public static String getFlavor() {
        return instance.getString(R.string.cc_flavor);
    }

    public static String getAppVariant() {
        return instance.getString(R.string.cc_app_variant);
    }

    public static boolean hasLaunchImage() {
        return instance.getResources().getBoolean(R.bool.cc_has_launch_image);
    }

    public static String getCompanyId() {
        return CoreApplication.getCompanyId();
    }

    public static boolean isAuthenticated() {
        return CoreApplication.isAuthenticated();
    }

    /** 0 shows names as "first last", 1 as "last, first" (MenuIconHelper.getContactDisplayName). */
    public static int getContactNameFormat() {
        return instance.getResources().getInteger(R.integer.cc_contact_name_format);
    }

    public static Navigator getNavigator() {
        // A new lambda on each call; it posts the action for the activity subscribed to
        // PageNavigationAction.
        return action -> getEventBus().post(action);
    }

    /** Empties the stored data of the app instance (change of identifier). */
    public void resetDatabase() {
        // A missing helper means there is nothing to delete.
        if (CoreApplication.getSqliteHelper() != null) {
            CoreApplication.getSqliteHelper().deleteTablesForUserChange(true);
        }
    }

    /** A new, empty request queue, so nothing queued for the old instance is sent. */
    public void resetNetwork() {
        networkClient = NetworkClient.create(this, getEventBus());
    }

    public int getConfigColor(String key, int defaultColor) {
        Integer color = themeColors.get(key);
        // The null check avoids unboxing a missing entry: an unknown key gives defaultColor.
        return color != null ? color : defaultColor;
    }

    public boolean hasConfigColor(String key) {
        return themeColors.containsKey(key);
    }

    public boolean hasConfigString(String key) {
        return themeImages.containsKey(key);
    }

    public String getConfigString(String key) {
        return themeImages.get(key);
    }

    /** The configured navigation bar colour, or null when the configuration sets none. */
    public Drawable getToolbarBackground() {
        // The 0 default never matters, since the colour is read only when the key is present.
        return hasConfigColor("navBarColor") ? new ColorDrawable(getConfigColor("navBarColor", 0)) : null;
    }
}
