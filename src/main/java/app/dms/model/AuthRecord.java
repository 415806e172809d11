package app.dms.model;

import app.dms.auth.AuthResult;
import de.almelor.project.android.smingo_dms.database.DependenciesEntity;

/**
 * Keeps the result and message only; dependenciesEntity is never stored.
 */
public class AuthRecord {

    public AuthResult getType() {
        return type;
    }

    private AuthResult type;

    public String getMessage() {
        return message;
    }

    private String message;

    public AuthRecord(AuthResult type, DependenciesEntity dependenciesEntity, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * Same as the three-argument form with a null message.
     */
    public AuthRecord(AuthResult type, DependenciesEntity dependenciesEntity) {
        this(type, dependenciesEntity, null);
    }
}
