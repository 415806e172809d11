/*
 * Outcomes of an authentication attempt: success, failure, or forgotten password.
 */
package app.dms.auth;

public enum AuthResult {
    AuthenticationSuccessful,
    AuthenticationFailed,
    AuthenticationForgotPassword
}
