/*
 * Shows an about page as HTML in a web view inside the base fragment's content area. When the view
 * is built, the page item's URL is either missing, so a fallback string is shown at once, or sent
 * as an about request on the shared network client. The matching JSON response then arrives
 * through an event-bus subscriber, is decoded as UTF-8 and rendered.
 */
package de.almelor.project.android.core.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.baseui.view.SO_NestedScrollView;
import de.almelor.project.android.core.CoreApplication;
import de.almelor.project.android.core.base.BaseFragment;
import de.almelor.project.android.core.stringresources.StringResources;
import de.almelor.project.android.core.connection.ConnectionInfoFactory;
import de.almelor.project.android.core.webview.SO_CoreWebView;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import sdk.android.app.common.network.json.JsonRequest;
import de.almelor.project.android.core.R;

import org.greenrobot.eventbus.Subscribe;

public class AboutFragment extends BaseFragment {

    /**
     * Null until onCreateView finds it in the inflated layout, and it stays null if the base
     * supplies no content container.
     */
    protected SO_CoreWebView webView;
    protected SO_NestedScrollView nestedScrollView;

    /**
     * Content goes through loadDataWithBaseURL with an explicit UTF-8 MIME type, so '#' and '%' in
     * it are not read as URL syntax. A null or empty html falls back to "STR_MadyBy".
     */
    protected void showAboutHtml(String html)
    {
        if(html==null || html.isEmpty())
            webView.loadDataWithBaseURL(null, StringResources.getString("STR_MadyBy", getActivity()), "text/html; charset=utf-8", "UTF-8", null);
        else
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
        onContentLoaded();
    }

    protected void requestAbout()
    {
        // A null or empty URL skips the network entirely and renders the fallback text
        // immediately.
        if(pageItem.getUrl()==null || pageItem.getUrl().isEmpty())
        {
            showAboutHtml(null);
            return;
        }

        JsonRequest jsonRequest = new JsonRequest();
        // The operation built here carries the about type that onJSONResponseEvent later switches
        // on to recognise its own reply.
        jsonRequest.setJSONOperation(ConnectionInfoFactory.createAboutInfo(pageItem.getUrl()));

        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jsonRequest));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls this for every posted JsonRequest while this instance is registered,
     * including replies meant for other screens, hence the type check below.
     */
    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest)
    {

        // Failed requests are dropped without changing the view.
        if(jsonRequest.hasError())
            return;

        switch(jsonRequest.getJSONOperation().getJSONOperationType())
        {
            case ConnectionInfoFactory.OPERATION_ABOUT:
                try
                {
                    // The body is treated as raw UTF-8 HTML bytes, not parsed as JSON.
                    String response = new String(jsonRequest.getByteArray(), "UTF-8");
                    showAboutHtml(response);
                }
                catch(Exception ex)
                {

                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Without a content container there is nowhere to inflate, so webView stays null and no
        // request is made.
        if(contentContainer==null)
            return rootView;
        inflater.inflate(R.layout.fragment_about, contentContainer, true);
        setupContentView();
        nestedScrollView = contentContainer.findViewById(R.id.about_nestedscrollview);
        webView = contentContainer.findViewById(R.id.about_webview);
        // Runs last because it may call showAboutHtml directly, which needs webView to be set.
        requestAbout();
        return rootView;
    }

    @Override
    protected ViewGroup getScrollContainer()
    {
        return nestedScrollView;
    }

    @Override
    protected int getResourceId() {
        return 0;
    }

    @Override
    protected void refreshContent() {

    }

    @Override
    protected boolean isRootPage() {
        return false;
    }

    @Override
    protected boolean isSubPage() {
        return true;
    }
}
