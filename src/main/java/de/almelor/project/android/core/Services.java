/*
 * Groups three static helpers: one builds the API service from a context, one assembles request
 * headers from the stored session token, and one starts the activity an action event carries. They
 * share no state, and the header helper reads the preference store on every call, so a token
 * stored or removed later applies to the next request.
 */
package de.almelor.project.android.core;

import android.app.Activity;
import android.content.Context;

import app.core.AppContext;
import app.dms.api.ApiService;
import app.net.request.RequestParam;

import de.almelor.project.android.helper.action.ActionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Small application-wide services.
 */
public class Services {

    public static class ServiceFactory {
        public static ApiService create(Context context, Object configuration) {
            return new ApiService(context);
        }
    }

    /** The headers every server request of the signed-in session carries. */
    public static class HeaderProvider {
        public static final String TOKEN_HEADER = "X-SMINGO-Token";

        /**
         * Always returns a new, modifiable list. It is empty when withToken is false or no
         * non-empty "token" preference exists, so callers can add their own headers to it.
         */
        public static List<RequestParam> getHeaders(boolean withToken) {
            List<RequestParam> headers = new ArrayList<>();
            String token = AppContext.getPreferences().getString("token", null);
            if (withToken && token != null && !token.isEmpty()) {
                headers.add(new RequestParam(TOKEN_HEADER, token));
            }
            return headers;
        }
    }

    public static class EventDispatcher {
        public static void dispatch(Activity activity, ActionEvent event) {
            // An event without an intent is dropped and nothing is started.
            if (event.getIntent() != null) {
                activity.startActivity(event.getIntent());
            }
        }
    }
}
