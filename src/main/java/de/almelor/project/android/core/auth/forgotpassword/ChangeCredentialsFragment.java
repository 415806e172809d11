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

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.MenuIconHelper;

/**
 * Changes the stored sign-in credentials: the user name, and the password unless the screen is in
 * user name mode. The server has no call for this, so the values replace the stored ones
 * (preferences "username" and "password"), which the next login sends.
 */
public class ChangeCredentialsFragment extends BaseFragment {

    protected SO_NestedScrollView scrollView;
    protected EditText usernameInput;
    protected EditText passwordInput;
    protected Button saveButton;
    protected boolean usernameChangeMode = false;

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

            usernameInput.setText(AppContext.getPreferences().getString("username", ""));
            passwordInput.setVisibility(usernameChangeMode ? View.GONE : View.VISIBLE);
            saveButton.setOnClickListener(v -> saveCredentials());
        }
        return rootView;
    }

    protected void saveCredentials() {
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            showInputRequired(usernameInput);
        } else if (!usernameChangeMode && TextUtils.isEmpty(password)) {
            showInputRequired(passwordInput);
        } else {
            PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
            editor.putString("username", username);
            if (!usernameChangeMode) {
                editor.putString("password", password);
            }
            editor.apply();
            MenuIconHelper.hideKeyboard(getActivity());
            Toast.makeText(getActivity(), StringResources.getString("STR_CredentialsChanged", getActivity()), Toast.LENGTH_SHORT).show();
        }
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
