/*
 * Checks the news list, its row adapter and the feed parser. The UI test loads the stub backend's
 * feed through the drawer and filters it by search text. It checks that a video row opens outside
 * the app while an article opens the detail page, and that the list keeps working offline after
 * returning to it. Separate tests bind one row with a resource override and parse the backend's
 * feed file directly, without network or activity.
 */
package de.almelor.project.android.core.news;

import static de.almelor.project.android.core.AppTestSupport.openNavigation;
import static de.almelor.project.android.core.AppTestSupport.page;
import static de.almelor.project.android.core.AppTestSupport.startBackend;
import static de.almelor.project.android.core.AppTestSupport.tap;
import static de.almelor.project.android.core.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppContext;

import de.almelor.project.android.core.R;
import de.almelor.project.android.core.navigation.drawer.SO_NavigationDrawerActivity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import stub.backend.StubBackend;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest {
    private StubBackend backend;

    @Before
    public void setUp() {
        backend = startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void newsListsTheFeedFiltersByTitleAndOpensArticles() {
        SO_NavigationDrawerActivity host = openNavigation();
        tap(host, R.id.navigation_drawer_scrollview_navigation_container, "News");
        NewsListFragment news = (NewsListFragment) page(host);
        RecyclerView list = news.getView().findViewById(R.id.news_listView);
        // The feed loads asynchronously; all three items must appear, and the navigation lock is
        // released by then.
        waitFor("the feed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertFalse(AppContext.isNavigationLocked());

        // Filtering ignores case, so "CANTEEN" leaves only the canteen item.
        news.onSearchTextChanged("CANTEEN");
        waitFor("the filter", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("New canteen opens on Monday", title(list));

        // a video opens outside the app, an article in the detail page
        news.onSearchTextChanged("video");
        // Waits until the first row's title starts with "Video", so the click hits the video item.
        waitFor("the video", () -> title(list).startsWith("Video"));
        // A video item starts an ACTION_VIEW intent with its link instead of opening the detail
        // page.
        row(list, 0).performClick();
        Intent external = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("https://www.youtube.com/watch?v=workshop", external.getDataString());

        // An empty search text restores all three rows.
        news.onSearchTextChanged("");
        waitFor("all rows", () -> list.getAdapter().getItemCount() == 3);
        row(list, 0).performClick();
        assertTrue(page(host) instanceof NewsDetailFragment);

        // back on the list offline, it shows the rows it had and the next one opens its article
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes the device look offline before the back press returns to the
        // list.
        connectivity.setActiveNetworkInfo(null);
        host.onBackPressed();
        // The second row must still open its detail page while offline.
        row(page(host).getView().findViewById(R.id.news_listView), 1).performClick();
        assertTrue(page(host) instanceof NewsDetailFragment);
    }

    /**
     * Title text of the first row as currently laid out.
     */
    private static String title(RecyclerView list) {
        return ((TextView) row(list, 0).findViewById(R.id.news_row_titletext)).getText().toString();
    }

    /**
     * Runs queued main-thread work so adapter updates apply. Then measures and lays the list out
     * at a fixed 480 by 800 pixels so the layout manager has views. findViewByPosition returns
     * null for a position that is not laid out.
     */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void withThePublishDateSettingAnItemWithoutDateShowsItsSummary() {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        // Resources that report cc_use_publishdate_in_news_description as true and read every
        // other boolean as usual.
        Resources publishDateOn = new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
            @Override
            public boolean getBoolean(int id) {
                return id == R.bool.cc_use_publishdate_in_news_description || super.getBoolean(id);
            }
        };
        // The context hands out those resources, and the parent view built on it gives the view
        // holder the same context.
        Context context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return publishDateOn;
            }
        };
        // The item has no date, so with the setting on the row must fall back to the summary as
        // its subtext.
        NewsItem item = new NewsItem();
        item.setTitle("Undated");
        item.setSummary("Without a publish date");
        NewsListAdapter adapter = new NewsListAdapter(R.layout.row_news_listview, List.of(item), false, null);
        NewsListAdapter.NewsViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Without a publish date", holder.getSubtextView().getText().toString());
    }

    @Test
    public void feedItemsKeepTheirFieldsAndEnclosures() throws Exception {
        // Parses the stub backend's feed file straight from disk into NewsFeed with SAX, with no
        // network involved.
        byte[] xml = Files.readAllBytes(Paths.get(StubBackend.DEFAULT_DATA_DIR.toString(), "files", "feeds", "news.xml"));
        NewsFeed feed = new NewsFeed();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness makes the parser report elements by namespace URI and local name.
        factory.setNamespaceAware(true);
        factory.newSAXParser().parse(new ByteArrayInputStream(xml), feed);

        List<NewsItem> items = feed.getChannel().getItems();
        assertEquals(3, items.size());
        NewsItem first = items.get(0);
        // The first item keeps its HTML content, summary, date in epoch milliseconds and image
        // url.
        assertTrue(first.getContent().startsWith("<h1>New canteen</h1>"));
        assertEquals("The new canteen in building B opens its doors.", first.getSummary());
        assertEquals(1796632200000L, first.getDate().getTime());
        assertEquals("https://app.example/news/canteen.png", first.getImageUrl());
        // The second item has neither content nor image, so both fields stay null.
        assertNull(items.get(1).getContent());
        assertNull(items.get(1).getImageUrl());
    }
}
