package app.dms;

import app.core.AppContext;
import app.dms.model.Payload;
import app.net.request.RequestParams;

import com.google.gson.JsonObject;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * The document store's account requests (AppDatabaseHolder.getDmsManager()). Each answer is posted
 * on the event bus as a Payload whose title is the caller's request id and whose code is the
 * operation; it is dirty, with the server's message as its label, when the store refused.
 */
public class DmsManager {
    public static final int OPERATION_PASSWORD_RESET = 19;

    private final Map<JsonRequest, String> pendingRequests = new HashMap<>();

    /** Asks the store to mail a password reset link to the address. */
    public void requestPasswordReset(String requestId, String email) {
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        JsonObject body = new JsonObject();
        body.addProperty("email", email);
        RequestParams params = new RequestParams(OPERATION_PASSWORD_RESET, ConnectionInfoFactory.resolve("dms/passwordreset"));
        params.setHttpMode(RequestParams.HTTP_POST);
        params.setBody(body.toString());
        JsonRequest request = new JsonRequest();
        request.setJSONOperation(params);
        pendingRequests.put(request, requestId);
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(request, true));
    }

    @Subscribe
    public void onJSONResponseEvent(JsonRequest request) {
        String requestId = pendingRequests.remove(request);
        if (requestId == null) {
            return;
        }
        JSONObject answer = null;
        try {
            answer = request.getByteArray() == null ? null : new JSONObject(new String(request.getByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // no readable answer: a refusal without a message
        }
        boolean success = !request.hasError() && answer != null && answer.optInt("success", 0) == 1;
        String message = answer != null ? answer.optString("message", null) : null;
        AppContext.getEventBus().post(new Payload(requestId, request.getJSONOperation().getJSONOperationType(), !success,
                message, null, request.getJSONOperation(), answer));
    }
}
