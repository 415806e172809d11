/*
 * authenticate registers the presenter on the bus, queues a JSON POST and remembers that request
 * and the user name. onJSONResponseEvent keeps only the answer to that request, parses it and
 * sorts it into success, wrong credentials or other failure. On success it writes token and user
 * name and may announce a change of user; logout drops only the token.
 */
package app.cloudstorage.auth;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;
import app.dms.auth.AuthResult;
import app.dms.model.AuthRecord;
import app.dms.model.InternalShowLoginFragmentEvent;
import app.dms.model.NewUserLoggedInEvent;
import app.net.request.RequestParams;

import com.google.gson.JsonObject;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_dms.database.DependenciesEntity;

import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * Signs in to the document store and keeps its session (token and user name) in the preferences.
 * The login goes through the app's network queue; its result is posted on the event bus (main
 * thread): an AuthRecord for a success or a refusal (with the server's message), or the
 * sticky InternalShowLoginFragmentEvent when the server rejects the user name or password.
 */
public class CloudStorageAuthPresenter {
    /**
     * Operation number given to the login's RequestParams.
     */
    public static final int OPERATION_DMS_LOGIN = 90;

    /** Session token of the signed-in user; missing while logged out. */
    public static final String PREF_TOKEN = "dmsToken";
    /** User name of the last login; kept after a logout, so a login as someone else is noticed. */
    public static final String PREF_USERNAME = "dmsUsername";

    /**
     * Matched by identity in onJSONResponseEvent; null once its answer has been handled.
     */
    private JsonRequest pendingRequest;
    /**
     * The stored user name comes from this call, not from the server's answer.
     */
    private String pendingUsername;

    public int getBackgroundImageResId() {
        return R.drawable.cloudstorage_login_background;
    }

    /**
     * Sends the login; instanceId names the asking page and goes with the request. Only the answer
     * to the latest call is reported.
     */
    public void authenticate(String instanceId, String username, String password) {
        // EventBus throws when an object registers twice, so registration happens only once.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        JsonObject body = new JsonObject();
        body.addProperty("instanceid", instanceId);
        body.addProperty("username", username);
        body.addProperty("password", password);
        RequestParams params = new RequestParams(OPERATION_DMS_LOGIN, ConnectionInfoFactory.resolve("dms/login"));
        params.setHttpMode(RequestParams.HTTP_POST);
        params.setBody(body.toString());

        JsonRequest request = new JsonRequest();
        request.setJSONOperation(params);
        // Replacing the pending request makes the answer to any earlier login be ignored.
        pendingRequest = request;
        pendingUsername = username;
        // A login of its own: sent even while the app's session is logged out.
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(request, true));
    }

    /** Ends the document store's session on the device. */
    public void logout() {
        AppContext.getPreferences().edit().remove(PREF_TOKEN).apply();
    }

    @Subscribe
    public void onJSONResponseEvent(JsonRequest request) {
        // Every answered JsonRequest on the bus reaches this method; only the exact object sent
        // last passes.
        if (request != pendingRequest) {
            return;
        }
        // Cleared first, so the same request posted again is ignored.
        pendingRequest = null;
        JSONObject answer = readAnswer(request);
        // Success needs no transport error, a parseable JSON object and success equal to 1; a
        // missing success field counts as 0.
        if (!request.hasError() && answer != null && answer.optInt("success", 0) == 1) {
            DependenciesEntity dependencies = new DependenciesEntity(answer.optString("token"), pendingUsername);
            PreferenceStore preferences = AppContext.getPreferences();
            // Read before the new value is written, so the comparison sees the earlier user.
            String previousUsername = preferences.getString(PREF_USERNAME, null);
            preferences.edit()
                    .putString(PREF_TOKEN, dependencies.getToken())
                    .putString(PREF_USERNAME, dependencies.getUsername())
                    .apply();
            // The first login ever (no stored name) or a login as the same user posts no change
            // event.
            if (previousUsername != null && !previousUsername.equals(dependencies.getUsername())) {
                AppContext.getEventBus().post(new NewUserLoggedInEvent(previousUsername, dependencies.getUsername()));
            }
            AppContext.getEventBus().post(new AuthRecord(AuthResult.AuthenticationSuccessful, dependencies));
        } else if (answer != null && answer.optInt("wrongcredentials", 0) == 1) {
            AppContext.getEventBus().postSticky(new InternalShowLoginFragmentEvent(true));
        } else {
            // Message is null when the answer is unreadable or has no message field.
            String message = answer != null && answer.has("message") ? answer.optString("message") : null;
            AppContext.getEventBus().post(new AuthRecord(AuthResult.AuthenticationFailed, null, message));
        }
    }

    /** The answer's JSON object, null when there is no readable one. */
    private static JSONObject readAnswer(JsonRequest request) {
        if (request.getByteArray() == null) {
            return null;
        }
        try {
            // Decoded as UTF-8; a body that is a JSON array or plain text throws JSONException and
            // yields null.
            return new JSONObject(new String(request.getByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }
}
