/*
 * Builds an editable form from the stored profile JSON, one EditText per key, and sends the edited
 * values back as a profile operation. onCreate reads the argument flag, and onCreateView builds
 * the fields and toggles the empty text and save button. saveProfile queues the request, and
 * onProfileResponse handles the matching answer from the event bus. The fields map ties each key
 * to its field, and saveRequest identifies which response belongs to this fragment.
 */
package de.almelor.project.android.core.profile;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;
import app.framework.android.common.application.AppDatabaseHolder;
import sdk.android.app.common.network.json.JsonRequest;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.auth.SO_AuthItem;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.helper.MenuIconHelper;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile form: with the argument "SO_FormFragment_LoadOwnFormItem" it shows the signed-in
 * user's own profile (AppDatabaseHolder session profile, which the login stores from the server's
 * user), one field per entry, and saves the changed values on the server
 * (ConnectionInfoFactory.createProfileOperation). The app has no other form to load.
 */
public class ProfileFormFragment extends BaseFragment {

    private static final String TAG = "ProfileFormFragment";

    protected SO_NestedScrollView scrollView;
    protected LinearLayout fieldContainer;
    protected boolean loadOwnFormItem = false;
    /**
     * Insertion order follows the JSON keys, so the saved object lists keys in the order the
     * fields appear.
     */
    protected final Map<String, EditText> fields = new LinkedHashMap<>();
    /**
     * Null when no save is pending.
     */
    private JsonRequest saveRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the flag stays false and the form stays empty.
        if (getArguments() != null) {
            loadOwnFormItem = getArguments().getBoolean("SO_FormFragment_LoadOwnFormItem", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // With no containerView nothing is inflated, scrollView stays null and rootView is
        // returned as is.
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_profile_form, containerView, true);
            scrollView = containerView.findViewById(R.id.profile_form_nestedscrollview);
            fieldContainer = containerView.findViewById(R.id.profile_form_fields);
            TextView emptyView = containerView.findViewById(R.id.profile_form_empty);
            Button saveButton = containerView.findViewById(R.id.profile_form_save);

            if (loadOwnFormItem) {
                addFields(AppDatabaseHolder.getSession().getAccount().getProfile().getJson());
            }
            emptyView.setText(StringResources.getString("STR_NoProfileData", getActivity()));
            // Example: without the flag, or with an empty profile, the empty text shows and the
            // save button hides.
            emptyView.setVisibility(fields.isEmpty() ? View.VISIBLE : View.GONE);
            saveButton.setVisibility(fields.isEmpty() ? View.GONE : View.VISIBLE);
            saveButton.setOnClickListener(v -> saveProfile());
        }
        return rootView;
    }

    private void addFields(String json) {
        // Null or empty JSON adds no field.
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            // Malformed JSON throws here, before any field is added, so the form stays empty.
            JSONObject profile = new JSONObject(json);
            for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                String key = keys.next();
                EditText field = (EditText) LayoutInflater.from(getActivity()).inflate(R.layout.row_profile_form_field, fieldContainer, false);
                field.setHint(key);
                // optString turns non-string values into text; for example, the number 5 becomes
                // "5".
                field.setText(profile.optString(key));
                fieldContainer.addView(field);
                fields.put(key, field);
            }
        } catch (JSONException e) {
            Log.w(TAG, "unreadable profile", e);
        }
    }

    /** Sends the changed values to the server, which keeps the profile of the signed-in user. */
    protected void saveProfile() {
        // Every value is sent as a trimmed string, whatever type the stored value had.
        JSONObject profile = new JSONObject();
        try {
            for (Map.Entry<String, EditText> field : fields.entrySet()) {
                profile.put(field.getKey(), field.getValue().getText().toString().trim());
            }
        } catch (JSONException e) {
            Log.w(TAG, "profile not saved", e);
            return;
        }
        saveRequest = new JsonRequest();
        saveRequest.setJSONOperation(ConnectionInfoFactory.createProfileOperation(profile.toString()));
        // The answer comes back as a JsonRequest on the event bus and is handled by
        // onProfileResponse.
        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(saveRequest));
    }

    /** The server kept the profile: it becomes the stored one (AppDatabaseHolder session profile). */
    @Subscribe
    public void onProfileResponse(JsonRequest request) {
        // Every JsonRequest reaches all subscribers; only the instance this fragment created is
        // handled.
        if (request != saveRequest) {
            return;
        }
        // Cleared first, so a repeated delivery of the same request is ignored.
        saveRequest = null;
        SO_AuthItem answer = SO_AuthItem.from(request);
        // An unreadable answer shows the offline text; a readable one without success flag 1 shows
        // the server's message.
        if (answer == null || answer.getLoginok() != 1) {
            Toast.makeText(getActivity(), answer != null ? answer.getMessage() : StringResources.getString("STR_Offline", getActivity()),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        PreferenceStore.PreferenceEditor editor = AppContext.getPreferences().edit();
        // storeUser writes the answer's user into one editor, which apply then commits.
        answer.storeUser(editor);
        editor.apply();
        MenuIconHelper.hideKeyboard(getActivity());
        Toast.makeText(getActivity(), StringResources.getString("STR_ProfileSaved", getActivity()), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected ViewGroup getScrollContainer() {
        // The base class receives this scroll view; it is null when no containerView existed.
        return scrollView;
    }
}
