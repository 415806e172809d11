/*
 * Feeds news items to a RecyclerView and filters them by title. allItems keeps the full list and
 * items holds what is shown; filter builds a new items list from a copy of allItems on an IO
 * thread and applies it on the main thread. updateItems replaces allItems and runs the current
 * filter again. Each view holder looks up its views lazily and binds title, subtext and thumbnail
 * according to resource flags.
 */
package de.almelor.project.android.core.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.helper.ImageLoader;

import app.core.AppContext;

import de.almelor.project.android.core.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

class NewsListAdapter extends RecyclerView.Adapter<NewsListAdapter.NewsViewHolder> {

    /**
     * allItems is the adapter's own copy of every item; items starts as the list passed to the
     * constructor and is later replaced by filter results.
     */
    private List<NewsItem> allItems;
    private List<NewsItem> items;
    private boolean showImages;
    private int layoutResId;
    private ItemClickListener<NewsItem> listener;
    /**
     * Null until the first filter call; afterwards it is either an empty string or lowercased
     * text.
     */
    private String filterText;

    class NewsViewHolder extends RecyclerView.ViewHolder {

        /**
         * One formatter per holder, using the device's default locale for day and month names.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE, dd MMMM yyyy 'um' HH:mm");

        private TextView subtextView;
        private ImageView imageView;
        private View itemView;
        private Context context;
        private boolean showImages;
        private TextView titleView;

        NewsViewHolder(View v, Context c, boolean showImages) {
            super(v);
            this.itemView = v;
            this.context = c;
            this.showImages = showImages;
        }

        /**
         * The three view getters look up their view once and cache it; a layout without that id
         * yields null, which bind checks for.
         */
        TextView getSubtextView() {
            if (this.subtextView == null)
                this.subtextView = this.itemView.findViewById(R.id.news_row_subtext);
            return this.subtextView;
        }

        ImageView getImageView() {
            if (this.imageView == null)
                this.imageView = this.itemView.findViewById(R.id.news_row_imagethumb);
            return this.imageView;
        }

        TextView getTitleView() {
            if (this.titleView == null)
                this.titleView = this.itemView.findViewById(R.id.news_row_titletext);
            return this.titleView;
        }

        public void bind(final NewsItem item, final ItemClickListener<NewsItem> listener) {

            if (listener != null)
                itemView.setOnClickListener(v -> listener.onItemClick(item, itemView, getAdapterPosition()));

            ImageView imgView = this.getImageView();

            if (imgView != null) {
                // The placeholder is set first because holders are reused, so a previous row's
                // picture never stays when no image is loaded for this item.
                imgView.setImageResource(R.drawable.ic_launcher);
                if (this.showImages && item.getEnclosures() != null) {
                    // Only the first enclosure is checked, and only the exact types image/jpeg,
                    // image/jpg and image/png; an enclosure of type "image/gif" leaves the
                    // placeholder.
                    if (item.getEnclosures().get(0) != null &&
                        ("image/jpeg".equals(item.getEnclosures().get(0).getMimeType()) ||
                            "image/jpg".equals(item.getEnclosures().get(0).getMimeType()) ||
                            "image/png".equals(item.getEnclosures().get(0).getMimeType()))
                       ) {
                        ImageLoader.loadImage(context, item.getEnclosures().get(0).getUrl(), imgView);
                    }
                } else if (this.showImages && context.getResources().getBoolean(R.bool.cc_use_custom_rss_image_retrieval)) {

                    AppContext app = (AppContext) context.getApplicationContext();
                    app.loadNewsImage(context, item, imgView);
                }
            }

            TextView itemText = this.getTitleView();
            if (itemText != null) {

                itemText.setText(item.getTitle());
                TextView subText = this.getSubtextView();

                if (subText != null) {

                    // Without a summary the subtext is hidden and the title may take two lines;
                    // with one, the subtext takes a line and the title is cut to one.
                    if (item.getSummary() == null || item.getSummary().isEmpty()) {
                        subText.setVisibility(View.GONE);
                        itemText.setMaxLines(2);
                    } else {

                        // The date replaces the summary only when the flag is set and the item has
                        // a date, and it is shown only for items that also have a summary.
                        if (context.getResources().getBoolean(R.bool.cc_use_publishdate_in_news_description) && item.getDate() != null) {
                            String dateString = dateFormat.format(item.getDate());
                            subText.setText(dateString);
                        } else {
                            subText.setText(item.getSummary());
                        }
                        subText.setVisibility(View.VISIBLE);

                        itemText.setMaxLines(1);
                    }
                }
            }
        }
    }

    /**
     * items must not be null, since the copy into allItems reads it at once.
     */
    NewsListAdapter(int layoutResId, List<NewsItem> items, boolean loadImages, ItemClickListener<NewsItem> listener) {
        this.items = items;
        this.allItems = new ArrayList<>(items);
        this.layoutResId = layoutResId;
        this.showImages = loadImages;
        this.listener = listener;
    }

    /**
     * filter is expected in lowercase; titles are lowercased before the contains test, so filter
     * "ber" matches the title "Neue Berichte". Items with a null title drop out whenever the
     * filter is not empty.
     */
    private List<NewsItem> filterItems(List<NewsItem> source, String filter) {
        List<NewsItem> tmpResults = new ArrayList<>();

        if (filter.isEmpty()) {
            tmpResults.addAll(source);
        } else {
            for (NewsItem item : source) {
                if (item.getTitle() != null && item.getTitle().toLowerCase().contains(filter)) {
                    tmpResults.add(item);
                }
            }
        }

        return tmpResults;
    }

    public void filter(String filterText) {

        if (filterText == null || filterText.isEmpty()) {
            this.filterText = "";
        } else {
            this.filterText = filterText.toLowerCase();
        }

        // Filtering runs in the background on a copy, the result is applied on the main thread
        List<NewsItem> source = new ArrayList<>(this.allItems);
        // The copy taken above means updateItems can clear allItems on the main thread while this
        // runs in the background. items changes only when the result arrives, so getItemCount read
        // right after filter still reports the previous list.
        Observable.fromCallable(() -> filterItems(source, this.filterText))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(results -> {
                    items = results;
                    notifyDataSetChanged();
                });
    }

    // Create new views (invoked by the layout manager)
    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(this.layoutResId, parent, false);
        return new NewsViewHolder(v, parent.getContext(), this.showImages);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(NewsListAdapter.NewsViewHolder holder, int position) {
        // - get element from your dataset at this position
        final NewsItem item = items.get(position);

        holder.bind(item, this.listener);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // A null list counts as zero rows.
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when filtering moves items.
        return position;
    }

    /**
     * A null list is ignored and the shown items stay. Otherwise the current filter is applied
     * again, with a null filterText treated as empty.
     */
    public void updateItems(List<NewsItem> items) {
        if ( items != null ) {
            this.allItems.clear();
            this.allItems.addAll(items);
            this.filter(filterText);
        }
    }
}
