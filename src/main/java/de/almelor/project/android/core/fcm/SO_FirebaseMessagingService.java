/*
 * Receives Firebase Cloud Messaging messages, sets the launcher badge from the data payload and
 * shows a notification of its own built from the message's notification part. onMessageReceived
 * hands each message with a data map to showNotification. showNotification applies the badge,
 * builds a PendingIntent into SO_StartActivity carrying the "entryidpath" value, and asks
 * buildNotification for a Notification styled for the device's API level. Afterwards a PushEvent
 * goes out on the app event bus. A refreshed token is passed to PushUtils.storeRegistrationId,
 * which saves it together with the app version code in the preferences.
 */
package de.almelor.project.android.core.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.AppContext;
import app.core.event.PushEvent;

import de.almelor.project.android.core.R;
import de.almelor.project.android.core.start.SO_StartActivity;
import de.almelor.project.android.helper.ImageUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Random;

/**
 * Shows its own notification for each received notification message, built from its payload.
 * Tapping it opens SO_StartActivity with the message's entry id path.
 */
public class SO_FirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Generates a new notification.
     */
    private Notification buildNotification(String title, String alert, NotificationManager nm, PendingIntent pendingIntent, String imagePath) {

        // Assigned in exactly one of the two branches below: the framework builder with a channel
        // on API 26 and up, the compat builder before that.
        Notification notification;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From API 26 a notification must name a channel, and the "default" id created here
            // must match the id given to the builder below. Creating a channel whose id already
            // exists does not add a second one, so this can run for every message.
            NotificationChannel channel = new NotificationChannel("default",
                    getResources().getString(R.string.STR_NotificationChannelName),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setLightColor(ContextCompat.getColor(this, R.color.primary_color));
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            nm.createNotificationChannel(channel);

            Notification.Builder builder = new Notification.Builder(this, "default");

                    builder
                    .setSmallIcon(R.drawable.icon_logo_notification)
                    .setLargeIcon(ImageUtils.createLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo_notification)))
                    .setContentTitle(title)
                    .setContentText(alert)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.primary_color));

            // Add image preview
            if(imagePath != null) {
                // The picture is downloaded on the calling thread, and try-with-resources closes
                // the stream. Any exception, such as a malformed URL or an I/O error, falls back
                // to the big text style, so the notification is still shown.
                try (InputStream image = new URL(imagePath).openStream()) {
                    builder.setStyle(new Notification.BigPictureStyle()
                            // shows picture when expanded
                            .bigPicture(BitmapFactory.decodeStream(image))
                            // this is the large icon that disappears when expanded
                            .bigLargeIcon((Bitmap) null));
                } catch (Exception e) {
                    // fallback on Big text style
                    Log.e("PUSHIMG", "Could not set notification style " + e.getMessage());

                    builder.setStyle(new Notification.BigTextStyle()
                            .bigText(alert));
                }
            } else {
                // Set big static text style
                builder.setStyle(new Notification.BigTextStyle()
                        .bigText(alert));
            }

            builder.setContentIntent(pendingIntent);
            notification = builder.build();

        } else {
            // Before API 26 there are no channels, so lights and sound are set on the notification
            // here, and vibration at the caller.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this);

            builder
                    .setSmallIcon(R.drawable.icon_logo_notification)
                    .setLargeIcon(ImageUtils.createLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.icon_logo_notification)))
                    .setContentTitle(title)
                    .setContentText(alert)
                    .setAutoCancel(true)
                    .setColor(ContextCompat.getColor(this, R.color.primary_color));

            // Add image preview
            if(imagePath != null) {
                // Same image handling as the framework branch: download and decode, and on any
                // exception use the alert text as big text instead.
                try (InputStream image = new URL(imagePath).openStream()) {
                    NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                    style.bigPicture(BitmapFactory.decodeStream(image));
                    style.bigLargeIcon((Bitmap) null);
                    builder.setStyle(style);
                } catch (Exception e) {
                    // fallback on Big text style
                    Log.e("PUSHIMG", "Could not set notification style " + e.getMessage());

                    NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                    style.bigText(alert);
                    builder.setStyle(style);
                }
            } else {
                // Set big static text style
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(alert);
                builder.setStyle(style);
            }

            // Notification LED color
            builder.setLights(ContextCompat.getColor(this, R.color.notification_light_color), 1000, 1000);

            // set pending intent
            builder.setContentIntent(pendingIntent);

            // enable sound
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            notification = builder.build();
        }

        return notification;
    }

    /**
     * Builds and shows the notification.
     */
    private void showNotification(RemoteMessage remoteMessage) {

        // Keys missing from the data map come back as null, so entryIdPath and badge may be null.
        Map<String, String> data = remoteMessage.getData();

        RemoteMessage.Notification n = remoteMessage.getNotification();
        String entryIdPath = data.get("entryidpath");

        String collapseKey = data.get("collapse_key");
        String badge = data.get("badge");

        // Parse badge count and show it on the launcher icon
        if (badge != null) {
            // A numeric string such as "5" sets the launcher badge to 5. A value such as "five"
            // throws NumberFormatException, which is printed, and the badge stays as it was.
            try {
                ShortcutBadger.applyCount(this, Integer.parseInt(badge));
            } catch (NumberFormatException e) {
                // Not a number
                e.printStackTrace();
            }
        }

        // A data-only message has no notification to show, nor does any message while push
        // messages are switched off in the settings.
        if (n == null || !AppContext.getPreferences().getBoolean("Settings_AllowPush", true)) {
            // The badge is applied before this check, so data-only messages and messages received
            // while push is switched off still update the launcher count.
            return;
        }

        // Title and body come from the notification part and are null if the sender left them out.
        String title = n.getTitle();
        String alert = n.getBody();

        // Image url of the notification
        String imagePath = (n.getImageUrl() != null) ? n.getImageUrl().toString() : null;

        // Get the NotificationManager to manage notifications
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Intent to open the start activity
        Intent intent = new Intent(this, SO_StartActivity.class);
        // entryIdPath
        intent.putExtra("SO_StartActivity_EntryIdPath", entryIdPath);

        Random r = new Random();
        // nextInt(Integer.MAX_VALUE - 1) gives 0 to MAX_VALUE - 2, so adding 1 yields an id from 1
        // to MAX_VALUE - 1 and never 0. A new id for each message keeps earlier notifications on
        // screen, since notify with an id already showing replaces that notification.
        int notificationID = r.nextInt(Integer.MAX_VALUE - 1) + 1;

        // The notification id as request code gives each notification its own PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(this, notificationID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = buildNotification(title, alert, nm, pIntent, imagePath);

        // On API 26 and up the channel governs vibration. The default vibration flag is therefore
        // added only on older devices, on the already built notification.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        nm.notify(notificationID, notification);
    }

    @Override
    public void onDeletedMessages() {
        // Only logs the event before handing it to the default handling.
        Log.d("SO_FirebaseMessagingSer", "onDeletedMessages() called");
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Log data to Log Cat
        Log.d("SO_FirebaseMessagingSer", "From: " + remoteMessage.getFrom());

        remoteMessage.getFrom();

        // The notification, the badge and the PushEvent all depend on this check. The notification
        // body is logged only when a notification part exists.
        if (remoteMessage.getData() != null) {
            if (remoteMessage.getNotification() != null) {
                Log.d("SO_FirebaseMessagingSer", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

            // Build own notification
            showNotification(remoteMessage);

            // The page on screen loads its content again.
            AppContext.getEventBus().post(new PushEvent());
        }
    }

    @Override
    public void onNewToken(String newToken) {

        // Each new token overwrites the stored registration id, and the current version code is
        // recorded beside it.
        Log.d("SO_FirebaseMessagingSer", "onNewToken() called");
        super.onNewToken(newToken);

        // store new token id
        PushUtils.storeRegistrationId(AppContext.getContext(), newToken);
    }
}
