/*
 * Binds a list of ContentItems to RecyclerView rows and routes taps either to an external app or
 * to an in-app web view fragment. Each ContentViewHolder sets the title, an optional subtitle and
 * an image chosen from the item's StatusContentItem status. A tap on an item flagged external with
 * a parseable URL opens the URI through IntentUtils. Any other item, when a listener exists, is
 * opened natively if possible or wrapped in a WebViewFragment with tokens in custom headers. Both
 * paths share AppContext's opening lock: while it is set, handleClick ignores taps, and the
 * external path releases it after two seconds or on failure.
 */
package de.almelor.project.android.core.workflow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.crypto.Crypto;
import de.almelor.project.android.helper.ImageLoader;
import de.almelor.project.android.helper.ImageUtils;
import de.almelor.project.android.helper.IntentUtils;

import de.almelor.project.android.core.R;
import app.core.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.ContentViewHolder> {

    public final int layoutId;
    private boolean hideSubtitle;
    /**
     * A private copy of the list passed to the constructor, so later changes to the caller's list
     * don't reach the adapter. A null list makes the ArrayList copy throw NullPointerException.
     */
    private ArrayList<ContentItem> items;
    /**
     * Forwarded to the web view fragment incremented by one.
     */
    protected long navigationItemId;
    private ItemClickListener<Fragment> fragmentListener;

    /**
     * Default Constructor for Adapter
     * @param layoutId Row Template Layout
     * @param items Items to load
     * @param hideSubtitle Skip subtitle binding
     * @param navigationItemId Id of the current navigation item
     * @param mCallback Callback for Fragment Opening
     */
    public ContentAdapter(int layoutId, List<ContentItem> items, boolean hideSubtitle, long navigationItemId, ItemClickListener<Fragment> mCallback) {
        this.layoutId = layoutId;
        this.items = new ArrayList<>(items);
        this.hideSubtitle = hideSubtitle;
        this.navigationItemId = navigationItemId;
        this.fragmentListener = mCallback;
        // Stable ids rely on getItemId returning each ContentItem's id, so ids must be unique
        // within the list.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        // Positions past the end, or null entries, are skipped, leaving the holder showing
        // whatever it bound before.
        if (this.items.size() > position && this.items.get(position) != null) {
            holder.bind(this.items.get(position), hideSubtitle, fragmentListener, position);
        }
    }

    /**
     * Inflates a View with layoutId and creates the ViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ContentViewHolder(view, parent.getContext());
    }

    public void setItems(List<ContentItem> items) {
        // The contents are replaced in place, keeping the same list instance that the holders'
        // callbacks go through.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        if(this.items == null) {
            return 0;
        }
        return this.items.get(position).getId();
    }

    /**
     * Class to provide functionality to bind views
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        /**
         * The parent's context from creation time, used to start intents and to resolve resources
         * and drawables.
         */
        protected Context context;
        private ImageView imageView;
        private TextView subtitleView;
        private TextView titleView;

        public ContentViewHolder(View itemView, Context context) {
            super(itemView);
            this.context = context;
        }
        /**
         * An item whose external flag is exactly 1 takes only the external path, even if a
         * listener exists, and does nothing when its URL doesn't parse. Every other item takes the
         * fragment path, but only when a listener was given. Both paths do nothing while the
         * opening lock is set.
         */
        private void handleClick(ContentItem item, ItemClickListener<Fragment> listener, int position) {
            if(item.getExternal() != null && item.getExternal() == 1) {
                if (!AppContext.isOpeningLocked()) {
                    if(IntentUtils.parseUrl(item.getUrl()) != null) {
                        openExternal(item);
                    }

                }
            }
            else if(listener != null) {
                if (!AppContext.isOpeningLocked()) {
                    openInFragment(item, listener, position);
                }
            }
        }

        private void openExternal(ContentItem item) {
            // Prevent multiple Calls
            AppContext.setOpeningLocked(true);

            try {
                Uri url = Uri.parse(item.getUrl());
                IntentUtils.openUri(context, url);

                // Release lock after 2 seconds
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        AppContext.setOpeningLocked(false);
                    }
                }, 2000);
            } catch (ActivityNotFoundException e) {
                // On failure the lock is released immediately so the user can tap again.
                AppContext.setOpeningLocked(false);
                Log.e("SO_MasterDetailAdapter", "Unable to start Activity for " + item.getUrl());
                e.printStackTrace();
            }
        }

        public ImageView getImageView() {
            return this.imageView == null ? this.imageView = itemView.findViewById(R.id.row_masterdetail_image) : this.imageView;
        }

        public TextView getSubtitleView() {
            return this.subtitleView == null ? this.subtitleView = itemView.findViewById(R.id.row_masterdetail_subtitle) : this.subtitleView;
        }

        public TextView getTitleView() {
            return this.titleView == null ? this.titleView = itemView.findViewById(R.id.row_masterdetail_title) : this.titleView;
        }

        /***
         * Starts a new Fragment for Webcontent attached to ContentItem
         * @param item
         */
        public void openInFragment(ContentItem item, ItemClickListener<Fragment> listener, int position) {
            // The fragment stays null when the URL doesn't parse or a native intent handled it; in
            // both cases the listener is not called.
            Fragment fragment = null;
            if(IntentUtils.parseUrl(item.getUrl()) != null) {
                // When openNativeIntent reports the URL as handled, no fragment is built and the
                // lock is cleared instead.
                if(!IntentUtils.openNativeIntent(context, item.getUrl())) {
                    fragment = new WebViewFragment();
                    Bundle args = new Bundle();
                    args.putLong("SO_CoreBaseFragment_SelectedPropertyId", item.getId());
                    // The navigation id is shifted by one, e.g. 4 becomes 5 for the opened web
                    // view.
                    args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId+1);
                    args.putString("SO_BaseFragment_SelectedNavigationItemTitle", item.getTitle());
                    args.putString("SO_WebViewFragmentWebViewUrl", item.getUrl());
                    args.putBoolean("SO_WebViewFragmentShowWebProgress", true);
                    args.putBoolean("SO_WebViewFragmentReplaceHeaders", true);
                    args.putBoolean("SO_WebViewFragmentShowWebControls", true);
                    // A HashMap is Serializable, so the headers can travel in the Bundle; they
                    // carry the token from Crypto.getToken and an app flag of "1".
                    HashMap<String, String> customMap = new HashMap<>();
                    customMap.put("X-SMINGO-TOKEN", Crypto.getToken());
                    customMap.put("X-SMINGO-APP", "1");
                    args.putSerializable("SO_WebViewFragmentCustomHeaders", customMap);
                    fragment.setArguments(args);
                }
                else {
                    AppContext.setOpeningLocked(false);
                }
            }

            if (fragment != null) {
                // The lock is set before the fragment is handed over, so further taps are ignored
                // while it opens.
                AppContext.setOpeningLocked(true);
                listener.onItemClick(fragment, itemView, position);
            }
        }

        /**
         * Bind Logic to the inflated ViewElement
         *
         * @param item Binding Target
         * @param hideSubtitle Hide Liner-Up Subtitle?
         * @param listener Click Listener
         * @param position Position of item
         */
        public void bind(final ContentItem item, boolean hideSubtitle, final ItemClickListener<Fragment> listener, final int position) {

            // The listener is replaced on every bind, capturing the current item and position so
            // recycled rows never report a stale item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleClick(item, listener, position);
                }
            });

            if (getTitleView() != null) {
                if (item.getTitle() != null && !item.getTitle().isEmpty()) {
                    getTitleView().setText(item.getTitle());
                    getTitleView().setVisibility(View.VISIBLE);
                } else {
                    getTitleView().setVisibility(View.GONE);
                }
            }

            // With hideSubtitle true, the subtitle view is left untouched, keeping whatever
            // visibility the layout or a previous binding gave it.
            if(!hideSubtitle && getSubtitleView() != null) {
                if(item.getSubtitle() != null && !item.getSubtitle().isEmpty()) {
                    getSubtitleView().setText(item.getSubtitle());
                    getSubtitleView().setVisibility(View.VISIBLE);
                }
                else {
                    getSubtitleView().setVisibility(View.GONE);
                }
            }

            if (getImageView() != null) {

                // Every item bound here must be a StatusContentItem, the cast relies on it; an
                // item without a status is shown as a new one.
                StatusContentItem statusContentItem = (StatusContentItem) item;

                // A null or "new" status shows the item's own image. "done" shows a green check on
                // black and "in_progress" an amber build icon on black. Any other string leaves
                // the image view as the previous binding set it.
                if(statusContentItem.getStatus() == null || statusContentItem.getStatus().contentEquals("new")) {

                    // A tint is applied only when the image name resolves to a drawable resource
                    // id above 0; otherwise the filter is cleared so a previous tint doesn't carry
                    // over.
                    if(item.getImage() != null && ImageUtils.getDrawableId(context, item.getImage()) > 0) {
                        getImageView().setColorFilter(context.getResources().getColor(R.color.primary_color), PorterDuff.Mode.SRC_IN);
                    } else {
                        getImageView().setColorFilter(null);
                    }
                    // Resets the black background that a done or in-progress binding may have left
                    // on this recycled view.
                    getImageView().setBackgroundColor(Color.TRANSPARENT);
                    ImageLoader.loadImage(context, item.getImage(), R.drawable.ic_launcher, getImageView());

                } else if(statusContentItem.getStatus().contentEquals("done")) {
                    getImageView().setBackgroundColor(Color.BLACK);
                    getImageView().setColorFilter(Color.rgb(0, 200, 0), PorterDuff.Mode.SRC_IN);
                    ImageLoader.loadImage(context, "ic_baseline_check_circle_24", R.drawable.ic_baseline_check_circle_24, getImageView());
                } else if(statusContentItem.getStatus().contentEquals("in_progress")) {
                    getImageView().setBackgroundColor(Color.BLACK);
                    getImageView().setColorFilter(Color.rgb(240, 184, 0), PorterDuff.Mode.SRC_IN);
                    ImageLoader.loadImage(context, "ic_baseline_build_circle_24", R.drawable.ic_baseline_build_circle_24, getImageView());
                }


            }
        }
    }
}
