/*
 * Robolectric tests for push handling: SO_FirebaseMessagingService, SO_BadgeService and the
 * entry-path walk in PushUtils. setUp starts a StubBackend, sets the identifier "demo" and
 * registers this object, so the PushEvent the service posts to reload the page is collected.
 * receive builds a RemoteMessage from a bundle and hands it straight to onMessageReceived of a
 * newly created service. Notifications and badge broadcasts are read back from the shadows of the
 * notification manager and the application, which record them.
 */
package de.almelor.project.android.core.fcm;

import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static de.almelor.project.android.core.AppTestSupport.waitForStartedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import app.core.AppContext;
import app.core.event.PushEvent;

import com.google.firebase.messaging.RemoteMessage;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.start.SO_StartActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPendingIntent;

import stub.backend.StubBackend;

/**
 * A push message shows a notification whose tap opens the entry it names, sets the launcher badge
 * and makes the page on screen reload; the badge service applies the count the backend serves.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {
    /**
     * The Robolectric application; its shadow records sent broadcasts and its package manager
     * takes the resolve entries added below.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<PushEvent> pushEvents = new ArrayList<>();
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
        AppContext.getPreferences().edit().putString("identifier", "demo").commit();
        AppContext.getEventBus().register(this);
    }

    @After
    public void tearDown() {
        AppContext.getEventBus().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onPushEvent(PushEvent event) {
        pushEvents.add(event);
    }

    private static void receive(Bundle message) {
        // Every message gets the same sender before it is wrapped.
        message.putString("from", "sender");
        // A new service instance per message, created through its lifecycle by setupService.
        Robolectric.setupService(SO_FirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
    }

    /**
     * The gcm.n.* keys make RemoteMessage carry a notification with this title and body.
     * entryidpath is a slash-separated path of entry ids; "107/1071" leads to entry 1071, as the
     * tap test checks.
     */
    private static Bundle notificationMessage() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "New document");
        message.putString("gcm.n.body", "Read the privacy policy.");
        message.putString("entryidpath", "107/1071");
        return message;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A launcher that takes badge counts by broadcast, and the counts it was sent. */
    private void installBadgeLauncher() {
        // One activity answers both the home intent and the badge action, so the app finds a
        // default launcher that accepts badge counts by broadcast.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "fr.neamar.kiss";
        home.activityInfo.name = "fr.neamar.kiss.MainActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), home);
    }

    private List<Integer> badgeCounts() {
        List<Integer> counts = new ArrayList<>();
        // Only broadcasts with the badge action count; one without a badge_count extra shows up as
        // -1.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                counts.add(intent.getIntExtra("badge_count", -1));
            }
        }
        return counts;
    }

    @Test
    public void pushShowsANotificationWhoseTapOpensTheEntry() {
        installBadgeLauncher();
        Bundle message = notificationMessage();
        // The badge arrives as the string "4" and must leave as the integer 4 in a single
        // broadcast.
        message.putString("badge", "4");
        receive(message);

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("New document", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("default", notification.getChannelId());
        assertEquals(Arrays.asList(4), badgeCounts());
        // The PushEvent is posted asynchronously, so this polls for it.
        waitFor("the reload", () -> pushEvents.size() == 1);

        // The saved intent is what the notification's PendingIntent would start on a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, SO_StartActivity.class), tap.getComponent());
        assertEquals("107/1071", tap.getStringExtra("SO_StartActivity_EntryIdPath"));
        // the start's second pass, after it relaunched itself with the path
        tap.putExtra("isRestarted", true);
        waitForStartedActivity(Robolectric.buildActivity(SO_StartActivity.class, tap).setup().get());
        assertEquals(1071L, (long) CoreApplication.getNavigationItem().getId());
    }

    @Test
    public void dataOnlyOrSwitchedOffPushShowsNoNotification() {
        // No gcm.n.* keys, so this is a data message: it still triggers the reload but shows no
        // notification.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("entryidpath", "101");
        receive(dataOnly);
        waitFor("the reload", () -> pushEvents.size() == 1);

        // With push switched off in the settings, even a notification message shows nothing.
        AppContext.getPreferences().edit().putBoolean("Settings_AllowPush", false).commit();
        receive(notificationMessage());
        // Still empty after both the data-only and the switched-off message.
        assertTrue(notifications().isEmpty());

        // each notification gets its own tap, newer ones do not replace older ones
        AppContext.getPreferences().edit().putBoolean("Settings_AllowPush", true).commit();
        receive(notificationMessage());
        receive(notificationMessage());
        assertEquals(2, notifications().size());
        ShadowPendingIntent first = shadowOf(notifications().get(0).contentIntent);
        // Different request codes keep the two PendingIntents apart, so the second cannot
        // overwrite the first one's extras.
        assertNotEquals(first.getRequestCode(), shadowOf(notifications().get(1).contentIntent).getRequestCode());
        // The mask isolates FLAG_IMMUTABLE from the other flags.
        assertEquals(PendingIntent.FLAG_IMMUTABLE, first.getFlags() & PendingIntent.FLAG_IMMUTABLE);
    }

    @Test
    public void badgeServiceAppliesTheServedCount() {
        installBadgeLauncher();
        // The backend's badge endpoint serves 7 for this test.
        backend.setBadgeCount(7);
        Intent start = new Intent(app, SO_BadgeService.class)
                .putExtra("SO_BadgeService_BadgeUrl", backend.url() + "badge?identifier=demo");
        // startCommand(0, 1) delivers the intent with no flags and start id 1; the count is
        // fetched asynchronously.
        Robolectric.buildService(SO_BadgeService.class, start).create().startCommand(0, 1);
        waitFor("the badge", () -> badgeCounts().contains(7));

        // without an address the badge is cleared
        Robolectric.buildService(SO_BadgeService.class, new Intent(app, SO_BadgeService.class)).create().startCommand(0, 1);
        waitFor("the cleared badge", () -> badgeCounts().contains(0));
    }

    @Test
    public void entryPathWalkStopsBelowTheMatchedEvent() {
        // Top-level events 1, 2 and 3, where 3 has a child with id 2.
        List<SessionEventItem> events = new Gson().fromJson("[{\"id\":1},{\"id\":2},{\"id\":3,\"items\":[{\"id\":2}]}]",
                new TypeToken<List<SessionEventItem>>(){}.getType());
        // 1 has no children: the following 2 is not its sibling 2
        SessionPathResult path = PushUtils.findSessionEvents(new ArrayList<>(Arrays.asList("1", "2")), events, null);
        assertEquals(1L, (long) path.getSessionEvent().getId());
        assertEquals(Arrays.asList("2"), path.getRemainingPath());
        // the last id consumed with siblings after it
        path = PushUtils.findSessionEvents(new ArrayList<>(Arrays.asList("1")), events, null);
        assertEquals(1L, (long) path.getSessionEvent().getId());
        // into the children
        path = PushUtils.findSessionEvents(new ArrayList<>(Arrays.asList("3", "2")), events, null);
        assertEquals(2L, (long) path.getSessionEvent().getId());
        assertTrue(path.getRemainingPath().isEmpty());
    }
}
