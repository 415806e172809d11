package app.dms.model;

import app.dms.auth.AuthResult;
import de.almelor.project.android.smingo_dms.database.DependenciesEntity;

/**
 * Keeps the result and tag only; dependenciesEntity is never stored.
 */
public class AuthRecord {

    public AuthResult getType() {
        return type;
    }

    private AuthResult type;

    public String getName() {
        return name;
    }

    private String name;

    public AuthRecord(AuthResult type, DependenciesEntity dependenciesEntity, String tag) {
        this.type = type;
        this.name = tag;
    }

    /**
     * Same as the three-argument form with a null name.
     */
    public AuthRecord(AuthResult type, DependenciesEntity dependenciesEntity) {
        this(type, dependenciesEntity, null);
    }
}
