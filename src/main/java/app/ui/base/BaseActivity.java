/*
 * Shares page navigation, back handling, sign-in recovery and lock screen behaviour among the
 * app's activities. Pages go through addFragment, which keeps masterStack in step with the
 * fragment back stack, so back handling and the home arrow know the shown page and the depth.
 * Event bus subscriptions last from onStart to onStop. The logout timer relies on
 * LoginFragment.lastActivityMillis: user interaction and auth events update it, and onResume
 * checks it to decide whether to show the lock screen. Signing out clears the stored credentials
 * and restarts the app in a new task.
 */
package app.ui.base;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.core.AppContext;
import app.core.navigation.PageNavigationAction;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.LoginFragment;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.webview.BaseWebViewFragment;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.net.HttpURLConnection;
import java.util.Stack;

import org.greenrobot.eventbus.Subscribe;
import sdk.android.app.common.network.json.JsonRequest;
import shared.mobile.android.base.app.actions.LogoutAction;
import shared.mobile.android.base.events.auth.AuthStateEvent;

/**
 * Base of the app's activities. While started it listens on the event bus: it shows the pages
 * asked for with PageNavigationAction, signs out on LogoutAction and, when the server refuses a
 * request for an expired token, parks the request in pendingRequest and signs in again with the
 * stored credentials (the login answer re-sends it).
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The simple name of the runtime subclass, not BaseActivity.
     */
    protected final String TAG = getClass().getSimpleName();

    protected Application application;
    protected JsonRequest pendingRequest;
    /**
     * Mirrors the pages shown by addFragment, with the shown page on top; it must be popped
     * whenever the fragment back stack is, or back handling and the home arrow use the wrong page.
     */
    protected Stack<Fragment> masterStack = new Stack<>();
    protected boolean forceHomeAsUpIndicator;
    protected boolean forceDoubleBackPressToExit;
    /**
     * Time of the first back press in double-press mode; 0 until then.
     */
    protected long lastBackPressTimestamp;
    /**
     * Null until set; onActivityResult forwards results only to this page.
     */
    private Fragment currentActionFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        application = getApplication();
        // Read from the starting intent; when true, the home arrow shows on every page.
        forceHomeAsUpIndicator = getIntent().getBooleanExtra("ForceHomeAsUpIndicator", false);
    }

    /** -1 gives the plain page container that addFragment fills. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID == -1 ? R.layout.activity_base : layoutResID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if an object registers twice, hence the check; an activity started again
        // after onStop registers here once more.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the activity checks the logout timer.
        lockAfterInactivity();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Refreshed only while the timer runs, so taps on the lock screen do not overwrite the -1
        // set while it shows.
        if (LoginFragment.isLogoutTimerRunning(this)) {
            LoginFragment.lastActivityMillis = System.currentTimeMillis();
        }
    }

    /**
     * The logout timer (cc_enable_logout_timer): a signed-in user who comes back to a page after
     * cc_logout_timer_seconds without activity must enter the password again on the lock screen,
     * where back offers to sign out.
     */
    protected void lockAfterInactivity() {
        // All of these must hold: the feature is on, the user is signed in, the last-activity time
        // is positive (so not -1), the timer is no longer running, and this layout has the page
        // container; an activity without the container never locks.
        if (getResources().getBoolean(R.bool.cc_enable_logout_timer) && CoreApplication.isAuthenticated()
                && LoginFragment.lastActivityMillis > 0 && !LoginFragment.isLogoutTimerRunning(this)
                && findViewById(R.id.base_fragment_container) != null) {
            Bundle arguments = new Bundle();
            // These flags make the login page ask only for the password, sign out on back, compare
            // the input with the locally stored password and show itself as a dialog.
            arguments.putBoolean("SO_LoginFragment_OnlyPasswordRequired", true);
            arguments.putBoolean("SO_LoginFragment_LogoutOnBackPressed", true);
            arguments.putBoolean("SO_LoginFragment_ValidatePasswordWithSavedLocalPassword", true);
            arguments.putBoolean("SO_BaseFragment_ForcepDialog", true);
            LoginFragment lockScreen = new LoginFragment();
            lockScreen.setArguments(arguments);
            lockScreen.show(getSupportFragmentManager(), "lockscreen");
        }
    }

    /** 0: signed in or unlocked, the logout timer starts; 1: the lock screen shows, it stops. */
    @Subscribe
    public void onAuthStateEvent(AuthStateEvent event) {
        // Any state other than 0 also sets -1, which the > 0 check in lockAfterInactivity reads as
        // stopped, so a second lock screen does not open over the first.
        LoginFragment.lastActivityMillis = event.getState() == 0 ? System.currentTimeMillis() : -1;
    }

    @Override
    protected void onStop() {
        // Unregistered before super, so while the activity is stopped no page is pushed and no
        // expired token triggers a login.
        AppContext.getEventBus().unregister(this);
        super.onStop();
    }

    public AppContext getBaseApplication() {
        return (AppContext) getApplication();
    }

    /** Shows the page in the page container; with addToBackStack, back returns to the page before. */
    public void addFragment(PageNavigationAction action) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.base_fragment_container, action.getFragment(), action.getTag());
        // The first page never goes on the back stack, so back from it leaves the activity; a page
        // without addToBackStack starts a new history in masterStack.
        if (action.isAddToBackStack() && !masterStack.isEmpty()) {
            transaction.addToBackStack(action.getTag());
        } else {
            masterStack.clear();
        }
        transaction.commit();
        if (action.isKeepNavigation() && action.getFragment() instanceof ToolbarFragment) {
            ((ToolbarFragment) action.getFragment()).setKeepNavigation(true);
        }
        masterStack.push(action.getFragment());
        // Example: a first page A leaves the size at 1, so there is no arrow unless forced; a page
        // B with addToBackStack and keepNavigation makes the size 2 and shows the arrow.
        changeNavigationItem(action.isKeepNavigation() && masterStack.size() > 1);
    }

    @Subscribe
    public void onPageNavigationAction(PageNavigationAction action) {
        addFragment(action);
    }

    @Subscribe
    public void onLogoutAction(LogoutAction action) {
        logout();
    }

    @Subscribe
    public void onTokenExpired(JsonRequest request) {
        // Receives every JsonRequest posted on the bus. Only a 401 for a request other than the
        // login itself is handled, so a refused login cannot loop. At most one request is parked
        // and later 401s are dropped here; nothing happens without a stored password.
        if (request.getStatusCode() != HttpURLConnection.HTTP_UNAUTHORIZED || pendingRequest != null
                || request.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_LOGIN
                || AppContext.getPreferences().getString("password", null) == null) {
            return;
        }
        pendingRequest = request;
        JsonRequest login = new JsonRequest();
        // The login uses the current connection info and goes through the same network client
        // queue.
        login.setJSONOperation(ConnectionInfoFactory.createLoginOperation(CoreApplication.getConnectionInfo()));
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(login, true));
    }

    /** The page that gets the results of activities it started through this activity. */
    public void setCurrentActionFragment(Fragment fragment) {
        currentActionFragment = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A page that has already been removed gets no result.
        if (currentActionFragment != null && currentActionFragment.isAdded()) {
            currentActionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** Called for the page's toolbar; subclasses show the home arrow when asked. */
    public void changeNavigationItem(boolean forceHomeAsUp) {
        if (getSupportActionBar() != null) {
            // The intent extra wins: while it is set, the arrow shows whatever is passed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(forceHomeAsUpIndicator || forceHomeAsUp);
        }
    }

    /** Back from a page: leaveActivity goes straight to the activity's own back handling. */
    public void onBackPressed(boolean leaveActivity) {
        // Pops both stacks together to keep them in step. Example: [A, B] becomes [A], size 1, so
        // the arrow hides unless forced.
        if (!leaveActivity && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            masterStack.pop();
            changeNavigationItem(masterStack.size() > 1);
        } else {
            doSuperBackPress();
        }
    }

    /** Back asks the shown page first; the activity's own handling follows when the page does not take it. */
    @Override
    public void onBackPressed() {
        Fragment page = masterStack.isEmpty() ? null : masterStack.peek();
        // A page takes the press by returning true from its own onBackPressed; an empty stack
        // gives null, which matches neither type, so the press goes to onBackPressed(false).
        if (!(page instanceof BaseFragment && ((BaseFragment) page).onBackPressed()
                || page instanceof BaseWebViewFragment && ((BaseWebViewFragment) page).onBackPressed())) {
            onBackPressed(false);
        }
    }

    /** Leaves the activity; with forceDoubleBackPressToExit only a second press within 2 s does. */
    protected void doSuperBackPress() {
        // Example: a first press at 10000 ms with timestamp 0 passes 0 < 8000, so the time is
        // stored and a toast shows; a second press at 11500 fails 10000 < 9500, so the activity is
        // left. A press more than 2 s after the stored one shows the toast again.
        if (forceDoubleBackPressToExit && lastBackPressTimestamp < System.currentTimeMillis() - 2000) {
            lastBackPressTimestamp = System.currentTimeMillis();
            Toast.makeText(this, R.string.STR_BackPressed, Toast.LENGTH_SHORT).show();
        } else {
            super.onBackPressed();
        }
    }

    protected void startConnection() {
    }

    protected void checkFirstCall() {
    }

    protected void showServerMessage(String title, String message) {
        // The OK button has no listener; pressing it just dismisses the dialog.
        new android.app.AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Forgets the signed-in user: the stored credentials and token, and the state in memory. */
    protected void clearCredentials() {
        // Removes more than AuthSession.logout does, also the username, password and current user,
        // so onTokenExpired cannot sign in again afterwards.
        AppContext.getPreferences().edit().remove("username").remove("password").remove("token")
                .remove("token_ttl").remove("currentAuthenticatedUser").apply();
        CoreApplication.setAuthenticated(false);
    }

    protected void logout() {
        clearCredentials();
        // The restart drops the old task's activities and the state they held.
        restartApp();
    }

    /** Starts the app again from its launcher activity in a new task. */
    public void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            // These flags start the launcher activity in a fresh task and clear the old one;
            // without a launch intent, only this activity finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();
    }

    protected boolean shouldFinishActivityOnTrimMemoryComplete() {
        // Subclasses return true to close on the strongest memory trim.
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_COMPLETE counts; lower levels never finish the activity.
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE && shouldFinishActivityOnTrimMemoryComplete()) {
            finish();
        }
    }
}
