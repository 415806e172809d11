package app.ui.navigation.drawer.scrollview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import de.almelor.project.android.helper.ImageLoader;

import de.almelor.project.android.core.R;

import app.core.AppContext;
import app.ui.navigation.drawer.core.model.NavigationEntry;
import app.ui.navigation.drawer.view.HeaderItem;
import app.ui.navigation.drawer.view.event.DrawerMotionEvent;
import app.ui.navigation.drawer.view.event.NavigationItemSelectedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Drawer content built from a header item and two item lists that the setters supply.
 * inflateLayout builds the views, and the header button switches between the navigation list and
 * the action list.
 */
public class NavigationDrawerScrollView extends ScrollView {

    protected Context context;

    /**
     * {@link HeaderItem} {@code headerItem}
     * Header Item
     */
    protected HeaderItem headerItem;
    /**
     * {@link java.util.ArrayList} with {@link NavigationEntry} {@code navigationItems}
     * List of Navigation Items
     */
    protected ArrayList<NavigationEntry> navigationItems;
    /**
     * {@link java.util.ArrayList} with {@link NavigationEntry} {@code actionItems}
     * List of Action Items
     */
    protected ArrayList<NavigationEntry> actionItems;
    /**
     * {@link android.widget.LinearLayout} {@code headerContainer}
     * Container, that holds the hole header
     */
    protected LinearLayout headerContainer;
    /**
     * {@link android.widget.LinearLayout} {@code navigationContainer}
     * Container, that holds the hole navigation
     */
    protected LinearLayout navigationContainer;
    /**
     * {@link android.widget.LinearLayout} {@code actionContainer}
     * Container, that holds all action items
     */
    protected LinearLayout actionContainer;
    /**
     * {@link android.widget.LinearLayout} {@code extraContainer}
     */
    protected LinearLayout extraContainer;
    /**
     * {@link android.widget.LinearLayout} {@code singleItemContainer}
     */
    protected LinearLayout singleItemContainer;
    /**
     * {@link android.widget.ImageView} {@code headerActionButton}
     * Button, that toggles between Navigation and Action view
     */
    protected ImageView headerActionButton;
    /**
     * {@link java.lang.ref.WeakReference} {@code selectedItemView}
     * Points to the currently selected view.
     */
    protected WeakReference<View> selectedItemView;

    /**
     * {@link java.lang.Boolean} {@code expanded}
     * Boolean, that holds the current state of the navigation view
     */
    protected boolean expanded = false;
    /**
     * {@link java.lang.Integer} {@code selectedPosition}
     * Integer, that holds the current position of selected navigation item
     */
    protected int selectedPosition = -1;

    /**
     * {@link android.view.View.OnClickListener} {@code toggleClickListener}
     * Listener for the toggle button inside the header of NavigationDrawer.
     * Listener toggles between Navigation and Action view.
     */
    protected View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleActionContainer();
        }
    };

    /**
     * {@link android.view.View.OnClickListener} {@code navigationItemClickListener}
     * Listener for a click on a NavigationItem.
     * This listener sends a {@link NavigationItemSelectedEvent} over the EventBus with the current selectedItem as parameter.
     */
    protected OnClickListener navigationItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            /* Avoid processing a click on an already selected item and check if the view has an item */
            if ((selectedItemView == null || selectedItemView.get() != v) && v.getTag(R.id.navigation_item_selected_event) != null
                    && v.getTag(R.id.navigation_item_selected_event) instanceof NavigationEntry) {


                // An item whose title matches this resource string opens a separate app if its
                // package is installed, and otherwise opens the store URL with ACTION_VIEW. It
                // returns before any event is posted, so the selection state does not change.
                if (((NavigationEntry) v.getTag(R.id.navigation_item_selected_event)).getTitle().contentEquals(context.getResources().getString(R.string.cc_foxdox_menu_title))) {

                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getResources().getString(R.string.cc_foxdox_package_name));
                    if (launchIntent != null) {
                        context.startActivity(launchIntent);
                    } else {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.cc_foxdox_playstore_url)));
                        context.startActivity(browserIntent);
                    }

                    return;
                }

                // The chat shortcut applies only when this resource flag is true. Titles are
                // compared case-insensitively.
                if (context.getResources().getBoolean(R.bool.cc_enable_external_chat)) {
                    if (((NavigationEntry) v.getTag(R.id.navigation_item_selected_event)).getTitle().toLowerCase().contentEquals(context.getResources().getString(R.string.cc_chat_button_text).toLowerCase())) {

                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getResources().getString(R.string.cc_chat_package_name));

                        ImageView imageView = v.findViewById(R.id.navigation_drawer_menu_item_icon);

                        TextView textView = v.findViewById(R.id.navigation_drawer_menu_item_label);

                        // The touch listener may already have drawn the selected colours on this
                        // row. They are reset here because no selection follows.
                        if (textView != null) {
                            textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_default_text_color));
                        }


                        if (imageView != null) {
                            imageView.setColorFilter(context.getResources().getColor(R.color.navigation_drawer_default_text_color));
                        }

                        if (launchIntent != null) {
                            context.startActivity(launchIntent);
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getResources().getString(R.string.cc_chat_playstore_url)));
                            context.startActivity(browserIntent);

                        }
                        return;
                    }
                }

                // When isSelectable is false, the clicked row keeps the selection colour and the
                // previously selected row is cleared. When it is true, the background is cleared
                // and the event subscriber decides what is shown next.
                if (!((NavigationEntry) v.getTag(R.id.navigation_item_selected_event)).isSelectable()){
                    /* Set a clicked background on the clicked item */
                    v.setBackgroundColor(context.getResources().getColor(R.color.navigation_drawer_selection_color));

                    /* set the last selected item back into default state */
                    if(selectedItemView != null && selectedItemView.get() != null) {
                        // A colour of 0 is fully transparent, which removes the highlight.
                        selectedItemView.get().setBackgroundColor(Color.TRANSPARENT);
                    }
                }else{
                    v.setBackgroundColor(Color.TRANSPARENT);
                }

                AppContext.getEventBus().post(new NavigationItemSelectedEvent((NavigationEntry) v.getTag(R.id.navigation_item_selected_event)));
            }else if(selectedItemView != null && selectedItemView.get() == v){
                // Clicking the current selection again sends this reselect signal instead of a
                // normal selection event.
                AppContext.getEventBus().post(new NavigationItemSelectedEvent(null, true));
            }


        }
    };

    /**
     * {@link android.view.View.OnClickListener} {@code actionItemClickListener}
     * Listener for a click on an ActionItem.
     * This listener sends a {@link NavigationItemSelectedEvent} over the EventBus with the current selectedItem as parameter.
     */
    protected OnClickListener actionItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.navigation_item_selected_event) != null && v.getTag(R.id.navigation_item_selected_event) instanceof NavigationEntry) {
                AppContext.getEventBus().post(new NavigationItemSelectedEvent((NavigationEntry) v.getTag(R.id.navigation_item_selected_event)));
            }
        }
    };

    /**
     * {@link android.view.View.OnTouchListener} {@code navigationItemTouchListener}
     * Listener for a touch on a navigation item.
     * This listener can be described as a click listener plus markering.
     * If a touch occurs on an item, it will mark the selected item for highlighting after 0.2 sec.,
     * if no other motion event occurs. When the finger is lifted, a click event will be sent after 0.2 sec.
     */
    protected OnTouchListener navigationItemTouchListener = new OnTouchListener() {

        // A single instance of this listener is shared by every navigation row, so this Handler
        // and the field runnable are shared too. It holds only the most recently posted runnable.
        Handler handler = new Handler();
        Runnable runnable;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    /* create a runnable object, that will be post through the handler */
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            /* Set a clicked background on the clicked item */
                            v.setBackgroundColor(context.getResources().getColor(R.color.navigation_drawer_selection_color));

                            if (v.findViewById(R.id.navigation_drawer_menu_item_label) instanceof TextView) {
                                TextView tv = v.findViewById(R.id.navigation_drawer_menu_item_label);
                                tv.setTextColor(context.getResources().getColor(R.color.navigation_drawer_selected_text_color));
                            }

                            if (v.findViewById(R.id.navigation_drawer_menu_item_icon) instanceof ImageView) {
                                ImageView iv = v.findViewById(R.id.navigation_drawer_menu_item_icon);
                                iv.setColorFilter(context.getResources().getColor(R.color.navigation_drawer_selected_text_color));
                            }
                        }
                    };

                    // The highlight appears 200 ms after the finger goes down. A scroll that
                    // cancels the touch within that time removes the runnable before anything is
                    // drawn. Returning false lets the view's own touch handling continue.
                    handler.postDelayed(runnable, 200);

                    return false;
                case MotionEvent.ACTION_UP:
                /* create a runnable object, that will be post through the handler */
                    runnable = new Runnable() {
                        @Override
                        public void run() {

                            // The cast relies on the row's tag being a NavigationEntry. Both build
                            // methods set that tag on every row they create.
                            if (((NavigationEntry) v.getTag(R.id.navigation_item_selected_event)).isClickable()) {
                                /* Remove the highlight before the click is performed */
                                v.setBackgroundColor(Color.TRANSPARENT);
                            }

                            v.performClick();
                        }
                    };

                    // The click is performed 200 ms after the finger is lifted, through the
                    // runnable below.
                    handler.postDelayed(runnable, 200);

                    // Returning true keeps the view's own handling from seeing ACTION_UP, so the
                    // framework does not fire a click at once. The only click comes from
                    // performClick in the runnable.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    // Only the last posted runnable can be removed here. An earlier runnable that
                    // is still pending keeps its delay.
                    if (runnable != null) {
                        /* remove the last send runnable object */
                        handler.removeCallbacks(runnable);
                    }

                    /* Remove the selectionBackground */
                    v.setBackgroundColor(Color.TRANSPARENT);

                    if (v.findViewById(R.id.navigation_drawer_menu_item_label) instanceof TextView) {
                        TextView tv = v.findViewById(R.id.navigation_drawer_menu_item_label);
                        tv.setTextColor(context.getResources().getColor(R.color.navigation_drawer_default_text_color));
                    }

                    // The check is for AppCompatImageView, but the view is used as a plain
                    // ImageView. applyIconTint only changes anything below Lollipop.
                    if (v.findViewById(R.id.navigation_drawer_menu_item_icon) instanceof AppCompatImageView) {
                        ImageView iv = v.findViewById(R.id.navigation_drawer_menu_item_icon);
                        applyIconTint(iv, false, true);
                    }
                    break;
            }

            return false;
        }

    };

    /**
     * Tinting is done in code only below Lollipop. On newer versions this method leaves the icon
     * unchanged. An icon gets the selected colour only when isselected and selectable are both
     * true.
     */
    protected void applyIconTint(ImageView iv, boolean isselected, boolean selectable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (isselected && selectable) {
                iv.setColorFilter(getResources().getColor(R.color.navigation_drawer_selected_icon_color), PorterDuff.Mode.SRC_IN);
            } else {
                iv.setColorFilter(getResources().getColor(R.color.navigation_drawer_default_icon_color), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * {@link android.view.View.OnTouchListener} {@code actionItemTouchListener}
     * Listener for a touch on an action item.
     * This listener can be described as a click listener plus markering.
     * If a touch click occurs on an item, it will mark the selected item for highlighting until the finger is lifted,
     * after that will be click event be send.
     */
    protected OnTouchListener actionItemTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                // Action rows highlight immediately, with no delay, and return true so they still
                // receive ACTION_UP.
                case MotionEvent.ACTION_DOWN:
                    /* On click set a selection background on the clicked item */
                    v.setBackgroundColor(context.getResources().getColor(R.color.navigation_drawer_selection_color));

                    return true;
                case MotionEvent.ACTION_UP:
                    /* Remove the selectionBackground */
                    v.setBackgroundColor(Color.TRANSPARENT);

                    // The click is performed here by hand, because returning true keeps the
                    // framework from doing it.
                    v.performClick();

                    return true;
                case MotionEvent.ACTION_CANCEL:
                    /* Remove the selectionBackground */
                    v.setBackgroundColor(Color.TRANSPARENT);

                    break;
            }

            return false;
        }
    };

    /**
     * {@link NavigationDrawerScrollView} {@code NavigationDrawerScrollView}
     * Constructor.
     *
     * @param context (Context) {@code context}
     */
    public NavigationDrawerScrollView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * {@link void} {@code addActionItems}
     * Add all action items to ActionContainer
     */
    protected void addActionItems() {

        LayoutInflater inflater = LayoutInflater.from(context);

        for (NavigationEntry navigationItem : actionItems) {

            // Title and resource text are compared lowercased. A row is skipped only when the flag
            // is set.
            if (context.getResources().getBoolean(R.bool.cc_hide_registration_button)
                    && navigationItem.getTitle().toLowerCase().contentEquals(context.getResources().getString(R.string.cc_registration_button_text).toLowerCase())
                    ) {
                continue;
            }

            /* Read the item layout */
            View view = inflater.inflate(R.layout.row_sonavigationdrawer_action, actionContainer, false);

            if (view != null) {

                // Below Lollipop the press highlight comes from the touch listener. From Lollipop
                // on, a selector drawable background draws it instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    view.setOnTouchListener(actionItemTouchListener);
                } else {
                    view.setBackgroundResource(R.drawable.selector_sonavigatinodrawer_scrollview);
                }

                /* Set the image */
                ImageView imageView = view.findViewById(R.id.navigation_drawer_action_item_icon);
                if (imageView != null) {
                    ImageLoader.loadImage(context, navigationItem.getImage(), imageView, true);
                }

                /* Set the title */
                TextView textView = view.findViewById(R.id.navigation_drawer_action_item_label);
                if (textView != null) {
                    textView.setText(navigationItem.getTitle());
                }

                /* Assign a NavigationItem to the view for identifying purposes */
                view.setTag(R.id.navigation_item_selected_event, navigationItem);

                /* Set a click listener */
                view.setOnClickListener(actionItemClickListener);

                actionContainer.addView(view);

            }
        }
    }

    /**
     * {@link void} {@code addNavigationItem}
     * Add a Navigation item to the single item container
     *
     * @param item (T extends NavigationEntry) {@code NavigationEntry}
     */
    protected <T extends NavigationEntry> void addNavigationItem(T item) {
        // A null item is ignored. The row is added to singleItemContainer, which this class never
        // assigns, so that field must be set before this is called.
        if (item != null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            View view;
            // Here the selection is matched against the item's id, while buildNavigationItems
            // matches it against the list index.
            if (selectedPosition == item.getId()) {
                view = inflater.inflate(R.layout.row_sonavigationdrawer_item_selected, navigationContainer, false);
            } else {
                view = inflater.inflate(R.layout.row_sonavigationdrawer_item, navigationContainer, false);
            }

            if (view != null) {

                if (selectedPosition == item.getId()) {
                    // The selected row gets no touch listener, so it never gets the delayed
                    // highlight. Its clicks reach the click listener's reselect branch.
                    selectedItemView = new WeakReference<View>(view);
                } else {
                    view.setOnTouchListener(navigationItemTouchListener);
                }

                /* Set the image */
                ImageView imageView = view.findViewById(R.id.navigation_drawer_menu_item_icon);
                if (imageView != null) {
                    loadIcon(item.getImage(), imageView, selectedPosition == item.getId(), true);
                }

                /* Set the title */
                TextView textView = view.findViewById(R.id.navigation_drawer_menu_item_label);
                if (textView != null) {
                    textView.setText(item.getTitle());

                    if (selectedPosition == item.getId()) {
                        textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_selected_text_color));
                    } else {
                        textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_default_text_color));
                    }
                }

                /* Assign a NavigationItem to the view for identifying purposes */
                view.setTag(R.id.navigation_item_selected_event, item);

                /* Set a click listener */
                view.setOnClickListener(navigationItemClickListener);

                singleItemContainer.addView(view);
            }

        }
    }

    /**
     * {@link void} {@code buildHeader}
     * Build header view
     */
    protected void buildHeader() {

        // Clearing first means each call replaces the header rather than stacking a second one.
        if (this.headerContainer.getChildCount() > 0) {
            this.headerContainer.removeAllViews();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.layout_header_scrollview_default, this, false);

        ImageView backgroundImage = view.findViewById(R.id.default_header_scrollview_image);

        if (backgroundImage != null) {

            // A drawable set on the header item takes precedence over its image reference.
            if (this.headerItem.getDrawable() != null) {
                backgroundImage.setImageDrawable(this.headerItem.getDrawable());
            } else {
                ImageLoader.loadImage(context, this.headerItem.getImage(), R.drawable.icon_contact, backgroundImage);
            }
        }

        // This local variable shadows the headerContainer field. It is the clickable area inside
        // the inflated header, not the outer container.
        RelativeLayout headerContainer = view.findViewById(R.id.default_header_scrollview_actioncontainer);

        // The toggle is wired only when the header has an action. This is the same condition that
        // shows headerActionButton.
        if (this.headerItem.hasAction()) {
            headerContainer.setOnClickListener(toggleClickListener);
        }

        TextView headerTitle = view.findViewById(R.id.default_header_scrollview_title);

        if (headerTitle != null) {
            if (this.headerItem.getTitle() != null) {
                headerTitle.setText(this.headerItem.getTitle());
            } else {
                headerTitle.setText(R.string.STR_Default_NavigationDrawerScrollViewTitle);
            }
        }

        TextView headerSubTitle = view.findViewById(R.id.default_header_scrollview_subtitle);

        if (headerSubTitle != null) {
            if (this.headerItem.getSubtitle() != null) {
                headerSubTitle.setText(this.headerItem.getSubtitle());
                headerSubTitle.setVisibility(View.VISIBLE);
            } else {
                headerSubTitle.setVisibility(View.GONE);
            }
        }

        // toggleActionContainer uses this button without a null check. The layout must contain it
        // whenever the header has an action.
        this.headerActionButton = view.findViewById(R.id.default_header_scrollview_actionbutton);

        if (this.headerActionButton != null) {
            if (this.headerItem.hasAction()) {
                this.headerActionButton.setImageResource(R.drawable.icon_header_action_button_down);
                this.headerActionButton.setVisibility(View.VISIBLE);
            } else {
                this.headerActionButton.setVisibility(View.GONE);
            }
        }

        this.headerContainer.addView(view);
    }

    /**
     * {@link void} {@code buildNavigationItems}
     * Build navigation items view
     */
    protected void buildNavigationItems(boolean selectable) {

        LayoutInflater inflater = LayoutInflater.from(context);

        if (navigationItems != null) {

            // Any existing rows are removed, so calling this again rebuilds the list.
            navigationContainer.removeAllViews();

            for (int i=0; i < navigationItems.size(); i++) {

                NavigationEntry item = navigationItems.get(i);
                // Each item's position is rewritten to its current index, so selectedPosition here
                // means a list index. For example, the third item gets position 2.
                item.setPosition(i);

                View view;
                // The selected layout, listener, colours and background are used only when
                // selectable is true. With false, every row is built in the default state.
                if (selectedPosition == i && selectable) {
                    view = inflater.inflate(R.layout.row_sonavigationdrawer_item_selected, navigationContainer, false);
                } else {
                    view = inflater.inflate(R.layout.row_sonavigationdrawer_item, navigationContainer, false);
                }

                if (view != null) {

                    if (i == selectedPosition && selectable) {
                        selectedItemView = new WeakReference<View>(view);
                    } else {
                        view.setOnTouchListener(navigationItemTouchListener);
                    }

                        /* Set the image */
                    ImageView imageView = view.findViewById(R.id.navigation_drawer_menu_item_icon);
                    if (imageView != null) {
                        // The selected tint needs selectable as well, because applyIconTint checks
                        // both flags.
                        loadIcon(item.getImage(), imageView, selectedPosition == i, selectable);
                    }

                        /* Set the title */
                    TextView textView = view.findViewById(R.id.navigation_drawer_menu_item_label);
                    if (textView != null) {
                        textView.setText(item.getTitle());

                        if (selectedPosition == i && selectable) {
                            textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_selected_text_color));
                        } else {
                            textView.setTextColor(context.getResources().getColor(R.color.navigation_drawer_default_text_color));
                        }
                    }

                    if (selectedPosition == i && selectable) {
                        view.setBackgroundColor(context.getResources().getColor(R.color.navigation_drawer_selection_color));
                    } else {
                        view.setBackgroundColor(Color.TRANSPARENT);
                    }

                        /* Assign a NavigationItem to the view for identifying purposes */
                    view.setTag(R.id.navigation_item_selected_event, item);

                        /* Set a click listener */
                    view.setOnClickListener(navigationItemClickListener);

                    navigationContainer.addView(view);
                }
            }
        }
    }

    /**
     * {@link void} {@code inflateLayout}
     * Inflates the view, that is set in class. This view will be added to the owner container.
     */
    public void inflateLayout() {
        // The layout is attached as the ScrollView's child. A ScrollView takes only one direct
        // child, so calling this a second time throws IllegalStateException.
        ScrollView.inflate(context, R.layout.layout_sonavigationdrawer_scrollview, this);

        if (findViewById(R.id.navigation_drawer_scrollview_header_container) != null) {
            headerContainer = findViewById(R.id.navigation_drawer_scrollview_header_container);
        }

        if (findViewById(R.id.navigation_drawer_scrollview_navigation_container) != null) {
            navigationContainer = findViewById(R.id.navigation_drawer_scrollview_navigation_container);
        }

        if (findViewById(R.id.navigation_drawer_scrollview_action_container) != null) {
            actionContainer = findViewById(R.id.navigation_drawer_scrollview_action_container);
        }


        // The setters must run before this method. Setting data afterwards does not rebuild the
        // views, and a null header or null container skips the header.
        if (headerItem != null && headerContainer != null) {
            this.buildHeader();
        }

        // A null or empty list builds nothing, and the container stays as the layout defines it.
        if (navigationItems != null && !navigationItems.isEmpty()) {
            this.buildNavigationItems(true);
        }

        if (actionItems != null && !actionItems.isEmpty()) {
            this.addActionItems();
        }
    }

    protected void loadIcon(String image, ImageView imageView, boolean isSelected, boolean selectable) {

        ImageLoader.loadImage(context, image, imageView, true);

        applyIconTint(imageView, isSelected, selectable);

    }

    /**
     * {@link void} {@code toggleActionContainer}
     * Toggle action container
     */
    protected void toggleActionContainer() {
        // This requires headerActionButton to be non-null. Exactly one of the two containers is
        // visible after each toggle.
        if (expanded) {
            expanded = false;

            this.headerActionButton.setImageResource(R.drawable.icon_header_action_button_down);

            if (actionContainer != null) {
                actionContainer.setVisibility(View.GONE);
            }

            if (navigationContainer != null) {
                navigationContainer.setVisibility(View.VISIBLE);
            }

        } else {
            expanded = true;

            this.headerActionButton.setImageResource(R.drawable.icon_header_action_button_up);

            if (navigationContainer != null) {
                navigationContainer.setVisibility(View.GONE);
            }

            if (actionContainer != null) {
                actionContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view receives DrawerMotionEvent only while it is attached to a window.
        AppContext.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before detaching stops the bus from delivering events to, or keeping a
        // reference to, a view that is no longer shown.
        AppContext.getEventBus().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * {@link void} {@code onNavigationDrawerMotionEvent}
     * Navigation Drawer Motion Event.
     * This method catches {@link DrawerMotionEvent}
     *
     * @param event (DrawerMotionEvent) {@code event}
     */
    @Subscribe
    public void onNavigationDrawerMotionEvent(DrawerMotionEvent event) {
        // Closing the drawer collapses the action list, so the drawer reopens on the navigation
        // list.
        if (event.getType() == DrawerMotionEvent.Type.NavigationDrawerMotionEvent_Closed && expanded) {
            toggleActionContainer();
        }
    }

    /**
     * {@link void} {@code setActionItemList}
     * Set the action items for this view
     *
     * @param actionItems (ArrayList<NavigationEntry>) {@code actionItems}
     */
    public void setActionItemList(ArrayList<NavigationEntry> actionItems) {
        this.actionItems = actionItems;
    }

    /**
     * {@link void} {@code setHeaderItem}
     * Set the {@code HeaderItem} for this view
     *
     * @param headerItem (HeaderItem) {@code headerItem}
     */
    public void setHeaderItem(HeaderItem headerItem) {
        this.headerItem = headerItem;
    }

    /**
     * {@link void} {@code setNavigationItemList}
     * Set the navigation items for this view
     *
     * @param navigationItems (ArrayList<NavigationEntry>) {@code navigationItems}
     */
    public void setNavigationItemList(ArrayList<NavigationEntry> navigationItems) {
        this.navigationItems = navigationItems;
    }

    /**
     * {@link void} {@code setSelectedPosition}
     * Set the select position for this view
     *
     * @param selectedPosition (int) {@code selectedPosition}
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * {@link void} {@code setSubTitle}
     * Sets the text of the subtitle in the NavigationDrawerScrollView.
     * @param subTitle (String) {@code subTitle}
     */
    public void setSubTitle(String subTitle) {
     // This only has an effect after buildHeader has added the header. Before that the subtitle
     // view is not found and nothing changes. A null subtitle hides the view instead of clearing
     // its text.
     if (this.headerContainer != null) {
         TextView headerSubTitle = this.headerContainer.findViewById(R.id.default_header_scrollview_subtitle);
         if (headerSubTitle != null) {
             if (subTitle != null) {
                 headerSubTitle.setText(subTitle);
                 headerSubTitle.setVisibility(View.VISIBLE);
             } else {
                 headerSubTitle.setVisibility(View.GONE);
             }
         }
     }
    }
}
