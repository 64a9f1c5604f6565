/*
 * Turns <a href> elements into ActionSpans during a ContentTagHandler-driven parse. An opening a
 * tag drops a zero-length LinkMarker holding the href at the current end of the output. The
 * closing tag takes the last marker, finds the action whose title equals the href, and spans the
 * text from the marker to the current end. Only an opening a tag reports itself as handled, so all
 * other elements stay with the default converter.
 */
package text.clicklink;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.TextMessage;

import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;

public class SpanTagBuilder implements ContentTagHandler.TagCallback {

    public Context context;
    public TextMessage message;
    public String extra;

    public HashMap<String, CommonClickAction> actionsByTitle;

    public SpanTagBuilder(Context context, List<CommonClickAction> actions,
                          TextMessage message, String key) {
        this.context = context;
        this.message = message;
        this.extra = key;

        // A null or empty list leaves the map null, so every link gets a null action. Duplicate
        // titles keep the last action.
        if(actions != null && actions.size() > 0) {
            this.actionsByTitle = new HashMap<>(actions.size());
            for (CommonClickAction action : actions) {
                actionsByTitle.put(action.getTitle(), action);
            }
        }
    }

    public boolean handleElement(boolean opening, String tag, Editable output, Attributes attributes) {
        boolean handled = false;

        if(opening) {
            if(tag.equals("a")) {
                // href is null when the attribute is absent, and such a link later gets no span.
                String href = attributes.getValue("href");
                // SPAN_MARK_MARK keeps the zero-length marker at this offset while the link text
                // is appended after it.
                int length = output.length();
                // zero-length marker, later replaced by an ActionSpan on the closing tag
                output.setSpan(new LinkMarker(href), length, length, Spannable.SPAN_MARK_MARK);

                handled = true;
            }

        } else {
            if(tag.equals("a")) {
                Object[] spans = output.getSpans(0, output.length(), LinkMarker.class);
                LinkMarker marker = (spans.length == 0) ? null : (LinkMarker) spans[spans.length - 1];

                if(marker != null && !TextUtils.isEmpty(marker.href)) {
                    int start = 0;
                    int end = 0;
                    // The href is looked up as an action title. Without a match the span is still
                    // added, but with a null action.
                    CommonClickAction action = (actionsByTitle != null) ? actionsByTitle.get(marker.href) : null;

                    Object[] handlers = new Object[] {
                            new ActionSpan(context, marker.href, action, message, extra)
                    };

                    start = output.getSpanStart(marker);
                    output.removeSpan(marker);
                    end = output.length();

                    // Empty link text gets no span. For example, "Tap " followed by <a>here</a>
                    // puts the marker at 4 and the end at 8, so the span covers "here".
                    if(start != end) {
                        for (Object object : handlers) {
                            output.setSpan(object, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            if(object instanceof ActionSpan && end>start) {
                                try {
                                    String displayText = output.toString().substring(start,end);
                                    ((ActionSpan) object).setDisplayText(displayText.trim());
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return handled;
    }

    public static class LinkMarker {

        public String href;

        public LinkMarker(String h) {
            href = h;
        }

    }
}
