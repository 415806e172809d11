package shared.mobile.android.base.app.actions;

/**
 * Asks the visible activity to sign the user out.
 */
public class LogoutAction {
}
