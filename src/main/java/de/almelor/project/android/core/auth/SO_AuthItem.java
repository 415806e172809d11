/*
 * Models the JSON answer of the authentication requests and builds it from a finished JsonRequest,
 * with Gson filling the fields from the response bytes. from only parses. accepted also requires
 * loginok 1 and otherwise shows a message dialog, so callers just test for null. storeUser copies
 * the answer's user object and its profile into a preference editor that the caller applies.
 */
package de.almelor.project.android.core.auth;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import app.core.prefs.PreferenceStore;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.DialogHelper;
import java.nio.charset.StandardCharsets;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * Answer of a login (operation 7) and of the account requests beside it (ConnectionInfoFactory):
 * loginok 1 with the user (and for the login a token valid for ttl seconds), else a message.
 */
public class SO_AuthItem {
    /**
     * Only 1 means success. Any other value, including 0 when Gson finds no such field, counts as
     * refused.
     */
    private int loginok;
    private String token;
    private long ttl;
    private String message;
    /**
     * Kept as raw JSON so it can be stored verbatim; only otpauthurl and profile are read from it.
     */
    private JsonObject user;

    public int getLoginok() {
        return loginok;
    }

    public String getToken() {
        return token;
    }

    public long getTtl() {
        return ttl;
    }

    public String getMessage() {
        return message;
    }

    /** The user's one-time password URL, null when the answer has none. */
    public String getOtpAuthUrl() {
        JsonElement url = user != null ? user.get("otpauthurl") : null;
        // Objects, arrays and JSON null give null here instead of throwing from getAsString.
        return url != null && url.isJsonPrimitive() ? url.getAsString() : null;
    }

    /** The answer of the request; null when the server gave none or it is unreadable. */
    public static SO_AuthItem from(JsonRequest request) {
        // A missing body is handled like an error, so the String constructor never receives null.
        if (request.hasError() || request.getByteArray() == null) {
            return null;
        }
        try {
            return CoreApplication.getGson().fromJson(new String(request.getByteArray(), StandardCharsets.UTF_8), SO_AuthItem.class);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /** The answer when the server took the request; else its message (or the offline text) is shown and null returned. */
    public static SO_AuthItem accepted(JsonRequest request, Activity activity) {
        SO_AuthItem answer = from(request);
        // A parsed answer with any other loginok is refused, and its own message is shown.
        if (answer != null && answer.getLoginok() == 1) {
            return answer;
        }
        // No answer at all, after a request error or with an unreadable body, shows the offline
        // text instead.
        DialogHelper.createMessageDialog(activity, StringResources.getString("STR_Information", activity),
                answer != null ? answer.getMessage() : StringResources.getString("STR_Offline", activity),
                StringResources.getString("STR_OK", activity), null, true).show();
        return null;
    }

    /** Keeps the answer's user as the signed-in one ("currentAuthenticatedUser") and its profile ("profileData"). */
    public void storeUser(PreferenceStore.PreferenceEditor editor) {
        // Missing values are removed rather than left in place, so a user or profile from an
        // earlier session never stays beside the new one.
        JsonElement profile = user != null ? user.get("profile") : null;
        if (user != null) {
            editor.putString("currentAuthenticatedUser", user.toString());
        } else {
            editor.remove("currentAuthenticatedUser");
        }
        // The profile is stored only when it is a JSON object; a string, array or absent profile
        // removes the stored one.
        if (profile != null && profile.isJsonObject()) {
            editor.putString("profileData", profile.toString());
        } else {
            editor.remove("profileData");
        }
    }
}
