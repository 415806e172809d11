/*
 * Validates a new password on the device, sends it with the user name to the server, and stores it
 * only once the server accepts it. Checks run in a fixed order: user name (when required),
 * non-empty password, matching repetition, then complexity. The first failure focuses its field
 * and stops. The pending request is kept in changeRequest and matched by identity when its JSON
 * answer arrives over the event bus, and the button stays disabled in between. meetsComplexity is
 * static and needs no fragment instance.
 */
package de.almelor.project.android.core.auth;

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
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.PasswordComplexityItem;
import de.almelor.project.android.core.events.AuthenticationEvent;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.DialogHelper;
import de.almelor.project.android.helper.MenuIconHelper;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

/**
 * Sets a new password: typed twice, it must meet the password rules of the app configuration
 * (CoreApplication.getPasswordComplexity()). It is sent to the server with the stored password
 * (ConnectionInfoFactory.createChangePasswordOperation); once the server takes it, it replaces the
 * stored one (preference "password") together with the user the server returns, and
 * AuthenticationPasswordChangedSuccessfully is posted. With the argument
 * "SO_ChangePasswordFragment_UsernameInputRequired" the user name is asked for as well and stored
 * (preference "username").
 */
public class ChangePasswordFragment extends BaseFragment {

    protected SO_NestedScrollView scrollView;
    protected EditText usernameInput;
    protected EditText passwordInput;
    protected EditText passwordRepeatInput;
    protected Button changeButton;
    /**
     * Read once from the arguments in onCreate. It decides whether the user name field is shown,
     * checked, sent and stored.
     */
    protected boolean usernameInputRequired = false;
    /**
     * Non-null only while a change request is outstanding.
     */
    private JsonRequest changeRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            usernameInputRequired = getArguments().getBoolean("SO_ChangePasswordFragment_UsernameInputRequired", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The form is inflated into the base class's container. When containerView is null, no
        // fields are bound and only the base view is returned.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_change_password, containerView, true);
            scrollView = containerView.findViewById(R.id.change_password_nestedscrollview);
            usernameInput = containerView.findViewById(R.id.change_password_username);
            passwordInput = containerView.findViewById(R.id.change_password_new);
            passwordRepeatInput = containerView.findViewById(R.id.change_password_repeat);
            changeButton = containerView.findViewById(R.id.change_password_button);

            usernameInput.setVisibility(usernameInputRequired ? View.VISIBLE : View.GONE);
            if (usernameInputRequired) {
                // Prefilled with the stored name, or left empty when none is stored.
                usernameInput.setText(AppContext.getPreferences().getString("username", ""));
            }
            changeButton.setOnClickListener(v -> changePassword());
        }
        return rootView;
    }

    protected void changePassword() {
        // Only the user name is trimmed; the password is taken exactly as typed, spaces included.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (usernameInputRequired && TextUtils.isEmpty(username)) {
            showInputRequired(usernameInput);
        } else if (TextUtils.isEmpty(password)) {
            showInputRequired(passwordInput);
        } else if (!password.equals(passwordRepeatInput.getText().toString())) {
            passwordRepeatInput.requestFocus();
            DialogHelper.showMessage(getActivity(), R.string.STR_PasswordNoMatch);
        } else if (!meetsComplexity(password, CoreApplication.getPasswordComplexity())) {
            passwordInput.requestFocus();
            PasswordComplexityItem rules = CoreApplication.getPasswordComplexity();
            // The configuration's own error text is used first. The string resource is the
            // fallback when that text is null or empty.
            String message = rules.getErrormessage();
            if (message == null || message.isEmpty()) {
                message = StringResources.getString("STR_PasswordTooWeak", getActivity());
            }
            // Shown as an inline error on the field rather than as a dialog.
            passwordInput.setError(message);
        } else {
            // Stays disabled until the answer arrives, so a second tap cannot replace
            // changeRequest while one is pending.
            changeButton.setEnabled(false);
            changeRequest = new JsonRequest();
            changeRequest.setJSONOperation(ConnectionInfoFactory.createChangePasswordOperation(
                    usernameInputRequired ? username : AppContext.getPreferences().getString("username", ""), password));
            CoreApplication.getNetworkClient().add(new SO_ConnectionTask(changeRequest, true));
        }
    }

    /** The server took the new password: it and the user the server returns are stored. */
    @Subscribe
    public void onChangePasswordResponse(JsonRequest request) {
        // Answers to other requests on the bus are ignored.
        if (request != changeRequest) {
            return;
        }
        changeRequest = null;
        // Re-enabled before the answer is checked, so a refused change can be retried.
        changeButton.setEnabled(true);
        SO_AuthItem answer = SO_AuthItem.accepted(request, getActivity());
        // accepted has already shown the server's message or the offline text.
        if (answer == null) {
            return;
        }
        // The name, the password and the returned user are written through one editor and applied
        // together.
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        if (usernameInputRequired) {
            editor.putString("username", usernameInput.getText().toString().trim());
        }
        editor.putString("password", passwordInput.getText().toString());
        answer.storeUser(editor);
        editor.apply();
        MenuIconHelper.hideKeyboard(getActivity());
        Toast.makeText(getActivity(), StringResources.getString("STR_PasswordChanged", getActivity()), Toast.LENGTH_SHORT).show();
        AppContext.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.Type.AuthenticationPasswordChangedSuccessfully));
    }

    private void showInputRequired(EditText field) {
        field.requestFocus();
        // STR_InputRequired is a format string whose placeholder receives the field's hint, so the
        // message names the field only if the layout sets a hint.
        Toast.makeText(getActivity(), String.format(StringResources.getString("STR_InputRequired", getActivity()), field.getHint()),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Whether the password meets the rules: at least minlength characters, and of the character
     * classes with a required count (numbers, lower case, upper case, special characters) at least
     * rulecount are met (all of them when rulecount is not set). No rules: any password.
     */
    public static boolean meetsComplexity(String password, PasswordComplexityItem rules) {
        if (rules == null) {
            return true;
        }
        // Length counts UTF-16 chars, so a character outside the Basic Multilingual Plane counts
        // as two.
        if (rules.getMinlength() != null && password.length() < rules.getMinlength()) {
            return false;
        }
        int numbers = 0, lowerCase = 0, upperCase = 0, special = 0;
        // Each char lands in at most one class, tested as digit, then lower case, then upper case.
        // Anything that is not a letter, such as a space or punctuation, counts as special.
        // Letters without case count in no class.
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) {
                numbers++;
            } else if (Character.isLowerCase(c)) {
                lowerCase++;
            } else if (Character.isUpperCase(c)) {
                upperCase++;
            } else if (!Character.isLetter(c)) {
                special++;
            }
        }
        // Each pair is the required count and the actual count. A null or zero requirement
        // switches that class off.
        int[][] checks = {{count(rules.getNumbercount()), numbers}, {count(rules.getLowercasecount()), lowerCase},
                {count(rules.getUppercasecount()), upperCase}, {count(rules.getSpecialcharcount()), special}};
        int rulesSet = 0;
        int rulesMet = 0;
        for (int[] check : checks) {
            // Only classes with a positive requirement count toward rulesSet.
            if (check[0] > 0) {
                rulesSet++;
                if (check[1] >= check[0]) {
                    rulesMet++;
                }
            }
        }
        // rulecount is capped at the number of set rules, and an unset or non-positive rulecount
        // means all of them. Example with numbers 1, upper case 1 and special 1 set, rulecount 2,
        // and no minlength: "abc1defg" meets only numbers, so 1 < 2 and it fails; "abc1Defg" meets
        // two and passes.
        int required = rules.getRulecount() != null && rules.getRulecount() > 0 ? Math.min(rules.getRulecount(), rulesSet) : rulesSet;
        // With no class rules set, required is 0, so any password that passes the length check is
        // accepted.
        return rulesMet >= required;
    }

    private static int count(Integer value) {
        // A missing count becomes 0, which switches the class off.
        return value != null ? value : 0;
    }

    @Override
    protected ViewGroup getScrollContainer() {
        // Null before onCreateView has bound the view, or when the container was missing.
        return scrollView;
    }
}
