/*
 * Shows a filterable list of workflow orders loaded as JSON from the navigation item's URL.
 * loadData shows the progress bar and queues a list request for baseUrl plus filterQuery. Until a
 * filter reply has been parsed, it also queues a request to baseUrl plus "/filters". Both replies
 * arrive through the event bus in onJSONResponseEvent, told apart by operation type: list rows
 * become StatusContentItems passed to displayItems, and filter data fills the location and status
 * spinners. The toggle button and the spinner selections change onlyAccepted, locationFilter and
 * statusFilter, which updateFilterQuery joins into filterQuery before each reload.
 */
package de.almelor.project.android.core.workflow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.google.android.material.button.MaterialButton;
import com.google.common.base.Strings;

import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.fragments.BaseFragment;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import sdk.android.app.common.network.json.JsonRequest;

public class WorkflowFragment extends BaseFragment implements Spinner.OnItemSelectedListener {

    /**
     * Set in loadArguments. The list URL is this plus filterQuery, and the filter options URL is
     * this plus "/filters".
     */
    protected String baseUrl;
    public JSONArray jsonItems = new JSONArray();
    public ArrayList<ContentItem> contentItems = new ArrayList<>();
    /**
     * Toggled by the filter button. When true, the server is asked for accepted orders only.
     */
    protected boolean onlyAccepted = false;
    MaterialButton filterButton;
    RelativeLayout overlayLayout;
    /**
     * Starts empty, so requests made before the first toggle or spinner selection go to the bare
     * baseUrl. After updateFilterQuery it always begins with "?onlyaccepted=".
     */
    private String filterQuery = "";
    Spinner locationSpinner, statusSpinner;
    /**
     * Both filters are either empty or a complete "&name=value" fragment appended after the
     * onlyaccepted parameter.
     */
    private String locationFilter = "";
    private String statusFilter = "";
    /**
     * Becomes true only after a filter reply is fully parsed, so a failed or missing reply makes
     * the next loadData request the filters again.
     */
    boolean filtersLoaded = false;

    /**
     * Runs on every loadData call but sends a request only while filtersLoaded is false. The reply
     * is handled in onJSONResponseEvent.
     */
    private void requestFilters() {

        if (!filtersLoaded) {
            // Request filter options
            JsonRequest jr = new JsonRequest();

            jr.setJSONOperation(ConnectionInfoFactory.createWorkflowFiltersInfo(baseUrl + "/filters"));

            CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jr));
        }

    }

    /**
     * Rebuilds the whole query from the three filter parts each time. For example, onlyAccepted
     * true, location "Berlin Mitte" and status label "Neu" give
     * "?onlyaccepted=true&location=Berlin+Mitte&status=new", since URLEncoder writes a space as
     * "+". The button label names the mode a tap switches to.
     */
    private void updateFilterQuery() {

        if (onlyAccepted) {
            filterButton.setText("Alle auftr\u00e4ge anziegen");
            filterQuery = "?onlyaccepted=true";
        } else {
            filterButton.setText("Meine Auftr\u00e4ge");
            filterQuery = "?onlyaccepted=false";
        }

        filterQuery += locationFilter;
        filterQuery += statusFilter;
    }

    @Override
    protected void loadArguments(long navigationItemId) {
        super.loadArguments(navigationItemId);

        // Both the list URL and the "/filters" URL are derived from this base, an absolute URL so
        // that the rows' pages open.
        baseUrl = ConnectionInfoFactory.resolve(navigationItem.getUrl());

    }

    @Override
    protected void showItems(List<ContentItem> items) {

        // The adapter is created once, and only for a non-empty list. An empty first result leaves
        // it null, so a later non-empty result still creates it. After that only its items are
        // replaced.
        if (recyclerAdapter == null) {

            if (items.size() > 0) {
                if (hideSubtitle) {
                    recyclerAdapter = new ContentAdapter(R.layout.row_masterdetail_titleonly, items, true, navigationItem.getId(), this);
                } else {
                    recyclerAdapter = new ContentAdapter(R.layout.row_masterdetail, items, false, navigationItem.getId(), this);
                }
                recyclerView.setAdapter(recyclerAdapter);
            }

        } else {
            // Refresh Adapter
            ((ContentAdapter) recyclerAdapter).setItems(items);
        }
    }

    @Override
    protected void loadData() {

        showProgress();

        // Until content has been loaded, the current contentItems are shown at once, before the
        // request returns.
        if(!contentLoaded) {
            displayItems(contentItems);
        }

        // Without a URL no list or filter request is sent.
        if (navigationItem != null && navigationItem.getUrl() != null && !navigationItem.getUrl().isEmpty()) {

            // Check network
            if (NetworkUtils.isNetworkAvailable(getContext())) {

                // Cleared again when the list reply is handled.
                loading = true;

                int twoFactorRequired = navigationItem.getTwofactorrequired();

                // Create request
                JsonRequest jr = new JsonRequest();

                // A positive two-factor value on the navigation item marks the list request as
                // needing two-factor.
                jr.setJSONOperation(ConnectionInfoFactory.createWorkflowListInfo(getRequestUrl(), twoFactorRequired > 0));

                CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jr));

                requestFilters();
            } else {
                showConnectionError();
            }
        }
    }

    public String getRequestUrl() {
        return baseUrl + filterQuery;
    }

    /**
     * True once updateFilterQuery has run. Item URLs rely on this to know whether a "?" is already
     * present.
     */
    public boolean hasFilterQuery() {
        return ! Strings.isNullOrEmpty(filterQuery);
    }

    @Override
    public void hideProgress() {
        // Hide progress bar
        if(overlayLayout != null) {
            // Posting to the overlay's message queue runs the visibility change on the UI thread,
            // so any thread can call this. Before onCreateView the overlay is null and nothing
            // happens.
            overlayLayout.post(() -> {
                overlayLayout.findViewById(R.id.progressbar).setVisibility(View.GONE);
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads the list with the current filters.
        loadData();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        if(parent == locationSpinner) {

            // Position 0 is the "Alle Orte" entry that the filter reply puts first, meaning no
            // location filter.
            if(position == 0) {
                locationFilter = "";
            } else {
                try {
                    // The label is the raw location name from the server and is sent back
                    // URL-encoded.
                    String location = String.valueOf(parent.getAdapter().getItem(position));

                    locationFilter = "&location=" + URLEncoder.encode(location, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        } else if(parent == statusSpinner) {

            if(position == 0) {
                statusFilter = "";
            } else {
                try {
                    String status = String.valueOf(parent.getAdapter().getItem(position));

                    // Maps the German labels shown in the spinner back to the server's status
                    // values, the reverse of the mapping in onJSONResponseEvent. Any other label
                    // is sent as it stands.
                    if(status.contentEquals("Erledigt")) {
                        status = "done";
                    } else if(status.contentEquals("Neu")) {
                        status = "new";
                    } else if(status.contentEquals("In Arbeit")) {
                        status = "in_progress";
                    }

                    // Every Java platform supports UTF-8, so this catch is not reached in
                    // practice.
                    statusFilter = "&status=" + URLEncoder.encode(status, "utf-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }

        // Every selection, including "all" at position 0, rebuilds the query and reloads the list.
        updateFilterQuery();

        loadData();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    @Subscribe
    public void onJSONResponseEvent(JsonRequest request) {

        // Replies with an error are ignored for both operations, leaving the list and the spinners
        // unchanged.
        if (! request.hasError()) {

            if (request.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_WORKFLOW_LIST) {

                // Reset before parsing, so a reply that fails to decode or parse shows an empty
                // list rather than the old rows.
                jsonItems = new JSONArray();
                contentItems.clear();

                // Get json array
                try {
                    String json_data = new String(request.getByteArray(), "UTF-8");
                    jsonItems = new JSONArray(json_data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Parse items
                for (int i = 0; i < jsonItems.length(); i++) {
                    try {
                        // A row missing any of the keys read below throws JSONException and is
                        // skipped on its own. The other rows are still added.
                        JSONObject json_obj = jsonItems.getJSONObject(i);

                        StatusContentItem ci = new StatusContentItem(Long.valueOf(json_obj.getLong("id")));
                        ci.setTitle(json_obj.getString("toDo"));

                        String name = json_obj.getString("location");
                        String street = json_obj.getString("address");

                        // Location "Depot" and address "Main St 1" give the subtitle "Depot, Main
                        // St 1".
                        String subtitle = String.format("%s, %s", name, street);

                        ci.setSubtitle(subtitle);
                        ci.setImage(json_obj.getString("imageURL"));

                        // The detail URL reuses the current list URL. It adds the id with "&" when
                        // a query is present and with "?" otherwise, e.g.
                        // "base?onlyaccepted=false&id=42" or "base?id=42".
                        ci.setUrl(String.format("%s%s%s",
                                getRequestUrl(), hasFilterQuery() ? "&id=" : "?id=", ci.getId().toString()));

                        // The raw server status, such as "done", is kept on the row.
                        ci.status = json_obj.getString("status");

                        contentItems.add(ci);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Marks the list request as finished before the rows are shown.
                loading = false;

                // update list
                displayItems(contentItems);

                // Hide progress bar
                overlayLayout.post(this::hideProgress);

            } else if (request.getJSONOperation().getJSONOperationType() == ConnectionInfoFactory.OPERATION_WORKFLOW_FILTERS) {

                // Parse filter options
                try {
                    String json_data = new String(request.getByteArray(), "UTF-8");
                    JSONObject json_object = new JSONObject(json_data);

                    ArrayAdapter<String> locationSpinnerItems = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);

                    JSONArray locations = json_object.getJSONArray("locations");
                    // "Alle Orte" at index 0 stands for no location filter, matching the position
                    // 0 case in onItemSelected.
                    locationSpinnerItems.add("Alle Orte");
                    for(int i = 0; i < locations.length(); i++) {
                        locationSpinnerItems.add( locations.getString(i) );
                    }

                    //set the spinners adapter to the previously created one.
                    locationSpinnerItems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    locationSpinner.setAdapter(locationSpinnerItems);
                    // Both spinners share this fragment as listener. onItemSelected tells them
                    // apart by the parent view.
                    locationSpinner.setOnItemSelectedListener(this);

                    ArrayAdapter<String> statusSpinnerItems = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item);

                    JSONArray statusList = json_object.getJSONArray("status");
                    statusSpinnerItems.add("Alle");
                    for(int i = 0; i < statusList.length(); i++) {
                        // The server values "done", "new" and "in_progress" are shown with German
                        // labels. Unknown values appear as received.
                        if( statusList.getString(i).contentEquals("done") ) {
                            statusSpinnerItems.add( "Erledigt" );
                        } else if( statusList.getString(i).contentEquals("new") ) {
                            statusSpinnerItems.add( "Neu" );
                        } else if( statusList.getString(i).contentEquals("in_progress") ) {
                            statusSpinnerItems.add( "In Arbeit" );
                        } else {
                            statusSpinnerItems.add( statusList.getString(i) );
                        }
                    }

                    //set the spinners adapter to the previously created one.
                    statusSpinnerItems.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    statusSpinner.setAdapter(statusSpinnerItems);
                    statusSpinner.setOnItemSelectedListener(this);

                    // Set last, so an exception anywhere above leaves it false and the filters are
                    // requested again on the next load.
                    filtersLoaded = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

    }

    @Override
    public void showProgress() {
        // Show progress bar
        if(overlayLayout != null) {
            // Uses the same UI-thread posting as hideProgress.
            overlayLayout.post(() -> {
                overlayLayout.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate base layout
        ViewGroup mainLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // The overlay holds the filter button and the progress bar and is added as the last child
        // of the base layout.
        overlayLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_workflow_overlay, null);

        filterButton = overlayLayout.findViewById(R.id.button);

        // Add click listener
        filterButton.setOnClickListener(this::onClick);

        // The spinner row goes in at index 0 of the list layout, above the list. The spinners get
        // their adapters only when the filter reply arrives.
        View v = inflater.inflate(R.layout.spinner_workflow_overlay, null);
        locationSpinner = v.findViewById(R.id.spinner_location);
        statusSpinner = v.findViewById(R.id.spinner_status);

        LinearLayout linearLayout = mainLayout.findViewById(R.id.fragment_recyclerview_layout);
        linearLayout.addView(v, 0);

        mainLayout.addView(overlayLayout);

        return mainLayout;
    }

    private void onClick(View view) {
        // Flips between all orders and accepted ones, then rebuilds the query and reloads.
        onlyAccepted = !onlyAccepted;
        updateFilterQuery();

        // Refresh
        loadData();
    }
}
