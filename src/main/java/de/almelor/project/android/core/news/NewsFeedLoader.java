/*
 * Parses the XML feed described by the request params into a new NewsFeed and reports the result
 * as a NewsResponseEvent on the given event bus. parse is called only after the document and the
 * listener are set, so both callbacks can find them.
 */
package de.almelor.project.android.core.news;

import android.content.Context;
import android.util.Log;

import app.net.request.RequestParams;
import framework.android.sdk.core.data.xml.XMLParser;

import org.greenrobot.eventbus.EventBus;

public class NewsFeedLoader {

    public static void load(Context context, RequestParams params, EventBus eventBus) {
        final XMLParser parser = new XMLParser(params, context);
        parser.setDocument(new NewsFeed());
        parser.setListener(new XMLParser.Listener()
        {
            @Override
            public void didFail(XMLParser parser)
            {
                Log.d("PARSSListView", "XMLParser DidFail");
                // A failure posts error true with null items, so subscribers still learn that
                // loading ended.
                eventBus.post(new NewsResponseEvent(true, null));
            }

            @Override
            public void didFinish(XMLParser parser)
            {
                Log.d("PARSSListView", "XMLParser DidFinish");
                NewsFeed feed = (NewsFeed) parser.getDocument();
                // A missing feed or channel yields null items with error false, the same event a
                // successful but empty load would need.
                NewsChannel channel = feed != null ? feed.getChannel() : null;

                // a feed without items shows the empty list and ends the loading
                eventBus.post(new NewsResponseEvent(false, channel != null ? channel.getItems() : null));
            }
        });
        parser.parse();

    }
}
