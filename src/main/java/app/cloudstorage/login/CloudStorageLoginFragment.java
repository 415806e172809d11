/*
 * Shows a username and password form for signing in to a cloud storage instance, and turns the
 * result into screen state. onCreateView builds the form inside the base class's content
 * container. It sets the hints, fills the fields from the injected LoginCredentials, and sends
 * both the login button and the keyboard's Done action to attemptLogin. attemptLogin validates the
 * fields, checks the network, locks the form, stores the trimmed values in preferences and passes
 * them with instanceId to the injected CloudStorageAuthPresenter. The answer comes back on the app
 * event bus, registered in onStart, as an AuthRecord that unlocks the form. Setters that view
 * creation reads must be called before the view is built.
 */
package app.cloudstorage.login;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.helper.DialogHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.TextInputHelper;

import app.ui.base.ToolbarFragment;
import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import de.almelor.project.android.core.auth.forgotpassword.ForgotPasswordFragment;
import app.core.prefs.PreferenceStore;
import de.almelor.project.android.core.R;
import app.cloudstorage.auth.CloudStorageAuthPresenter;
import app.dms.model.AuthRecord;
import app.dms.model.EmptyHolder;
import app.dms.model.InternalShowLoginFragmentEvent;

import org.greenrobot.eventbus.Subscribe;

public class CloudStorageLoginFragment extends ToolbarFragment
{

    protected TextInputEditText usernameInput;
    protected TextInputEditText passwordInput;
    protected Button loginButton;
    protected Button forgotPasswordButton;
    protected CheckBox stayLoggedInBox;
    protected SO_NestedScrollView scrollView;
    /**
     * Read only in onCreateView. A value is copied into its field only when it is non-null and
     * non-empty, so later changes don't reach a form that already exists.
     */
    protected LoginCredentials credentials;
    /**
     * When null, no background image is added and attemptLogin returns without doing anything.
     */
    protected CloudStorageAuthPresenter authPresenter;

    protected boolean loginRequired = false;
    /**
     * Applied once, when the forgot-password button is found in onCreateView.
     */
    protected boolean forgotPasswordVisible = true;
    /**
     * When true, a successful login calls the activity's onBackPressed after onSuccessAction has
     * run.
     */
    private boolean finishOnAuthentication = false;
    private Runnable onSuccessAction = null;

    public String getLoginButtonText() {
        return getResources().getString(R.string.STR_Login);
    }

    public String getPasswordHint() {
        return getResources().getString(R.string.STR_Password);
    }

    public String getUsernameHint() {
         return getResources().getString(R.string.STR_Username);
    }

    public void setFinishOnAuthentication(boolean finishOnAuthentication)
    {
        this.finishOnAuthentication = finishOnAuthentication;
    }

    public void setCredentials(LoginCredentials credentials)
    {
        this.credentials = credentials;
    }

    protected void setInputsEnabled(boolean enabled)
    {
        // Each view is null-checked because this can run before onCreateView, or with a layout
        // that lacks one of the views.
        if (loginButton != null) loginButton.setEnabled(enabled);
        if (usernameInput != null) usernameInput.setEnabled(enabled);
        if (passwordInput != null) passwordInput.setEnabled(enabled);
        if (forgotPasswordButton != null) forgotPasswordButton.setEnabled(enabled);
    }


    public void setAuthPresenter(CloudStorageAuthPresenter authPresenter)
    {
        this.authPresenter = authPresenter;
    }

    public void setForgotPasswordVisible(boolean visible)
    {
        this.forgotPasswordVisible = visible;
    }

    public void setLoginRequired(boolean loginRequired)
    {
        this.loginRequired = loginRequired;
    }

    @Override
    public void onStart()
    {
        // Guarded because greenrobot EventBus throws when a subscriber that is already registered
        // is registered again, which can happen if the fragment starts again while still
        // registered.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        super.onStart();
    }

    public void setOnSuccessAction(Runnable onSuccessAction)
    {
        this.onSuccessAction = onSuccessAction;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // rootView and contentContainer come from ToolbarFragment. Without a content container the
        // bare root is returned and every form field stays null.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_cloudstoragelogin, contentContainer, true);
            scrollView = rootView.findViewById(R.id.cloudstorage_login_scrollview);
            if (authPresenter != null) addBackgroundImage(authPresenter.getBackgroundImageResId());
            setHeaderImage(getConfigString("loginHeader"));
            usernameInput = rootView.findViewById(R.id.cloudstorage_login_username);
            if (usernameInput != null) {
                // When the field sits inside a TextInputLayout, the hint goes on the layout so it
                // becomes the floating label; otherwise it is set on the field itself.
                TextInputLayout usernameLayout = TextInputHelper.getTextInputLayout(usernameInput);
                if (usernameLayout != null) {
                    usernameLayout.setHint(getUsernameHint());
                } else {
                    usernameInput.setHint(getUsernameHint());
                }
            }

            passwordInput = rootView.findViewById(R.id.cloudstorage_login_password);
            if (passwordInput != null) {
                TextInputLayout passwordLayout = TextInputHelper.getTextInputLayout(passwordInput);
                if (passwordLayout != null) {
                    passwordLayout.setHint(getPasswordHint());
                } else {
                    passwordInput.setHint(getPasswordHint());
                }
            }

            passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the Done action logs in. The keyboard is hidden first and returning
                    // true consumes the action; any other action returns false and keeps its
                    // default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
                        attemptLogin();
                        return true;
                    }
                    return false;
                }
            });

            if (credentials != null) {
                // Only non-empty values are copied, so an empty stored username or password leaves
                // the field as the layout defines it.
                if (credentials.getUsername() != null && !credentials.getUsername().isEmpty() && usernameInput != null) usernameInput.setText(credentials.getUsername());
                if (credentials.getPassword() != null && !credentials.getPassword().isEmpty() && passwordInput != null) passwordInput.setText(credentials.getPassword());
            }

            forgotPasswordButton = rootView.findViewById(R.id.fragment_login_forgotpassword_button);
            if (forgotPasswordButton != null) {
                forgotPasswordButton.setVisibility(forgotPasswordVisible ? View.VISIBLE : View.GONE);
                forgotPasswordButton.setText(getForgotPasswordText());
                forgotPasswordButton.setOnClickListener(forgotPasswordListener);
            }

            loginButton = rootView.findViewById(R.id.cloudstorage_login_loginbutton);
            if (loginButton != null) {
                loginButton.setText(getLoginButtonText());
                loginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        attemptLogin();
                    }
                });
            }

            stayLoggedInBox = rootView.findViewById(R.id.cloudstorage_login_stay_logged_in);
            if (stayLoggedInBox != null) {
                // The stay-logged-in option is always hidden on this screen.
                stayLoggedInBox.setVisibility(View.GONE);
            }
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView()
    {
        // Null when the layout has no scroll view with this id.
        return scrollView;
    }

    @Override
    protected void onRefresh()
    {
    }

    @Override
    protected boolean isRefreshEnabled()
    {
        // Refresh is disabled for this screen, and onRefresh does nothing.
        return false;
    }

    protected void onForgotPasswordClick()
    {
        AppContext.getEventBus().post(new PageNavigationAction(new ForgotPasswordFragment(), false, true));
    }

    protected String getForgotPasswordText()
    {
        return getResources().getString(R.string.STR_QuestionForgotPassword);
    }

    protected View.OnClickListener forgotPasswordListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onForgotPasswordClick();
        }
    };

    protected void addBackgroundImage(int backgroundResId)
    {
        // isToolbarContentVisible always returns true here, so the image is added whenever
        // toolbarContent exists. blurBackground then chooses between extracting a palette from the
        // image and colouring the toolbar with the default icon colour.
        if (isToolbarContentVisible() && toolbarContent != null) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            ImageView splashbackground = new ImageView(getActivity());
            splashbackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
            splashbackground.setLayoutParams(lp);
            splashbackground.setImageResource(backgroundResId);
            toolbarContent.addView(splashbackground);
            if (blurBackground) {
                extractPalette(splashbackground);
            } else {
                colorizeToolbar(getDefaultIconColor());
            }
        }
    }

    protected void attemptLogin()
    {
        // Fields are validated before the network check. A failed validation or a missing
        // presenter leaves the form as it is; being offline shows the offline message, whose
        // override also restores the form.
        if (authPresenter != null && TextInputHelper.validateFields(getActivity(), usernameInput, passwordInput)) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                setInputsEnabled(false);
                showProgressBar();
                // The trimmed username and password are written under the forwarded basic auth
                // keys before the request starts; they are the same values passed to authenticate.
                PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
                editor.putString("forwardedbasicauthuser", usernameInput.getText().toString().trim());
                editor.putString("forwardedbasicauthpass", passwordInput.getText().toString().trim());
                editor.apply();
                // The form stays disabled and the progress bar visible until an AuthRecord or
                // InternalShowLoginFragmentEvent arrives.
                authPresenter.authenticate(instanceId, usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim());
            } else {
                showOfflineMessage();
            }
        }
    }

    @Override
    protected boolean isToolbarContentVisible()
    {
        return true;
    }

    @Override
    protected int getMenuResId()
    {
        return 0;
    }

    protected void showErrorDialog(String message)
    {
        // Shows a dialog with no title and a single OK button.
        DialogHelper.createMessageDialog(getActivity(), null, message, getResources().getString(R.string.STR_OK), null, true).show();
    }

    /**
     * Priority 1 makes EventBus deliver this before default-priority subscribers in the same
     * thread mode. The form is restored first for every record type; types other than the two
     * handled cases do nothing more.
     */
    @Subscribe(priority = 1)
    public void onDMSCloudStorageAuthenticationEvent(AuthRecord authenticationEvent)
    {
        hideProgressBar();
        setInputsEnabled(true);
        switch (authenticationEvent.getType()) {
            case AuthenticationSuccessful:
                AppContext.getEventBus().post(new EmptyHolder());
                Log.d("SO_CloudStorageLogin", "Authentication successful");
                // onSuccessAction runs before the optional back press.
                if (onSuccessAction != null) onSuccessAction.run();
                if (finishOnAuthentication) getActivity().onBackPressed();
                break;

            case AuthenticationFailed:
                DialogHelper.createMessageDialog(getActivity(), getResources().getString(R.string.STR_LoginFailed), authenticationEvent.getMessage(), getResources().getString(R.string.STR_OK), null, false).show();
                Log.d("SO_CloudStorageLogin", "Authentication failed");
                break;
        }
    }

    @Subscribe(priority = 1)
    public void onInternalShowLoginFragmentEvent(InternalShowLoginFragmentEvent event)
    {
        // Removed from the sticky store so that a later registration does not receive it again and
        // repeat the wrong-credentials dialog.
        AppContext.getEventBus().removeStickyEvent(event);
        showErrorDialog(getResources().getString(R.string.STR_WrongCredentials));
        setInputsEnabled(true);
        hideProgressBar();
    }

    @Override
    protected void showOfflineMessage()
    {
        // After the base message, hides the progress bar and unlocks the form so the user can try
        // again.
        super.showOfflineMessage();
        hideProgressBar();
        setInputsEnabled(true);
    }
}
