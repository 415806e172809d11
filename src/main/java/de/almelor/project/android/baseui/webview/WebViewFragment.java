/*
 * Hosts one SO_WebView inside the toolbar fragment's content container and drives it from the
 * arguments bundle. onCreate reads the display flags, onCreateView inflates the layout and adds
 * the web view, and onViewCreated attaches any queued JavaScript interfaces, applies settings and
 * headers, then loads either a URL or inline HTML. Loading events from the event bus update the
 * progress bar, the pageLoaded flag and the toolbar navigation items that onToolbarInflated
 * caches. Menu items and hardware back are routed to the web view's history, reload, stop, share
 * and open-in-app actions.
 */
package de.almelor.project.android.baseui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;

import app.core.event.WebChromeLoadingEvent;
import app.core.event.WebViewLoadingEvent;
import app.ui.base.ToolbarFragment;
import de.almelor.project.android.core.R;
import app.res.extra.Menus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class WebViewFragment extends ToolbarFragment {

	/**
	 * Set from the arguments; when true the options menu is requested and the navigation items are
	 * kept in step with the page state.
	 */
	protected boolean showWebControls = false;
	protected boolean showWebProgress = true;
	protected SO_WebView webView;
	protected boolean replaceHeaders;
	protected MenuItem backItem, forwardItem, refreshItem, cancelItem, openWithItem, shareWithItem;
	/**
	 * Decides which of refresh and cancel the toolbar shows; see updateNavigationButtons.
	 */
	protected boolean pageLoaded = true;
	protected boolean hasCustomHeaders = false;
	protected HashMap<String, String> customHeaders;
	/**
	 * Subclasses can clear this to skip the automatic URL or HTML load in onViewCreated.
	 */
	protected boolean loadContentOnCreate = true;
	protected boolean enableHardwareBack = false;
	protected SO_NestedScrollView nestedScrollView;
	protected LinearLayout actionContainer;
	/**
	 * Chooses the layout and the scrollable view: either the web view fills the container itself,
	 * or a nested scroll view wraps a wrap-content web view. It is set in onCreate whenever
	 * arguments exist.
	 */
	protected boolean webViewOnly;
	/**
	 * Name/object pairs queued by addJavascriptInterface and attached to the web view once, in
	 * onViewCreated; pairs added after that are not attached.
	 */
	private List<Pair<String, Object>> javascriptInterfaces = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			this.showWebControls = bundle.getBoolean("SO_WebViewFragmentShowWebControls", false);
			this.showWebProgress = bundle.getBoolean("SO_WebViewFragmentShowWebProgress", true);
			this.replaceHeaders = bundle.getBoolean("SO_WebViewFragmentReplaceHeaders", false);
			bundle.getBoolean("SO_WebViewFragmentRefreshAllowed", true);
			this.webViewOnly = true;
			this.enableHardwareBack = bundle.getBoolean("EnabledWebViewHardwareBack", false);
		}
		// The options menu is requested only with web controls, which matches getMenuResId
		// returning 0 otherwise.
		if (this.showWebControls) {
			this.setHasOptionsMenu(true);
		}
	}

	@Override
	protected boolean isRefreshEnabled() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		if (contentContainer != null) {
			this.disableAppBarScrolling();
			if (webViewOnly) {
				inflater.inflate(R.layout.fragment_sowebviewonly, contentContainer, true);
			} else {
				inflater.inflate(R.layout.fragment_sowebview, contentContainer, true);
				nestedScrollView = contentContainer.findViewById(R.id.sowebview_nestedscrollview);
			}
			// Created after inflation because createWebView looks up its container in the layout
			// just inflated; it stays null if that container is missing, and the action methods
			// below check for that.
			this.webView = this.createWebView();
			actionContainer = contentContainer.findViewById(R.id.sowebview_action_container);
			// progressBar is inherited from the base class and is assigned here so the event
			// handlers can update it.
			progressBar = contentContainer.findViewById(R.id.sowebview_loadingprogress);
            if (!showWebProgress)
                hideProgressBar();
		}
		return rootView;
	}

	@Override
	protected int getBackgroundColor() {
		return ContextCompat.getColor(this.getActivity(), R.color.webViewFragmentBackgroundColor);
	}

	@Override
	protected ViewGroup getScrollableView() {
		// The base class gets the view that actually scrolls: the web view in web-view-only mode,
		// otherwise the nested scroll view.
		return this.webViewOnly ? this.webView : this.nestedScrollView;
	}

	@Override
	protected boolean isToolbarContentVisible() {
		return true;
	}

	protected SO_WebView createWebView() {
		LinearLayout linearLayout = this.rootView.findViewById(R.id.sowebview_nestedscrollview_container);
		if (linearLayout != null) {
			SO_WebView webView = new SO_WebView(getActivity());
			// The web view is full height in web-view-only mode; inside the nested scroll view it
			// wraps its content so the outer view does the scrolling.
			linearLayout.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.webViewOnly ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
			return webView;
		}
		return null;
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void configureWebView() {
		// Must run after customHeaders is read from the arguments, because the current header
		// fields are handed to the web view here.
		if (this.webView != null) {
			this.webView.getSettings().setJavaScriptEnabled(true);
			this.webView.getSettings().setDomStorageEnabled(true);
			this.webView.setCallbackFragment(this);
			this.webView.setReplaceHeaders(this.replaceHeaders);
			this.webView.hasCustomHeaders = this.hasCustomHeaders;
			this.webView.setAdditionalHeaders(this.customHeaders);
		}
	}

	@Subscribe
	public void onWebChromeLoadingEvent(WebChromeLoadingEvent webChromeLoadingEvent) {
		// Only this page's web view counts; pages on the back stack stay registered.
		if (this.showWebProgress && webChromeLoadingEvent.getWebView() == this.webView) {
			this.progressBar.setProgress(webChromeLoadingEvent.getProgress());
		}
	}

	@Subscribe
	public void onWebViewLoadingEvent(WebViewLoadingEvent webViewLoadingEvent) {
		// Events from other web views are ignored, as in the chrome progress handler.
		if (webViewLoadingEvent.getWebView() != this.webView) {
			return;
		}
		// When the event reports loading, pageLoaded becomes true, the progress bar is shown and
		// stopRefresh ends any refresh indicator; otherwise the bar is hidden and pageLoaded
		// becomes false. In both cases the navigation items are refreshed when web controls are
		// on.
		if (webViewLoadingEvent.isLoading()) {
			this.pageLoaded = true;

			if (this.showWebControls)
				this.updateNavigationButtons();
			if (showWebProgress)
				this.showProgressBar();
			this.stopRefresh();
		} else {
			if (this.showWebProgress)
				this.hideProgressBar();
			this.pageLoaded = false;
			if (this.showWebControls)
				this.updateNavigationButtons();
		}
	}

	@Override
	protected int getMenuResId() {
		if (this.showWebControls) {
			return Menus.actionbar_menu_webview;
		} else {
			return 0;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Each handled item still falls through to the superclass call, so its return value
		// decides whether the selection counts as consumed.
		if (menuItem.getItemId() == R.id.webview_nav_back)
			goBack();
		else if (menuItem.getItemId() == R.id.webview_nav_forward)
			goForward();
		else if (menuItem.getItemId() == R.id.webview_nav_cancel)
			stopPageLoading();
		else if (menuItem.getItemId() == R.id.webview_nav_refresh)
			reloadPage();
		else if (menuItem.getItemId() == R.id.webview_nav_open_with)
			openInExternalApp();
		else if (menuItem.getItemId() == R.id.webview_nav_share_with)
			shareUrl();
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	@SuppressLint({"JavascriptInterface"})
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Interfaces are attached before the page is loaded below, so that its scripts can see
		// them.
		if (this.webView != null) {
			for (Pair<String, Object> javascriptInterface : javascriptInterfaces) {
				this.webView.addJavascriptInterface(javascriptInterface.second, javascriptInterface.first);
			}
		}
		Bundle arguments = this.getArguments();
		if (arguments != null) {
			// Headers are read before configureWebView so that it passes them to the web view.
			if (arguments.getSerializable("SO_WebViewFragmentCustomHeaders") != null) {
				this.hasCustomHeaders = true;
				this.customHeaders = (HashMap<String, String>) arguments.getSerializable("SO_WebViewFragmentCustomHeaders");
			}

			configureWebView();
			if (this.webView != null && loadContentOnCreate) {
				// A URL argument takes precedence over inline HTML, and the prefix header list is
				// set before setUrl is called.
				if (arguments.getString("SO_WebViewFragmentWebViewUrl", null) != null) {
					webView.setPrefixHeaders(arguments.getStringArrayList("SO_kWebHeaders"));
					webView.setUrl(arguments.getString("SO_WebViewFragmentWebViewUrl"));
				} else if (arguments.getString("SO_WebViewFragmentWebViewContent", null) != null) {
					webView.setHtmlContent(arguments.getString("SO_WebViewFragmentWebViewContent"));
				}
			}
		}
		super.onViewCreated(view, savedInstanceState);
		// isRefreshEnabled returns false in this class, so this swipe-refresh hookup runs only in
		// subclasses that override it.
		if (this.isRefreshEnabled() && this.webViewOnly) {
			if (this.getScrollableView() instanceof SO_WebView) {
				((SO_WebView) this.getScrollableView()).setSwipeRefreshLayout(this.swipeRefreshLayout);
			}
		}
	}

	protected void goBack() {
		if (this.webView != null && this.webView.canGoBack()) {
			this.webView.goBack();
			this.updateNavigationButtons();
		}
	}

	protected void goForward() {
		if (this.webView != null && this.webView.canGoForward()) {
			this.webView.goForward();
			this.updateNavigationButtons();
		}
	}

	protected void stopPageLoading() {
		if (this.webView != null) {
			this.webView.stopLoading();
		}
	}


	protected void reloadPage() {
		if (this.webView != null) {
			this.webView.reload();
		}
	}

	@SuppressLint("InlinedApi")
	protected void shareUrl() {
		// The URL is shared when there is one. Otherwise the HTML is shared as plain text through
		// Html.fromHtml, with the raw HTML added on API 16 and later. With neither, no intent is
		// started.
		Intent shareIntent = null;
		if (this.webView != null) {
			if (this.webView.getUrl() != null) {
				shareIntent = new Intent();
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, this.webView.getUrl());
			} else if (this.webView.getHtmlContent() != null) {
				shareIntent = new Intent();
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(this.webView.getHtmlContent()).toString());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					shareIntent.putExtra(Intent.EXTRA_HTML_TEXT, this.webView.getHtmlContent());
				}
			}
		}

		if (shareIntent != null) {
			shareIntent.setAction(Intent.ACTION_SEND);
			startActivity(shareIntent);
		}

	}

	protected void openInExternalApp() {
		if (this.webView != null && this.webView.getUrl() != null) {
			Intent intent = new Intent();
			intent.setData(Uri.parse(this.webView.getUrl()));
			intent.setAction(Intent.ACTION_VIEW);
			// The chooser lets the user pick any app that can view this URI; nothing happens when
			// the web view has no URL.
			startActivity(Intent.createChooser(intent, "Select"));
		}
	}

	protected void updateNavigationButtons() {
		// Items not found in the toolbar stay null and are skipped. Back and forward follow the
		// web history, while refresh and cancel follow pageLoaded. Open-with is only ever made
		// visible here, and share is always shown.
		if (this.backItem != null) {
			if (this.webView.canGoBack()) {
				this.backItem.setVisible(true);
			} else {
				this.backItem.setVisible(false);
			}
		}
		if (this.forwardItem != null) {
			if (this.webView.canGoForward()) {
				this.forwardItem.setVisible(true);
			} else {
				this.forwardItem.setVisible(false);
			}
		}
		if (this.refreshItem != null) {
			if (this.pageLoaded) {
				this.refreshItem.setVisible(false);
			} else {
				this.refreshItem.setVisible(true);
			}
		}
		if (this.cancelItem != null) {
			if (this.pageLoaded) {
				this.cancelItem.setVisible(true);
			} else {
				this.cancelItem.setVisible(false);
			}
		}
		if (this.openWithItem != null) {
			if (this.webView != null && this.webView.getUrl() != null) {
				this.openWithItem.setVisible(true);
			}
		}
		if (this.shareWithItem != null) {
			this.shareWithItem.setVisible(true);
		}
	}

	// Keeps the collapsing toolbar from scrolling with the page content
	protected void disableAppBarScrolling() {
		View view = this.rootView.findViewById(R.id.application_collapsing_toolbar_layout);
		if (view != null) {
			AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) view.getLayoutParams();
			layoutParams.setScrollFlags(0);
			view.setLayoutParams(layoutParams);
		}
	}

	@Override
	public boolean dismissDialog() {
		// With hardware back enabled, a back press first steps back in the web history and reports
		// it handled; the base behaviour runs only once there is no history left.
		if (enableHardwareBack) {
			if (this.webView != null && this.webView.canGoBack()) {
				this.webView.goBack();
				return true;
			}
		}
		return super.dismissDialog();
	}

	@Override
	protected void onToolbarInflated(Toolbar toolbar) {
		// Caches the web navigation items so updateNavigationButtons can toggle them; a lookup
		// that finds no item for its id leaves that field as it was.
		if (toolbar != null && toolbar.getMenu() != null) {
			if (toolbar.getMenu().findItem(R.id.webview_nav_back) != null) {
				backItem = toolbar.getMenu().findItem(R.id.webview_nav_back);
			}
			if (toolbar.getMenu().findItem(R.id.webview_nav_forward) != null) {
				forwardItem = toolbar.getMenu().findItem(R.id.webview_nav_forward);
			}
			if (toolbar.getMenu().findItem(R.id.webview_nav_refresh) != null) {
				refreshItem = toolbar.getMenu().findItem(R.id.webview_nav_refresh);
			}
			if (toolbar.getMenu().findItem(R.id.webview_nav_cancel) != null) {
				cancelItem = toolbar.getMenu().findItem(R.id.webview_nav_cancel);
			}
			if (toolbar.getMenu().findItem(R.id.webview_nav_open_with) != null) {
				openWithItem = toolbar.getMenu().findItem(R.id.webview_nav_open_with);
			}
			if (toolbar.getMenu().findItem(R.id.webview_nav_share_with) != null) {
				shareWithItem = toolbar.getMenu().findItem(R.id.webview_nav_share_with);
			}
		}
	}

	@Override
	protected void onRefresh() {
		// Pull-to-refresh reloads the current page, the same as the refresh menu item.
		if (this.webView != null) {
			this.webView.reload();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also forwarded to the web view after the base handling.
		if (this.webView != null)
			this.webView.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Queues an interface for onViewCreated, so call this before the view is created; name is the
	 * name scripts use to reach the object.
	 */
	public void addJavascriptInterface(Object object, String name) {
		this.javascriptInterfaces.add(new Pair<>(name, object));

	}
}
