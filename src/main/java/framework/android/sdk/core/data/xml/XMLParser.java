/*
 * Sends one GET built from the request's address and headers on a new daemon thread and streams a
 * successful body through a namespace-aware SAX parser into the handler set with setDocument. It
 * reports the outcome to the listener on the main thread. Callers set the document and the
 * listener before parse. The document is filled in place, so after didFinish they read the result
 * through getDocument.
 */
package framework.android.sdk.core.data.xml;

import android.content.Context;
import android.os.Handler;

import app.net.request.RequestParam;
import app.net.request.RequestParams;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import lib.android.base.common.network.http.HttpClientSetup;
import okhttp3.Request;
import okhttp3.Response;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fetches the XML of a request and reads it into a document, a SAX handler that builds itself from
 * the elements. Fetching and parsing run in the background; the listener is told on the main thread.
 */
public class XMLParser {

    public interface Listener {
        void didFail(XMLParser parser);

        void didFinish(XMLParser parser);
    }

    private final RequestParams params;
    private final Handler main;
    private DefaultHandler document;
    private Listener listener;

    public XMLParser(RequestParams params, Context context) {
        this.params = params;
        // Only the context's main looper is kept, so the listener always runs on the main thread,
        // whatever thread called parse.
        this.main = new Handler(context.getMainLooper());
    }

    public void setDocument(DefaultHandler document) {
        this.document = document;
    }

    public DefaultHandler getDocument() {
        return document;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void parse() {
        Thread thread = new Thread(() -> {
            boolean parsed = false;
            try {
                Request.Builder builder = new Request.Builder().url(params.getURLString());
                for (RequestParam header : params.getHeader()) {
                    if (header != null && header.getName() != null && header.getValue() != null) {
                        builder.header(header.getName(), header.getValue());
                    }
                }
                // The response and the stream are both closed on every path.
                try (Response response = HttpClientSetup.getClient().newCall(builder.build()).execute()) {
                    // A non-2xx answer or a missing body counts as a failure without throwing.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream()) {
                            SAXParserFactory factory = SAXParserFactory.newInstance();
                            factory.setNamespaceAware(true);
                            factory.newSAXParser().parse(in, document);
                            parsed = true;
                        }
                    }
                }
            } catch (Exception e) {
                // unreachable feed or unreadable XML: the listener is told of the failure
            }
            final boolean success = parsed;
            main.post(() -> {
                // The listener is read only when the result arrives, so one set or cleared after
                // parse still applies; with none set, the result is dropped.
                if (listener == null) {
                    return;
                }
                if (success) {
                    listener.didFinish(XMLParser.this);
                } else {
                    listener.didFail(XMLParser.this);
                }
            });
        }, "XMLParser");
        thread.setDaemon(true);
        thread.start();
    }
}
