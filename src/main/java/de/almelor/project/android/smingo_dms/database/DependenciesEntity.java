/*
 * Immutable pair of a session token and a user name, both fixed at construction and stored exactly
 * as given, nulls included.
 */
package de.almelor.project.android.smingo_dms.database;

/**
 * What the document store's calls depend on once a user signed in: the session token and the
 * user name it was issued for.
 */
public class DependenciesEntity {
    private final String token;
    private final String username;

    public DependenciesEntity(String token, String username) {
        this.token = token;
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
