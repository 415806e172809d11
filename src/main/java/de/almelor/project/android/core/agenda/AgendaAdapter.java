/*
 * Shows a list of session events as an expandable tree in a RecyclerView. Events whose end has
 * passed are dimmed, and events that can still be booked get a swipe-to-book action. The adapter
 * keeps its own copy of the items. ViewHolder.bind styles one row from one item; onBindViewHolder
 * then adds the expand handler and hides rows that are collapsed or filtered out. Nesting comes
 * only from list order and each item's level, and detail, swipe-open and booking requests go out
 * through the app's event bus.
 */
package de.almelor.project.android.core.agenda;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import de.almelor.project.android.core.database.CategoryItem;
import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.core.events.BookEventEvent;
import de.almelor.project.android.core.events.ShowEventDetailEvent;
import de.almelor.project.android.core.events.SwipeOpenEvent;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageLoader;

import app.core.AppContext;

import de.almelor.project.android.core.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AgendaAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Working copy of the events in display order. An item's descendants are the items that follow
     * it with a higher level, so reordering the list changes the parent and child relations.
     * Expand and visibility state is written into these item objects directly.
     */
    private ArrayList<SessionEventItem> items;
    /**
     * Used to inflate rows and, from the inner ViewHolder, to read dimensions and colors and to
     * load images.
     */
    private Context context;
    /**
     * Row layout inflated for every holder. bind casts the backgrounds of the content, front and
     * time containers to LayerDrawable and looks up layers by id. It also uses the swipe container
     * without a null check, so the layout must supply all of these.
     */
    private int layoutResId;

    public
    AgendaAdapter(Context context_in, int layoutResId_in, List<SessionEventItem> data)
    {
        context = context_in;
        layoutResId = layoutResId_in;

        // A null list yields an empty adapter rather than a null field, so getItemCount returns 0.
        if (null != data) {
            items = new ArrayList<>(data);
        }
        else {
            items = new ArrayList<>();
        }
    }

    /**
     * Returns null for a position past the end, which onBindViewHolder treats as nothing to bind.
     */
    public SessionEventItem
    getItem(int position)
    {
        if (null != items && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Returns the live list, not a copy; ItemClickListener changes the expand and visibility flags
     * of the items inside it.
     */
    public ArrayList<SessionEventItem>
    getItems()
    {
        return this.items;
    }

    public void
    setItems(ArrayList<SessionEventItem> items)
    {
        // Copies the argument, so later changes to the caller's list only show after another
        // setItems call. Unlike the constructor, a null argument is not allowed here, because the
        // ArrayList copy constructor throws on null.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int
    getItemCount()
    {
        if (null == items) {
            return 0;
        }
        return items.size();
    }

    /**
     * Uses each item's own id as the row id; out-of-range positions get 0.
     */
    @Override
    public long
    getItemId(int position)
    {
        if (null != items && position < items.size()) {
            return items.get(position).getId();
        }
        return 0;
    }

    @Override
    public void
    onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (null != holder && holder instanceof AgendaAdapter.ViewHolder) {
            SessionEventItem item = getItem(position);
            if (null != item) {
                AgendaAdapter.ViewHolder vh = (AgendaAdapter.ViewHolder) holder;
                vh.bind(getItem(position));

                if (null != vh.getItemView()) {
                    // This runs after bind, so for items with children it replaces the detail
                    // listener that bind set. Tapping a parent therefore expands or collapses it
                    // instead of opening details, while rows without children keep bind's
                    // listener.
                    if (item.isHasChildren()) {
                        vh.getItemView().setOnClickListener(new ItemClickListener(this, position));
                    }

                    // A row shows only if it is visible, its direct parent is expanded and no
                    // filter hides it. Hidden rows are GONE so they take no space in the list;
                    // bind repeats the same test for the content container.
                    if(item.isVisible() && item.isParentIsExpanded() && !item.isHideByFilter()) {
                        vh.getItemView().setVisibility(View.VISIBLE);
                    } else {
                        vh.getItemView().setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Passing false for attachToRoot leaves attaching the row to RecyclerView, which requires
        // a detached view.
        View v = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new AgendaAdapter.ViewHolder(v);
    }

    /**
     * Handles a tap on one parent row. It keeps the position it was created for and the list
     * getItems returned at that moment.
     */
    private class
    ItemClickListener
        implements View.OnClickListener
    {
        private ArrayList<SessionEventItem> items;
        private AgendaAdapter adapter;
        private int position;

        public
        ItemClickListener(AgendaAdapter adapter_in, int position_in)
        {
            this.items = adapter_in.getItems();
            this.adapter = adapter_in;
            this.position = position_in;
        }

        @Override
        public void
        onClick(View v)
        {
            // Skips the toggle when the stored position is no longer inside the list or the item
            // there has no children.
            if (null != adapter && null != items && items.size() > position && null != items.get(position) && items.get(position).isHasChildren()) {
                if (items.get(position).isExpanded()) {
                    items.get(position).setIsExpanded(false);
                } else {
                    items.get(position).setIsExpanded(true);
                }

                /**
                 * Set visibility
                 */
                for (int i = position + 1; i < items.size() && items.get(position).getLevel() < items.get(i).getLevel(); i++) {
                    // The loop walks forward while levels stay deeper than the clicked item, so it
                    // stops at the next sibling or ancestor. Example: a level 1 item followed by
                    // levels 2, 3, 2, 1 changes the next three items and stops at the second level
                    // 1. Only direct children, exactly one level deeper, take the parent-expanded
                    // flag.
                    if (items.get(i).getLevel() - 1 == items.get(position).getLevel()) {
                        items.get(i).setParentIsExpanded(items.get(position).isExpanded());
                    }
                    // Every descendant takes isVisible, but only direct children changed
                    // parentIsExpanded above. So after a collapse and re-expand, a grandchild
                    // under a still-collapsed child keeps parentIsExpanded false, and the row test
                    // keeps it hidden.
                    items.get(i).setIsVisible(items.get(position).isExpanded());
                }

                // Rebinds every row so visibility, margins and the tree icon are recomputed from
                // the changed flags.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Non-static inner class, so bind can use the adapter's context. Each getter looks up its view
     * on first use and caches it; an id missing from the layout yields null, which most steps in
     * bind check before use.
     */
    private class
    ViewHolder
        extends RecyclerView.ViewHolder
    {
        private ImageView action;
        private LinearLayout actionContainer;
        private TextView beginTime;
        private RelativeLayout contentContainer;
        private TextView endTime;
        private RelativeLayout frontContainer;
        private ImageView image;
        private TextView subtitle;
        private SwipeLayout swipeLayout;
        private LinearLayout timeContainer;
        private TextView title;
        private ImageView treeAction;

        public
        ViewHolder(View view)
        {
            super(view);
        }

        public ImageView
        getAction()
        {
            if (null == action) {
                action = itemView.findViewById(R.id.agendalist_action);
            }
            return action;
        }

        public LinearLayout
        getActionContainer()
        {
            if (null == actionContainer) {
                actionContainer = itemView.findViewById(R.id.agendalist_action_container);
            }
            return actionContainer;
        }

        public TextView
        getBeginTime()
        {
            if (null == beginTime) {
                beginTime = itemView.findViewById(R.id.agendalist_begintime);
            }
            return beginTime;
        }

        public RelativeLayout
        getContentContainer()
        {
            if (null == contentContainer) {
                contentContainer = itemView.findViewById(R.id.agendalist_content_container);
            }
            return contentContainer;
        }

        public TextView
        getEndTime()
        {
            if (null == endTime) {
                endTime = itemView.findViewById(R.id.agendalist_endtime);
            }
            return endTime;
        }

        public RelativeLayout
        getFrontContainer()
        {
            if (null == frontContainer) {
                frontContainer = itemView.findViewById(R.id.agendalist_front_container);
            }
            return frontContainer;
        }

        public ImageView
        getImage()
        {
            if (null == image) {
                image = itemView.findViewById(R.id.agendalist_image);
            }
            return image;
        }

        /**
         * Exposes RecyclerView's itemView to onBindViewHolder, which sets its click listener and
         * visibility.
         */
        public View
        getItemView()
        {
            return itemView;
        }

        public TextView
        getSubtitle()
        {
            if (null == subtitle) {
                subtitle = itemView.findViewById(R.id.agendalist_subtitle);
            }
            return subtitle;
        }

        public SwipeLayout
        getSwipeLayout()
        {
            if (null == swipeLayout) {
                swipeLayout = itemView.findViewById(R.id.agendalist_swipecontainer);
            }
            return swipeLayout;
        }

        public LinearLayout
        getTimeContainer()
        {
            if (null == timeContainer) {
                timeContainer = itemView.findViewById(R.id.agendalist_timecontainer);
            }
            return timeContainer;
        }

        public TextView
        getTitle()
        {
            if (null == title) {
                title = itemView.findViewById(R.id.agendalist_title);
            }
            return title;
        }

        public ImageView
        getTreeAction()
        {
            if (null == treeAction) {
                treeAction = itemView.findViewById(R.id.agendalist_tree_action);
            }
            return treeAction;
        }

        public void
        bind(final SessionEventItem item)
        {
            // The click listener is set or cleared on every bind because holders are recycled. A
            // leftover listener would open the previous item's details.
            if (item.isShowContent()) {
                itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void
                    onClick(View view)
                    {
                        AppContext.getEventBus().post(new ShowEventDetailEvent(item));
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }

            // Event times are treated as seconds and multiplied by 1000 to compare with epoch
            // milliseconds. Example: an end of 1000 becomes 1000000 ms, and once the clock passes
            // that the row is drawn inactive. An item without an end always counts as active.
            boolean activeEvent = true;
            if (null != item.getEnd() && item.getEnd() * 1000 < System.currentTimeMillis()) {
                activeEvent = false;
            }

            // Set content
            RelativeLayout contentContainer = getContentContainer();
            if (null != contentContainer) {
                if(item.isVisible() && item.isParentIsExpanded() && !item.isHideByFilter()) {
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Level 1 rows get the default spacing on all four sides, and deeper rows are
                    // indented by level times twice the spacing. Example with 8 px spacing: level
                    // 2 gets 32 px left, level 3 gets 48 px, and the other sides get 8 px.
                    // getDimension is cut to an int before the multiplication.
                    if (item.getLevel() == 1) {
                        param.setMargins(
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing),
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing),
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing),
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing)
                        );
                    }
                    else {
                        param.setMargins(
                            item.getLevel() * 2 * (int) context.getResources().getDimension(R.dimen.default_element_spacing),
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing),
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing),
                            (int) context.getResources().getDimension(R.dimen.default_element_spacing)
                        );
                    }
                    contentContainer.setLayoutParams(param);

                    if (!activeEvent) {
                        // mutate gives this row's drawable its own state. Drawables inflated from
                        // the same resource can share state, so without it restyling one row could
                        // restyle others. Past events get a grey 1 dp border, active events the
                        // primary color.
                        LayerDrawable layers = (LayerDrawable) contentContainer.getBackground();
                        GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.shape_rect_agenda_item);
                        bg.mutate();
                        bg.setStroke(DisplayUtils.dpToPx(1, context), context.getResources().getColor(R.color.primary_text_disabled_material_light));
                    } else {
                        LayerDrawable layers = (LayerDrawable) contentContainer.getBackground();
                        GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.shape_rect_agenda_item);
                        bg.mutate();
                        bg.setStroke(DisplayUtils.dpToPx(1, context), context.getResources().getColor(R.color.primary_color));
                    }

                    contentContainer.setVisibility(View.VISIBLE);
                }
                else {
                    contentContainer.setVisibility(View.GONE);
                }
            }

            // Set background
            RelativeLayout frontContainer = getFrontContainer();
            if (null != frontContainer) {
                // Booked events, and parents with a booked child, get the booking color. Alpha is
                // 76 (about 30 percent) for past events and 128 (about half) for active ones. All
                // other rows are reset to the opaque plain background, which also clears the tint
                // from a recycled row.
                if ((null != item.getBooked() && item.getBooked() == 1) || item.isChildrenBooked()) {
                    LayerDrawable layers = (LayerDrawable) frontContainer.getBackground();
                    GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.shape_rect_agenda_background);
                    bg.mutate();
                    bg.setColor(context.getResources().getColor(R.color.agenda_book_color));
                    if (!activeEvent) {
                        bg.setAlpha(76);
                    } else {
                        bg.setAlpha(128);
                    }
                } else {
                    LayerDrawable layers = (LayerDrawable) frontContainer.getBackground();
                    GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.shape_rect_agenda_background);
                    bg.mutate();
                    bg.setColor(context.getResources().getColor(R.color.backgroundColor));
                    bg.setAlpha(255);
                }
            }

            // Swiping stays disabled unless the event can be booked
            SwipeLayout swipeLayout = getSwipeLayout();
            // Switched off on every bind because holders are recycled; only the bookable branch
            // further down turns it back on.
            swipeLayout.setSwipeEnabled(false);

            // Set dividers background
            LinearLayout timeContainer = getTimeContainer();
            String image = null;
            // Every category is visited, so when several have a color the last one's 4 dp stroke
            // remains. The last non-empty category image is kept for the fallback image further
            // down.
            if (null != item.getCategories() && item.getCategories().size() > 0) {
                for (CategoryItem category : item.getCategories()) {
                    if (null != category.getColor() && !category.getColor().isEmpty()) {
                        LayerDrawable layers = (LayerDrawable) timeContainer.getBackground();
                        GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.background_right_divider_shape);
                        bg.mutate();
                        // Color.parseColor throws IllegalArgumentException if the formatted string
                        // is not a color it can read.
                        bg.setStroke(DisplayUtils.dpToPx(4, context), Color.parseColor(DisplayUtils.formatColor(category.getColor())));
                        if (!activeEvent) {
                            bg.setAlpha(76);
                        } else {
                            bg.setAlpha(255);
                        }
                    }

                    if (null != category.getImage() && !category.getImage().isEmpty()) {
                        image = category.getImage();
                    }
                }
            } else {
                // Without categories a thinner 2 dp divider is drawn, grey for past events and the
                // primary color for active ones.
                if (!activeEvent) {
                    LayerDrawable layers = (LayerDrawable) timeContainer.getBackground();
                    GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.background_right_divider_shape);
                    bg.mutate();
                    bg.setStroke(DisplayUtils.dpToPx(2, context), context.getResources().getColor(R.color.primary_text_disabled_material_light));
                } else {
                    LayerDrawable layers = (LayerDrawable) timeContainer.getBackground();
                    GradientDrawable bg = (GradientDrawable) layers.findDrawableByLayerId(R.id.background_right_divider_shape);
                    bg.mutate();
                    bg.setStroke(DisplayUtils.dpToPx(2, context), context.getResources().getColor(R.color.primary_color));
                    bg.setAlpha(255);
                }
            }

            // Set title
            TextView title = getTitle();
            if (null != title) {
                title.setText(item.getTitle());
                // Past events get both a disabled state and the disabled text color, so the
                // dimming does not depend on how the view renders its disabled state.
                title.setEnabled(activeEvent);
                title.setTextColor(context.getResources().getColor(
                    activeEvent ? R.color.textColorPrimary : R.color.textColorDisabled
                ));
            }

            // Set subtitle
            TextView subtitle = getSubtitle();
            if (null != subtitle) {
                if (null != item.getSubtitle() && !item.getSubtitle().isEmpty()) {
                    subtitle.setText(item.getSubtitle());
                    subtitle.setEnabled(activeEvent);
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setTextColor(context.getResources().getColor(
                        activeEvent ? R.color.textColorPrimary : R.color.textColorDisabled
                    ));
                } else {
                    subtitle.setVisibility(View.GONE);
                }
            }

            // Set begin date
            TextView begin = getBeginTime();
            if (null != begin) {
                if (null != item.getBegin()) {
                    // The kk pattern counts hours 1 to 24, so a time just after midnight such as
                    // 00:05 shows as 24:05. The begin time is converted from seconds like the end
                    // time and formatted in the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("kk:mm", Locale.getDefault());
                    format.setTimeZone(TimeZone.getDefault());
                    begin.setText(format.format(new Date(item.getBegin() * 1000)));
                    begin.setEnabled(activeEvent);
                    begin.setVisibility(View.VISIBLE);
                    begin.setTextColor(context.getResources().getColor(
                        activeEvent ? R.color.textColorPrimary : R.color.textColorDisabled
                    ));
                } else {
                    begin.setVisibility(View.GONE);
                }
            }

            // Set end date
            TextView end = getEndTime();
            if (null != end) {
                if (null != item.getEnd()) {
                    SimpleDateFormat format = new SimpleDateFormat("kk:mm", Locale.getDefault());
                    format.setTimeZone(TimeZone.getDefault());
                    // Same pattern, unit conversion and time zone as the begin time, so both
                    // columns line up.
                    end.setText(format.format(new Date(item.getEnd() * 1000)));
                    end.setEnabled(activeEvent);
                    end.setVisibility(View.VISIBLE);
                    end.setTextColor(context.getResources().getColor(
                        activeEvent ? R.color.textColorPrimary : R.color.textColorDisabled
                    ));
                } else {
                    end.setVisibility(View.GONE);
                }
            }

            // Set image
            ImageView imageView = getImage();
            if (null != imageView) {
                if (!activeEvent) {
                    // Before Jelly Bean the whole view is faded to 40 percent. Later versions fade
                    // only the image, with alpha 102, which is also about 40 percent of 255.
                    // Active rows are reset to 255 so a recycled view does not stay faded.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        imageView.setAlpha(0.4f);
                    }
                    else {
                        imageView.setImageAlpha(102);
                    }
                }
                else {
                    imageView.setImageAlpha(255);
                }

                // The item's own image comes first. Otherwise the image kept by the category loop
                // is used, which is null if no category had one.
                if (null != item.getImage() && !item.getImage().isEmpty()) {
                    ImageLoader.loadImage(context, item.getImage(), imageView);
                }
                else {
                    // Set category image
                    ImageLoader.loadCategoryImage(context, image, imageView, true);
                }
            }

            // Set tree action
            ImageView treeActionView = getTreeAction();
            if (null != treeActionView) {
                // The icon shows the state toggled by ItemClickListener: collapse while expanded,
                // expand while collapsed. Rows without children hide it.
                if (item.isHasChildren()) {
                    if (item.isExpanded()) {
                        treeActionView.setImageResource(R.drawable.btn_icon_collapse);
                    }
                    else {
                        treeActionView.setImageResource(R.drawable.btn_icon_expand);
                    }
                    treeActionView.setVisibility(View.VISIBLE);
                }
                else {
                    treeActionView.setVisibility(View.GONE);
                }
            }

            // Set booking action
            LinearLayout actionContainer = getActionContainer();
            ImageView actionView = getAction();
            if (null != actionView) {
                // An event counts as bookable only when the bookable flag is 1 and a non-empty
                // booking URL is present.
                if (null != item.getBookable() && item.getBookable() == 1 && item.getBookingurl() != null && !item.getBookingurl().isEmpty()) {
                    // Booking is offered only until the end time. Unlike activeEvent, an end equal
                    // to the current time still counts; an event without an end stays bookable.
                    if (null == item.getEnd() || item.getEnd() * 1000 >= System.currentTimeMillis()) {
                        // Swipe layout
                        swipeLayout.setSwipeEnabled(true);
                        // When a row's swipe opens, the opened layout is posted on the event bus,
                        // so receivers can tell which row is open.
                        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener()
                        {
                            @Override
                            public void
                            onOpen(SwipeLayout swipeLayout)
                            {
                                AppContext.getEventBus().post(new SwipeOpenEvent(swipeLayout));
                            }

                            @Override
                            public void
                            onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel)
                            {
                            }

                            @Override
                            public void
                            onStartOpen(SwipeLayout swipeLayout)
                            {
                            }

                            @Override
                            public void
                            onStartClose(SwipeLayout swipeLayout)
                            {
                            }

                            @Override
                            public void
                            onClose(SwipeLayout swipeLayout)
                            {
                            }

                            @Override
                            public void
                            onUpdate(SwipeLayout swipeLayout, int leftOffset, int topOffset)
                            {
                            }
                        });

                        // Rows already booked offer unbooking with the unbook color and icon, and
                        // the other rows offer booking. In both cases the container is half
                        // transparent.
                        if (null != item.getBooked() && item.getBooked() == 1) {
                            actionContainer.setBackgroundColor(context.getResources().getColor(R.color.agenda_unbook_color));
                            actionContainer.setAlpha(0.5f);
                            actionView.setImageResource(R.drawable.btn_icon_event_unbook);
                        }
                        else {
                            actionContainer.setBackgroundColor(context.getResources().getColor(R.color.agenda_book_color));
                            actionContainer.setAlpha(0.5f);
                            actionView.setImageResource(R.drawable.btn_icon_event_book);
                        }

                        actionView.setOnClickListener(
                            new View.OnClickListener()
                            {
                                @Override
                                public void
                                onClick(View view)
                                {
                                    // Closes the swipe with animation, then posts the same
                                    // BookEventEvent carrying this row's item whether the row
                                    // shows book or unbook.
                                    swipeLayout.close(true);
                                    AppContext.getEventBus().post(new BookEventEvent(item));
                                }
                            }
                        );

                        actionView.setVisibility(View.VISIBLE);
                    }
                    else {
                        // Ended events hide the action, and swiping stays off from the reset
                        // earlier in bind.
                        actionView.setVisibility(View.GONE);
                    }
                }
                else {
                    actionView.setVisibility(View.GONE);
                }
            }
        }
    }
}
