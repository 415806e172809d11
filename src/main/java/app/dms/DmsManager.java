/*
 * Sends the store's requests through the shared network client and turns each answer into one
 * event bus post. send records the caller's id for each request object and queues the request.
 * onJSONResponseEvent, subscribed on the first send, looks that id up, decides success and posts
 * the Payload. The document list answer is written into the local media table by storeDocuments
 * before the post, so subscribers already see the stored rows.
 */
package app.dms;

import app.core.AppContext;
import app.dms.api.ApiService;
import app.dms.model.Payload;
import app.framework.android.common.application.AppDatabaseHolder;
import app.net.request.RequestParams;

import com.google.gson.JsonObject;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_dms.database.DmsMediaEntity;
import de.almelor.project.android.smingo_dms.database.DmsMediaEntityDao;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.android.app.common.network.json.JsonRequest;

/**
 * The document store's account and list requests (AppDatabaseHolder.getDmsManager()). Each answer is posted
 * on the event bus as a Payload whose title is the caller's request id and whose code is the
 * operation; it is dirty, with the server's message as its label, when the store refused.
 */
public class DmsManager {
    /**
     * The operation type of the reset request; it comes back on the answer and becomes the
     * Payload's code.
     */
    public static final int OPERATION_PASSWORD_RESET = 19;

    /**
     * Maps each request object to the caller's id; an entry lives from send until its answer
     * arrives, so a request that is never answered stays in the map.
     */
    private final Map<JsonRequest, String> pendingRequests = new HashMap<>();

    /** Asks the store to mail a password reset link to the address. */
    public void requestPasswordReset(String requestId, String email) {
        JsonObject body = new JsonObject();
        // The body is JSON text with the address under email; requests default to GET, so the POST
        // mode set next is what carries the body.
        body.addProperty("email", email);
        RequestParams params = new RequestParams(OPERATION_PASSWORD_RESET, ConnectionInfoFactory.resolve("dms/passwordreset"));
        params.setHttpMode(RequestParams.HTTP_POST);
        params.setBody(body.toString());
        send(requestId, params);
    }

    /**
     * Fetches the signed-in user's document list into the media DAO: new documents are added,
     * listed ones updated (keeping their upload state), the others removed.
     */
    public void loadDocuments(String requestId) {
        // The request comes from the application's ApiService, so it carries X-DMS-Token whenever
        // a token is stored.
        send(requestId, AppDatabaseHolder.getInstance().getApiService().createDocumentListRequest());
    }

    private void send(String requestId, RequestParams params) {
        // Registers itself lazily and only once: greenrobot's EventBus throws when an object
        // registers twice, hence the check.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        JsonRequest request = new JsonRequest();
        request.setJSONOperation(params);
        // The id is recorded before the task is queued, so the answer always finds it.
        pendingRequests.put(request, requestId);
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(request, true));
    }

    @Subscribe
    public void onJSONResponseEvent(JsonRequest request) {
        // remove both finds the id and drops the entry, so each request is answered at most once;
        // requests sent by others on the bus find no id and are ignored.
        String requestId = pendingRequests.remove(request);
        if (requestId == null) {
            return;
        }
        JSONObject answer = null;
        try {
            // A body that is not a JSON object gives no answer: a missing body leaves null, and a
            // JSON array, like the document list, throws and is caught below.
            answer = request.getByteArray() == null ? null : new JSONObject(new String(request.getByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            // no readable answer: a refusal without a message
        }
        int operation = request.getJSONOperation().getJSONOperationType();
        // Example: a reset answered {"success":1} without a network error is a success, so the
        // Payload is not dirty; {"success":0,"message":"m"} is dirty with label m. For the
        // document list, success instead means the body parsed as an array and was stored.
        boolean success = !request.hasError() && (operation == ApiService.OPERATION_DOCUMENTS
                ? storeDocuments(new String(request.getByteArray(), StandardCharsets.UTF_8))
                : answer != null && answer.optInt("success", 0) == 1);
        // optString with a null fallback leaves the label null when the answer has no message.
        String message = answer != null ? answer.optString("message", null) : null;
        AppContext.getEventBus().post(new Payload(requestId, operation, !success,
                message, null, request.getJSONOperation(), answer));
    }

    private static boolean storeDocuments(String json) {
        JSONArray documents;
        try {
            // Text that cannot be parsed stores nothing and reports failure.
            documents = new JSONArray(json);
        } catch (JSONException e) {
            return false;
        }
        DmsMediaEntityDao dao = AppDatabaseHolder.getInstance().getMediaEntityDao();
        Map<String, DmsMediaEntity> stored = new HashMap<>();
        // Indexes every stored row by document id; entries still here after the loop are documents
        // the server no longer lists.
        for (DmsMediaEntity entity : dao.loadAll()) {
            stored.put(entity.getDocumentId(), entity);
        }
        for (int i = 0; i < documents.length(); i++) {
            JSONObject document = documents.optJSONObject(i);
            // Removing the match both finds the row to update and marks it as still listed.
            DmsMediaEntity entity = stored.remove(document.optString("id"));
            if (entity == null) {
                entity = new DmsMediaEntity();
                entity.setDocumentId(document.optString("id"));
            }
            entity.setTitle(document.optString("title"));
            entity.setFileName(document.optString("filename"));
            entity.setMimetype(document.optString("mimetype"));
            entity.setType(document.optInt("type"));
            // Existing rows are reused, so fields not set above keep their stored values.
            dao.insertOrReplace(entity);
        }
        // Example: stored ids A and B, answer [B, C]: B is updated, C inserted, and A deleted in
        // one transaction.
        dao.deleteInTx(stored.values());
        return true;
    }
}
