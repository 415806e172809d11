/*
 * A non-instantiable holder for the LoginMode enum, whose only constant is login.
 */
package de.almelor.project.android.core.auth.forgotpassword;

/**
 * What the authentication screens of the company web app are opened for.
 */
public final class AuthFragmentType {

    public enum LoginMode {
        SO_AuthEnumLogin
    }

    private AuthFragmentType() {
    }
}
