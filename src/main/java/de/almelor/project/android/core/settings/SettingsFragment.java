/*
 * Builds a settings screen from a JSON description fetched from the page item's URL. The
 * Gson-parsed root item holds a list of sections; each section becomes an inflated block with a
 * title, and each of its entries that wraps a setting may become a control, currently only a push
 * switch bound to a stored boolean preference. Network replies come through an event-bus
 * subscriber that filters by operation type, and the global loading flag is cleared once sections
 * have been added.
 */
package de.almelor.project.android.core.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.core.AppContext;
import app.core.prefs.PreferenceStore;
import sdk.android.app.common.network.json.JsonRequest;
import de.almelor.project.android.core.R;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class SettingsFragment extends BaseFragment {

    private SO_NestedScrollView nestedScrollView;
    /**
     * Target for the section blocks; the field name shadows the onCreateView parameter, which is
     * why that method assigns it through this.
     */
    private LinearLayout container;

    private void addPushSwitch(SO_SettingsItem item, LayoutInflater inflater, ViewGroup parent)
    {
        LinearLayout itemLayout = (LinearLayout)  inflater.inflate(R.layout.layout_settings_switch, parent, false);
        Switch pushSwitch = itemLayout.findViewById(R.id.settings_switch);
        if(pushSwitch!=null)
        {
            pushSwitch.setText(item.getTitle());
            // Defaults to true, so push is shown as allowed until the user turns it off.
            boolean allowPush = AppContext.getPreferences().getBoolean("Settings_AllowPush", true);
            pushSwitch.setChecked(allowPush);
            // The listener is attached after setChecked so that setting the initial state does not
            // write the preference back.
            pushSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    PreferenceStore.PreferenceEditor preferenceEditor = AppContext.getPreferences().edit();
                    preferenceEditor.putBoolean("Settings_AllowPush", isChecked);
                    // Each toggle is committed immediately, one edit per change.
                    preferenceEditor.commit();
                }
            });
        }
        parent.addView(itemLayout);
    }

    private void addSection(SO_SettingsItem item,
                            LayoutInflater inflater, ViewGroup parent)
    {
        LinearLayout sectionLayout = (LinearLayout)  inflater.inflate(R.layout.layout_settings_section, parent, false);

        TextView txtSectionTitle = sectionLayout.findViewById(R.id.settings_section_title);
        if(txtSectionTitle!=null)
        {
            txtSectionTitle.setText(item.getTitle());
        }

        LinearLayout sectionContent = sectionLayout.findViewById(R.id.settings_section_content);
        // A missing content view or an empty entry list still adds the section, showing only its
        // title.
        if(sectionContent!=null && item.getItems()!=null && item.getItems().size()>0)
        {
            for(SO_SettingsItem subItem : item.getItems())
            {
                if(subItem.getSetting()!=null)
                {
                    // Entries are wrappers: the control definition is the nested setting, and its
                    // title, type and key are read from there, not from subItem.
                    SO_SettingsItem settingsItem = subItem.getSetting();
                    String settingType = settingsItem.getType().toLowerCase(Locale.getDefault());
                    // The comparison ignores case twice over, and the key test ignores case too;
                    // e.g. {type:"Switch", key:"pushActive"} yields a push switch, while
                    // {type:"switch", key:"Other"} yields nothing.
                    if(settingType.equalsIgnoreCase("switch"))
                    {
                        // only the push switch is supported so far
                        if(settingsItem.getKey().equalsIgnoreCase("PushActive"))
                            addPushSwitch(settingsItem, inflater, sectionContent);
                    }
                }
            }
        }

        parent.addView(sectionLayout);
    }

    private void addSections(SO_SettingsItem item)
    {
        // With a null or empty section list nothing is added and addSectionItems is never called,
        // so the loading flag is left as it was.
        if(item.getSection()!=null && item.getSection().size()>0)
            addSectionItems(item.getSection(),
                    container, getActivity());
    }

    private void addSectionItems(List<SO_SettingsItem> items,
                                 ViewGroup parent, Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);

        if(items.size()>0)
        {
            for(SO_SettingsItem item : items)
            {
                addSection(item, inflater, parent);
            }
        }
        // Cleared once every section has been attached to the container.
        AppContext.setLoading(false);
    }

    private void requestSettings(String url)
    {
        // A missing URL returns silently: no request, no fallback and no no-connection view.
        if(url==null || url.isEmpty())
        {
            return;
        }

        if(!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            showNoConnection();
            return;
        }

        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setJSONOperation(ConnectionInfoFactory.createSettingsInfo(url));

        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jsonRequest));
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest)
    {

        if(jsonRequest.hasError())
            return;

        // Only the settings operation type is handled; replies for other screens posted on the
        // same bus fall through to default.
        switch(jsonRequest.getJSONOperation().getJSONOperationType())
        {
            case ConnectionInfoFactory.OPERATION_SETTINGS:
                try
                {
                    // A decoding or view-building exception is caught by the outer handler and the
                    // event is dropped.
                    String response = new String(jsonRequest.getByteArray(), "UTF-8");

                    SO_SettingsItem settingsResponse = null;
                    try
                    {
                        // Each parse failure below is only logged and leaves settingsResponse
                        // null, so no sections are built.
                        settingsResponse = CoreApplication.getGson().fromJson(response, SO_SettingsItem.class);
                    }
                    catch(IllegalStateException ise)
                    {
                        Log.d("IllegalStateException", "gson.fromJson(response, SO_SettingsItem.class)");
                    }
                    catch(JsonSyntaxException jsyn)
                    {
                        Log.d("JsonSyntaxException", "gson.fromJson(response, SO_SettingsItem.class)");
                    }
                    catch(Exception ex)
                    {
                        Log.d("Exception", "gson.fromJson(response, SO_SettingsItem.class)");
                    }

                    if(settingsResponse!=null)
                        addSections(settingsResponse);
                }
                catch(Exception ex)
                {

                }

                break;
            default:
                break;
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater
                                       inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if(contentContainer!=null)
        {
            inflater.inflate(R.layout.fragment_settings, contentContainer, true);
            nestedScrollView = contentContainer.findViewById(R.id.settings_nestedscrollview);
            // this is required here because the parameter named container would otherwise be
            // assigned instead of the field.
            this.container = contentContainer.findViewById(R.id.settings_container);

            // Requested only once the container exists, since the reply adds sections to it.
            requestSettings(pageItem.getUrl());
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return nestedScrollView;
    }

    @Override
    protected int getResourceId() {
        return 0;
    }

    @Override
    protected void refreshContent() {

    }

    @Override
    protected boolean isRootPage() {
        return false;
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }
}
