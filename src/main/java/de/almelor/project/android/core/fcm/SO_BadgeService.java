package de.almelor.project.android.core.fcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import app.net.request.RequestParam;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.ANResponse;

import de.almelor.project.android.core.Services.HeaderProvider;
import de.almelor.project.android.helper.NetworkUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This service is used to update the app badge counter without showing a push notification.
 * <p/>
 * Use intent with SO_BadgeService_BadgeUrl extra to provide the badge url.
 */
public class SO_BadgeService extends Service {

    public static final String TAG = SO_BadgeService.class.getSimpleName();

    // Reference to the handler
    private BadgeHandler mServiceHandler;

    // Handler that receives messages from the thread
    private final class BadgeHandler extends Handler {

        private Context context;

        /**
         * Without a context, handleMessage skips the update and only stops the service.
         */
        BadgeHandler(Looper looper, Context context) {
            super(looper);
            this.context = context;
        }

        /**
         * Rest call to update badge count
         *
         * @param badgeUrl Url to get the badge count
         */
        void updateBadge(String badgeUrl) {
            // When offline, the current badge stays unchanged and the failure is only logged.
            if (NetworkUtils.isNetworkAvailable(context)) {

                Map<String, String> headers = new HashMap<>();

                // Turns the session headers into a map; a later header with the same name
                // overwrites an earlier one.
                List<RequestParam> params = HeaderProvider.getHeaders(true);
                for (RequestParam param : params) {
                    headers.put(param.getName(), param.getValue());
                }

                ANRequest.GetRequestBuilder rest = AndroidNetworking.get(badgeUrl);

                rest.addHeaders(headers);

                ANResponse response = rest.build().executeForJSONObject();

                if (response.isSuccess()) {

                    Object response_body = response.getResult();

                    if (response_body != null && response_body instanceof JSONObject) {
                        if (((JSONObject) response_body).has("badge")) {

                            // Parse new badge count
                            int badgeCount = 0;

                            // If "badge" cannot be read as an int, the count stays 0 and the badge
                            // is cleared.
                            try {
                                badgeCount = ((JSONObject) response_body).getInt("badge");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.i(TAG, "Success : Badge count : " + badgeCount);

                            // Set badge
                            ShortcutBadger.applyCount(context, badgeCount);
                        }
                    }
                }

            } else {
                Log.e(TAG, "Can not update badge : Missing internet connection");
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (context != null) {

                if (msg.obj != null && msg.obj instanceof String) {
                    // Update badge
                    updateBadge((String) msg.obj);

                } else {

                    // A missing URL clears the badge instead of leaving a stale count.
                    Log.e(TAG, "Can not update badge : Missing badge url [" + msg + "]");

                    // Reset badge counter
                    ShortcutBadger.applyCount(context, 0);
                }
            }

            // Stop the service using the startId, so that we don't stop
            // the service in the middle of handling another job
            stopSelf(msg.arg1);
        }
    }

    @Override
    public void onCreate() {
        // Start up the thread running the service. It's created with
        // THREAD_PRIORITY_BACKGROUND so that CPU-intensive work will not disrupt our UI.
        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                Process.THREAD_PRIORITY_BACKGROUND);

        thread.start();

        Looper mServiceLooper = thread.getLooper();
        // The handler runs on the background thread's looper, so the network call in updateBadge
        // stays off the main thread and requests are handled one at a time in arrival order.
        mServiceHandler = new BadgeHandler(mServiceLooper, getBaseContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "Service starting");

        Message msg = mServiceHandler.obtainMessage();
        // Carries the startId so handleMessage can stop only this start request.
        msg.arg1 = startId;

        // Get badge url from intent extras
        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null) {
                // Null when the extra is absent, which the handler treats as a missing URL.
                msg.obj = extras.getString("SO_BadgeService_BadgeUrl");
            }
        }

        // Send initial message
        mServiceHandler.sendMessage(msg);

        // If the system restarts the service, it hands the last intent again, so its URL is kept.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ends the background thread
        mServiceHandler.getLooper().quitSafely();
        Log.d(TAG, "Service stopping");
    }

}
