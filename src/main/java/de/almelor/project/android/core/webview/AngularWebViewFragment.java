/*
 * Hosts a web app in a WebView and bridges it to native features. AngularWebView receives this
 * fragment as its WebViewFragmentCallbacks, so page-side calls arrive through setNavigationState,
 * setLoading, evaluateScript and showNoInternet. Event-bus subscribers handle requests addressed
 * to this fragment's fragmentId. Requests that expect an answer store promiseId, and the page is
 * answered later through resolvePromise. A document scan runs in an activity started for result:
 * the result is parked in activityResult, handled on the next resume, and encoded to Base64 JSON
 * on a background thread before the page's promise is resolved.
 */
package de.almelor.project.android.core.webview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.almelor.project.android.baseui.webview.SO_WebView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.auth.SO_AuthenticationActivity;
import de.almelor.project.android.core.events.BackNavigationEvent;
import de.almelor.project.android.core.events.BackPressedRequestEvent;
import de.almelor.project.android.core.events.BlobEvent;
import de.almelor.project.android.core.events.LoginRequestEvent;
import de.almelor.project.android.core.events.OpenExternalUrlEvent;
import de.almelor.project.android.core.events.OtpCodeRequestEvent;
import de.almelor.project.android.core.events.StartDocScannerEvent;
import de.almelor.project.android.core.events.TokenRequestedEvent;
import de.almelor.project.android.core.events.WebViewCloseRequestEvent;
import de.almelor.project.android.helper.ActivityUtils;
import de.almelor.project.android.helper.DialogHelper;
import de.almelor.project.android.helper.IntentUtils;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.smingo_docscan.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_docscan.gson.SO_ExportFileEvent;

import app.res.values.Bools;
import app.core.AppContext;
import app.core.navigation.PageNavigationAction;
import app.core.prefs.PreferenceStore;
import app.core.webview.UrlLoadingInterceptor;
import app.core.webview.WebViewLoadingFinishedCallback;
import shared.mobile.android.base.events.auth.AuthStateEvent;
import de.almelor.project.android.core.R;
import app.ui.base.BaseActivity;
import shared.app.common.base.util.result.PendingActivityResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AngularWebViewFragment extends BaseWebViewFragment implements WebViewFragmentCallbacks {
    /**
     * Set by the page through setNavigationState. onBackPressed treats 1, 3 and 4 as web-side back
     * steps and passes -1 to the base class. Any other value, including this initial 0, leaves the
     * press unhandled.
     */
    private int navigationState = 0;
    private String dataUrl, appConfiguration, currentUsername;
    private boolean appStartRequirement;
    /**
     * Id of the page's pending promise, set by startDocScanner and getOtpCode. Only one is kept,
     * so resolvePromise answers whichever request stored its id last.
     */
    protected String promiseId;
    private Button reloadButton;
    /**
     * Together with appStartRequirement, this swallows back presses and removes the navigation
     * icon.
     */
    private boolean disableClose = false;

    /**
     * Result from onActivityResult, held until onResume handles it once and clears it.
     */
    protected PendingActivityResult activityResult;

    /**
     * Stored by setUrlInterceptor and handed to the WebView only in onCreateView, so it must be
     * set before the view is created.
     */
    private UrlLoadingInterceptor urlInterceptor;

    /**
     * After each load. Flushing writes the cookies to storage. CookieManager.flush exists only
     * from Lollipop on.
     */
    private final WebViewLoadingFinishedCallback pageLoadingFinished = () -> {
        setLoading(false);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Each value falls back to null or false when its key is missing. A value given
            // earlier through setAppStartRequirement is overwritten here whenever arguments exist.
            dataUrl = getArguments().getString("SO_AngularWebViewFragment_DataUrl", null);
            appStartRequirement = getArguments().getBoolean("SO_AngularWebViewFragment_AppStartRequirement");
            appConfiguration = getArguments().getString("SO_AngularWebViewFragment_AppConfiguration", null);
            currentUsername = getArguments().getString("SO_AngularWebViewFragment_CurrentUsername", null);
            disableClose = getArguments().getBoolean("disableClose");
        }
        // Inherited flags; fullHeight also makes createWebView give the WebView MATCH_PARENT
        // height instead of WRAP_CONTENT.
        fullHeight = true;
        retainState = true;
        showToolbar = false;
    }

    @Override
    protected boolean usesOwnToolbar() {
        return false;
    }

    @Override
    protected SO_WebView createWebView() {
        // The fragment passes itself as the callbacks target, which is how the page reaches
        // setNavigationState, setLoading and the other callback methods below.
        AngularWebView wv = new AngularWebView(fragmentId, getActivity(), dataUrl, currentUsername, this);
        wv.setAppConfigurationString(appConfiguration);

        LinearLayout child = rootView.findViewById(R.id.sowebview_nestedscrollview_container);
        wv.setWebViewLoadingFinishedCallback(pageLoadingFinished);
        if (child != null) {
            child.addView(wv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            return wv;
        } else {
            return null;
        }
    }

    @Override
    public void onPause() {
        // AuthStateEvent(0) is posted on every pause, but onResume posts AuthStateEvent(1) only
        // for an app-start fragment.
        AppContext.getEventBus().post(new AuthStateEvent(0));
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appStartRequirement) {
            AppContext.getEventBus().post(new AuthStateEvent(1));
        }
        // A scan result is handled here rather than in onActivityResult, so it is processed only
        // once the fragment is resumed.
        if (activityResult != null) {
            handleScanResult(activityResult.getRequestCode(), activityResult.getResultCode(), activityResult.getData());
            // Cleared so the same result is not handled again on a later resume.
            activityResult = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (appStartRequirement) {
            if (getToolbar() != null) {
                // An app-start fragment shows no navigation icon, so the toolbar offers no way
                // out.
                getToolbar().setNavigationIcon(null);
            }
        }
        if (webView != null) {
            // When offline at creation, the page is blanked and the no-internet view gets
            // "about:blank" as its retry URL. reloadOnRetry treats that URL as the case that
            // reloads and reveals the content at once.
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                webView.loadUrl("about:blank");
                showNoInternet("about:blank");
            }
        }
    }

    /**
     * The JSON is spliced into the script unquoted, so it must already be a valid JavaScript
     * literal; null resolves the stored promise with a fixed error message instead. With promiseId
     * "p1" and json {"a":1}, the script is resolvePromise('p1', {"a":1}, null);.
     */
    protected void resolvePromise(String json) {
        String resolveString;
        if (json != null) {
            resolveString = "resolvePromise('" + promiseId + "', " + json + ", null);";
        } else {
            resolveString = "resolvePromise('" + promiseId + "', null, 'Fehler aufgetreten');";
        }
        evaluateScript(resolveString);
    }

    /**
     * Reads the whole file into one buffer sized to the file length. 3 input bytes become 4 Base64
     * characters, and Base64.DEFAULT also inserts line breaks. Returns null when the file can't be
     * read.
     */
    public String encodeFileToBase64(File file) {
        try (InputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
            // The buffer covers the whole file. For an empty file it has length zero, read returns
            // 0, the loop never runs, and the result is an empty string.
            byte[] buffer = new byte[(int) file.length()];

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            final Base64OutputStream base64OutputStream = new Base64OutputStream(output, Base64.DEFAULT);

            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                base64OutputStream.write(buffer, 0, bytesRead);
            }

            // Closing flushes the final partial group and its padding into output, which toString
            // then reads; reading output before the close would miss that tail.
            base64OutputStream.close();

            return output.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Turns a scanner export into the JSON the page expects and resolves the stored promise with
     * it. A null result resolves the promise with the error message.
     */
    private class DocumentUploadTask extends AsyncTask<Void, Void, String> {
        private SO_ExportFileEvent event;

        public DocumentUploadTask(final SO_ExportFileEvent event) {
            this.event = event;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // A single document path takes precedence; the image list is used only when
            // documentPath is null.
            if (event != null) {
                if (event.getDocumentPath() != null) {
                    final File file = new File(event.getDocumentPath());
                    // The extension is the text after the last dot. For example, "/scans/page.jpg"
                    // gives "jpg" and a filename of a random UUID followed by ".jpg".
                    String fileExtension = event.getDocumentPath().contains(".") ?
                            event.getDocumentPath().substring(event.getDocumentPath().lastIndexOf('.') + 1) : null;
                    final String dataBase64 = encodeFileToBase64(file);
                    if (dataBase64 == null) {
                        return null;
                    }
                    try {
                        // URL-encoding as UTF-8 turns the Base64 characters '+', '/', '=' and the
                        // line breaks into percent escapes inside the "file" property.
                        final String encodedStr = URLEncoder.encode(dataBase64, "UTF-8");
                        final JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("file", encodedStr);
                        jsonObject.addProperty("type", event.getMimeType());
                        jsonObject.addProperty("filename", UUID.randomUUID().toString() + "." + fileExtension);
                        return jsonObject.toString();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        return null;
                    }
                } else if (event.getImagePathList() != null) {
                    // Each image becomes one object in the array, and every object carries the
                    // event's single MIME type.
                    final JsonArray jsonList = new JsonArray();
                    for (String docItem : event.getImagePathList()) {
                        final File file = new File(docItem);
                        String fileExtension = docItem.contains(".") ?
                                docItem.substring(docItem.lastIndexOf('.') + 1) : null;
                        final String dataBase64 = encodeFileToBase64(file);
                        // One unreadable image fails the whole batch, while an encoding error only
                        // drops that image from the array.
                        if (dataBase64 == null) {
                            return null;
                        }
                        try {
                            final String encodedStr = URLEncoder.encode(dataBase64, "UTF-8");
                            final JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("file", encodedStr);
                            jsonObject.addProperty("type", event.getMimeType());
                            jsonObject.addProperty("filename", UUID.randomUUID().toString() + "." + fileExtension);
                            jsonList.add(jsonObject);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    return jsonList.toString();
                }
            }
            return null;
        }

        public void executeOnPool(Void... params) {
            // Uses the parallel pool instead of AsyncTask's default serial executor, so this
            // upload does not wait behind other tasks.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, where the WebView may be touched.
            resolvePromise(result);
        }
    }

    protected void handleScanResult(int requestCode, int resultCode, Intent data) {
        // 1234 is the request code that launchDocScanner uses. Other codes are ignored and leave
        // the promise pending.
        if (requestCode == 1234) {
            if (resultCode == Activity.RESULT_OK) {
                // The extra holds JSON describing the exported files, which Gson parses into
                // SO_ExportFileEvent.
                String resultJson = data.getStringExtra("DestinationFilePath");
                SO_ExportFileEvent event = new Gson().fromJson(resultJson, SO_ExportFileEvent.class);
                if (event != null) {
                    new DocumentUploadTask(event).executeOnPool();
                }
                return;
            }
            // Any result other than RESULT_OK, such as a cancelled scan, resolves the promise with
            // the error message.
            resolvePromise(null);
        }
    }

    public boolean isAppStartRequirement() {
        return appStartRequirement;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only stored here; onResume handles it after the fragment is resumed.
        activityResult = new PendingActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressed() {
        if (appStartRequirement) {
            // An app-start fragment always consumes the back press. With disableClose it does
            // nothing; otherwise it asks through the event bus for the WebView to be closed.
            if(disableClose) return  true;
            AppContext.getEventBus().post(new WebViewCloseRequestEvent());
            return true;
        } else {
            // States 1, 3 and 4 hand the back navigation to the web page
            switch (navigationState) {
                case 1:
                case 3:
                case 4:
                    // Without a WebView, the case falls through to -1 and the base class handles
                    // the press.
                    if (webView != null) {
                        navigateBack();
                        return true;
                    }
                case -1:
                    return super.onBackPressed();
            }
        }
        // Any other state, including the initial 0, leaves the press unhandled.
        return false;
    }

    private void navigateBack() {
        evaluateScript("SMINGO.navigateBack();");
    }

    protected void launchDocScanner(String documentConfiguration) {
        final Intent intent = new Intent(getActivity(), SO_DetectionActivity.class);
        // Fixed flags for the scanner activity; the caller's JSON configuration is passed through
        // unchanged.
        intent.putExtra("ShowHomeAsUpFirstFragment", true);
        intent.putExtra("SubToolbarButtonColor", Color.WHITE);
        intent.putExtra("UseOldAlgorithm", true);
        intent.putExtra("AutoPhotoTaking", false);
        intent.putExtra("EnableLiveDetection", false);
        intent.putExtra("JSONDocScannerConfiguration", documentConfiguration);
        // The scanner starts only from a BaseActivity, which is first told that this fragment is
        // its current action fragment. In any other host nothing starts and the stored promise
        // stays unresolved.
        if (getActivity() != null) {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setCurrentActionFragment(this);
                ((BaseActivity) getActivity()).startActivityForResult(intent, 1234);
            }
        }
    }

    @Override
    public void navigateToFragment(Fragment fragment) {
        // Navigation is delegated to whatever handles PageNavigationAction on the event bus, using
        // the inherited navigationId and navigationTag.
        AppContext.getEventBus().post(new PageNavigationAction(navigationId, fragment, navigationTag, true));
    }

    public void setAppStartRequirement(boolean appStartRequirement) {
        this.appStartRequirement = appStartRequirement;
    }

    @Override
    public void setNavigationState(int newState) {
        // The state is stored on the calling thread, while the icon change is posted to the UI
        // thread, where toolbar views must be changed.
        navigationState = newState;
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateNavigationIcon(newState));
        }
    }

    private void updateNavigationIcon(int newState) {
        if (getActivity() != null && getToolbar() != null) {
            // With disableClose and app start, the icon is hidden regardless of
            // showNavigationIcon. Otherwise state 4 hides it, and any other state shows the close
            // or back icon chosen by useCloseIcon.
            if (disableClose && isAppStartRequirement())
                getToolbar().setNavigationIcon(null);
            else if (showNavigationIcon) {
                if (newState == 4) {
                    getToolbar().setNavigationIcon(null);
                } else {
                    getToolbar().setNavigationIcon(
                            getActivity().getResources().getDrawable(
                                    (useCloseIcon ? R.drawable.icon_close : R.drawable.icon_arrow_back))
                    );
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Content is refreshed on every start, not only the first.
        refreshContent();
    }

    public void setUrlInterceptor(UrlLoadingInterceptor urlInterceptor) {
        this.urlInterceptor = urlInterceptor;
    }

    @Override
    public void evaluateScript(final String jsString) {
        // The field is read once, so the null check and the call use the same WebView.
        WebView webView = this.webView;
        if (webView != null) {
            // evaluateJavascript exists only from KitKat on; older versions run the script as a
            // javascript: URL.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsString, null);
            } else {
                webView.loadUrl(String.format("javascript:%s", jsString));
            }
        }
    }

    @Subscribe
    public void getOtpCode(OtpCodeRequestEvent event) {
        String targetId = event.getTargetId();
        // Every instance subscribed to the event bus receives each request. Only the fragment
        // whose fragmentId matches the target handles it.
        if (getActivity() != null && targetId != null && targetId.equals(fragmentId)) {
            promiseId = event.getPromiseId();
            String resolveString;
            Map<String, String> parameters = new HashMap<>();
            // Seconds since the epoch; for example, 1234567 ms becomes "1234".
            parameters.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            parameters.put("otpcode", CoreApplication.generateOtpCode());
            if (!parameters.isEmpty()) {
                resolveString = "resolvePromise('" + promiseId + "', " + CoreApplication.getGson().toJson(parameters) + ", null);";
            } else {
                resolveString = "resolvePromise('" + promiseId + "', null, 'Fehler aufgetreten');";
            }
            // This subscriber runs on the posting thread, so the script is handed to the UI
            // thread.
            getActivity().runOnUiThread(() -> evaluateScript(resolveString));
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (getActivity() != null) {
            // Posted to the UI thread so that callers on any thread can toggle the indicator.
            getActivity().runOnUiThread(() -> {
                if (isLoading) {
                    showLoading();
                } else {
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // The indicator is shown only when the app's resource flag enables it; hideLoading has no
        // such check.
        if (getContext().getResources().getBoolean(Bools.cc_show_loading_in_angular)) {
            super.showLoading();
        }
    }

    @Override
    public void showNoInternet(final String errorUrl) {
        if (webView != null) {
            LinearLayout child = rootView.findViewById(R.id.sowebview_nestedscrollview_container);
            if (child != null) {
                child.setVisibility(View.GONE);
                hideLoading();
                // The no-internet layout is inflated once, on the first failure. Later failures
                // only update the retry URL in the button's tag and show the container again.
                if (reloadButton == null) {
                    LayoutInflater.from(getActivity()).inflate(R.layout.layout_webview_no_internet,
                            noInternetContainer, true);
                    reloadButton = noInternetContainer
                            .findViewById(R.id.layout_webview_no_internet_reload);
                    reloadButton.setTag(errorUrl);
                    // The URL is read from the tag rather than captured here, so the URL from the
                    // latest failure is the one retried.
                    reloadButton.setOnClickListener(v -> reloadOnRetry(child, v));
                } else {
                    reloadButton.setTag(errorUrl);
                    noInternetContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * For "about:blank" the content is shown right away. For any other URL it is revealed only
     * when the reload finishes, and that one-time callback then hands back to the usual one.
     */
    private void reloadOnRetry(LinearLayout child, View v) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
            String errorUrl = (String) v.getTag();
            if (errorUrl != null) {
                if (errorUrl.equals("about:blank")) {
                    // Loads the WebView's current URL again through setUrl.
                    webView.setUrl(webView.getUrl());
                    child.setVisibility(View.VISIBLE);
                    noInternetContainer.setVisibility(View.GONE);
                } else {
                    webView.setWebViewLoadingFinishedCallback(() -> {
                        child.setVisibility(View.VISIBLE);
                        noInternetContainer.setVisibility(View.GONE);
                        // Restoring the usual callback stops later loads from toggling the views
                        // again. Calling it once hides the loading indicator and flushes cookies
                        // for this load.
                        webView.setWebViewLoadingFinishedCallback(pageLoadingFinished);
                        pageLoadingFinished.onLoadingFinished();
                    });
                    webView.reload();
                }
            }
        } else {
            // Still offline: a message is shown and the no-internet view stays.
            DialogHelper.showMessage(context, R.string.STR_NoInternet);
        }
    }

    @Subscribe
    public void navigateToLogin(LoginRequestEvent event) {
        String targetId = event.getTargetId();
        if (getActivity() != null && targetId != null && targetId.equals(fragmentId)) {
            if (event.getUsername() != null) {
                // The trimmed username is stored under the key "predefinedUsernaem", while the
                // intent below receives it untrimmed.
                PreferenceStore.PreferenceEditor prefs = AppContext.getPreferences().edit();
                prefs.putString("predefinedUsernaem", event.getUsername().trim());
                prefs.apply();
            }
            final Intent authIntent;
            authIntent = new Intent(getActivity(), SO_AuthenticationActivity.class);
            final Bundle args = new Bundle();
            args.putSerializable("AuthenticationActivitySelectedAction",
                    SO_AuthenticationActivity.AuthActivityAction.AUTH_ACTIVITY_SHOW_LOGIN);
            args.putBoolean("ForceHomeAsUpIndicator", true);
            args.putString("AuthActivitySelectedUsername", event.getUsername());
            authIntent.putExtras(args);
            ActivityUtils.launchActivity(getActivity(), authIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackPressedRequested(BackPressedRequestEvent event) {
        String targetId = event.getTargetId();
        if (getActivity() != null && targetId != null && targetId.equals(fragmentId)) {
            // With -1, any later onBackPressed defers to the base class.
            navigationState = -1;
            // The old value is captured before it is cleared, so BackNavigationEvent is posted
            // only when this was an app-start fragment. Clearing it before closeFragment also
            // keeps the app-start branch of onBackPressed out of the close.
            boolean appStartRequirement = isAppStartRequirement();
            setAppStartRequirement(false);
            closeFragment();
            if (appStartRequirement) {
                AppContext.getEventBus().post(new BackNavigationEvent());
            }
        }
    }

    @Subscribe
    public void onDidRequestSmingoTokenEventEvent(TokenRequestedEvent event) {
        // Unlike the other subscribers, this one checks no target id, so every instance with a
        // WebView reloads.
        if (webView != null) {
            webView.reload();
        }
    }

    @Subscribe
    public void onOpenUrlExternalEvent(OpenExternalUrlEvent eventData) {
        String targetId = eventData.getTargetId();
        if (getActivity() != null && targetId != null && targetId.equals(fragmentId)) {
            IntentUtils.openUri(getActivity(), Uri.parse(eventData.getUrl()));
        }
    }

    @Subscribe
    public void openBlob(BlobEvent blobEvent) {
        final String targetId = blobEvent.getTargetId();
        if (webView != null && targetId != null && targetId.equals(fragmentId)) {
            webView.saveBase64Data(blobEvent.getData());
        }
    }

    @Subscribe
    public void startDocScanner(StartDocScannerEvent event) {
        final String targetId = event.getTargetId();
        if (getActivity() != null && targetId != null && targetId.equals(fragmentId)) {
            // The id is stored before launching, so the scan result later resolves this promise.
            promiseId = event.getPromiseId();
            launchDocScanner(event.getConfiguration());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class builds the layout. Loading is shown at once and hidden later by
        // pageLoadingFinished.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView != null) {
            progressBar = rootView.findViewById(R.id.progressbar);
            showLoading();
        }
        webView.setUrlLoadingInterceptor(urlInterceptor);
        return rootView;
    }
}
