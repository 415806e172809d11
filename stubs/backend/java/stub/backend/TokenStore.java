// Stand-in for the app's backend, used by the Robolectric tests and the launcher: the in-memory
// tokens issued by the login.
package stub.backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Tokens by value, each bound to a user name, an identifier and an expiry time. */
final class TokenStore {

    private record Token(String username, String identifier, long expiresAtMillis) {
    }

    private final Map<String, Token> tokens = new ConcurrentHashMap<>();

    /** Issues a new random token valid for ttlSeconds. */
    String issue(String username, String identifier, long ttlSeconds) {
        String value = UUID.randomUUID().toString();
        tokens.put(value, new Token(username, identifier, System.currentTimeMillis() + ttlSeconds * 1000));
        return value;
    }

    /** True when the token was issued for this identifier and has not expired. */
    boolean isValid(String value, String identifier) {
        Token token = tokens.get(value);
        return token != null
                && token.identifier().equals(identifier)
                && System.currentTimeMillis() < token.expiresAtMillis();
    }

    /** Moves the expiry of every issued token into the past. */
    void expireAll() {
        tokens.replaceAll((value, token) -> new Token(token.username(), token.identifier(), 0));
    }
}
