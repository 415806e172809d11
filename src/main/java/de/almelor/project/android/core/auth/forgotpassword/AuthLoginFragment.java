/*
 * Extends the shared login form with settings the host sets before showing it. The back arrow flag
 * and the prefilled user name take effect here, while account, mode and restart flag are only
 * stored. Setters have to be called before the view is created, because the user name is applied
 * once in onViewCreated.
 */
package de.almelor.project.android.core.auth.forgotpassword;

import android.os.Bundle;
import android.view.View;

import app.framework.android.common.application.AppDatabaseHolder;

import de.almelor.project.android.core.auth.LoginFragment;

/**
 * The login screen for apps whose users sign in to the company web app (auth type ANGULAR): the
 * native login form, opened with the user name the web app asked for and a back arrow. The login
 * gives the token the web app's account session reads (AppDatabaseHolder.AuthSession.getToken()).
 * The host goes on after LoginSuccessEvent; the account, mode and restart flag handed in are kept
 * for it.
 */
public class AuthLoginFragment extends LoginFragment {

    /**
     * The defaults show the back arrow, use login mode and restart after login.
     */
    protected boolean showBackButton = true;
    protected AppDatabaseHolder.Account account;
    protected AuthFragmentType.LoginMode mode = AuthFragmentType.LoginMode.SO_AuthEnumLogin;
    protected boolean restartAfterLogin = true;
    protected String username;

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public void setAccount(AppDatabaseHolder.Account account) {
        this.account = account;
    }

    public void setMode(AuthFragmentType.LoginMode mode) {
        this.mode = mode;
    }

    public void setRestartAfterLogin(boolean restartAfterLogin) {
        this.restartAfterLogin = restartAfterLogin;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    protected boolean isBackButtonVisible() {
        return showBackButton;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applied after the base class has built the form, so usernameInput can be set. The cursor
        // moves to the end, for example to position 5 after "user1".
        if (username != null && !username.isEmpty() && usernameInput != null) {
            usernameInput.setText(username);
            usernameInput.setSelection(username.length());
        }
    }
}
