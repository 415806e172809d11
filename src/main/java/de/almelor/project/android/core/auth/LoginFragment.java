/*
 * Runs the sign-in screen, which takes a username and password and either checks them against a
 * locally saved password or sends them to the server as a login request. The login button, the
 * keyboard's Done action, a fingerprint match and a demo-account tap all end in attemptLogin. In
 * the server path the credentials are written to preferences before the request is queued, and
 * onJSONResponseEvent later stores the returned token or clears the credentials. The mode flags
 * read from the arguments in onCreate steer onCreateView, onResume and back handling, so onCreate
 * must run before them.
 */
package de.almelor.project.android.core.auth;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.Subscribe;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.ErrorDialogHelper;
import de.almelor.project.android.core.events.AuthenticationEvent;
import de.almelor.project.android.core.events.LoginSuccessEvent;
import de.almelor.project.android.core.navigation.NavigationFragmentFactory;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.AppTypes;
import de.almelor.project.android.helper.DialogHelper;
import de.almelor.project.android.helper.IntentUtils;
import de.almelor.project.android.helper.MenuIconHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.RxTextHelper;
import de.almelor.project.android.helper.fingerprint.FingerprintDialogFragment;
import de.almelor.project.android.helper.fingerprint.FingerprintUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import de.almelor.project.android.core.R;
import app.core.AppContext;
import shared.mobile.android.base.app.actions.LogoutAction;
import app.core.navigation.PageNavigationAction;
import app.ui.navigation.drawer.core.model.NavigationEntry;
import app.core.prefs.PreferenceStore;
import app.framework.android.common.application.AppDatabaseHolder;
import shared.mobile.android.base.events.auth.AuthStateEvent;
import sdk.android.app.common.network.json.JsonRequest;
import shared.mobile.android.base.ui.page.PageHost;

/**
 * Fragment that also acts as fingerprint listener and page host; getNavigationItem hands back the
 * navigator given through setNavigator.
 */
public class LoginFragment extends BaseFragment implements FingerprintDialogFragment.FingerprintListener, PageHost {

	/**
	 * Shared across all instances; a value of zero or less means no activity time is recorded, and
	 * isLogoutTimerRunning then reports false.
	 */
	public static long lastActivityMillis = -1;

	protected NavigationEntry navigator;
	protected boolean alternateFlowEnabled;
	protected SO_NestedScrollView scrollView;
	protected EditText usernameInput;
	protected EditText passwordInput;
	protected Button forgotPasswordButton;
	protected CheckBox savePasswordCheckBox;
	protected Button loginButton;

	protected FingerprintDialogFragment fingerprintDialog;
	protected View biometricAuthButton;

	protected AppCompatImageView passwordToggleView;

	/**
	 * Stays at this default only when the fragment has no arguments at all; onCreate replaces it
	 * with SHOW_NEVER when arguments exist but carry no valid value.
	 */
	protected ResetPasswordVisibility resetPasswordSettings = ResetPasswordVisibility.SHOW_AFTER_FIRST_TRY;

	/**
	 * Mode flags filled from the arguments in onCreate; they must be set before onCreateView,
	 * which uses them to hide fields and buttons.
	 */
	protected boolean onlyPasswordRequired = false;
	protected boolean logoutOnBackPressed = false;
	protected boolean validateWithSavedPassword = false;
	protected String selectedUsername;
	/**
	 * Becomes true only after a successful saved-password check; until then, in lock-screen mode,
	 * back and dismiss ask to log out.
	 */
	private boolean passwordVerified = false;

	/**
	 * Subscription that enables the login button from the text fields; it is disposed before a new
	 * one is made in onCreateView and again in onDestroy.
	 */
	protected Disposable loginDisposable;

	protected OnClickListener loginClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			attemptLogin();
		}
	};

	protected OnClickListener forgotPasswordClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			AppContext.getEventBus().post(new AuthenticationEvent(AuthenticationEvent.Type.AuthenticationForgotPassword));
		}
	};

	protected OnEditorActionListener passwordEditorActionListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the Done action starts a login, and returning true consumes it; other actions
			// return false and keep their default handling.
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
				attemptLogin();
				return true;
			}
			return false;
		}
	};

	protected OnClickListener biometricClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			showFingerprintDialog();
		}
	};


    /**
     * True only when the timer is enabled in resources, an activity time is recorded, and less
     * than the configured time has passed. Example: with 300 seconds the limit is 300000 ms, so
     * activity 120000 ms ago gives true and 400000 ms ago gives false.
     */
    public static boolean isLogoutTimerRunning(Context context) {
        if (context.getResources().getBoolean(R.bool.cc_enable_logout_timer) && lastActivityMillis > 0) {
            return (System.currentTimeMillis() - lastActivityMillis) < (context.getResources().getInteger(R.integer.cc_logout_timer_seconds) * 1000);
        }
        return false;
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return scrollView;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onRefresh() {
    }

	/**
	 * Posts the authenticated state (0) first and the login success event second. It is used after
	 * a successful server answer, either directly or from the OK button of the message dialog.
	 */
	public static void postAuthEvents() {
		AppContext.getEventBus().post(new AuthStateEvent(0));
		AppContext.getEventBus().post(new LoginSuccessEvent());
	}

	/**
	 * Adds a two-line row under the inputs, and returns silently if the layout has no row
	 * container. The row is inflated without being attached and then added by hand. It gets the
	 * given id so updateForgotPasswordVisibility can find it again, and the container is made
	 * visible once it holds a row.
	 */
	private void addAdditionalButton(LayoutInflater inflater, int id, int stringResTitle, int stringResSubtitle, OnClickListener listener) {
		LinearLayout buttonContainer = rootView.findViewById(R.id.fragment_login_additional_button_container);
		if (buttonContainer == null) {
			return;
		}
		RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.layout_login_additional_button, buttonContainer, false);
		if (relativeLayout == null) {
			return;
		}
		relativeLayout.setId(id);
		relativeLayout.setBackground(MenuIconHelper.getStateListDrawable(ContextCompat.getColor(getActivity(), R.color.login_additional_button_background_color),
				ContextCompat.getColor(getActivity(), R.color.login_additional_button_selected_background_color)));
		TextView titleTextView = relativeLayout.findViewById(R.id.layout_login_additional_button_title);
		TextView subtitleTextView = relativeLayout.findViewById(R.id.layout_login_additional_button_subtitle);
		titleTextView.setText(stringResTitle);
		subtitleTextView.setText(stringResSubtitle);
		relativeLayout.setOnClickListener(listener);
		buttonContainer.addView(relativeLayout);
		buttonContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Called after a failed login answer; this is how SHOW_AFTER_FIRST_TRY takes effect, since
	 * onCreateView shows the button at once only for SHOW_ALWAYS. SHOW_NEVER keeps it hidden on
	 * every path.
	 */
	private void updateForgotPasswordVisibility() {
		// In this flavor the forgotten-password entry is a row, and an existing row found by its
		// id is shown again rather than added a second time.
		if (AppContext.getFlavor().equals("bkkdaimler")) {
			if (resetPasswordSettings != ResetPasswordVisibility.SHOW_NEVER) {
				View forgotView = rootView.findViewById(R.id.fragment_login_additional_button_forgot_password_id);
				if (forgotView != null) {
					forgotView.setVisibility(View.VISIBLE);
				} else {
					addAdditionalButton(LayoutInflater.from(getActivity()), R.id.fragment_login_additional_button_forgot_password_id, R.string.STR_ForgotPasswordTitle, R.string.STR_ForgotPasswordSubtitle, forgotPasswordClickListener);
				}
			}
		} else {
			if (forgotPasswordButton != null && resetPasswordSettings != ResetPasswordVisibility.SHOW_NEVER) {
				forgotPasswordButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Checks the username and then the password, stopping at the first empty one with a toast
	 * built from that field's hint. It then takes the local saved-password path or the server
	 * path.
	 */
	private void attemptLogin() {
		// The username check is skipped in password-only mode, where the username field is hidden.
		if (!onlyPasswordRequired && TextUtils.isEmpty(usernameInput.getText().toString())) {
			usernameInput.requestFocus();
			Toast.makeText(getActivity(), String.format(StringResources.getString("STR_InputRequired", getActivity()), usernameInput.getHint()), Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			passwordInput.requestFocus();
			Toast.makeText(getActivity(), String.format(StringResources.getString("STR_InputRequired", getActivity()), passwordInput.getHint()), Toast.LENGTH_SHORT).show();
		} else {
			// Local path with no network request: the typed text, untrimmed, must equal the saved
			// password exactly, while the values written below are trimmed.
			if (validateWithSavedPassword) {
				String savedPassword = getSavedPassword();
				if (savedPassword != null && passwordInput.getText().toString().equals(savedPassword)) {
					// The checkbox is visible only in password-only mode at a low security level,
					// so the save flag is written only when the user could see it.
					if (savePasswordCheckBox != null && savePasswordCheckBox.getVisibility() == View.VISIBLE) {
						storeSavePasswordFlag(savePasswordCheckBox.isChecked());
					}
					PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
					editor.putString("password", passwordInput.getText().toString().trim());
					editor.putString("basicauthuser", usernameInput.getText().toString().trim());
					editor.putString("basicauthpass", passwordInput.getText().toString().trim());
					editor.apply();
					// Set before navigating, so that the back handling below no longer turns into
					// the logout question.
					passwordVerified = true;
					AppContext.getEventBus().post(new AuthStateEvent(0));
					// hide keyboard
					MenuIconHelper.hideKeyboard(getActivity());
					// With a navigator the target page is opened. Without one the screen closes:
					// through this fragment's own onBackPressed when authenticated, where
					// passwordVerified now lets it reach super, otherwise through the activity.
					// Success is then announced.
					if (navigator != null) {
						launchNavigation();
					} else {
						if (AppContext.isAuthenticated()) {
							onBackPressed();
						} else {
							getActivity().onBackPressed();
						}
						AppContext.getEventBus().post(new LoginSuccessEvent());
					}
				} else {
					// Reached on a mismatch or when no password is saved; nothing is written in
					// that case.
					DialogHelper.showMessage(context, R.string.STR_PasswordNoMatch);
				}
			} else {
				// Server path: the button stays disabled until the answer is handled in
				// onJSONResponseEvent or in the message dialog.
				loginButton.setEnabled(false);
				showProgressBar();
				PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
				editor.putString("username", usernameInput.getText().toString().trim());
				// The predefined username is kept so onViewCreated can fill it in on the next
				// start.
				if (((CoreApplication) getActivity().getApplication()).isPredefinedUsernameEnabled()) {
					editor.putString("predefinedUsernaem", usernameInput.getText().toString().trim());
				}
				editor.putString("password", passwordInput.getText().toString().trim());
				editor.putString("forwardedbasicauthuser", usernameInput.getText().toString().trim());
				editor.putString("forwardedbasicauthpass", passwordInput.getText().toString().trim());
				editor.apply();
				// Every server login resets the save-password flag to false.
				storeSavePasswordFlag(false);
				// The request is queued on the network client, and its answer is picked up by
				// onJSONResponseEvent, which filters on the login operation type.
				if (NetworkUtils.isNetworkAvailable(getActivity())) {
					JsonRequest jsonRequest = new JsonRequest();
					jsonRequest.setJSONOperation(ConnectionInfoFactory.createLoginOperation(CoreApplication.getConnectionInfo()));
					CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jsonRequest, true));
				} else {
					showNoConnection();
				}
			}
		}
	}

	private void storeSavePasswordFlag(boolean savePassword) {
		PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
		editor.putBoolean("RequestPasswordOnResumeSavePassword", savePassword);
		editor.apply();
	}

	/**
	 * The dialog cannot be cancelled, so only OK continues. With finishLogin it posts the auth
	 * events; otherwise it re-enables the button and offers the forgotten-password entry.
	 */
	private void showAuthMessageDialog(String message, boolean finishLogin) {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
		builder.setTitle(StringResources.getString("STR_Information", getActivity()));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(StringResources.getString("STR_OK", getActivity()), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finishLogin) {
					postAuthEvents();
				} else {
					loginButton.setEnabled(true);
					updateForgotPasswordVisibility();
				}
			}
		});
		builder.create().show();
	}

	@Override
	protected int getDialogTheme() {
		// Lock-screen mode uses the full-screen bottom dialog theme; all other uses keep the base
		// theme.
		if (logoutOnBackPressed) {
			return R.style.FullScreenBottomDialogTheme;
		} else {
			return super.getDialogTheme();
		}
	}

	/**
	 * Created lazily and reused, with this fragment as listener so fingerprint results come back
	 * to onFingerprintAuthenticated and onFingerprintError.
	 */
	protected FingerprintDialogFragment getFingerprintDialog() {
		if (fingerprintDialog == null) {
			fingerprintDialog = new FingerprintDialogFragment();
			fingerprintDialog.setListener(LoginFragment.this);
		}
		return fingerprintDialog;
	}

	/**
	 * The source depends on the app type: the local database's login user or the "password"
	 * preference. Null means nothing is saved, which keeps fingerprint login off and makes the
	 * saved-password check fail.
	 */
	protected String getSavedPassword() {
		String savedPassword = null;
		if (CoreApplication.getAppType() == AppTypes.LOCAL_DATABASE) {
			if (AppDatabaseHolder.getDatabase() != null && AppDatabaseHolder.getDatabase().getLoginUser() != null) {
				savedPassword = AppDatabaseHolder.getDatabase().getLoginUser().getPassword();
			}
		} else {
			savedPassword = AppContext.getPreferences().getString("password", null);
		}
		return savedPassword;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The biometric button is shown only when a password is saved and a fingerprint is
		// available, and in that case the dialog opens on every resume; showFingerprintDialog
		// avoids showing it twice.
		if (validateWithSavedPassword) {
			String savedPassword = getSavedPassword();
			if (biometricAuthButton != null) {
				if (savedPassword != null && FingerprintUtils.isFingerprintAvailable(getContext())) {
					biometricAuthButton.setVisibility(View.VISIBLE);
				} else {
					biometricAuthButton.setVisibility(View.GONE);
				}
			}
			if (savedPassword != null && FingerprintUtils.isFingerprintAvailable(getContext())) {
				showFingerprintDialog();
			}
		}
	}

	public boolean isLogoutOnBackPressed() {
		return logoutOnBackPressed;
	}

	public void launchNavigation() {
		// Does nothing without a navigator or without a page for it.
		if (navigator == null || navigator.getPage(getActivity()) == null) {
			return;
		}
		// The second argument is true only when authenticated and the auth mode is 3 or 0; the
		// cast means the navigator must be a NavigationFragmentFactory here.
		AppContext.getEventBus().post(new PageNavigationAction(navigator.getPage(getActivity()),
				AppContext.isAuthenticated() && (((NavigationFragmentFactory) navigator).getAuthMode() == 3 || ((NavigationFragmentFactory) navigator).getAuthMode() == 0),
				true, false, true, alternateFlowEnabled, navigator));
	}

	protected void showFingerprintDialog() {
		DialogFragment fragment = getFingerprintDialog();
		// The dialog is shown only when it has none yet or when its dialog is not showing, so
		// repeated resumes or taps do not stack copies.
		if (fragment.getDialog() == null || !fragment.getDialog().isShowing()) {
			fragment.show(getActivity().getSupportFragmentManager(), "fingerprintdialog");
		}
	}

	public void setAlternateFlowEnabled(boolean alternateFlowEnabled) {
		this.alternateFlowEnabled = alternateFlowEnabled;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Lock-screen mode posts state 1 as soon as the view exists; a successful login later
		// posts state 0.
		if (logoutOnBackPressed) {
			AppContext.getEventBus().post(new AuthStateEvent(1));
		}
		if (((CoreApplication) getActivity().getApplication()).isPredefinedUsernameEnabled()) {
			String predefinedUsername = AppContext.getPreferences().getString("predefinedUsernaem", null);
			// A username passed in the arguments wins over the predefined one, and the cursor is
			// placed after the filled-in text.
			if (predefinedUsername != null && usernameInput != null && selectedUsername == null) {
				usernameInput.setText(predefinedUsername);
				usernameInput.setSelection(predefinedUsername.length());
			}
		}
	}

	@Override
	public void onFingerprintAuthenticated() {
		// Puts the saved password into the field and reuses attemptLogin, so the saved-password
		// comparison matches; a username is still required unless only the password is asked for.
		// Without a saved password nothing happens.
		String savedPassword = getSavedPassword();
		if (savedPassword != null) {
			passwordInput.setText(savedPassword);
			attemptLogin();
		}
	}

	public void setNavigator(NavigationEntry navigator) {
		this.navigator = navigator;
	}

	protected void showLogoutDialog() {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
		builder.setPositiveButton(StringResources.getString("STR_Logout", getActivity()), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AppContext.getEventBus().post(new LogoutAction());
			}
		});
		builder.setNegativeButton(StringResources.getString("STR_Cancel", getActivity()), null);
		builder.setTitle(StringResources.getString("STR_Logout", getActivity()));
		builder.setMessage(StringResources.getString("STR_LogoutQuestion", getActivity()));
		builder.create().show();
	}

	@Override
	public boolean onBackPressed() {
		// In lock-screen mode before verification, back asks to log out and is consumed by
		// returning true.
		if (logoutOnBackPressed && !passwordVerified) {
			showLogoutDialog();
			return true;
		} else {
			return super.onBackPressed();
		}
	}

	/** Shown as the lock screen (a dialog), back there asks to sign out as well. */
	@Override
	public boolean dismissDialog() {
		if (logoutOnBackPressed && !passwordVerified) {
			showLogoutDialog();
			return true;
		}
		return super.dismissDialog();
	}

	@Override
	public NavigationEntry getNavigationItem() {
		return navigator;
	}

	@Override
	public void onFingerprintError(CharSequence message) {
	}

	@Override
	protected boolean requiresAuthentication() {
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the text-change subscription so it no longer touches this fragment's views.
		if (loginDisposable != null && !loginDisposable.isDisposed()) {
			loginDisposable.dispose();
		}
	}

	@Override
	protected boolean isLoginFragment() {
		return true;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Only a stored ResetPasswordVisibility is accepted; a missing value or a value of
			// another type gives SHOW_NEVER.
			if (arguments.getSerializable("LoginFragmentResetPasswordSettings") != null && arguments.getSerializable("LoginFragmentResetPasswordSettings") instanceof ResetPasswordVisibility) {
				resetPasswordSettings = (ResetPasswordVisibility)arguments.getSerializable("LoginFragmentResetPasswordSettings");
			} else {
				resetPasswordSettings = ResetPasswordVisibility.SHOW_NEVER;
			}
			// Every flag defaults to false and the selected username to null when its key is
			// absent.
			onlyPasswordRequired = arguments.getBoolean("SO_LoginFragment_OnlyPasswordRequired", false);
			logoutOnBackPressed = arguments.getBoolean("SO_LoginFragment_LogoutOnBackPressed", false);
			validateWithSavedPassword = arguments.getBoolean("SO_LoginFragment_ValidatePasswordWithSavedLocalPassword", false);
			selectedUsername = arguments.getString("AuthActivitySelectedUsername", null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class creates rootView and containerView; if containerView is null only the
		// base view is returned and every view field stays null, which is why the later code
		// checks each one.
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		if (containerView != null) {
			inflater.inflate(R.layout.fragment_sologin, containerView, true);
			scrollView = containerView.findViewById(R.id.fragment_login_nestedscrollview);
			Observable<String> usernameObservable = null;
			usernameInput = rootView.findViewById(R.id.fragment_login_username_input);
			if (usernameInput != null) {
				String usernameHint = StringResources.getString("STR_Username", getActivity());
				if (usernameHint != null && !usernameHint.isEmpty()) {
					usernameInput.setHint(usernameHint);
				}
				// Takes the field's left icon, mutates it so the tint does not change other users
				// of the same drawable, and tints it with the primary colour; the layout must give
				// the field such an icon.
				Drawable leftDrawable = usernameInput.getCompoundDrawables()[0];
				leftDrawable.mutate();
				DrawableCompat.setTint(leftDrawable, ContextCompat.getColor(getActivity(), R.color.primary_color));
				DrawableCompat.setTintMode(leftDrawable, PorterDuff.Mode.SRC_IN);
				usernameInput.setCompoundDrawables(leftDrawable, null, null, null);
				// The username field is hidden in password-only mode, which is also why
				// attemptLogin skips its check.
				usernameInput.setVisibility(onlyPasswordRequired ? View.GONE : View.VISIBLE);
				if (selectedUsername != null) {
					usernameInput.setText(selectedUsername);
				}
				usernameObservable = RxTextHelper.textChanges(usernameInput);
			}
			Observable<String> passwordObservable = null;
			passwordInput = rootView.findViewById(R.id.fragment_login_password_input);
			if (passwordInput != null) {
				passwordInput.setOnEditorActionListener(passwordEditorActionListener);
				String passwordHint = StringResources.getString("STR_Password", getActivity());
				if (passwordHint != null && !passwordHint.isEmpty()) {
					passwordInput.setHint(passwordHint);
				}
				Drawable leftDrawable = passwordInput.getCompoundDrawables()[0];
				leftDrawable.mutate();
				DrawableCompat.setTint(leftDrawable, ContextCompat.getColor(getActivity(), R.color.primary_color));
				DrawableCompat.setTintMode(leftDrawable, PorterDuff.Mode.SRC_IN);
				passwordInput.setCompoundDrawables(leftDrawable, null, null, null);
				passwordObservable = RxTextHelper.textChanges(passwordInput);
				if (usernameInput != null) {
					// Password input types switch to a monospace font, so the username field's
					// typeface is copied to keep both fields alike.
					passwordInput.setTypeface(usernameInput.getTypeface());
				}
			}
			if (usernameObservable != null && passwordObservable != null) {
				// enable the login button only while the required fields are filled
				if (loginDisposable != null) {
					loginDisposable.dispose();
				}
				// Changes from both fields are merged, and each change recomputes the state from
				// the current texts rather than from the emitted string. It is observed on the
				// main thread because it changes a view.
				loginDisposable = Observable.merge(usernameObservable, passwordObservable)
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<String>() {
							@Override
							public void accept(String s) {
								if (usernameInput != null && passwordInput != null && loginButton != null) {
									loginButton.setEnabled((onlyPasswordRequired || !TextUtils.isEmpty(usernameInput.getText())) && !TextUtils.isEmpty(passwordInput.getText()));
								}
							}
						});
			}

			passwordToggleView = rootView.findViewById(R.id.fragment_login_button_toogle_password_visibility);
			if (passwordToggleView != null) {
				passwordToggleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (passwordInput != null) {
							// The cursor position is saved because changing the input type resets
							// the selection.
							int cursorStart = passwordInput.getSelectionStart();
							// switch between hidden and visible password input
							passwordInput.setInputType(((passwordInput.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) | InputType.TYPE_CLASS_TEXT);
							passwordInput.setSelection(cursorStart);
							// The icon is chosen from the new input type, so it always shows the
							// state just set.
							Drawable icon = getResources().getDrawable((passwordInput.getInputType() & InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD ? R.drawable.icon_password_visible : R.drawable.icon_password_invisible);
							passwordToggleView.setImageDrawable(icon);
							if (usernameInput != null) {
								passwordInput.setTypeface(usernameInput.getTypeface());
							}
						}
					}
				});
			}

			forgotPasswordButton = rootView.findViewById(R.id.fragment_login_forgotpassword_button);
			if (forgotPasswordButton != null) {
				// Only SHOW_ALWAYS shows the button at once; SHOW_AFTER_FIRST_TRY waits for a
				// failed answer in updateForgotPasswordVisibility.
				if (resetPasswordSettings == ResetPasswordVisibility.SHOW_ALWAYS) {
					forgotPasswordButton.setVisibility(View.VISIBLE);
				}
				forgotPasswordButton.setOnClickListener(forgotPasswordClickListener);
			}

			savePasswordCheckBox = rootView.findViewById(R.id.fragment_login_save_password_checkbox);
			if (savePasswordCheckBox != null) {
				// Visible only in password-only mode with no navigator or one whose security level
				// is below 2. Example: at level 1 it shows, at level 2 it is hidden.
				savePasswordCheckBox.setVisibility(onlyPasswordRequired && (navigator == null || navigator.getSecurityLevel() < 2) ? View.VISIBLE : View.GONE);
			}

			loginButton = rootView.findViewById(R.id.fragment_login_login_button);
			if (loginButton != null) {
				loginButton.setOnClickListener(loginClickListener);
			}

			biometricAuthButton = rootView.findViewById(R.id.fragment_login_biometric_auth_button);
			if (biometricAuthButton != null) {
				biometricAuthButton.setOnClickListener(biometricClickListener);
				// Here only fingerprint availability counts; onResume later also requires a saved
				// password.
				if (validateWithSavedPassword && FingerprintUtils.isFingerprintAvailable(getContext())) {
					biometricAuthButton.setVisibility(View.VISIBLE);
				} else {
					biometricAuthButton.setVisibility(View.GONE);
				}
			}

			// client-specific button styling and additional buttons
			if (AppContext.getFlavor().equals("bkkdaimler")) {
				if (loginButton != null) {
					// The login button gets the same state-list drawable as the extra rows, built
					// from a normal colour and a selected colour.
					loginButton.setBackground(MenuIconHelper.getStateListDrawable(Color.parseColor("#000000"), Color.parseColor("#707070")));
					loginButton.setTextColor(Color.WHITE);
				}
				// The unlock-code row, which opens a web page, is offered only for a full login
				// and not in saved-password mode.
				if (!validateWithSavedPassword) {
					addAdditionalButton(inflater, R.id.fragment_login_additional_button_unlock_code_id, R.string.STR_FinishRegistrationWithUnlockCodeTitle, R.string.STR_FinishRegistrationWithUnlockCodeSubtitle, new OnClickListener() {
						@Override
						public void onClick(View view) {
							IntentUtils.openUri(getActivity(), Uri.parse("https://www.health-insurer.example/online-kundencenter/freischaltcode/"));
						}
					});
				}
				// When the plain forgotten-password button would be visible, it is replaced by a
				// row with the same click listener.
				if (forgotPasswordButton != null && forgotPasswordButton.getVisibility() == View.VISIBLE) {
					forgotPasswordButton.setVisibility(View.GONE);
					addAdditionalButton(inflater, R.id.fragment_login_additional_button_forgot_password_id, R.string.STR_ForgotPasswordTitle, R.string.STR_ForgotPasswordSubtitle, forgotPasswordClickListener);
				}
			}
			// Demo accounts appear only when a username can be entered and the list is not empty.
			// A tap on an account fills both fields from the DemoLoginUser in its tag and logs in,
			// and the second listener opens that account's info.
			if (!onlyPasswordRequired && CoreApplication.getDemoUsers() != null && CoreApplication.getDemoUsers().size() > 0) {
				DemoLoginViews.showDemoAccounts(inflater, (LinearLayout) rootView.findViewById(R.id.fragment_login_demouser_container), CoreApplication.getDemoUsers(), new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (view.getTag() != null) {
							DemoLoginUser user = (DemoLoginUser) view.getTag();
							if (user.getLoginname() != null && user.getPassword() != null) {
								if (usernameInput != null) {
									usernameInput.setText(user.getLoginname());
								}
								if (passwordInput != null) {
									passwordInput.setText(user.getPassword());
								}
								attemptLogin();
							}
						}
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getTag() != null) {
							DemoLoginUser user = (DemoLoginUser)view.getTag();
							DemoLoginViews.openAccountInfo(getActivity(), user);
						}
					}
				});
			}
		}
		return rootView;
	}

	@SuppressWarnings("unused")
	@Subscribe
	public void onJSONResponseEvent(final JsonRequest jsonRequest) {
		if (!jsonRequest.hasError() && jsonRequest.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_LOGIN) {
			try {
				// The answer body is decoded as UTF-8 before it is parsed.
				String response = new String(jsonRequest.getByteArray(), "UTF-8");
				SO_AuthItem authItem = null;
				// Parse failures are only logged and leave authItem null, which leads to the
				// generic error branch below.
				try {
					authItem = CoreApplication.getGson().fromJson(response, SO_AuthItem.class);
				} catch (IllegalStateException ex) {
					Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");
				} catch (JsonSyntaxException ex) {
					Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");
				} catch (Exception ex) {
					Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
				}
				if (authItem != null) {
					// Only loginok equal to 1 counts as success; any other value is a failure.
					boolean finishLogin = authItem.getLoginok() == 1;
					if (finishLogin) {
						// Credentials are stored before any event is posted, so listeners already
						// find the token.
						storeAuthentication(authItem);
						if (authItem.getMessage() == null || authItem.getMessage().isEmpty()) {
							postAuthEvents();
						} else {
							showAuthMessageDialog(authItem.getMessage(), true);
						}
					} else {
						// A failure removes only the username and password; the forwarded
						// basic-auth values and the predefined username stay.
						PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
						editor.remove("username");
						editor.remove("password");
						editor.apply();
						if (authItem.getMessage() == null || authItem.getMessage().isEmpty()) {
							loginButton.setEnabled(true);
							updateForgotPasswordVisibility();
						} else {
							showAuthMessageDialog(authItem.getMessage(), false);
						}
						closeLogin();
					}
				} else {
					// An unreadable answer shows a generic error and re-enables the button.
					ErrorDialogHelper.showError(getActivity());
					loginButton.setEnabled(true);
					closeLogin();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/** The signed-in user of the login answer: token, its lifetime, the user object and its profile. */
	private void storeAuthentication(SO_AuthItem authItem) {
		PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
		// storeUser writes into the same editor before apply, so the token, its lifetime and the
		// user are written in one batch.
		editor.putString("token", authItem.getToken());
		editor.putLong("token_ttl", authItem.getTtl());
		authItem.storeUser(editor);
		editor.apply();
		// the user's one-time password URL, if the answer has one, for the web app's codes
		CoreApplication.storeOtpAuthUrl(AppContext.getPreferences().getString("username", ""), authItem.getOtpAuthUrl());
		// The authenticated flag is set last, after everything else has been stored.
		CoreApplication.setAuthenticated(true);
	}

	/**
	 * When the forgotten-password entry is offered: from the start, only after a failed login, or
	 * never.
	 */
	enum ResetPasswordVisibility {
		SHOW_ALWAYS,
		SHOW_AFTER_FIRST_TRY,
		SHOW_NEVER,
	}
}
