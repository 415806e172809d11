/*
 * SAX callbacks that fill one NewsChannel as the parser walks the document. startElement creates
 * the channel, each item and its enclosures. characters collects element text into a shared
 * buffer, and endElement copies the trimmed text into the current item's field. Only elements
 * inside an item are read, and an item counts only after a channel element has started.
 */
package de.almelor.project.android.core.news;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An RSS 2.0 document, built by the XMLParser from the elements of the feed: the channel and, for
 * each item, its title, link, publish date, description, HTML content (content:encoded), category,
 * author and enclosures.
 */
public class NewsFeed extends DefaultHandler {
    private NewsChannel channel;
    private NewsItem item;
    private final StringBuilder text = new StringBuilder();

    public NewsChannel getChannel() {
        return channel;
    }

    private static String name(String localName, String qName) {
        // A parser that is not namespace-aware reports an empty local name, so the qualified name
        // is used then.
        return localName == null || localName.isEmpty() ? qName : localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = name(localName, qName);
        // Each start clears the buffer, so it holds only text that follows the latest element
        // start.
        text.setLength(0);
        if ("channel".equals(name)) {
            channel = new NewsChannel();
        } else if ("item".equals(name) && channel != null) {
            item = new NewsItem();
        } else if ("enclosure".equals(name) && item != null) {
            Enclosure enclosure = new Enclosure();
            enclosure.setUrl(attributes.getValue("url"));
            enclosure.setMimeType(attributes.getValue("type"));
            String length = attributes.getValue("length");
            // Only all-digit lengths are stored; a missing, negative or non-numeric length leaves
            // the enclosure's default.
            if (length != null && length.matches("\\d+")) {
                enclosure.setLength(Integer.parseInt(length));
            }
            item.addEnclosure(enclosure);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String name = name(localName, qName);
        // Elements outside an item, such as the channel's own title, are skipped.
        if (item == null) {
            return;
        }
        String value = text.toString().trim();
        switch (name) {
            case "item":
                // Items are added when they close, so the list keeps document order.
                channel.getItems().add(item);
                item = null;
                break;
            case "title":
                item.setTitle(value);
                break;
            case "link":
                item.setLink(value);
                break;
            case "pubDate":
                try {
                    // Locale.US lets English day and month names parse on any device. Expected
                    // form: a day name, day, month name, year, time and an offset such as +0200.
                    item.setDate(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).parse(value));
                } catch (ParseException e) {
                    // a date in another form is left out
                }
                break;
            case "description":
                item.setDescription(value);
                break;
            case "encoded":
                item.setContent(value);
                break;
            case "category":
                item.setCategory(value);
                break;
            case "author":
                item.setAuthor(value);
                break;
            default:
                break;
        }
        // Cleared after each end, so a parent's value holds only text after its last child.
        text.setLength(0);
    }
}
