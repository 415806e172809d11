package de.almelor.project.android.core.todolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.TodoContentItem;
import de.almelor.project.android.core.events.ToggleTodoEvent;
import de.almelor.project.android.helper.ImageLoader;

import app.core.AppContext;

import de.almelor.project.android.core.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.greendao.query.LazyList;

/**
 * Adapter with the list of todo items
 *
 */
public class TodoListAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and to resolve colours during binding.
     */
    private Context context;
    private int layoutId;
    /**
     * May be null, which yields an item count of 0. The adapter closes it when it is replaced
     * through swapItems.
     */
    private LazyList<TodoContentItem> items;

    private ItemClickListener clickListener;

    /**
     * Default Constructor
     *
     * @param context
     * @param rowLayoutId
     * @param items
     */
    public TodoListAdapter(Context context, int rowLayoutId, LazyList<TodoContentItem> items, ItemClickListener clickListener) {
        this.context = context;
        this.layoutId = rowLayoutId;
        this.items = items;
        this.clickListener = clickListener;
    }

    /**
     * Returns the item at the given position
     *
     * @param position
     * @return
     */
    public TodoContentItem getItem(int position) {
        // A null list, or a position at or beyond the size, yields null instead of an exception.
        if (items != null && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Replaces the items, closing the previous list
     *
     * @param items
     */
    public void swapItems(LazyList<TodoContentItem> items) {
        if (this.items != null) {
            // The old lazy list is closed before its reference is dropped, because nothing else
            // releases it afterwards.
            this.items.close();
        }
        this.items = items;
        // A full refresh, since the new list can differ in any row.
        notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same container id; RecyclerSwipeAdapter uses it to locate the
        // SwipeLayout inside each row.
        return R.id.row_todolist_swipecontainer;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Returns the Id of the item at the given position
     *
     * @param position
     * @return
     */
    @Override
    public long getItemId(int position) {
        // Out-of-range positions and a null list both report id 0.
        if (items != null && position < items.size()) {
            return items.get(position).getId();
        }
        return 0;
    }

    /**
     * Binds RecyclerView.ViewHolder to the UI
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder != null && viewHolder instanceof TodoViewHolder) {
            ((TodoViewHolder) viewHolder).bind(getItem(position), clickListener, position);
        }
    }

    /**
     * Creates a new RecyclerView.ViewHolder after a View has been inflated
     *
     * @param viewGroup
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed so the row picks up its layout params, while attachToRoot false
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(context).inflate(layoutId, viewGroup, false);
        return new TodoViewHolder(view);
    }

    /**
     * RecyclerView.ViewHolder subclass
     */
    private class TodoViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * These are filled lazily by the getters below. A lookup repeats only while the field is
         * null, and a view missing from the layout stays null, which bind checks before every use.
         */
        private LinearLayout actionContainer;
        private ImageView actionView;
        private TextView dateView;
        private ImageView imageView;
        private TextView messageView;
        private TextView titleView;
        private SwipeLayout swipeLayout;

        public TodoViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView getActionView() {
            return actionView == null ? actionView = itemView.findViewById(R.id.row_todolist_action) : actionView;
        }

        public LinearLayout getActionContainer() {
            return actionContainer == null ? actionContainer = itemView.findViewById(R.id.row_todolist_action_container) : actionContainer;
        }
        public TextView getDateView() {
            return dateView == null ? dateView = itemView.findViewById(R.id.row_todolist_date) : dateView;
        }
        public ImageView getImageView() {
            return imageView == null ? imageView = itemView.findViewById(R.id.row_todolist_image) : imageView;
        }
        public TextView getMessageView() {
            return messageView == null ? messageView = itemView.findViewById(R.id.row_todolist_message) : messageView;
        }

        public SwipeLayout getSwipeLayout() {
            return swipeLayout == null ? swipeLayout = itemView.findViewById(R.id.row_todolist_swipecontainer) : swipeLayout;
        }

        public TextView getTitleView() {
            return titleView == null ? titleView = itemView.findViewById(R.id.row_todolist_title) : titleView;
        }

        public void bind(final TodoContentItem item, final ItemClickListener clickListener, final int position) {

            if(clickListener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is captured at bind time and reported as-is when the row is
                        // tapped.
                        clickListener.onItemClick(item, v, position);
                    }
                });
            }

            if(getSwipeLayout() != null) {
                // Swipe is enabled only when processable or processed equals 1. For example,
                // processable null with processed 0 disables it, while processable 1 with
                // processed 0 enables it and shows the done action.
                if((item.getProcessable() == null || item.getProcessable() != 1) && (item.getProcessed() == null || item.getProcessed() != 1)) {
                    getSwipeLayout().setSwipeEnabled(false);
                }
                else {
                    getSwipeLayout().setSwipeEnabled(true);

                    if(getActionView() != null) {
                        // A null or 0 processed value shows the done icon on the book colour. Any
                        // other value shows the delete icon on the unbook colour.
                        if(item.getProcessed() == null || item.getProcessed() == 0) {
                            getActionView().setImageResource(R.drawable.btn_icon_done);
                            if(getActionContainer() != null) {
                                getActionContainer().setBackgroundColor(context.getResources().getColor(R.color.agenda_book_color));
                            }
                        }
                        else {
                            getActionView().setImageResource(R.drawable.btn_icon_delete);
                            if(getActionContainer() != null) {
                                getActionContainer().setBackgroundColor(context.getResources().getColor(R.color.agenda_unbook_color));
                            }
                        }

                        getActionView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The adapter does not change the item itself; toggling is left to
                                // whatever subscribes to ToggleTodoEvent.
                                AppContext.getEventBus().post(new ToggleTodoEvent(item));
                            }
                        });
                    }
                }
            }

            if(getImageView() != null) {
                ImageLoader.loadImage(context, item.getImage(), getImageView(), true);
            }

            if(getTitleView() != null) {
                if(item.getTitle()!= null && !item.getTitle().isEmpty()) {
                    getTitleView().setText(item.getTitle());
                    getTitleView().setVisibility(View.VISIBLE);

                    // Priorities 0, 1 and 2 each pick a colour. A null or other priority leaves
                    // the text colour unchanged, which for a recycled row is the previous item's
                    // colour.
                    if(item.getPriority() != null) {
                        switch (item.getPriority()) {
                            case 0:
                                getTitleView().setTextColor(context.getResources().getColor(R.color.primary_color));
                                break;
                            case 1:
                                getTitleView().setTextColor(context.getResources().getColor(R.color.agenda_unbook_color));
                                break;
                            case 2:
                                getTitleView().setTextColor(context.getResources().getColor(R.color.primary_text_disabled_material_light));
                                break;
                        }
                    }
                }
                else {
                    getTitleView().setVisibility(View.GONE);
                }
            }

            if(getMessageView() != null) {
                if(item.getMessage() != null && !item.getMessage().isEmpty()) {
                    getMessageView().setText(item.getMessage());
                    getMessageView().setVisibility(View.VISIBLE);
                }
                else {
                    getMessageView().setVisibility(View.GONE);
                }
            }

            if(getDateView() != null) {

                if(item.getDisplaytimestamp() != null) {
                    // some value -> show now

                    Calendar now = Calendar.getInstance();
                    Calendar compare = Calendar.getInstance();
                    // The stored timestamp is in seconds; multiplying by 1000L in long arithmetic
                    // gives milliseconds, e.g. 90 becomes 90000.
                    compare.setTimeInMillis(item.getDisplaytimestamp()*1000L);

                    // "Same day" means equal year and day-of-year in the device's default time
                    // zone. A match shows the time, anything else shows the date.
                    if(now.get(Calendar.YEAR) == compare.get(Calendar.YEAR)
                            && now.get(Calendar.DAY_OF_YEAR) == compare.get(Calendar.DAY_OF_YEAR)) {
                        // Todo: 24/12 format
                        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm", Locale.getDefault());
                        // The "kk" pattern counts hours 1 to 24, so a time five minutes after
                        // midnight renders as "24:05".
                        sdf.setTimeZone(TimeZone.getDefault());
                        getDateView().setText(sdf.format(new Date(item.getDisplaytimestamp()*1000L)));
                    }
                    else {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                        sdf.setTimeZone(TimeZone.getDefault());
                        getDateView().setText(sdf.format(new Date(item.getDisplaytimestamp()*1000L)));
                    }

                    getDateView().setVisibility(View.VISIBLE);
                }
                else {
                    getDateView().setVisibility(View.GONE);
                }
            }
        }
    }
}
