/*
 * A read-only holder of three user values. Every field is a reference type, so each stays null
 * unless the JSON it is read from supplies it.
 */
package de.almelor.project.android.core.auth;

/**
 * The signed-in user, kept as JSON in the preference "currentAuthenticatedUser".
 */
public class SO_AuthUserItem {
    private Integer passwordexpirationdays;
    private String shortName;
    private String staffNumber;

    public Integer getPasswordexpirationdays() {
        return passwordexpirationdays;
    }

    public String getShortName() {
        return shortName;
    }

    public String getStaffNumber() {
        return staffNumber;
    }
}
