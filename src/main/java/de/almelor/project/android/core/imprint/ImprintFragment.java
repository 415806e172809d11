/*
 * Displays imprint HTML in a web view, fetched from the page item's URL or taken from a fallback
 * string when no URL is set. Before requesting, it checks connectivity and shows the base
 * fragment's no-connection state instead of queuing a request. Replies come back through an
 * event-bus subscriber that keeps only imprint-type responses, decodes their bytes as UTF-8 and
 * renders them, after which the global loading flag is cleared.
 */
package de.almelor.project.android.core.imprint;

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
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.core.AppContext;
import sdk.android.app.common.network.json.JsonRequest;
import de.almelor.project.android.core.R;

import org.greenrobot.eventbus.Subscribe;

public class ImprintFragment extends BaseFragment {

    protected SO_CoreWebView webView;
    protected SO_NestedScrollView nestedScrollView;

    protected void showHtml(String html)
    {
        if(html==null || html.isEmpty())
            webView.setHtmlContent(StringResources.getString("STR_Imprint", getActivity()));
        else
            webView.setHtmlContent(html);
        onContentLoaded();
        // Cleared on both the fallback and the network path, since both end here.
        AppContext.setLoading(false);
    }

    protected void requestImprint()
    {
        if(pageItem.getUrl()==null || pageItem.getUrl().isEmpty())
        {
            showHtml(null);
            return;
        }

        // Checked only after the URL test, so a page without a URL still shows its fallback while
        // offline.
        if(!NetworkUtils.isNetworkAvailable(getActivity()))
        {
            showNoConnection();
            return;
        }

        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setJSONOperation(ConnectionInfoFactory.createImprintInfo(pageItem.getUrl()));

        CoreApplication.getNetworkClient().add(new SO_ConnectionTask(jsonRequest));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onJSONResponseEvent(JsonRequest jsonRequest)
    {
        // Errored responses return before showHtml, so neither the fallback text nor the
        // loading-flag reset happens for them.
        if(jsonRequest.hasError())
            return;

        // Only replies whose operation type is the imprint type are handled; other screens'
        // responses fall to default.
        switch(jsonRequest.getJSONOperation().getJSONOperationType())
        {
            case ConnectionInfoFactory.OPERATION_IMPRINT:
                try
                {
                    String response = new String(jsonRequest.getByteArray(), "UTF-8");
                    showHtml(response);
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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        if(contentContainer!=null)
        {
            setupContentView();
            // Reuses the about layout, so the views below are looked up by the about ids.
            inflater.inflate(R.layout.fragment_about, contentContainer, true);

            nestedScrollView = rootView.findViewById(R.id.about_nestedscrollview);
            webView = contentContainer.findViewById(R.id.about_webview);
            // Called after webView is assigned because the no-URL path renders synchronously.
            requestImprint();
        }
        return rootView;
    }

    @Override
    protected ViewGroup getScrollContainer() {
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
