/*
 * Shows one news item full screen inside the toolbar layout. The list screen creates it through
 * create, then calls setNewsItem, setTitle and setDefaultHeaderDisabled before it is shown,
 * because onCreateView and onViewCreated read those values. onCreateView puts either the item's
 * HTML or its link into the web view, and onViewCreated then picks the header image. The two
 * subscribed handlers drive the progress bar from web view loading events, but only while a link
 * is being loaded.
 */
package de.almelor.project.android.core.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.base.ToolbarFragment;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.baseui.webview.SO_WebView;

import app.core.AppContext;
import app.core.event.WebChromeLoadingEvent;
import app.core.event.WebViewLoadingEvent;

import de.almelor.project.android.core.R;

import org.greenrobot.eventbus.Subscribe;

public class NewsDetailFragment extends ToolbarFragment {

    /**
     * True only when the web view was given the article link rather than inline HTML; both event
     * handlers check it, so loading events are ignored while inline HTML is shown.
     */
    protected boolean loadingUrl = false;
    private SO_NestedScrollView nestedScrollView;
    private NewsItem newsItem = null;
    /**
     * When true, an item without an image collapses the header instead of falling back to the
     * configured default header.
     */
    private boolean defaultHeaderDisabled = false;

    public static ToolbarFragment create() {
        return new NewsDetailFragment();
    }

    public void setNewsItem(NewsItem newsItem) {
        this.newsItem = newsItem;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is chosen only after the base class has built the view, since updateHeader
        // reads toolbarContent, collapsingToolbar and the toolbar.
        updateHeader();
    }

    @Subscribe
    public void onWebChromeLoadingEvent(WebChromeLoadingEvent event) {
        if (loadingUrl) {
            // The progress value from the event is passed to the bar unchanged.
            progressBar.setProgress(event.getProgress());
        }
    }

    @Subscribe
    public void onWebViewLoadingEvent(WebViewLoadingEvent event) {
        if (event.isLoading()) {
            if (loadingUrl) {
                showProgressBar();
            }
        } else {
            if (loadingUrl) {
                hideProgressBar();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater  inflater, ViewGroup container, Bundle savedInstanceSate)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceSate);
        if (contentContainer != null)
        {
            inflater.inflate(R.layout.fragment_sonews_detail, contentContainer, true);

            nestedScrollView = contentContainer.findViewById(R.id.news_detail_nestedscrollview);
            SO_WebView webView = rootView.findViewById(R.id.news_detail_content);
            webView.getSettings().setJavaScriptEnabled(true);
            progressBar = rootView.findViewById(R.id.news_detail_loadingprogress);

            // Content is picked in three steps: content, then fallbackContent, then the link; for
            // example, empty content with fallback "<p>x</p>" shows that HTML and sets loadingUrl
            // to false.
            if (newsItem != null) {
                String content = newsItem.getContent();
                if (TextUtils.isEmpty(content)) {
                    content = newsItem.getFallbackContent();
                }

                // Without inline content the article link is loaded instead
                if (TextUtils.isEmpty(content)) {
                    loadingUrl = true;
                    webView.loadUrl(newsItem.getLink());
                } else {
                    loadingUrl = false;
                    webView.setHtmlContent(content);
                }

                // With inline HTML the event handlers never touch the bar, so it is hidden here or
                // it would stay on screen.
                if (!loadingUrl) {
                    hideProgressBar();
                }
            }
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return nestedScrollView;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Header rules: the item's image if it has one, otherwise the "defaultHeader" config image
     * when the app shows header images and the default is not disabled, otherwise the image area
     * is hidden and the title moves to the plain toolbar.
     */
    protected void updateHeader() {

        // isToolbarContentVisible always returns true in this class, so this return only happens
        // in a subclass that overrides it.
        if (!isToolbarContentVisible())
            return;

        // getImageUrl may fill in the URL from the item's first image enclosure, so an item whose
        // feed had no image field can still get a header.
        if (this.newsItem != null && this.newsItem.getImageUrl() != null && !this.newsItem.getImageUrl().isEmpty()) {
            setHeaderImage(this.newsItem.getImageUrl());
        } else {
            if (AppContext.shouldDisplayHeaderImage() && !this.defaultHeaderDisabled) {
                setHeaderImage(this.getConfigString("defaultHeader"));
            } else {
                if (toolbarContent != null) {
                    toolbarContent.setVisibility(View.GONE);
                    if (this.collapsingToolbar != null) {
                        this.collapsingToolbar.setTitleEnabled(false);
                    }
                    if (this.getToolbar() != null) {
                        this.getToolbar().setTitle(this.title);
                    }
                }
                // The toolbar background is set only on this no-image path.
                this.setToolbarBackground();
            }
        }
    }

    public void setDefaultHeaderDisabled(boolean defaultHeaderDisabled) {
        this.defaultHeaderDisabled = defaultHeaderDisabled;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected boolean isToolbarContentVisible() {
        return true;
    }

    @Override
    protected void onRefresh() {

    }
}
