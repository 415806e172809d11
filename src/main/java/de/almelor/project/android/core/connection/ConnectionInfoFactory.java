package de.almelor.project.android.core.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.core.AppContext;
import app.net.request.RequestParams;

import com.google.gson.JsonObject;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.Services;
import de.almelor.project.android.core.start.SO_StartActivity;

/**
 * Builds the requests of the JSON operations. Server URLs are resolved against the server-URL
 * setting (preference "serverUrl", else the application's default), and every request names the
 * app's identifier.
 */
public class ConnectionInfoFactory {
    public static final int OPERATION_MESSAGE = 1;
    public static final int OPERATION_LOGIN = 7;
    public static final int OPERATION_FIRST_CALL = 40;
    public static final int OPERATION_CONFIGURATION = 41;
    public static final int OPERATION_WORKFLOW_LIST = 62;
    public static final int OPERATION_WORKFLOW_FILTERS = 63;

    public static String getServerUrl() {
        return AppContext.getPreferences().getString("serverUrl", CoreApplication.getServerUrl());
    }

    /** An absolute URL stays as it is; a path is taken relative to the server URL. */
    public static String resolve(String url) {
        return Uri.parse(url).isAbsolute() ? url : Uri.withAppendedPath(Uri.parse(getServerUrl()), url).toString();
    }

    private static RequestParams serverRequest(int operation, String path) {
        Context context = AppContext.getContext();
        String url = Uri.parse(resolve(path)).buildUpon()
                .appendQueryParameter("identifier", SO_StartActivity.getAppIdentifier(context))
                .build().toString();
        RequestParams params = new RequestParams(operation, url);
        params.getHeader().addAll(Services.HeaderProvider.getHeaders(true));
        return params;
    }

    public static RequestParams createFirstCallInfo(Context context) {
        int version = 0;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // version 0 asks the server for the oldest rules
        }
        RequestParams params = serverRequest(OPERATION_FIRST_CALL, "firstcall");
        params.setURLString(Uri.parse(params.getURLString()).buildUpon()
                .appendQueryParameter("version", Integer.toString(version))
                .appendQueryParameter("platform", "android").build().toString());
        return params;
    }

    public static RequestParams createConfigurationInfo() {
        return serverRequest(OPERATION_CONFIGURATION, "configuration");
    }

    public static RequestParams createMessageInfo() {
        return serverRequest(OPERATION_MESSAGE, "message");
    }

    /** A login with the stored user name and password, sent to the given server. */
    public static RequestParams createLoginOperation(String serverUrl) {
        JsonObject body = new JsonObject();
        body.addProperty("username", AppContext.getPreferences().getString("username", ""));
        body.addProperty("password", AppContext.getPreferences().getString("password", ""));
        body.addProperty("identifier", SO_StartActivity.getAppIdentifier(AppContext.getContext()));
        RequestParams params = new RequestParams(OPERATION_LOGIN,
                Uri.withAppendedPath(Uri.parse(serverUrl), "login").toString());
        params.setHttpMode(RequestParams.HTTP_POST);
        params.setBody(body.toString());
        return params;
    }

    /** The workflow orders of the URL (its query holds the filters), sent with the user's token. */
    public static RequestParams createWorkflowListInfo(String url, boolean twoFactorRequired) {
        RequestParams params = new RequestParams(OPERATION_WORKFLOW_LIST, resolve(url));
        params.getHeader().addAll(Services.HeaderProvider.getHeaders(true));
        return params;
    }

    /** The filter choices (locations, statuses) of the workflow orders. */
    public static RequestParams createWorkflowFiltersInfo(String url) {
        RequestParams params = new RequestParams(OPERATION_WORKFLOW_FILTERS, resolve(url));
        params.getHeader().addAll(Services.HeaderProvider.getHeaders(true));
        return params;
    }
}
