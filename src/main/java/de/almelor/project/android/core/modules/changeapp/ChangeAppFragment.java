/*
 * Shows a screen that sends another app's target to the system, with content driven by a server
 * response. onCreateView reads the "ChangeApp_ContentURL" argument and, if a network is available,
 * sets loading and queues a JsonRequest built from that URL. It then adds the inflated change-app
 * layout to the base fragment's view group. The matching response arrives through the event bus in
 * onJSONResponseEvent. That method reads "bundleIdentifier", points the button at that package,
 * opens it at once and then closes the fragment. openAppStore launches the installed app or falls
 * back to its store page.
 */
package de.almelor.project.android.core.modules.changeapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.fragments.BaseFragment;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import de.almelor.project.android.core.R;
import sdk.android.app.common.network.json.JsonRequest;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ChangeAppFragment extends BaseFragment {

    /**
     * Both views are set in onCreateView and used later by the response handler: appView to post
     * the close, openAppButton so the user can retry the launch.
     */
    View appView;
    Button openAppButton;

    private void openAppStore(String packageName) {
        try {
            Intent intent = this.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
            }
            // The flag is added to both the launch intent and the market intent, so the target
            // starts in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.STR_NoStore, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onItemsLoaded(List<ContentItem> result) {
        // Intentionally empty, does not call super
    }

    @Override
    protected void restoreSelection(long scrollTo) {
        super.restoreSelection(scrollTo);
    }

    @Override
    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest) {
        // Only error-free responses of operation type 64 are handled. Any other response leaves
        // loading unchanged.
        if (!jsonRequest.hasError() && jsonRequest.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_CHANGE_APP) {
            try {
                // The body is decoded as UTF-8 before parsing; malformed JSON throws
                // JSONException, which lands in the catch below like a missing key.
                String json = new String(jsonRequest.getByteArray(), "UTF-8");
                JSONObject jsonObject = new JSONObject(json);
                // getString throws if the key is missing. The catch below swallows that, and
                // loading is still reset afterwards.
                String bundleIdentifier = jsonObject.getString("bundleIdentifier");

                // The listener captures this response's identifier, so later taps reopen the same
                // target after the automatic attempt below.
                openAppButton.setOnClickListener((v) -> {
                    openAppStore(bundleIdentifier);
                });

                openAppStore(bundleIdentifier);
                // Posting to appView defers closeFragment to the UI thread's queue, so it runs
                // after this handler returns rather than in the middle of it.
                appView.post(this::closeFragment);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a response for this operation clears loading, whether or not parsing succeeded.
            loading = false;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                   Bundle savedInstanceState) {

        // Stays null when there are no arguments or the key is absent; then no request is sent,
        // loading is not set, and only the layout is shown.
        String contentURL = null;

        Bundle arguments = getArguments();
        if (arguments != null) {
            contentURL = arguments.getString("ChangeApp_ContentURL");
        }

        // The request goes out only when both a network and a URL are present; the layout below is
        // built either way.
        if (NetworkUtils.isNetworkAvailable(getActivity()) && contentURL != null) {
            loading = true;
            JsonRequest jsonRequest = new JsonRequest();
            jsonRequest.setJSONOperation(ConnectionInfoFactory.fromUrl(contentURL));
            CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jsonRequest));
        }

        // The base fragment's view must be a ViewGroup, because the change-app layout is added
        // into it as a child.
        ViewGroup viewGroup = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Inflating with a null parent drops the root's layout_ attributes; the view is attached
        // explicitly by addView below.
        appView = inflater.inflate(R.layout.fragment_change_app, null);
        openAppButton = appView.findViewById(R.id.buttonOpenApp);


        viewGroup.addView(appView);

        return viewGroup;

    }


}
