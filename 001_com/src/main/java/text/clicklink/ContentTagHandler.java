/*
 * Hooks into Html.fromHtml parsing. On the first tag the converter hands to handleTag, it installs
 * itself as the XMLReader's content handler and keeps the original as delegate. From then on each
 * element start is offered to the callback first. Elements the callback handles are kept from the
 * delegate, and the rest are forwarded. A stack of booleans pairs each end event with the choice
 * made at its start, and all other SAX events pass straight to the delegate. Every ContentHandler
 * method needs handleTag to have run first, since delegate is null until then.
 */
package text.clicklink;

import android.text.Editable;
import android.text.Html;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ContentTagHandler implements Html.TagHandler, ContentHandler {

    public TagCallback callback;
    public Stack<Boolean> handled = new Stack<>();
    public Editable output;
    public ContentHandler delegate;

    public ContentTagHandler(TagCallback callback) {
        this.callback = callback;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        delegate.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        delegate.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Pops the choice made at the matching start, so handled link tags close in the callback
        // and all others close in the original converter.
        boolean wasSpanHandled = handled.pop();

        if(wasSpanHandled) {
            ((SpanTagBuilder) callback).handleElement(false, localName, output, null);
        } else {
            delegate.endElement(uri, localName, qName);
        }
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        delegate.endPrefixMapping(prefix);
    }

    @Override
    public void handleTag(boolean opening,String tag,  Editable output, XMLReader xmlReader) {
        // on the first custom tag, take over the parser's content handler
        if(delegate == null) {
            delegate = xmlReader.getContentHandler();
            this.output = output;
            xmlReader.setContentHandler(this);
            // The original handler had already started the tag that triggered the takeover, so
            // false is pushed to send its end event back there.
            handled.push(false);
        }
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        delegate.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        delegate.processingInstruction(target, data);
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        delegate.setDocumentLocator(locator);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        delegate.skippedEntity(name);
    }

    @Override
    public void startDocument() throws SAXException {
        delegate.startDocument();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The callback must be a SpanTagBuilder; any other TagCallback fails here with a
        // ClassCastException.
        boolean handledSpan = ((SpanTagBuilder) callback).handleElement(true, localName, output, attributes);

        handled.push(handledSpan);

        if(!handledSpan) {
            delegate.startElement(uri, localName, qName, attributes);
        }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        delegate.startPrefixMapping(prefix, uri);
    }

    public interface TagCallback {
    }
}
