/*
 * Lists the locations of a navigation item with their distances. onCreate reads the item id from
 * the arguments and gets a LocationViewModel scoped to this fragment, onCreateView puts a
 * RecyclerView with a LocationAdapter into the container, and onViewCreated observes the view
 * model's loading and locations LiveData. onResume asks the view model to fetch again on every
 * return to the front. The results arrive through the LiveData, which drives the progress bar and
 * replaces the adapter's rows.
 */
package de.almelor.project.android.core.location;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.core.R;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.database.AddressItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The locations page of a navigation item (type 12, argument
 * "SO_CoreBaseFragment_SelectedNavigationItemId"): the main address of each organization assigned
 * to the item, in the organizations' order, with its distance to the last known position
 * (LocationViewModel). The list is worked out again whenever the page comes back to the front,
 * e.g. after the user answered the location permission prompt.
 */
public class LocationFragment extends BaseFragment {

    /**
     * 0 when the arguments lack the key; it is passed unchanged to fetchLocationItems.
     */
    protected long navigationItemId;
    protected LocationViewModel viewModel;
    protected SO_RecyclerView recyclerView;
    /**
     * Created with the fragment and kept across view rebuilds, so rows set before a view is
     * recreated are shown again when the new RecyclerView attaches it.
     */
    protected final LocationAdapter adapter = new LocationAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            navigationItemId = getArguments().getLong("SO_CoreBaseFragment_SelectedNavigationItemId", 0);
        }
        // ViewModelProvider(this) scopes the view model to the fragment, so it survives
        // configuration changes and its LiveData keeps the last list.
        viewModel = new ViewModelProvider(this).get(LocationViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        // Without the base layout's container nothing is inflated and recyclerView stays null.
        if (containerView != null) {
            inflater.inflate(R.layout.fragment_locations, containerView, true);
            recyclerView = containerView.findViewById(R.id.locations_recyclerview);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observed with the view lifecycle owner, so the observers are removed when the view is
        // destroyed and are not doubled when it is created again.
        viewModel.getLoadingLiveData().observe(getViewLifecycleOwner(), loading -> {
            // Boolean.TRUE.equals treats a null value as not loading.
            if (Boolean.TRUE.equals(loading)) {
                showProgressBar();
            } else {
                hideProgressBar();
            }
        });
        viewModel.getLocationsLiveData().observe(getViewLifecycleOwner(), adapter::setItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the distances follow the last known position; the activity is
        // passed as the context for the fetch.
        viewModel.fetchLocationItems(getActivity(), navigationItemId);
    }

    @Override
    protected ViewGroup getScrollContainer() {
        return recyclerView;
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }

    /** One row per address: its title and, once known, its distance. */
    protected static class LocationAdapter extends RecyclerView.Adapter<LocationAdapter.LocationViewHolder> {

        /**
         * The adapter's own copy of the rows: setItems copies into it, so later changes to the
         * list held in the LiveData do not show until the next setItems.
         */
        private final List<AddressItem> items = new ArrayList<>();

        void setItems(List<AddressItem> addressItems) {
            items.clear();
            // A null list clears the rows instead of keeping the old ones.
            if (addressItems != null) {
                items.addAll(addressItems);
            }
            // notifyDataSetChanged redraws every row, because the whole list has been replaced.
            notifyDataSetChanged();
        }

        @Override
        public LocationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_location, parent, false));
        }

        @Override
        public void onBindViewHolder(LocationViewHolder holder, int position) {
            AddressItem item = items.get(position);
            holder.title.setText(item.getTitle());
            // The distance text is recomputed on each bind, so a row shows no distance until its
            // item has a positive value.
            holder.distance.setText(formatDistance(holder.distance, item.getDistancetocurrentposition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /** Meters below one kilometer, else kilometers with one decimal; empty while not known (0). */
        static String formatDistance(View view, float meters) {
            // Zero or a negative value means the distance is not known, and the row gets an empty
            // string.
            if (meters <= 0) {
                return "";
            }
            // The check uses the unrounded value: 999.6 m rounds to 1000 but is still printed in
            // meters, while 1500 m gives 1.5 in the kilometer format.
            if (meters < 1000) {
                return view.getContext().getString(R.string.locations_distance_meters, Math.round(meters));
            }
            return view.getContext().getString(R.string.locations_distance_kilometers, meters / 1000f);
        }

        /**
         * Holds the two text views so that binding does not search the row's layout again.
         */
        static class LocationViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView distance;

            LocationViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.row_location_title);
                distance = itemView.findViewById(R.id.row_location_distance);
            }
        }
    }
}
