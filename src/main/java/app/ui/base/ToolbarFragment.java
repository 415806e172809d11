/*
 * Base fragment for toolbar screens that run either embedded in an activity or as a dialog.
 * onCreate reads the arguments (title, dialog flags, hidden header), and onCreateView then
 * inflates the layout, binds optional views by id, and sets up the navigation icon, title,
 * pull-to-refresh and colors from the application config. onCreateDialog sets dialogMode, which
 * later decides whether navigation goes back or dismisses the dialog. Search runs as an action
 * mode on the toolbar: debounced edits and IME search submits both reach onSearchTextChanged, and
 * the subscription is ended when the mode closes or in onStop. The fragment joins the app event
 * bus in onCreateView or initToolbar and leaves it in onDestroy, and a PushEvent calls the
 * subclass's onRefresh.
 */
package app.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.palette.graphics.Palette;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.baseui.view.SO_CollapsingToolbarLayout;
import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.baseui.view.SO_RecyclerView;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageLoader;
import de.almelor.project.android.helper.ImageUtils;
import de.almelor.project.android.helper.MenuIconHelper;

import de.almelor.project.android.core.R;

import app.core.AppContext;
import app.core.event.PushEvent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for screens with a toolbar that can show either embedded or as a dialog. View fields are
 * looked up by id in onCreateView, so each stays null when the layout has no view with that id.
 */
public abstract class ToolbarFragment extends BottomSheetDialogFragment {

	public static final String TAG = ToolbarFragment.class.getSimpleName();

	/**
	 * Taken from the arguments in onCreate, replaced in onCreateView when getTitleResId is
	 * positive, or set through setTitle; updateTitle shows it.
	 */
	protected String title;
	protected String instanceId;
	/**
	 * Stays null unless the arguments contain the push entry path key.
	 */
	protected List<String> pushEntryPaths;
	/**
	 * Passed inverted to BaseActivity.onBackPressed in onNavigationClick; together with
	 * actionBarEnabled it decides whether the activity adopts the toolbar as its action bar.
	 */
	protected boolean keepNavigation = false;
	/**
	 * Becomes true once onCreateDialog runs; it then selects the close icon and makes navigation
	 * dismiss the dialog instead of going back.
	 */
	protected boolean dialogMode = false;
	/**
	 * Forced to false in onCreateView when isBackButtonVisible returns false.
	 */
	protected boolean showNavigationIcon = true;
	protected boolean actionBarEnabled = true;
	/**
	 * When true, onCreateDialog builds a plain Dialog with getDialogTheme instead of the bottom
	 * sheet dialog.
	 */
	protected boolean forceDialog = false;
	protected boolean fullScreenDialog = false;
	/**
	 * Consumed once in onCreateView: it triggers changeNavigationItem(true) and is then reset.
	 */
	protected boolean pendingNavigationChange = false;
	/**
	 * Read through isHeaderHidden; when true, onCreateView hides the whole app bar.
	 */
	protected boolean hideHeader = false;

	// view elements
	protected ViewGroup rootView;
	protected CoordinatorLayout coordinatorLayout;
	protected ViewGroup contentContainer;
	protected AppBarLayout appBarLayout;
	protected SO_CollapsingToolbarLayout collapsingToolbar;
	protected Toolbar toolbar;
	protected RelativeLayout toolbarContent;
	/**
	 * Null when the layout has no refresh view, so every refresh path checks it before use.
	 */
	@Nullable
	protected SwipeRefreshLayout swipeRefreshLayout;
	protected ProgressBar progressBar;
	protected TabLayout tabLayout;
	protected FloatingActionButton fab;
	protected RelativeLayout overlayContainer;
	protected RelativeLayout bottomSheetContainer;
	protected RelativeLayout bottomToolbarContainer;
	protected LinearLayout actionButtonsContainer;
	@Nullable
	protected ViewGroup rightDrawer;
	@Nullable
	protected ViewGroup rightDrawerContent;
	/**
	 * Locked closed in onCreateView; a subclass has to unlock it to let the drawer open.
	 */
	protected DrawerLayout rightDrawerLayout;
	@Nullable
	protected ProgressBar loadingBar;

	/**
	 * When true, loadHeaderImage derives the toolbar icon color from the header image palette
	 * instead of using the default color.
	 */
	protected boolean blurBackground = false;
	/**
	 * True from onCreateActionMode until onDestroyActionMode.
	 */
	protected boolean inSearchMode = false;
	/**
	 * Set when the user swipes to refresh and cleared by stopRefresh.
	 */
	protected boolean refreshRequested;

	/**
	 * Filled asynchronously by extractPalette; until then getHeaderColor returns the default icon
	 * color.
	 */
	private Palette palette = null;
	/**
	 * Set by startSearchActionMode and finished and cleared by setSearchMode(false).
	 */
	protected ActionMode actionMode;
	/**
	 * Subscription to the debounced search text; disposeSearch ends it.
	 */
	Disposable searchDisposable;
	/**
	 * Last submitted or preset search term; a non-empty value prefills the edit field when the
	 * action mode opens.
	 */
	protected String searchText = null;

	public ToolbarFragment() {
	}

	/**
	 * Callers check this before casting the activity to BaseActivity and using its toolbar
	 * background drawable.
	 */
	private boolean hasBackgroundDrawable() {
		return getActivity() != null && getActivity() instanceof BaseActivity &&
				((BaseActivity) getActivity()).getBaseApplication() != null &&
				((BaseActivity) getActivity()).getBaseApplication().getToolbarBackground() != null;
	}

	/**
	 * Turns a color resource id into a color value; requires an attached context.
	 */
	private int getColorCompat(int res) {
		return ContextCompat.getColor(getContext(), res);
	}

	/**
	 * Fallback image names for config keys; for example "loginHeader" and "defaultHeader" both
	 * give "default_parallax_header", and unknown keys give an empty string.
	 */
	private String getDefaultImageName(String configName) {
		switch (configName) {
			case "loginHeader":
			case "defaultHeader":
				return "default_parallax_header";
			case "defaultLaunchImage":
				return "launch_screen";
			default:
				return "";
		}
	}

	/**
	 * A full-screen dialog comes from the "FullScreenDialogTheme" argument read in onCreate. Otherwise
	 * getTheme() decides.
	 */
	protected int getDialogTheme() {
		if(this.fullScreenDialog) {
			return R.style.FullScreenBottomDialogTheme;
		}

		return getTheme();
	}

	/**
	 * defaultValue is a color resource id, not a color; it is resolved first and then passed as
	 * the fallback to the application's config lookup.
	 */
	public int getConfigColor(String colorName, int defaultValue) {
		Activity activity = getActivity();
		if(activity == null) {
			return getColorCompat(defaultValue);
		}

		AppContext app = (AppContext)activity.getApplication();
		if(app == null) {
			return getColorCompat(defaultValue);
		}

		return app.getConfigColor(colorName, getColorCompat(defaultValue));
	}

	/**
	 * Falls back to getDefaultImageName when there is no activity, no application, or no
	 * configured value for the key.
	 */
	public String getConfigString(String configName) {
		Activity activity = getActivity();
		if(activity == null) {
			return getDefaultImageName(configName);
		}
		AppContext app = (AppContext)activity.getApplication();
		if(app == null) {
			return getDefaultImageName(configName);
		}
		if(!app.hasConfigString(configName)) {
			return getDefaultImageName(configName);
		}
		return app.getConfigString(configName);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The search item opens search without a preset term; super still runs so other items get
		// the default handling.
		if (item.getItemId() == R.id.fragment_menu_search_id) {
			startSearch(null);
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * disableAutoKeyboard keeps the soft keyboard closed when the action mode opens, as when a
	 * preset term is only displayed.
	 */
	protected ActionMode.Callback createSearchActionCallback(final boolean disableAutoKeyboard) {
		return new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				mode.getMenuInflater().inflate(R.menu.menu_actionmode_search, menu);
				// Icons take the action mode color here; onDestroyActionMode restores the default
				// toolbar icon color.
				colorizeToolbar(ToolbarFragment.this.getActivity().getResources().getColor(R.color.default_toolbar_actionmode_icon_color));
				MenuItem itemCancel = menu.findItem(R.id.fragment_menu_search_cancel);
				MenuItem searchText = menu.findItem(R.id.fragment_menu_search_text);

				// Without the search field or the cancel item, no listeners are attached, but the
				// fragment still enters search mode below.
				if (searchText != null && itemCancel != null && searchText.getActionView() != null) {
					itemCancel.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					EditText mSearchEdit = (EditText) searchText.getActionView();
					if (mSearchEdit != null) {
						// The observable is cold: its TextWatcher is attached only when it is
						// subscribed further down, so prefilling with setText below emits nothing.
						Observable<String> searchObservable = createSearchObservable(mSearchEdit);

						mSearchEdit.setSingleLine();
						// Min and max are both 70% of the toolbar width, which fixes the field
						// width; for example, a 1000 px toolbar gives a 700 px field.
						mSearchEdit.setMaxWidth((int) (ToolbarFragment.this.getToolbar().getWidth() * 0.7));
						mSearchEdit.setMinWidth((int) (ToolbarFragment.this.getToolbar().getWidth() * 0.7));
						mSearchEdit.setTextColor(ToolbarFragment.this.getActivity().getResources().getColor(R.color.default_toolbar_actionmode_icon_color));

						if (ToolbarFragment.this.searchText != null && !ToolbarFragment.this.searchText.isEmpty()) {
							mSearchEdit.setText(ToolbarFragment.this.searchText);
						}
						mSearchEdit.requestFocus();
						if (!disableAutoKeyboard) {
							MenuIconHelper.showKeyboard(ToolbarFragment.this.getActivity());
						}
						// The IME search action bypasses the debounce: it hides the keyboard,
						// reports the text at once and stores it, and treats empty input as "".
						// Other actions return false, so the editor handles them.
						mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								if (v != null) {
									InputMethodManager imm = (InputMethodManager)ToolbarFragment.this.getActivity().
											getSystemService(Context.INPUT_METHOD_SERVICE);
									if (imm != null) {
										imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									}

									if (v.getText() != null && !v.getText().toString().isEmpty()) {
										onSearchTextChanged(v.getText().toString());
										ToolbarFragment.this.searchText = v.getText().toString();
									} else {
										onSearchTextChanged("");
										ToolbarFragment.this.searchText = "";
									}
									return true;
								}
							}
							return false;
						});

						// The subscription is kept so disposeSearch can end it from
						// onDestroyActionMode and onStop.
						searchDisposable = searchObservable.subscribeOn(AndroidSchedulers.mainThread()).
								observeOn(AndroidSchedulers.mainThread()).subscribe(text -> {
									onSearchTextChanged(text);
								});
					}
				}
				// setSearchMode(true) hides the toolbar content and disables pull-to-refresh while
				// searching.
				inSearchMode = true;
				setSearchMode(true);
				return true;
			}

			@Override
			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				// Gives focus back to the search field each time the action mode menu is prepared.
				MenuItem searchText = menu.findItem(R.id.fragment_menu_search_text);
				if (searchText != null) {
					if (searchText.getActionView() != null) {
						if (searchText.getActionView() instanceof EditText) {
							searchText.getActionView().requestFocus();
						}
					}
				}
				return true;
			}

			@Override
			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				// The cancel item acts in two steps: with text present it clears the field, and
				// with an empty field it closes the action mode. Every click returns true.
				if (item != null) {
					if (item.getItemId() == R.id.fragment_menu_search_cancel) {
						if (mode != null) {
							if (mode.getMenu() != null) {
								MenuItem searchText = mode.getMenu().findItem(R.id.fragment_menu_search_text);
								if (searchText != null) {
									if (searchText.getActionView() != null) {
										if (searchText.getActionView() instanceof EditText) {
											if (((EditText) searchText.getActionView()).getText() != null &&
													!((EditText) searchText.getActionView()).getText().toString().isEmpty()) {
												((EditText) searchText.getActionView()).setText("");
											} else {
												mode.finish();
											}
										}
									}
								}
							}
						}
					}
				}
				return true;
			}

			@Override
			public void onDestroyActionMode(ActionMode actionMode) {
				// Disposing first drops any debounced value still pending, so it cannot arrive
				// after the empty reset reported below.
				disposeSearch();
				inSearchMode = false;
				setSearchMode(false);
				searchText = "";
				// Reporting "" lets the subclass clear its filter when search ends.
				onSearchTextChanged("");
				MenuIconHelper.hideKeyboard(ToolbarFragment.this.getActivity());
				colorizeToolbar(ToolbarFragment.this.getActivity().getResources().getColor(R.color.default_toolbar_icon_color));
			}

			// Each edit goes to the emitter through the watcher, and the cancellable removes the
			// watcher on dispose. With the 200 ms debounce, typing "a" then "ab" within 100 ms
			// emits only "ab", 200 ms after the last change.
			Observable<String> createSearchObservable(final EditText editText) {
				return Observable.<String>create(emitter -> {
					final TextWatcher textWatcher = new SearchTextWatcher(this, emitter);
					editText.addTextChangedListener(textWatcher);

					emitter.setCancellable(() -> editText.removeTextChangedListener(textWatcher));
				}).filter(text -> text.length() >= 0).
						debounce(200L, TimeUnit.MILLISECONDS);
			}
		};
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	/**
	 * Takes the ratio first and passes it last to MenuIconHelper.blendColors.
	 */
	protected int blendColors(float ratio, int colorFrom, int colorTo) {
		return MenuIconHelper.blendColors(colorFrom, colorTo, ratio);
	}

	/**
	 * Can be called repeatedly; it does nothing when there is no subscription or it is already
	 * disposed.
	 */
	protected void disposeSearch() {
		if (searchDisposable != null && !searchDisposable.isDisposed()) {
			searchDisposable.dispose();
		}
	}

	/**
	 * Returns false when there is no activity or application, so callers fall back to style-based
	 * colors.
	 */
	public boolean hasConfigColor(String name) {
		Activity activity = getActivity();
		if(activity == null) {
			return false;
		}

		AppContext app = (AppContext)activity.getApplication();
		if(app == null) {
			return false;
		}

		return app.hasConfigColor(name);
	}

	protected void hideToolbarContent() {
		if (toolbarContent != null) {
			toolbarContent.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// On every onResume the shadow view mirrors the toolbar content's visibility, so both are shown
		// or hidden together.
		if (isToolbarShadowEnabled()) {
			if (toolbarContent != null) {
				RelativeLayout mToolbarBackgroundShadow = rootView.findViewById(R.id.application_toolbar_background_shadow);
				if (mToolbarBackgroundShadow != null) {
					mToolbarBackgroundShadow.setVisibility(toolbarContent.getVisibility());
				}
			}
		}
	}

	/**
	 * When the field is null it looks up the bar by the same id in rootView; with neither present
	 * it does nothing.
	 */
	public void hideProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		} else if (rootView != null) {
			ProgressBar bar = rootView.findViewById(R.id.progressbar);
			if (bar != null) {
				bar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Rebuilds the toolbar menu from the current getMenuResId result.
	 */
	public void refreshToolbarMenu() {
		inflateToolbarMenu(getMenuResId());
	}

	@Override
	public void onStop() {
		super.onStop();

		// After this, typed text no longer reaches onSearchTextChanged through the debounce; only
		// the IME search action still reports it until the action mode is recreated.
		disposeSearch();
	}

	/**
	 * Applies the background color and menu, then links SO_NestedScrollView or SO_RecyclerView to
	 * the refresh and app bar layouts; other scrollable view types get no link.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (rootView != null) {
			rootView.setBackgroundColor(getBackgroundColor());
		}

		if (getToolbar() != null) {
			inflateToolbarMenu(getMenuResId());
		}

		if (isRefreshEnabled()) {
			if (getScrollableView() != null) {
				if (getScrollableView() instanceof SO_NestedScrollView) {
					((SO_NestedScrollView) getScrollableView()).setRefreshAndAppBarLayout(swipeRefreshLayout, appBarLayout);
				} else if (getScrollableView() instanceof SO_RecyclerView) {
					((SO_RecyclerView) getScrollableView()).setRefreshAndAppBarLayout(swipeRefreshLayout, appBarLayout);
				}
			}
		}
	}

	/**
	 * Requires an attached activity.
	 */
	protected int getBackgroundColor() {
		return getActivity().getResources().getColor(R.color.backgroundColor);
	}

	/**
	 * The toolbar content is toggled only for screens that show it, and refresh is disabled only
	 * while searching.
	 */
	protected void setSearchMode(final boolean enabled) {
		if (!enabled) {
			if (actionMode != null) {
				actionMode.finish();
				actionMode = null;
			}
		}

		if (isToolbarContentVisible()) {
			if (toolbarContent != null) {
				toolbarContent.setVisibility(enabled ? View.GONE : View.VISIBLE);
			}
		}

		if (isRefreshEnabled()) {
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setEnabled(!enabled);
			}
		}
	}

	/**
	 * Hook that receives the debounced text, IME-submitted text, and "" when search ends.
	 */
	protected void onSearchTextChanged(String searchText) {

	}

	/**
	 * requireDialog is reached only when dialogMode is true, meaning onCreateDialog has run. The
	 * method returns true only when it actually dismissed a showing dialog.
	 */
	public boolean dismissDialog() {
		if (dialogMode && requireDialog().isShowing()) {
			requireDialog().dismiss();

			return true;
		}

		return false;
	}

	/**
	 * Override to supply another layout; onCreateView looks up every view by id, so a layout may
	 * leave out any of them.
	 */
	protected int getLayoutResId() {
		return R.layout.fragment_base;
	}

	/**
	 * dialogMode set here is read later by onCreateView (to pick the close icon) and by onNavigationClick.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialogMode = true;

		Dialog dialog;

		// The forced dialog routes back presses through dismissDialog; otherwise the bottom sheet
		// dialog from super is used.
		if (forceDialog) {
			dialog = new Dialog(getContext(), getDialogTheme()) {
				@Override
				public void onBackPressed() {
					dismissDialog();
				}
			};
		} else {
			dialog = super.onCreateDialog(savedInstanceState);
		}
		// A window feature must be requested before content is set, which the dialog fragment does
		// only after this method returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touches outside do not cancel, so only back or the close icon ends the dialog.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@SuppressLint("ResourceType")
	protected void inflateToolbarMenu(int menuResId) {
		if (getToolbar() != null) {
			if (getToolbar().getMenu() != null) {
				getToolbar().getMenu().clear();
			}
		}

		if (menuResId > 0) {
			getToolbar().inflateMenu(menuResId);
			getToolbar().setOnMenuItemClickListener(this::onOptionsItemSelected);
			onToolbarInflated(getToolbar());
		}

		colorizeToolbar(getDefaultIconColor());
	}

	/**
	 * Override to return false to skip syncing the shadow view in onResume.
	 */
	protected boolean isToolbarShadowEnabled() {
		return true;
	}

	/**
	 * Return 0 for a toolbar without a menu.
	 */
	protected abstract int getMenuResId();

	/** Whether the toolbar shows the back (or close) icon. */
	protected boolean isBackButtonVisible() {
		return true;
	}

	/** A string resource for the title, 0 for the title from the arguments. */
	protected int getTitleResId() {
		return 0;
	}

	protected boolean isToolbarVisible() {
		return true;
	}

	/**
	 * Called only after a menu was actually inflated, meaning menuResId was positive.
	 */
	protected void onToolbarInflated(Toolbar toolbar) {

	}

	/**
	 * Registration is guarded by the same check as in onCreateView, so calling both registers only once. onDestroy
	 * undoes it.
	 */
	public void initToolbar() {
		if (!AppContext.getEventBus().isRegistered(this)) {
			AppContext.getEventBus().register(this);
		}

		// Without header content, the toolbar gets default icon colors and the application
		// background drawable; with content, its background is removed.
		if(!isToolbarContentVisible()) {
			colorizeToolbar(getDefaultIconColor());

			if (toolbar != null) {
				if (getActivity() != null &&
						getActivity() instanceof BaseActivity &&
						((BaseActivity) getActivity()).getBaseApplication() != null &&
						((BaseActivity) getActivity()).getBaseApplication().getToolbarBackground() != null) {
					toolbar.setBackground(((BaseActivity) getActivity()).getBaseApplication().getToolbarBackground());
				}
			}
		} else {
			if(toolbar != null) {
				toolbar.setBackground(null);
			}
		}
	}

	public void onToolbarReady() {

	}

	/**
	 * Replaces the scrim color set in onCreateView with the application's toolbar drawable when
	 * one exists.
	 */
	protected void applyCollapsingScrim() {
		if (collapsingToolbar != null) {
			if (hasBackgroundDrawable()) {
				collapsingToolbar.setContentScrim(((BaseActivity) getActivity()).getBaseApplication().getToolbarBackground());
			}
		}
	}

	/**
	 * Ignored when the toolbar content is hidden or missing.
	 */
	protected void addToToolbarContent(View v) {
		if (isToolbarContentVisible()) {
			if (toolbarContent != null) {
				toolbarContent.addView(v);
			}
		}
	}

	public void setKeepNavigation(boolean keepNavigation) {
		this.keepNavigation = keepNavigation;
	}

	protected void setHeaderImage(String headerName) {
		loadHeaderImage(headerName, toolbarContent);
	}

	/**
	 * toolbarContent must be non-null here; the color string is parsed by MenuIconHelper.
	 */
	protected void setToolbarBackgroundColor(String color) {
		toolbarContent.setBackgroundColor(MenuIconHelper.getColorFromString(color));
	}

	/**
	 * A new full-size, center-cropped ImageView is added to the container, and its image is loaded
	 * through one of three paths. The blurred path extracts a palette when the load finishes. The
	 * default header on a tablet wider than the header height loads with width MATCH_PARENT in
	 * portrait, or the screen width otherwise (for example 1920 for a 1920x1200 landscape screen).
	 * Otherwise it is scaled to the header height, and other headers load unscaled.
	 */
	protected void loadHeaderImage(String headerName, ViewGroup headerImageContainer) {
		if (isToolbarContentVisible()) {
			if (headerImageContainer != null) {
				RelativeLayout.LayoutParams layoutParams =
						new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				ImageView headerImageView = new ImageView(getActivity());
				headerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				headerImageView.setLayoutParams(layoutParams);

				if (blurBackground) {
					ImageLoader.loadImage(getActivity(), headerName, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT,
							headerImageView, progressBar, -1, -1, false, null, null,
							iv -> {
								extractPalette(iv);
							});
				} else {
					colorizeToolbar(getDefaultIconColor());
					// Compares against the configured default header name, or
					// "default_parallax_header" when none is configured.
					if (headerName.equals(getConfigString("defaultHeader"))) {
						Point size = DisplayUtils.getDisplaySize(getActivity().getWindowManager());
						if (AppContext.isTablet() && size.x > (int) (getActivity().getResources().getDimension(R.dimen.default_parallax_header_height))) {
							ImageLoader.loadScaledImage(getActivity(), headerName, headerImageView, loadingBar,
									size.x <= size.y ? ViewGroup.LayoutParams.MATCH_PARENT : size.x, -1);
						} else {
							ImageLoader.loadScaledImage(getActivity(), headerName, headerImageView, loadingBar,
									-1,
									(int) getActivity().getResources().getDimension(R.dimen.default_parallax_header_height));
						}
					} else {
						ImageLoader.loadImage(getActivity(), headerName, headerImageView, loadingBar);
					}
				}

				headerImageContainer.addView(headerImageView);
			}
		}
	}

	public void setActionBarEnabled(boolean actionBarEnabled) {
		this.actionBarEnabled = actionBarEnabled;
	}

	protected void addHeaderText(String text) {
		addTitleView(text, toolbarContent);
	}

	public void setNavigationChangePending(boolean pendingNavigationChange) {
		this.pendingNavigationChange = pendingNavigationChange;
	}

	/**
	 * Adds a centered white title; API 23 and later use the context-free setTextAppearance with
	 * the expanded style, and older versions use the shadow style.
	 */
	protected void addTitleView(String text, ViewGroup container) {
		RelativeLayout.LayoutParams layoutParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		TextView collapsedTitle = new TextView(getActivity());
		collapsedTitle.setLayoutParams(layoutParams);
		collapsedTitle.setText(text);
		collapsedTitle.setTextColor(Color.WHITE);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			collapsedTitle.setTextAppearance(R.style.SO_BaseExpandedToolbarTextStyle);
		} else {
			collapsedTitle.setTextAppearance(getActivity(), R.style.SO_BaseTextShadow);
		}

		container.addView(collapsedTitle);
	}

	public void setShowNavigationIcon(boolean showNavigationIcon) {
		this.showNavigationIcon = showNavigationIcon;
	}

	/**
	 * Drives title placement, toolbar background, search toggling and header image loading.
	 */
	protected abstract boolean isToolbarContentVisible();

	/**
	 * height is the content height minus the toolbar height, and the ratio is clamped to 1. For
	 * example, 256 - 56 = 200, so an offset of -100 gives 0.5 and -300 gives 1.
	 */
	protected float computeScrollRatio(int verticalOffset) {
		int height = (int) getResources().getDimension(R.dimen.default_toolbar_content_height) - (getToolbar().getHeight());
		float ratio = ((float) Math.abs(verticalOffset) / (float) height);
		return ratio > 1F?1F:ratio;
	}

	protected abstract boolean isRefreshEnabled();
	protected abstract ViewGroup getScrollableView();
	/**
	 * Called on swipe-to-refresh and on push events; stopRefresh ends the spinner.
	 */
	protected abstract void onRefresh();

	/**
	 * With header content the collapsing toolbar shows the title; without it, that title is
	 * disabled and the title goes to the action bar and the toolbar instead.
	 */
	protected void updateTitle() {
		if(isToolbarContentVisible()) {
			if(collapsingToolbar != null) {
				collapsingToolbar.setTitle(title);
				collapsingToolbar.setTitleEnabled(true);
			}
		} else {
			if(collapsingToolbar != null) {
				collapsingToolbar.setTitleEnabled(false);
			}
			if (getActivity() != null &&
					getActivity() instanceof BaseActivity &&
					((BaseActivity) getActivity()).getSupportActionBar() != null) {
				((BaseActivity) getActivity()).getSupportActionBar().setTitle(title);
			}
			if (getToolbar() != null) {
				getToolbar().setTitle(title);
			}
		}
	}

	/**
	 * Skipped when isAdded() is false or there is no toolbar, so early calls are no-ops.
	 */
	protected void colorizeToolbar(final int color) {
		if (isAdded() &&
				this.getToolbar() != null) {
			MenuIconHelper.colorizeToolbarIcons(getToolbar(), color);
			MenuIconHelper.colorizeMenuIcons(getToolbar().getMenu(), color);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

	}

	public void onIntentHandled(Intent intent) {

	}

	public void onIntentReceived(Intent intent, int flags) {

	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Palette generation runs asynchronously; the callback stores the palette and starts
	 * scroll-based icon tinting from its color.
	 */
	protected void extractPalette(final ImageView iv) {
		if (collapsingToolbar != null) {
			Bitmap bm = ImageUtils.getBitmap(iv);
			if (bm != null) {
				Palette.from(bm).generate(generatedPalette -> {
					palette = generatedPalette;
					applyScrollColor(getHeaderColor());
				});
			}
		}
	}

	protected void setToolbarBackground() {
		if (toolbar != null && hasBackgroundDrawable()) {
			toolbar.setBackground(((BaseActivity) getActivity()).getBaseApplication().getToolbarBackground());
		}
	}

	@SuppressLint("ResourceType")
	protected TextView createOverlayTextView(@StringRes int text) {
		TextView textView = new TextView(getActivity());
		textView.setGravity(Gravity.CENTER);
		textView.setVisibility(View.GONE);
		textView.setPadding((int) getResources().getDimension(R.dimen.default_element_spacing),
				(int) getResources().getDimension(R.dimen.default_element_spacing),
				(int) getResources().getDimension(R.dimen.default_element_spacing),
				(int) getResources().getDimension(R.dimen.default_element_spacing));

		if (text > 0) {
			textView.setText(text);
		}

		if (overlayContainer != null) {
			RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			overlayContainer.addView(textView, layoutParams);
		}

		return textView;
	}

	/**
	 * Uses the palette's vibrant color, with the default icon color when the palette has none, and
	 * the default icon color when no palette exists yet.
	 */
	protected int getHeaderColor() {
		if (palette != null && getActivity() != null) {
			if(getResources() != null) {
				return palette.getVibrantColor(getResources().getColor(R.color.default_toolbar_icon_color));
			}
		}

		return getDefaultIconColor();
	}

	/**
	 * Falls back to white when detached.
	 */
	protected int getDefaultIconColor() {
		if (getActivity() != null) {
			return getActivity().getResources().getColor(R.color.default_toolbar_icon_color);
		}
		return Color.WHITE;
	}

	/**
	 * appBarLayout must be non-null. Each call adds another offset listener that blends from the
	 * header color when expanded toward the default as the bar collapses. The direct call with
	 * ratio 0 sets the starting color.
	 */
	protected void applyScrollColor(final int iconColor) {
		appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) ->
				colorizeToolbar(blendColors(computeScrollRatio(verticalOffset), iconColor, getDefaultIconColor())));
		colorizeToolbar(blendColors(0, iconColor, getDefaultIconColor()));
	}

	/**
	 * Delivered on the main thread, so onRefresh can touch views; events arriving while detached
	 * are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onIncomingPushEvent(final PushEvent pushEvent) {
		if(getActivity() != null) {
			// a push announces new content: the page loads it again
			onRefresh();
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Makes the host call onCreateOptionsMenu, which rebuilds the toolbar menu.
		setHasOptionsMenu(true);

		// A new id is made on every onCreate, including after a restore.
		instanceId = UUID.randomUUID().toString();

		// Arguments are read here, before onCreateDialog and onCreateView use the flags.
		Bundle arguments = this.getArguments();

		if (arguments != null) {
			// The title is only replaced when the argument is present, so a title set earlier
			// through setTitle is kept.
			if (arguments.getString("SO_BaseFragment_SelectedNavigationItemTitle", null) != null) {
				title = arguments.getString("SO_BaseFragment_SelectedNavigationItemTitle", null);
			}

			if (arguments.containsKey("SO_BaseFragment_PushEntryPathList")) {
				this.pushEntryPaths = arguments.getStringArrayList("SO_BaseFragment_PushEntryPathList");
			}

			// Missing keys leave all three flags false.
			this.forceDialog = arguments.getBoolean("SO_BaseFragment_ForcepDialog", false);
			this.fullScreenDialog = arguments.getBoolean("SO_BaseFragment_FullScreenDialogTheme", false);
			this.hideHeader = arguments.getBoolean("SO_BaseFragment_HideHeader", false);
		}
	}

	protected void onFirstLoad() {

	}

	/**
	 * The collapsing toolbar scrolls away until only its collapsed height remains; the cast
	 * requires its parent to be an AppBarLayout.
	 */
	protected void setAppBarScrollFlags() {
		if (collapsingToolbar != null) {
			final AppBarLayout.LayoutParams collapsingToolbarLayoutParams =
					(AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
			if (collapsingToolbarLayoutParams != null) {
				collapsingToolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.
						SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
			}
		}
	}

	protected void onContentChanged(int groupId, boolean endOfTable) {

	}

	protected boolean isHeaderHidden() {
		return this.hideHeader;
	}

	/**
	 * The toast needs an activity, but the global offline flag is set regardless.
	 */
	protected void showOfflineMessage() {
		if(getActivity() != null) {
			Toast.makeText(getActivity(), R.string.STR_Offline, Toast.LENGTH_SHORT).show();
		}

		AppContext.setOnline(false);
	}

	protected void startSearch(String searchText) {
		startSearchActionMode(searchText, false);
	}

	/**
	 * Ignores the passed menu and inflates into the toolbar instead.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (getToolbar() != null) {
			inflateToolbarMenu(getMenuResId());
		}
	}

	/**
	 * The term is stored before starting so onCreateActionMode can prefill it; without a toolbar
	 * nothing happens and the term is not stored.
	 */
	protected void startSearchActionMode(String defaultTerm, final boolean disableAutoKeyboard) {
		if (getToolbar() != null) {
			this.searchText = defaultTerm;
			actionMode = getToolbar().startActionMode(createSearchActionCallback(disableAutoKeyboard));
		}
	}

	@Override
	public void onDestroy() {
		// Undoes the registration made in onCreateView or initToolbar.
		if (AppContext.getEventBus().isRegistered(this)) {
			AppContext.getEventBus().unregister(this);
		}

		super.onDestroy();
	}

	/**
	 * Mirrors hideProgressBar, including the lookup fallback.
	 */
	public void showProgressBar() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		} else if (rootView != null) {
			ProgressBar bar = rootView.findViewById(R.id.progressbar);
			if (bar != null) {
				bar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onCreateView may run again for the same instance, so registration is checked first.
		if (!AppContext.getEventBus().isRegistered(this)) {
			AppContext.getEventBus().register(this);
		}
		// Inflated without attaching; the fragment machinery adds it to the container.
		rootView = (ViewGroup) inflater.inflate(getLayoutResId(), container, false);

		coordinatorLayout = rootView.findViewById(R.id.fragment_coordinatorlayout);
		appBarLayout = rootView.findViewById(R.id.application_bar_layout);
		collapsingToolbar = rootView.findViewById(R.id.application_collapsing_toolbar_layout);
		// The background and scrim both start as the configured navBarColor, with toolbar_color as
		// the fallback.
		if (collapsingToolbar != null) {
			collapsingToolbar.setBackgroundColor(getConfigColor("navBarColor", R.color.toolbar_color));
			collapsingToolbar.setContentScrimColor(getConfigColor("navBarColor", R.color.toolbar_color));
		}

		toolbar = rootView.findViewById(R.id.application_toolbar);
		toolbarContent = rootView.findViewById(R.id.application_toolbar_content);
		contentContainer = rootView.findViewById(R.id.fragment_content_container);

		swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
		progressBar = rootView.findViewById(R.id.progressbar);
		tabLayout = rootView.findViewById(R.id.application_tablayout);
		fab = rootView.findViewById(R.id.fragment_fab);
		overlayContainer = rootView.findViewById(R.id.fragment_overlay_container);
		bottomSheetContainer = rootView.findViewById(R.id.fragment_bottom_sheet_container);
		bottomToolbarContainer = rootView.findViewById(R.id.fragment_bottom_toolbar_container);
		actionButtonsContainer = rootView.findViewById(R.id.action_buttons_container);
		rightDrawerLayout = rootView.findViewById(R.id.fragment_right_drawer_container);
		rightDrawer = rootView.findViewById(R.id.fragment_right_drawer);
		rightDrawerContent = rootView.findViewById(R.id.fragment_right_drawer_content);

		if (toolbarContent != null) {
			if (isToolbarContentVisible()) {
				toolbarContent.setVisibility(View.VISIBLE);
			} else {
				toolbarContent.setVisibility(View.GONE);
			}
		}

		// A positive title resource overrides the title taken from the arguments.
		if (getTitleResId() > 0) {
			title = getString(getTitleResId());
		}
		if (!isBackButtonVisible()) {
			showNavigationIcon = false;
		}
		if (toolbar != null && !isToolbarVisible()) {
			toolbar.setVisibility(View.GONE);
		}

		if (toolbar != null) {
			// In the else branch, the activity adopts the toolbar as its support action bar when
			// navigation is not kept or the action bar is disabled. A pending navigation change
			// runs once with true, and changeNavigationItem(false) runs every time.
			if (showNavigationIcon) {
				// dialogMode is set in onCreateDialog, so a fragment shown as a dialog gets the close icon and
				// an embedded one gets the back arrow.
				Drawable icon = getActivity().getResources().getDrawable(!dialogMode ?
						R.drawable.icon_arrow_back : R.drawable.icon_close);
				toolbar.setNavigationIcon(icon);
				toolbar.setNavigationOnClickListener(v -> onNavigationClick());
			} else if ((!keepNavigation || !actionBarEnabled) && getActivity() instanceof BaseActivity) {
				((BaseActivity) getActivity()).setSupportActionBar(toolbar);

				if (((BaseActivity) getActivity()).getSupportActionBar() != null) {
					((BaseActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				}

				if (pendingNavigationChange) {
					((BaseActivity) getActivity()).changeNavigationItem(true);
					pendingNavigationChange = false;
				}
				((BaseActivity) getActivity()).changeNavigationItem(false);
			}
			if (!isToolbarContentVisible()) {
				setToolbarBackground();
			}
		}

		if (rightDrawerLayout != null) {
			rightDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		// Pull-to-refresh is wired only for refresh-enabled screens and is otherwise disabled.
		if (swipeRefreshLayout != null) {
			if (isRefreshEnabled()) {
				swipeRefreshLayout.setEnabled(true);
				swipeRefreshLayout.setColorSchemeResources(R.color.accent_color);
				swipeRefreshLayout.setOnRefreshListener(() -> {
					refreshRequested = true;
					onRefresh();
				});
			} else {
				swipeRefreshLayout.setEnabled(false);
			}
		}

		// Runs after the collapsing toolbar colors so the application drawable can replace the
		// scrim, and after the title is resolved so updateTitle shows it.
		applyCollapsingScrim();
		updateTitle();

		if (isHeaderHidden()) {
			if (appBarLayout != null) {
				appBarLayout.setVisibility(View.GONE);
			}
		}

		if (toolbar != null) {
			// Uses the configured navbarTintColor, with the default icon color as the fallback.
			toolbar.setTitleTextColor(getConfigColor("navbarTintColor", R.color.default_toolbar_icon_color));
		}

		if (collapsingToolbar != null) {
			// A configured tint colors the collapsing titles directly; otherwise the title text
			// appearance styles apply.
			if (hasConfigColor("navbarTintColor")) {
				collapsingToolbar.setCollapsedTitleTextColor(getConfigColor("navbarTintColor", R.color.default_toolbar_icon_color));
				collapsingToolbar.setExpandedTitleColor(getConfigColor("navbarTintColor", R.color.default_toolbar_icon_color));
			} else {
				collapsingToolbar.setCollapsedTitleTextAppearance(R.style.collapsedtoolbar);
				collapsingToolbar.setExpandedTitleTextAppearance(R.style.expandedtoolbar);
			}
		}

		return rootView;
	}

	/**
	 * The flag is cleared only when a refresh layout exists.
	 */
	protected void stopRefresh() {
		if (swipeRefreshLayout != null) {
			refreshRequested = false;
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	/**
	 * Embedded screens go back, with BaseActivity receiving the inverted keepNavigation; dialog
	 * screens dismiss themselves.
	 */
	protected void onNavigationClick() {
		if (!dialogMode) {
			if (getActivity() instanceof BaseActivity) {
				((BaseActivity) getActivity()).onBackPressed(!keepNavigation);
			} else {
				getActivity().onBackPressed();
			}
		} else {
			dismissDialog();
		}
	}
}
