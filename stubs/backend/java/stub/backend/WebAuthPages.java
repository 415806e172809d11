// Stand-in for the web servers behind HTTP Basic authentication that the app's web pages open:
// the pages under /web/secure/ are served only with the credentials of a user in web-users.json.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/** The Basic authentication of the pages under {@link #PREFIX}; the users are in web-users.json. */
final class WebAuthPages {
    static final String PREFIX = "/web/secure/";
    static final String CHALLENGE = "Basic realm=\"Demo pages\"";

    private WebAuthPages() {
    }

    /** Whether the Authorization header names a user of web-users.json with its password. */
    static boolean authorized(String authorization, Path dataDir) throws IOException {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String credentials;
        try {
            credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            return false;
        }
        String user = credentials.substring(0, colon);
        String password = credentials.substring(colon + 1);
        String text = Files.readString(dataDir.resolve("web-users.json"), StandardCharsets.UTF_8);
        for (JsonElement element : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            if (user.equals(entry.get("user").getAsString()) && password.equals(entry.get("password").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
