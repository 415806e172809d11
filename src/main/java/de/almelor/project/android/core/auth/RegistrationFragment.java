/*
 * Provides a registration screen: the user enters a name and password, a register request is
 * queued on the app's network client, and the matching response, received as an event-bus
 * subscriber, shows the server's message. It may then switch the hosting authentication activity
 * to its login view. The pending JsonRequest kept in registerRequest links the outgoing request to
 * its response, and the register button stays disabled in between.
 */
package de.almelor.project.android.core.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;

import app.ui.base.ToolbarFragment;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import sdk.android.app.common.network.json.JsonRequest;

public class RegistrationFragment extends ToolbarFragment
{
    protected SO_NestedScrollView scrollView;
    protected EditText usernameField, passwordField;
    protected Button registerButton;
    private JsonRequest registerRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is inflated into the superclass's content container; if that container is null,
        // none of the view fields are set.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_soregistration, contentContainer, true);

            scrollView = contentContainer.findViewById(R.id.fragment_soregistration_nestedscrollview);
            usernameField = contentContainer.findViewById(R.id.soregistration_txt_username);
            passwordField = contentContainer.findViewById(R.id.soregistration_txt_password);
            registerButton = contentContainer.findViewById(R.id.soregistration_btn_register);

            if (registerButton != null) {
                registerButton.setOnClickListener(registerClickListener);
            }
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

    /**
     * Registers only after validation passes; a failed check just moves focus to the first empty
     * field.
     */
    protected View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            if (isInputValid())
                onRegister();
        }
    };

    /**
     * Username is checked before password, so with both empty the focus lands on the username.
     * Text is not trimmed, so a single space passes.
     */
    protected boolean isInputValid() {
        if (usernameField.getText().toString().isEmpty()) {
            usernameField.requestFocus();
            return false;
        }

        if (passwordField.getText().toString().isEmpty()) {
            passwordField.requestFocus();
            return false;
        }

        return true;
    }

    protected void onRegister() {
        // Enabled again only in onRegisterResponse, which keeps a second tap from queuing another
        // request while one is pending.
        registerButton.setEnabled(false);
        registerRequest = new JsonRequest();
        registerRequest.setJSONOperation(ConnectionInfoFactory.createRegisterOperation(
                usernameField.getText().toString(), passwordField.getText().toString()));
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(registerRequest, true));
    }

    /** Registered: the server's message, then the login with the new user's name. */
    @Subscribe
    public void onRegisterResponse(JsonRequest request) {
        // Responses for any other JsonRequest instance are ignored by identity; clearing
        // registerRequest below means the same request delivered again is ignored too.
        if (request != registerRequest) {
            return;
        }
        registerRequest = null;
        registerButton.setEnabled(true);
        SO_AuthItem answer = SO_AuthItem.from(request);
        // A null parsed answer is treated as no connection and shows the offline string; an empty
        // message shows no toast.
        String message = answer != null ? answer.getMessage() : StringResources.getString("STR_Offline", getActivity());
        if (message != null && !message.isEmpty()) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        // Login opens only when the answer reports loginok 1 and the host is an
        // SO_AuthenticationActivity, prefilled with the username still in the field.
        if (answer != null && answer.getLoginok() == 1 && getActivity() instanceof SO_AuthenticationActivity) {
            ((SO_AuthenticationActivity) getActivity()).showLogin(usernameField.getText().toString());
        }
    }

    /**
     * Toolbar, back button, title, menu and refresh are all turned off, and onRefresh does
     * nothing.
     */
    @Override
    protected boolean isBackButtonVisible() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isToolbarContentVisible() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }
}
