// Stand-in for the app's backend, used by the Robolectric tests and the launcher: the user accounts
// of each app instance, kept in memory (seeded from <instance>/users.json on first use), with the
// registration, the change of password and user name, the password reset and the user's profile.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
 * Every request is a JSON body with the instance ("identifier") and the user's current "username"
 * and "password"; the answer has the login's form: "loginok" 1 with the changed "user", else 0
 * with a "message".
 */
final class AccountRoutes {

    private final Path dataDir;
    private final Map<String, JsonArray> usersByInstance = new ConcurrentHashMap<>();

    AccountRoutes(Path dataDir) {
        this.dataDir = dataDir;
    }

    /** The instance's users, read from its users.json on first use and then kept in memory. */
    JsonArray users(String identifier) throws IOException {
        JsonArray users = usersByInstance.get(identifier);
        if (users == null) {
            Path file = dataDir.resolve(identifier).resolve("users.json");
            users = Files.isRegularFile(file)
                    ? JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonArray()
                    : new JsonArray();
            JsonArray known = usersByInstance.putIfAbsent(identifier, users);
            users = known != null ? known : users;
        }
        return users;
    }

    /** The user with this name and password, or null. */
    JsonObject find(String identifier, String username, String password) throws IOException {
        synchronized (this) {
            for (JsonElement element : users(identifier)) {
                JsonObject user = element.getAsJsonObject();
                if (username.equals(text(user, "username")) && (password == null || password.equals(text(user, "password")))) {
                    return user;
                }
            }
        }
        return null;
    }

    /** The user as the app gets it: the login's user object with the profile. */
    static JsonObject userAnswer(JsonObject user) {
        JsonObject answer = new JsonObject();
        for (String key : new String[]{"shortName", "staffNumber", "passwordexpirationdays", "profile", "otpauthurl"}) {
            JsonElement value = user.get(key);
            answer.add(key, value == null ? JsonNull.INSTANCE : value);
        }
        return answer;
    }

    /** POST /register, /changepassword, /changeusername, /resetpassword, /profile; null for other paths. */
    synchronized JsonObject route(String path, String identifier, JsonObject request) throws IOException {
        String username = text(request, "username");
        String password = text(request, "password");
        if (username == null || username.isEmpty()) {
            return refused("A user name is required.");
        }
        switch (path) {
            case "/register": {
                if (password == null || password.isEmpty()) {
                    return refused("A password is required.");
                }
                if (find(identifier, username, null) != null) {
                    return refused("This user name is taken.");
                }
                JsonObject user = new JsonObject();
                user.addProperty("username", username);
                user.addProperty("password", password);
                user.add("passwordexpirationdays", JsonNull.INSTANCE);
                users(identifier).add(user);
                return accepted(user, "You are registered and may log in now.");
            }
            case "/resetpassword": {
                JsonObject user = find(identifier, username, null);
                if (user != null) {
                    // the new password goes to the user by other means; it must be changed at the next login
                    user.addProperty("password", UUID.randomUUID().toString());
                    user.addProperty("passwordexpirationdays", 0);
                }
                // the answer does not tell whether the user exists
                return accepted(new JsonObject(), "If the user exists, a new password has been sent.");
            }
            default:
                break;
        }
        JsonObject user = password == null ? null : find(identifier, username, password);
        if (user == null) {
            return refused("Wrong user name or password.");
        }
        switch (path) {
            case "/changepassword": {
                String newPassword = text(request, "newpassword");
                if (newPassword == null || newPassword.isEmpty()) {
                    return refused("A new password is required.");
                }
                user.addProperty("password", newPassword);
                user.add("passwordexpirationdays", JsonNull.INSTANCE);
                return accepted(user, "");
            }
            case "/changeusername": {
                String newUsername = text(request, "newusername");
                if (newUsername == null || newUsername.isEmpty()) {
                    return refused("A user name is required.");
                }
                if (!newUsername.equals(username) && find(identifier, newUsername, null) != null) {
                    return refused("This user name is taken.");
                }
                user.addProperty("username", newUsername);
                return accepted(user, "");
            }
            case "/profile": {
                JsonElement profile = request.get("profile");
                if (profile != null && profile.isJsonObject()) {
                    user.add("profile", profile);
                }
                return accepted(user, "");
            }
            default:
                return null;
        }
    }

    private static JsonObject accepted(JsonObject user, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("loginok", 1);
        answer.addProperty("message", message);
        answer.add("user", userAnswer(user));
        return answer;
    }

    private static JsonObject refused(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("loginok", 0);
        answer.addProperty("message", message);
        return answer;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }
}
