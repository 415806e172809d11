/*
 * One form with two modes, chosen by setUsernameChangeMode. That call must come before the view is
 * created, since the password field is shown or hidden there. A name change goes to the server and
 * is stored only once accepted, with the request tracked by identity and the button disabled
 * meanwhile. Replacing the credentials writes straight to the preferences without any request.
 * Both paths end in storeCredentials, which writes through one editor and confirms with a toast.
 */
package de.almelor.project.android.core.auth.forgotpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;
import sdk.android.app.common.network.json.JsonRequest;

import org.greenrobot.eventbus.Subscribe;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.MenuIconHelper;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

/**
 * In user name mode, changes the signed-in user's name on the server
 * (ConnectionInfoFactory.createChangeUsernameOperation) and then stores it (preference "username")
 * with the user the server returns. Otherwise it replaces the stored sign-in credentials
 * (preferences "username" and "password"), which the next login sends.
 */
public class ChangeCredentialsFragment extends BaseFragment {

    protected SO_NestedScrollView scrollView;
    protected EditText usernameInput;
    protected EditText passwordInput;
    protected Button saveButton;
    /**
     * With the default false, both fields are shown and saved locally.
     */
    protected boolean usernameChangeMode = false;
    /**
     * Non-null only while a user name change is outstanding.
     */
    private JsonRequest changeRequest;

    public void setUsernameChangeMode(boolean usernameChangeMode) {
        this.usernameChangeMode = usernameChangeMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_change_credentials, containerView, true);
            scrollView = containerView.findViewById(R.id.change_credentials_nestedscrollview);
            usernameInput = containerView.findViewById(R.id.change_credentials_username);
            passwordInput = containerView.findViewById(R.id.change_credentials_password);
            saveButton = containerView.findViewById(R.id.change_credentials_button);

            // Both modes start from the stored name, or empty when none is stored.
            usernameInput.setText(AppContext.getPreferences().getString("username", ""));
            passwordInput.setVisibility(usernameChangeMode ? View.GONE : View.VISIBLE);
            saveButton.setOnClickListener(v -> saveCredentials());
        }
        return rootView;
    }

    protected void saveCredentials() {
        // The name is trimmed; the password is kept exactly as typed.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showInputRequired(usernameInput);
        } else if (!usernameChangeMode && TextUtils.isEmpty(password)) {
            showInputRequired(passwordInput);
        } else if (usernameChangeMode) {
            saveButton.setEnabled(false);
            changeRequest = new JsonRequest();
            changeRequest.setJSONOperation(ConnectionInfoFactory.createChangeUsernameOperation(username));
            CoreApplication.getNetworkClient().add(new SO_ConnectionTask(changeRequest, true));
        } else {
            // With no server answer, the stored user and profile entries are left as they are.
            storeCredentials(username, password, null);
        }
    }

    /** The server took the new user name: it is stored with the user the server returns. */
    @Subscribe
    public void onChangeUsernameResponse(JsonRequest request) {
        // Answers to other requests on the bus are ignored.
        if (request != changeRequest) {
            return;
        }
        changeRequest = null;
        // Re-enabled before the outcome is checked, so a refused change can be retried.
        saveButton.setEnabled(true);
        SO_AuthItem answer = SO_AuthItem.accepted(request, getActivity());
        if (answer == null) {
            return;
        }
        // Passing a null password leaves the stored password untouched.
        storeCredentials(usernameInput.getText().toString().trim(), null, answer);
    }

    private void storeCredentials(String username, String password, SO_AuthItem answer) {
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        editor.putString("username", username);
        // Null keeps the previous password, which is how a user name change leaves it in place.
        if (password != null) {
            editor.putString("password", password);
        }
        // Only a server answer replaces or removes the stored user and profile.
        if (answer != null) {
            answer.storeUser(editor);
        }
        editor.apply();
        MenuIconHelper.hideKeyboard(getActivity());
        Toast.makeText(getActivity(), StringResources.getString("STR_CredentialsChanged", getActivity()), Toast.LENGTH_SHORT).show();
    }

    private void showInputRequired(EditText field) {
        field.requestFocus();
        Toast.makeText(getActivity(), String.format(StringResources.getString("STR_InputRequired", getActivity()), field.getHint()),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return scrollView;
    }
}
