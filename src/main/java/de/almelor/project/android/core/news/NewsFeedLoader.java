package de.almelor.project.android.core.news;

import android.content.Context;
import android.util.Log;

import framework.android.sdk.core.data.operations.RequestParams;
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
                eventBus.n(new NewsResponseEvent(true, null));
            }

            @Override
            public void didFinish(XMLParser parser)
            {
                Log.d("PARSSListView", "XMLParser DidFinish");
                NewsFeed feed = (NewsFeed) parser.getDocument();

                if (feed != null) {
                    NewsChannel channel = feed.getChannel();
                    if (channel != null && channel.getItems() != null) {
                        eventBus.n(new NewsResponseEvent(false, channel.getItems()));
                    }
                }
            }
        });
        parser.parse();

    }
}
