/*
 * Runs a forgot-password screen: the user enters an email, and either the keyboard's Done action
 * or the reset button calls submitReset. That method validates the field, shows progress, disables
 * the button and asks the DMS manager for a password reset tagged with this fragment's instanceId.
 * The answer arrives as an event-bus Payload, and only one whose title equals that instanceId and
 * whose code is the password-reset operation is handled. Handling hides the progress, re-enables
 * the button and shows either the error text or a success dialog that navigates back.
 */
package de.almelor.project.android.core.auth.forgotpassword;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.helper.DialogHelper;
import de.almelor.project.android.helper.TextInputHelper;

import de.almelor.project.android.core.R;
import app.framework.android.common.application.AppDatabaseHolder;
import app.dms.DmsManager;
import app.dms.model.Payload;

import org.greenrobot.eventbus.Subscribe;

import java.util.Locale;

public class ForgotPasswordFragment extends BaseFragment {
    protected SO_NestedScrollView scrollView;
    protected EditText emailField;
    protected Button resetButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the content container is null, no fields are set and no listeners are attached.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        if (contentContainer != null) {
            inflater.inflate(R.layout.fragment_foxdox_forgot_password, contentContainer, true);

            scrollView = contentContainer.findViewById(R.id.fragment_foxdox_forgot_pw_nestedscrollview);

            emailField = contentContainer.findViewById(R.id.fragment_foxdox_forgot_pw_email);
            if (emailField != null) {
                emailField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the Done action is consumed: the soft keyboard is hidden first,
                        // then the same submit path as the button runs; any other action returns
                        // false and is left to default handling.
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                            submitReset();
                            handled = true;
                        }
                        return handled;
                    }
                });
            }

            resetButton = contentContainer.findViewById(R.id.fragment_foxdox_forgot_pw_reset);
            if (resetButton != null) {
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitReset();
                    }
                });
            }
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView()
    {
        return scrollView;
    }

    /**
     * Nothing is sent when validation fails. The email is trimmed before sending, in line with the
     * validation, which treats a whitespace-only value as empty.
     */
    protected void submitReset() {
        if (validateRequiredFields(emailField)) {
            showProgressBar();
            if (resetButton != null) {
                resetButton.setEnabled(false);
            }

            sendResetRequest(emailField.getText().toString().trim());
        }
    }

    private void sendResetRequest(String anEmail) {
        // instanceId is sent along so the reply can be matched back to this fragment in
        // onDMSStorageResponseEvent.
        AppDatabaseHolder.getInstance().getDmsManager().requestPasswordReset(instanceId, anEmail);
    }

    @Subscribe
    public void onDMSStorageResponseEvent(Payload aPayload) {
        // Payloads for other fragments or other DMS operations are ignored and leave the progress
        // bar and button as they are.
        if (aPayload.getTitle().equals(instanceId) && aPayload.getCode() == DmsManager.OPERATION_PASSWORD_RESET) {
            hideProgressBar();
            if (resetButton != null) {
                resetButton.setEnabled(true);
            }

            // A dirty payload counts as failure and shows its label with a plain OK button;
            // otherwise a fixed success message is shown whose OK button goes back.
            if (aPayload.isDirty()) {
                DialogHelper.createMessageDialog(getActivity(),getResources().getString(R.string.STR_ResetPassword), aPayload.getLabel(), getResources().getString(R.string.STR_OK), null,false).show();
            }
            else {
                DialogHelper.createMessageDialog(getActivity(),getResources().getString(R.string.STR_ResetPassword), getResources().getString(R.string.STR_ResetPasswordFoxdoxSuccessMessage), getResources().getString(R.string.STR_OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The back action runs only when getActivity() returns non-null.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                },false).show();
            }
        }
    }

    /**
     * Checks the fields in order and stops at the first one that is null or blank after trimming;
     * an empty argument list returns true. An email of three spaces, for example, fails here.
     */
    protected boolean validateRequiredFields(EditText... anEditText) {
        for(EditText theField : anEditText) {
            if (theField == null || theField.getText() == null || theField.getText().toString().trim().isEmpty()) {
                if (theField != null) {
                    theField.requestFocus();
                    // The message needs a String hint, because getHint returns a CharSequence; a
                    // styled hint or no hint still fails validation but only moves focus. The
                    // formatted text goes both on the enclosing TextInputLayout, if there is one,
                    // and into a toast.
                    if (theField.getHint() != null && theField.getHint() instanceof String) {
                        String theMsg = String.format(Locale.getDefault(),getResources().getString(R.string.STR_InputRequired), theField.getHint());
                        TextInputLayout theContainer = TextInputHelper.getTextInputLayout(theField);
                        if (theContainer != null) {
                            theContainer.setError(theMsg);
                        }
                        Toast.makeText(getActivity(), theMsg, Toast.LENGTH_LONG).show();
                    }
                }

                return false;
            }
        }

        return true;
    }

    /**
     * Shows the back button but hides the toolbar and title, and refresh does nothing.
     */
    @Override
    protected boolean isBackButtonVisible() {
        return true;
    }

    @Override
    protected boolean isToolbarVisible() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void onRefresh() {

    }
}
