/*
 * Prepares a text card. The title flag is derived every time. When the content is non-empty and
 * the media type is 6, the image flag is set as well. If the message also has chat info, the
 * content is rendered as HTML into the bound text view with clickable spans. ContentTagHandler
 * turns the tags into spans through a SpanTagBuilder that receives the message's text actions and
 * the channel id.
 */
package app.dratador.binding;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.ixlalor.mms.databinding.TedPushMessageItemStructureTextBinding;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.TextMessage;

import text.clicklink.ClickMovementMethod;
import text.clicklink.ContentTagHandler;
import text.clicklink.SpanTagBuilder;

import java.util.List;

/** Binding object for text messages with an optional title. */
public class TextMessageViewModel {

    public boolean hasTitle;

    public boolean hasImage;

    public String image;

    public String title;

    /**
     * Create ViewModel.
     *
     * @param message text card object.
     */
    public TextMessageViewModel(Context context, TextMessage message, TedPushMessageItemStructureTextBinding binding, String channelId) {
        if(message == null) {
            return;
        }
        message.getChatInfo();
        this.title = message.getTitle();
        this.hasTitle = !TextUtils.isEmpty(this.title);
        final String content = message.getContent();
        final List<CommonClickAction> txtActionList = message.getTxtActionList();
        //有富文本消息，且消息类型也是6--》富文本消息
        if (!TextUtils.isEmpty(content) && message.getMediaType() == 6) {
            this.image = message.getImage();
            this.hasImage = !TextUtils.isEmpty(this.image);
            if (message.getChatInfo() != null) {
                // One shared ClickMovementMethod is created on first use and reused by every later
                // card.
                if (ClickMovementMethod.instance == null) {
                    ClickMovementMethod.instance = new ClickMovementMethod();
                }
                binding.messageContent.setMovementMethod(ClickMovementMethod.instance);
                // Flag 0 parses in legacy mode; without chat info this branch never sets the
                // view's text.
                binding.messageContent.setText(Html.fromHtml(content, 0,
                        null, new ContentTagHandler(new SpanTagBuilder(context, txtActionList, message, channelId))));
            }
        }
    }

}
