/*
 * Decides where the app goes at launch, based on the launch intent, stored preferences and server
 * data. onCreate reads the intent: a launch that carries extras or link data first relaunches the
 * app once in a fresh process, and the second pass keeps an entry-id path or a link. onResume
 * either sends the user to the identifier screen or loads the first-call data; firstCallCallback
 * then shows the update dialog or moves on to loading the app configuration. Database events from
 * the event bus drive the next steps, which end in startConnection: it maps any stored launch link
 * to an entry path and loads navigation. appConfigCallback then opens the first navigation item of
 * the theme for the current page, or the login screen. Login responses arriving on the event bus
 * store the token and resend the inherited pendingRequest.
 */
package de.almelor.project.android.core.start;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.auth.SO_AuthUserItem;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.AppConfiguration;
import de.almelor.project.android.core.database.AppConfigurationDao;
import de.almelor.project.android.core.database.DaoSession;
import de.almelor.project.android.core.database.FirstCall;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.database.URLEntryIDItem;
import de.almelor.project.android.core.events.DatabaseEvent;
import de.almelor.project.android.core.events.ResetDatabaseEvent;
import de.almelor.project.android.core.events.TokenRequestedEvent;
import de.almelor.project.android.core.AppConfigurationProvider;
import de.almelor.project.android.core.LoadCallback;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageLoader;
import de.almelor.project.android.network.tape.NetworkClient;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;
import app.framework.android.base.network.events.ConnectionTimeOutEvent;
import app.net.request.RequestParam;
import app.ui.base.BaseActivity;

import de.almelor.project.android.core.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import sdk.android.app.common.network.json.JsonRequest;

public class SO_StartActivity extends BaseActivity {
    /**
     * Static, so it lives as long as the process. System.exit throws it away, which is why the
     * relaunch intent also carries "isRestarted".
     */
    private static boolean restarted = false;

    /**
     * Static handler on the main looper. A runnable posted through it by one instance can be
     * removed through the connectionErrorDialog field with removeCallbacks.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 12000 ms, so the cannot-connect dialog appears 12 seconds after scheduling unless it is
     * removed first.
     */
    private static int dialogDelayMillis = 12000;
    /**
     * Set in onCreate only for a link that has a host and a path not starting with "/login".
     * applyUrlEntryPath reads it and then sets it back to null.
     */
    protected Uri launchUri;
    /**
     * Latest value handed to firstCallCallback, possibly null. checkFirstCall passes it on to
     * loadAppConfiguration.
     */
    private FirstCall firstCall;
    /**
     * True only when the launch link's path starts with "/login". It is forwarded to the next
     * screen as the "StartAuthenticationActivity" extra.
     */
    private boolean startAuthenticationActivity = false;
    private String username;
    /**
     * Segments of an entry path split on "/", for example "a/b/c" becomes [a, b, c]. It stays null
     * when no path was supplied or matched, and it is handed to every loader.
     */
    private List<String> entryIdPathParts;
    /**
     * Set when onResume schedules the cannot-connect dialog. onDatabaseEvent removes it once the
     * first call succeeds.
     */
    private Runnable connectionErrorDialog;

    /**
     * Last step of the start flow. CoreApplication.getCurrentPage() picks the theme, and the first
     * navigation item of that theme builds the intent of the next screen.
     */
    LoadCallback<AppConfigurationProvider.LoadResult> appConfigCallback = new LoadCallback<AppConfigurationProvider.LoadResult>() {
        @Override
        public void onLoaded(AppConfigurationProvider.LoadResult result) {

            // apply theme
            ((CoreApplication) getApplication()).applyThemeColors();

            // Page value 2 uses the tertiary theme and page 0 uses the primary theme. If the load
            // failed or the theme has no navigation items, these two branches do nothing and the
            // start screen stays open.
            if (CoreApplication.getCurrentPage() == 2) {
                if (result.isSuccess() && CoreApplication.getThemeTertiary().getNavigationItems() != null
                        && CoreApplication.getThemeTertiary().getNavigationItems().size() > 0) {
                    Intent selectedIntent = CoreApplication.getThemeTertiary().getNavigationItems().get(0).createIntent(SO_StartActivity.this);
                    selectedIntent.putExtra("username", username);
                    selectedIntent.putExtra("StartAuthenticationActivity", startAuthenticationActivity);
                    // Clearing the task, together with finish(), takes the start screen off the
                    // back stack, so pressing back cannot return to it.
                    selectedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(selectedIntent);
                    finish();
                }
            } else if (CoreApplication.getCurrentPage() == 0) {
                if (result.isSuccess() && CoreApplication.getThemePrimary().getNavigationItems() != null
                        && CoreApplication.getThemePrimary().getNavigationItems().size() > 0) {

                    Intent selectedIntent = CoreApplication.getThemePrimary().getNavigationItems().get(0).createIntent(SO_StartActivity.this);
                    selectedIntent.putExtra("username", username);
                    selectedIntent.putExtra("StartAuthenticationActivity", startAuthenticationActivity);
                    selectedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(selectedIntent);
                    finish();
                }

            } else {
                // Any page value other than 0 or 2 uses the secondary theme. Only this branch
                // marks the intent as started from the start activity, and only this branch falls
                // back to the login screen or an error log.
                if (result.isSuccess() && CoreApplication.getThemeSecondary().getNavigationItems() != null
                        && CoreApplication.getThemeSecondary().getNavigationItems().size() > 0) {

                    Intent selectedIntent = CoreApplication.getThemeSecondary().getNavigationItems().get(0).createIntent(SO_StartActivity.this);
                    selectedIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    selectedIntent.putExtra("SO_NavigationDrawerActivity_StartedFromStartActivity", true);
                    selectedIntent.putExtra("username", username);
                    selectedIntent.putExtra("StartAuthenticationActivity", startAuthenticationActivity);
                    startActivity(selectedIntent);
                    finish();
                } else {

                    // start Authentication activity
                    if (result.isAuthRequired()) {
                        final Intent i = new Intent(SO_StartActivity.this, SO_AuthenticationActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AuthenticationActivitySelectedAction",
                                SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
                        bundle.putBoolean("ForceDoubleBackPressToExit", true);
                        i.putExtras(bundle);
                        startActivity(i);
                        finish();
                    } else {
                        Log.e("SO_StartActivity", "Starting the first Activity was not possible. Check for AppConfiguration or " +
                                "NavigationItems in Logcat.");
                    }
                }
            }
        }
    };

    /**
     * The result is stored in firstCall before it is checked, so that checkFirstCall later passes
     * the same object to loadAppConfiguration.
     */
    LoadCallback<FirstCall> firstCallCallback = new LoadCallback<FirstCall>() {
        @Override
        public void onLoaded(FirstCall result) {
            firstCall = result;

            if (firstCall != null) {
                // handle first call communication

                if (firstCall.getForceclose() == 1 || firstCall.getForceupdate() == 1 || firstCall.getUpdateavailable() == 1
                        || (firstCall.getMessage() != null && !firstCall.getMessage().isEmpty())) {
                    AppConfigurationProvider.showUpdateDialog(SO_StartActivity.this, "SO_StartActivity", firstCall, entryIdPathParts,
                            appConfigCallback);
                } else {
                    // continue first call
                    checkFirstCall();
                }
            } else {
                // A null first call only shows the offline toast; nothing else is loaded from this
                // path.
                Toast.makeText(SO_StartActivity.this, StringResources.getString("STR_Offline", SO_StartActivity.this), Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Receives the action code from checkPasswordExpiry. Codes 1 and 2 both open the
     * change-password screen: 1 forces double-back-to-exit, while 2 lets back return to the app.
     * Code 3 continues to navigation, code 4 clears credentials and restarts the first-call load,
     * and any other value does nothing.
     */
    LoadCallback<Integer> passwordActionCallback = dialogAction -> {
        if (dialogAction == 1) {
            final Intent i = new Intent(SO_StartActivity.this, SO_AuthenticationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("AuthenticationActivitySelectedAction",
                    SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
            bundle.putBoolean("ForceDoubleBackPressToExit", true);
            bundle.putBoolean("AuthActivityChangePasswordShowAppCOnSuccess", true);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } else if (dialogAction == 2) {
            final Intent i = new Intent(SO_StartActivity.this, SO_AuthenticationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("AuthenticationActivitySelectedAction",
                    SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_CHANGE_PASSWORD);
            bundle.putBoolean("ForceDoubleBackPressToExit", false);
            //on backpressed show App
            bundle.putBoolean("AuthActivityChangePasswordShowAppOnBackpressed", true);
            bundle.putBoolean("AuthActivityChangePasswordShowAppCOnSuccess", true);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } else if (dialogAction == 3) {
            startConnection();
        } else if (dialogAction == 4) {
            clearCredentials();
            AppConfigurationProvider.loadFirstCall(SO_StartActivity.this, "SO_StartActivity", firstCallCallback);
        }
    };

    public SO_StartActivity() {

    }

    /**
     * The identifier from the string resource wins when it is non-empty. Otherwise the stored
     * "identifier" preference is returned, or "" if none was stored.
     */
    public static String getAppIdentifier(final Context mContext) {
        if (mContext.getString(R.string.STR_AppIdentifier).equals("")) {
            PreferenceStore spref = new PreferenceStore(mContext.getApplicationContext());
            return spref.getString("identifier", "");
        }
        return mContext.getString(R.string.STR_AppIdentifier);
    }

    /**
     * Posts the dialog runnable on the main handler after dialogDelayMillis and returns it, so the
     * caller can cancel it with removeCallbacks before it runs.
     */
    public static Runnable scheduleConnectionErrorDialog(final Context context) {
        Runnable r = new Runnable() {
            @Override
            public void run() {

                final PreferenceStore spref = AppContext.getPreferences();
                PreferenceStore.PreferenceEditor spedit = spref.edit();
                // The flag is written before the dialog shows. Any later onResume that finds it
                // still true schedules the dialog again along with the first-call load.
                spedit.putBoolean("newIdentifier", true);
                spedit.commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.STR_CantConnectIdentifier));
                builder.setCancelable(false);

                // Confirming clears the stored identifier and the flag, then starts this activity
                // again. When the resource identifier is also empty, that onResume opens the
                // identifier screen.
                builder.setPositiveButton(context.getString(R.string.STR_Confirm),
                        (dialogInterface, i) -> {
                            PreferenceStore.PreferenceEditor speditor = spref.edit();
                            speditor.putString("identifier", "");
                            speditor.commit();

                            PreferenceStore.PreferenceEditor spedit1 = spref.edit();
                            spedit1.putBoolean("newIdentifier", false);
                            spedit1.commit();
                            context.startActivity(new Intent(context, SO_StartActivity.class));
                            dialogInterface.cancel();
                        });

                AlertDialog error = builder.create();
                try {
                    error.show();
                } catch (Exception e) {
                }
            }
        };

        mainHandler.postDelayed(r, dialogDelayMillis);
        return r;
    }

    @Override
    protected void startConnection() {
        applyUrlEntryPath();
        new AppConfigurationProvider.NavigationLoader(SO_StartActivity.this, "SO_StartActivity", entryIdPathParts, appConfigCallback).load();
    }

    @Override
    protected void checkFirstCall() {
        AppConfigurationProvider.loadAppConfiguration(SO_StartActivity.this, "SO_StartActivity", firstCall, entryIdPathParts, appConfigCallback);
    }

    @Override
    protected void clearCredentials() {
        // Removes the five stored credential and user keys with apply(), an asynchronous write,
        // then runs the base class clearing.
        PreferenceStore.PreferenceEditor speditor = AppContext.getPreferences().edit();
        speditor.remove("username");
        speditor.remove("password");
        speditor.remove("token");
        speditor.remove("token_ttl");
        speditor.remove("currentAuthenticatedUser");
        speditor.apply();
        super.clearCredentials();
    }

    @Override
    protected void showServerMessage(String title, String message) {
        new AppConfigurationProvider.ServerMessageLoader(title, message).load();
    }

    @Override
    protected void logout() {
        // Base logout runs first, then the connection service is marked as logged out.
        super.logout();
        SO_ConnectionTaskService.setLoggedOut(true);
    }

    @Subscribe
    public void onConnectionTimeOutEvent(ConnectionTimeOutEvent event) {
        // Connection time-outs are handled by the shared provider, with this activity as context.
        AppConfigurationProvider.handleConnectionTimeOut(this, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the layout is set, so a language switch clears the image cache before any
        // image is loaded.
        checkLanguageChange();

        setContentView(R.layout.activity_start);

        // Only one flavor shows a launch image, and only when one exists. It is loaded at the full
        // display size, with the bundled launch_screen drawable passed as the fallback resource.
        if (AppContext.getFlavor().equals("examplehealth") && AppContext.hasLaunchImage()) {

            ImageView launchImage = findViewById(R.id.activity_start_image);
            if (launchImage != null) {
                Point size = DisplayUtils.getDisplaySize(getWindowManager());
                final int fallbackResId = R.drawable.launch_screen;
                ImageLoader.loadImage(this, "launch_screen_blank", fallbackResId, fallbackResId, launchImage, null, size.x, size.y, false,
                        null, null, null);
            }
        }

        // For this flavor the cancel button is shown only when a stored configuration exists.
        // Clicking it reloads navigation directly.
        if (AppContext.getFlavor().equals("examplecounty")) {
            Button btnCancel = findViewById(R.id.activity_start_cancel);
            // 0 means no configuration was selected, and then the first stored one is loaded. A
            // selected id that no longer exists falls back to the first one as well.
            long currentConfigID = AppContext.getPreferences().getLong("selectedAppConfiguration", 0);
            DaoSession daoSession = CoreApplication.openSession();
            AppConfiguration currentConfig = null;
            if (daoSession != null) {
                AppConfigurationDao configDao = daoSession.getAppConfigurationDao();

                if (currentConfigID == 0) {
                    currentConfig = configDao.queryBuilder().limit(1).unique();
                } else {
                    currentConfig = configDao.load(currentConfigID);
                    if (currentConfig == null) {
                        currentConfig = configDao.queryBuilder().limit(1).unique();
                    }
                }
            }

            if (currentConfig != null && btnCancel != null) {
                // The timer result is delivered on the main thread, which is required because the
                // callback changes a view's visibility after 5 seconds.
                Completable.timer(5L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    btnCancel.setVisibility(View.VISIBLE);
                });

                btnCancel.setOnClickListener(
                        view -> new AppConfigurationProvider.NavigationLoader(SO_StartActivity.this, "SO_StartActivity",
                                entryIdPathParts, appConfigCallback).load());
            }
        }

        // The network client is initialised before the intent is read and before any loader runs
        // in onResume.
        NetworkClient.init(this);

        // Get parameter and save values
        Intent intent = getIntent();

        // Entered only when the intent carries extras or link data; a plain launcher start skips
        // to the username fallback.
        if (intent.getExtras() != null || intent.getData() != null) {
            try {
                // getExtras() is null when only link data is present. The exception is then caught
                // and restarted keeps its current value.
                restarted = intent.getExtras().getBoolean("isRestarted");
            } catch (Exception e) {
            }

            // Any launch that carries extras or a link is first relaunched once in a fresh process. The
            // entry path and "isRestarted" travel in the new intent because the static flag does
            // not survive System.exit. The second pass takes the else branch.
            if (!restarted) {

                // The package's own launch intent is used, so the fresh process starts at the
                // launcher entry point.
                Intent startIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                String entryIDPath;
                // The internal extra key is read first, and the "entryidpath" key is used only
                // when the internal one is absent.
                if ((entryIDPath = intent.getStringExtra("SO_StartActivity_EntryIdPath")) == null) {
                    entryIDPath = intent.getStringExtra("entryidpath");
                }
                // a link's address travels along, so the second pass can map it
                startIntent.setData(intent.getData());
                startIntent.putExtra("SO_StartActivity_EntryIdPath", entryIDPath);
                startIntent.putExtra("isRestarted", true);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startIntent);
                restarted = true;
                // Ends the current process after the relaunch has been requested. Nothing after
                // this point in onCreate runs on the first pass.
                System.exit(0);
            } else {
                String entryIDPath;
                if ((entryIDPath = intent.getStringExtra("SO_StartActivity_EntryIdPath")) == null) {
                    entryIDPath = intent.getStringExtra("entryidpath");
                }
                // An entry path takes priority: when one is present, any link data in the intent
                // is ignored.
                if (entryIDPath != null) {
                    String[] entryIDPathParts = entryIDPath.split("/");
                    entryIdPathParts = new ArrayList<String>();
                    Collections.addAll(entryIdPathParts, entryIDPathParts);
                    restarted = true;
                } else if (intent.getData() != null) {
                    final Uri data = intent.getData();
                    // A link needs both a host and a path. A "/login" path turns on the login
                    // hand-off and takes the username query parameter; any other link is kept in
                    // launchUri for applyUrlEntryPath.
                    if (data.getHost() != null && data.getPath() != null) {
                        if (data.getPath().startsWith("/login")) {
                            startAuthenticationActivity = true;
                            username = data.getQueryParameter("username");
                        } else {
                            launchUri = data;
                        }
                    }
                }
            }
        }

        // When no login link supplied a username, a predefined one is read from preferences and
        // may still be null.
        if (username == null) {
            username = AppContext.getPreferences().getString("predefinedUsernaem", null);
        }
    }

    @Subscribe
    public void onDatabaseEvent(DatabaseEvent event) {
        // Two event types drive the flow: the first-call event fetches or confirms server data,
        // and the configuration event moves on to navigation. Other types are ignored.
        switch (event.getType()) {
            case AppConfigurationProvider.DATABASE_EVENT_FIRST_CALL:
                // A failed first-call event fetches the data from the server. A successful one
                // cancels the pending cannot-connect dialog, if one was scheduled.
                if (!event.isSuccess()) {
                    //fetch first call data
                    new AppConfigurationProvider.FirstCallLoader("SO_StartActivity", firstCallCallback).load();
                } else if (connectionErrorDialog != null) {
                    // the server answered: the cannot-connect dialog is not needed
                    mainHandler.removeCallbacks(connectionErrorDialog);
                }
                break;
            case AppConfigurationProvider.DATABASE_EVENT_CONFIGURATION:
                // Null when no authenticated user object is stored. In that case the password
                // check is skipped and startConnection runs.
                SO_AuthUserItem user = AppContext.getPreferences().getObject("currentAuthenticatedUser", SO_AuthUserItem.class);
                if (user != null && user.getPasswordexpirationdays() != null) {
                    // password expiration is set for the current user
                    AppConfigurationProvider.checkPasswordExpiry(this, passwordActionCallback);
                } else {
                    startConnection();
                }
                break;
        }
    }

    @Subscribe
    public void onJSONResponseEvent(JsonRequest event) {
        // Only successful responses are handled here.
        if (!event.hasError()) {
            // The first-call operation and type 20 are both parsed as FirstCall and inserted with
            // the first-call database event type.
            if (event.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_FIRST_CALL ||
                    event.getJSONOperation().getJSONOperationType() == 20) {
                try {
                    // The raw response bytes are decoded as UTF-8 before parsing or display.
                    String data = new String(event.getByteArray(), "UTF-8");
                    SO_DatabaseInsertTask insertTask = new SO_DatabaseInsertTask(data, FirstCall.class, AppConfigurationProvider.DATABASE_EVENT_FIRST_CALL);
                    insertTask.executeContent();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_MESSAGE) {
                try {
                    String response = new String(event.getByteArray(), "UTF-8");
                    new AppConfigurationProvider.ServerMessageLoader(null, response).load();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_LOGIN) {
                try {
                    String response = new String(event.getByteArray(), "UTF-8");
                    SO_AuthItem result = null;

                    // Any parse failure is only logged and leaves result null. Then nothing below
                    // runs, and no TokenRequestedEvent is posted.
                    try {
                        result = CoreApplication.getGson().fromJson(response, SO_AuthItem.class);
                    } catch (IllegalStateException e) {
                        Log.d("IllegalStateException", "gson.fromJson(response, SO_AuthItem.class)");
                    } catch (JsonSyntaxException e) {
                        Log.d("JsonSyntaxException", "gson.fromJson(response, SO_AuthItem.class)");
                    } catch (Exception e) {
                        Log.d("Exception", "gson.fromJson(response, SO_AuthItem.class)");
                    }

                    if (result != null) {
                        // A loginok value of 1 stores the token and its ttl. The pending request
                        // is then resent with that token in its token header.
                        if (result.getLoginok() == 1) {

                            // save the token into the preferences
                            PreferenceStore.PreferenceEditor spedit = AppContext.getPreferences().edit();
                            spedit.putString("token", result.getToken());
                            spedit.putLong("token_ttl", result.getTtl());
                            spedit.apply();

                            // The pending request is resent only when it has an operation with a
                            // header list; otherwise it stays pending.
                            if (pendingRequest != null && pendingRequest.getJSONOperation() != null &&
                                    pendingRequest.getJSONOperation().getHeader() != null) {
                                boolean replacedToken = false;
                                //loop through headers and try to find existing token header field
                                for (RequestParam param : pendingRequest.getJSONOperation().getHeader()) {
                                    // Only the first header with this name is updated. A new
                                    // header is added only when none matches.
                                    if (param != null && param.getName() != null && param.getName().equals("X-SMINGO-Token")) {
                                        param.setValue(result.getToken());
                                        replacedToken = true;
                                        break;
                                    }
                                }

                                if (!replacedToken) {
                                    //add token header with fetched token value if we couldnt replace it
                                    pendingRequest.getJSONOperation().getHeader().add(new RequestParam("X-SMINGO-Token",
                                            result.getToken()));
                                }

                                //add pending task to networkClient
                                CoreApplication.getNetworkClient().add(new SO_ConnectionTask(pendingRequest, true));
                                // Cleared after queueing so the same request is not sent twice.
                                pendingRequest = null;
                            }
                        } else {
                            // clear any credentials in preferences or elsewhere
                            clearCredentials();

                            // On a failed login, a pending request is resent with its token header
                            // blanked. This happens even without a header list, unlike the success
                            // path.
                            if (pendingRequest != null) {
                                if (pendingRequest.getJSONOperation() != null && pendingRequest.getJSONOperation().getHeader() != null) {
                                    //loop through headers and try to find existing token header field
                                    for (RequestParam param : pendingRequest.getJSONOperation().getHeader()) {
                                        if (param != null && param.getName() != null && param.getName().equals("X-SMINGO-Token")) {
                                            param.setValue("");
                                            break;
                                        }
                                    }
                                }

                                //add pending task to networkClient, even though we might have failed to fetch the info we were
                                // looking for
                                CoreApplication.getNetworkClient().add(new SO_ConnectionTask(pendingRequest, true));
                                pendingRequest = null;
                            }
                        }
                        // Posted after any parsed login result, whether it succeeded or failed.
                        AppContext.getEventBus().post(new TokenRequestedEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Subscribe
    public void onResetDatabaseEvent(ResetDatabaseEvent event) {
        // reset database
        if (application != null && application instanceof CoreApplication) {
            // Resets the database using the event's old and new versions. Only a successful reset
            // with an open session stores the event's FirstCall and restarts the flow through
            // firstCallCallback.
            boolean databaseReset = ((CoreApplication) application).resetAndReopenDatabase(event.getOldVersion(), event.getNewVersion(),
                    SO_StartActivity.this);

            if (databaseReset) {
                // insert firstcall into database
                DaoSession daoSession = CoreApplication.openSession();
                if (daoSession != null) {
                    daoSession.getFirstCallDao().insert(event.getFirstCall());
                    AppConfigurationProvider.loadFirstCall(SO_StartActivity.this, "SO_StartActivity", firstCallCallback);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // check if we use default identifier
        PreferenceStore spref = new PreferenceStore(getApplicationContext());
        // Both the resource identifier and the stored identifier are empty, the same case in which
        // getAppIdentifier returns "". The user must then choose an identifier, so this screen
        // closes.
        if (getString(R.string.STR_AppIdentifier).equals("") &&
                spref.getString("identifier", "").equals("")) {
            // ask for an identifier
            Intent i = new Intent(SO_StartActivity.this, SO_IdentifierActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(i);
            finish();
        } else {
            // While a new identifier is pending, the cannot-connect dialog is scheduled and the
            // logoutOnRestart handling is skipped.
            if (spref.getBoolean("newIdentifier", false)) {
                connectionErrorDialog = scheduleConnectionErrorDialog(SO_StartActivity.this);
                AppConfigurationProvider.loadFirstCall(SO_StartActivity.this, "SO_StartActivity", firstCallCallback);
            } else {

                // A one-shot flag: it is cleared first, so the data wipe and credential clearing
                // run once per request.
                if (AppContext.getPreferences().getBoolean("logoutOnRestart", false)) {

                    PreferenceStore.PreferenceEditor speditor = AppContext.getPreferences().edit();
                    speditor.putBoolean("logoutOnRestart", false);
                    speditor.apply();

                    if (CoreApplication.isDebugBuild()) {
                        // Delete files in internal storage
                        ImageLoader.clearCache(getFilesDir().getPath());
                    }

                    // Delete the database entries
                    CoreApplication.getSqliteHelper().deleteTablesForUserChange(true);
                    CoreApplication.setAuthenticated(false);
                    CoreApplication.setOfflineMode(false);

                    // clear any credentials
                    clearCredentials();
                }

                // Both the plain path and the logout path end by loading the first call.
                AppConfigurationProvider.loadFirstCall(SO_StartActivity.this, "SO_StartActivity", firstCallCallback);
            }
        }
    }

    protected void checkLanguageChange() {
        // The stored language defaults to the current one, so a first run counts as unchanged. For
        // example, stored "de" with a current locale of "en" is a change.
        boolean languageChanged = !AppContext.getPreferences().getString("Application_LastKnownLanguage",
                Locale.getDefault().getLanguage()).equalsIgnoreCase(Locale.getDefault().getLanguage());

        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        editor.putString("Application_LastKnownLanguage", Locale.getDefault().getLanguage());
        editor.apply();
        editor.commit();

        if (languageChanged) {
            // if language changes, clear the app cache
            if (CoreApplication.isDebugBuild()) {
                // Delete files in internal storage
                ImageLoader.clearCache(getFilesDir().getPath());
            }
        }
    }

    /**
     * Maps a stored launch link to an entry path. First it keeps entries whose host equals the
     * link host, ignoring case, and whose urlpath is a case-insensitive prefix of the link path.
     * If none match, it keeps host-less entries with a prefix urlpath instead. For example, with
     * link path "/news/local/1" and entries "/news" and "/news/local" on the same host,
     * "/news/local" wins as the longer prefix.
     */
    protected void applyUrlEntryPath() {
        if (launchUri != null) {
            List<URLEntryIDItem> urlEntryIDItems = CoreApplication.getUrlEntries();
            if (urlEntryIDItems != null && urlEntryIDItems.size() > 0) {
                String host = launchUri.getHost();
                String urlPath = launchUri.getPath();
                List<URLEntryIDItem> matchingItems = new ArrayList<URLEntryIDItem>(urlEntryIDItems);
                Iterator<URLEntryIDItem> it = matchingItems.iterator();

                while (it.hasNext()) {
                    URLEntryIDItem entryItem = it.next();

                    // The link path is never null here, because onCreate stores launchUri only
                    // when getPath() is non-null.
                    if (entryItem.getHost() == null || !entryItem.getHost().equalsIgnoreCase(host) || entryItem.getUrlpath() == null ||
                            !urlPath.toLowerCase().startsWith(entryItem.getUrlpath().toLowerCase())) {
                        it.remove();
                    }
                }

                if (matchingItems.size() == 0) {
                    matchingItems = new ArrayList<URLEntryIDItem>(urlEntryIDItems);
                    it = matchingItems.iterator();

                    while (it.hasNext()) {
                        URLEntryIDItem entryItem = it.next();

                        if (entryItem.getHost() != null || entryItem.getUrlpath() == null ||
                                !urlPath.toLowerCase().startsWith(entryItem.getUrlpath().toLowerCase())) {
                            it.remove();
                        }
                    }
                }

                String entryIDPath = null;
                if (matchingItems.size() > 0) {
                    // Sorting happens only with several matches. Collections.sort is stable, so
                    // entries with equal urlpath lengths keep their list order.
                    if (matchingItems.size() > 1) {
                        // longest url path first
                        Collections.sort(matchingItems, new Comparator<URLEntryIDItem>() {
                            @Override
                            public int compare(URLEntryIDItem first, URLEntryIDItem second) {
                                if (first.getUrlpath().length() > second.getUrlpath().length()) {
                                    return -1;
                                } else if (first.getUrlpath().length() < second.getUrlpath().length()) {
                                    return 1;
                                }

                                return 0;
                            }
                        });
                    }

                    entryIDPath = matchingItems.get(0).getEntryidpath();
                }

                // An empty or missing entry path leaves entryIdPathParts as it was.
                if (entryIDPath != null && entryIDPath.length() > 0) {
                    String[] entryIDPathParts = entryIDPath.split("/");
                    entryIdPathParts = new ArrayList<String>();
                    Collections.addAll(entryIdPathParts, entryIDPathParts);
                }
            }

            // Cleared whether or not a match was found, so a later startConnection does not map
            // the same link again.
            launchUri = null;
        }
    }
}
