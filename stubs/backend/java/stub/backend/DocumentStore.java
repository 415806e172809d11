// Stand-in for the document store's server (used by StubBackend): session tokens of its login,
// the password reset, the document list, thumbnails and the op-91 download, whose password
// protected documents need the header X-KEYPASS.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users are in {@code <dataDir>/dms-users.json} (with their "email"), documents in
 * {@code <dataDir>/dms-documents.json}: "id", "title", "filename", "mimetype", "type" (1 = image),
 * "file" and "thumbnail" (files under {@code <dataDir>/dms/}) and an optional "password". The list,
 * thumbnails and downloads need a session token of the store's login in the header X-DMS-Token.
 */
final class DocumentStore {
    static final String TOKEN_HEADER = "X-DMS-Token";
    static final String KEYPASS_HEADER = "X-KEYPASS";

    private final Path dataDir;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();

    DocumentStore(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** A new session token for the user. */
    String issueToken(String username) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, username);
        return token;
    }

    /** POST /dms/passwordreset: a known "email" gets the reset mail (success), any other a refusal. */
    JsonObject passwordReset(byte[] body) throws IOException {
        String email = string(parse(new String(body, StandardCharsets.UTF_8)), "email");
        JsonObject answer = new JsonObject();
        for (JsonElement user : read("dms-users.json").getAsJsonArray()) {
            if (email != null && email.equalsIgnoreCase(string(user.getAsJsonObject(), "email"))) {
                answer.addProperty("success", 1);
                return answer;
            }
        }
        answer.addProperty("success", 0);
        answer.addProperty("message", "No document store account uses this e-mail address.");
        return answer;
    }

    boolean isSignedIn(String token) {
        return token != null && sessions.containsKey(token);
    }

    /** GET /dms/documents: the documents without their files and passwords; "protected" marks those with one. */
    JsonArray documents() throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement element : read("dms-documents.json").getAsJsonArray()) {
            JsonObject document = element.getAsJsonObject().deepCopy();
            document.addProperty("protected", document.has("password") ? 1 : 0);
            document.remove("password");
            document.remove("file");
            document.remove("thumbnail");
            list.add(document);
        }
        return list;
    }

    /**
     * GET /dms/thumbnail or /dms/download (op 91) of the document "id": its bytes, null when
     * there is no such document. A download of a protected document without the right X-KEYPASS
     * gives status 403 instead (returned as an empty array).
     */
    byte[] file(String id, boolean thumbnail, String keypass) throws IOException {
        for (JsonElement element : read("dms-documents.json").getAsJsonArray()) {
            JsonObject document = element.getAsJsonObject();
            if (id != null && id.equals(string(document, "id"))) {
                String password = string(document, "password");
                if (!thumbnail && password != null && !password.equals(keypass)) {
                    return new byte[0];
                }
                String name = string(document, thumbnail ? "thumbnail" : "file");
                return name == null ? null : Files.readAllBytes(dataDir.resolve("dms").resolve(name));
            }
        }
        return null;
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(Files.readString(dataDir.resolve(name), StandardCharsets.UTF_8));
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
