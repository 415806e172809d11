/*
 * Sends a password reset request for a user name and writes the outcome into the page's info text
 * instead of a dialog. The name field is prefilled from the stored preference. The request is kept
 * in resetRequest and matched by identity when its JSON answer arrives over the event bus, and the
 * button stays disabled while it is pending.
 */
package de.almelor.project.android.core.auth.forgotpassword;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;

import app.core.AppContext;
import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import sdk.android.app.common.network.json.JsonRequest;

/**
 * The forgot-password page of apps without a configured credentials page: the user name is sent
 * with the reset request (ConnectionInfoFactory.createResetPasswordOperation), and the page shows
 * the server's answer.
 */
public class ResetPasswordFragment extends BaseFragment {

    protected SO_NestedScrollView scrollView;
    protected TextView infoText;
    protected EditText usernameInput;
    protected Button resetButton;
    /**
     * Non-null only while a reset request is outstanding.
     */
    private JsonRequest resetRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_reset_password, containerView, true);
            scrollView = containerView.findViewById(R.id.reset_password_nestedscrollview);
            infoText = containerView.findViewById(R.id.reset_password_text);
            usernameInput = containerView.findViewById(R.id.reset_password_username);
            resetButton = containerView.findViewById(R.id.reset_password_button);
            // The initial explanation, replaced by the server's answer once one arrives.
            infoText.setText(StringResources.getString("STR_ResetPasswordInfo", getActivity()));
            usernameInput.setText(AppContext.getPreferences().getString("username", ""));
            resetButton.setOnClickListener(v -> requestReset());
        }
        return rootView;
    }

    protected void requestReset() {
        String username = usernameInput.getText().toString().trim();
        // A blank or all-space name is refused locally, and no request is sent.
        if (TextUtils.isEmpty(username)) {
            usernameInput.requestFocus();
            Toast.makeText(getActivity(), String.format(StringResources.getString("STR_InputRequired", getActivity()), usernameInput.getHint()),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while pending, so a second tap cannot replace resetRequest before its answer.
        resetButton.setEnabled(false);
        resetRequest = new JsonRequest();
        resetRequest.setJSONOperation(ConnectionInfoFactory.createResetPasswordOperation(username));
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(resetRequest, true));
    }

    @Subscribe
    public void onResetResponse(JsonRequest request) {
        // Answers to other requests on the bus are ignored.
        if (request != resetRequest) {
            return;
        }
        resetRequest = null;
        // Re-enabled whatever the outcome, so the user can try again.
        resetButton.setEnabled(true);
        // from is used rather than accepted, so no dialog appears and loginok is not checked; any
        // message is shown as given.
        SO_AuthItem answer = SO_AuthItem.from(request);
        // A missing answer, or one without a message, shows the offline text.
        infoText.setText(answer != null && answer.getMessage() != null ? answer.getMessage()
                : StringResources.getString("STR_Offline", getActivity()));
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return scrollView;
    }
}
