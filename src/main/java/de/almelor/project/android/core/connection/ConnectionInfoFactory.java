/*
 * Creates the RequestParams of every backend operation and tags each with an operation code that
 * ties the answer to its request. Requests without a body (serverRequest, tokenRequest) resolve a
 * path against getServerUrl and carry the headers from Services.HeaderProvider. The login and
 * account operations instead POST a JSON body with credentials and the app identifier. The stored
 * user name and password are read from preferences each time a request is built, so they must be
 * saved before a login or account change is created.
 */
package de.almelor.project.android.core.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import app.core.AppContext;
import app.net.request.RequestParams;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.Services;
import de.almelor.project.android.core.start.SO_StartActivity;

/**
 * Builds the requests of the JSON operations. Server URLs are resolved against the server-URL
 * setting (preference "serverUrl", else the application's default), and every request names the
 * app's identifier.
 */
public class ConnectionInfoFactory {
    /**
     * Each factory below uses exactly one of these codes, and none of them equals the content
     * list's 60, so answers of different requests stay apart.
     */
    public static final int OPERATION_MESSAGE = 1;
    public static final int OPERATION_LOGIN = 7;
    public static final int OPERATION_IMPRINT = 10;
    public static final int OPERATION_ABOUT = 11;
    public static final int OPERATION_SETTINGS = 16;
    public static final int OPERATION_REGISTER = 30;
    public static final int OPERATION_CHANGE_PASSWORD = 31;
    public static final int OPERATION_CHANGE_USERNAME = 32;
    public static final int OPERATION_RESET_PASSWORD = 33;
    public static final int OPERATION_PROFILE = 34;
    public static final int OPERATION_FIRST_CALL = 40;
    public static final int OPERATION_CONFIGURATION = 41;
    public static final int OPERATION_WORKFLOW_LIST = 62;
    public static final int OPERATION_WORKFLOW_FILTERS = 63;
    public static final int OPERATION_CHANGE_APP = 64;

    public static String getServerUrl() {
        // Read on every call, so a changed serverUrl preference applies to the next request.
        // Without the preference, CoreApplication's default is used.
        return AppContext.getPreferences().getString("serverUrl", CoreApplication.getServerUrl());
    }

    /** An absolute URL stays as it is; a path is taken relative to the server URL. */
    public static String resolve(String url) {
        // For server URL S, the path "about" gives S/about, while a URL that already has a scheme
        // is returned unchanged.
        return Uri.parse(url).isAbsolute() ? url : Uri.withAppendedPath(Uri.parse(getServerUrl()), url).toString();
    }

    private static RequestParams serverRequest(int operation, String path) {
        Context context = AppContext.getContext();
        // The identifier is appended after resolving, so it follows any query the path already
        // carries.
        String url = Uri.parse(resolve(path)).buildUpon()
                .appendQueryParameter("identifier", SO_StartActivity.getAppIdentifier(context))
                .build().toString();
        RequestParams params = new RequestParams(operation, url);
        // Same headers as tokenRequest. The two differ only in the identifier parameter.
        params.getHeader().addAll(Services.HeaderProvider.getHeaders(true));
        return params;
    }

    /** A request to the URL (a path resolved like the others) with the user's token headers. */
    public static RequestParams tokenRequest(int operation, String url) {
        // No identifier parameter is added, so a workflow URL keeps exactly the filter query it
        // was given.
        RequestParams params = new RequestParams(operation, resolve(url));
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
        // Version and platform are appended after the identifier, giving
        // S/firstcall?identifier=…&version=N&platform=android.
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

    public static RequestParams createSettingsInfo(String url) {
        // The url may be a full URL or a server path; resolve handles both.
        return serverRequest(OPERATION_SETTINGS, url);
    }

    public static RequestParams createAboutInfo(String url) {
        return serverRequest(OPERATION_ABOUT, url);
    }

    public static RequestParams createImprintInfo(String url) {
        return serverRequest(OPERATION_IMPRINT, url);
    }

    /** The change-app page's request: the app to switch to. */
    public static RequestParams fromUrl(String url) {
        return serverRequest(OPERATION_CHANGE_APP, url);
    }

    /** A login with the stored user name and password, sent to the given server. */
    public static RequestParams createLoginOperation(String serverUrl) {
        // Unlike the account operations, the login goes to the serverUrl argument rather than
        // getServerUrl, and "login" is appended to it directly without resolve.
        JsonObject body = new JsonObject();
        // Missing preferences become empty strings, so the body always has both fields.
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
        return tokenRequest(OPERATION_WORKFLOW_LIST, url);
    }

    /** The filter choices (locations, statuses) of the workflow orders. */
    public static RequestParams createWorkflowFiltersInfo(String url) {
        return tokenRequest(OPERATION_WORKFLOW_FILTERS, url);
    }

    /** A new user with this name and password. */
    public static RequestParams createRegisterOperation(String username, String password) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        return accountOperation(OPERATION_REGISTER, "register", body);
    }

    /** A new password for the user (the stored one, or the given name) with the stored password. */
    public static RequestParams createChangePasswordOperation(String username, String newPassword) {
        // storedCredentials puts in the stored name and password, and the next line replaces the
        // name with the argument. The stored password is therefore sent together with the given
        // name.
        JsonObject body = storedCredentials();
        body.addProperty("username", username);
        body.addProperty("newpassword", newPassword);
        return accountOperation(OPERATION_CHANGE_PASSWORD, "changepassword", body);
    }

    /** A new user name for the stored user, with the stored password. */
    public static RequestParams createChangeUsernameOperation(String newUsername) {
        // The stored user name names the account, and newusername carries the new value.
        JsonObject body = storedCredentials();
        body.addProperty("newusername", newUsername);
        return accountOperation(OPERATION_CHANGE_USERNAME, "changeusername", body);
    }

    /** Asks for a new password for the user of this name. */
    public static RequestParams createResetPasswordOperation(String username) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        return accountOperation(OPERATION_RESET_PASSWORD, "resetpassword", body);
    }

    /** The stored user's profile (a JSON object of its fields), with the stored password. */
    public static RequestParams createProfileOperation(String profileJson) {
        JsonObject body = storedCredentials();
        // profileJson must be valid JSON, since parseString throws on other text. It is embedded
        // as a JSON value, not as a quoted string.
        body.add("profile", JsonParser.parseString(profileJson));
        return accountOperation(OPERATION_PROFILE, "profile", body);
    }

    /**
     * Shared by the change-password, change-username and profile bodies.
     */
    private static JsonObject storedCredentials() {
        JsonObject body = new JsonObject();
        body.addProperty("username", AppContext.getPreferences().getString("username", ""));
        body.addProperty("password", AppContext.getPreferences().getString("password", ""));
        return body;
    }

    /** Posted like the login: the body names the app's identifier. */
    private static RequestParams accountOperation(int operation, String path, JsonObject body) {
        // Adds the identifier to the caller's body object itself. The path is appended to
        // getServerUrl without resolve, and every caller passes a fixed relative path.
        body.addProperty("identifier", SO_StartActivity.getAppIdentifier(AppContext.getContext()));
        RequestParams params = new RequestParams(operation,
                Uri.withAppendedPath(Uri.parse(getServerUrl()), path).toString());
        params.setHttpMode(RequestParams.HTTP_POST);
        params.setBody(body.toString());
        return params;
    }
}
