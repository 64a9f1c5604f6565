package com.ixlalor.hey.ui.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import app.hey.dotting.ClickDotting;
import app.nms.hey.ClickActions;
import app.dratador.binding.ArticleMessageViewModel;
import app.dratador.binding.CouponViewModel;
import app.dratador.binding.LocationViewModel;
import app.dratador.binding.SingleArticleViewModel;
import app.dratador.binding.TextMessageViewModel;
import app.dratador.touch.TouchHandler;
import app.conversation.list.MessagePart;
import app.core.messaging.data.media.MessagePartImageRequestDescriptor;
import app.conversation.card.BaseCardView;
import app.file.Preconditions;
import app.file.ToastUtils;

import com.ixlalor.mms.R;
import com.ixlalor.mms.databinding.TedCouponViewContainerBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemLocationBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemMultipleBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemSingleBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemSinglePicBinding;
import com.ixlalor.mms.databinding.TedPushMessageItemStructureTextBinding;
import com.ixlalor.mms.widget.ColumnHorizontalScrollView;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.message.MediaType;
import com.ixlalor.nms.servicenumber.model.Article;
import com.ixlalor.nms.servicenumber.model.ArticleMessage;
import com.ixlalor.nms.servicenumber.model.CouponMessage;
import com.ixlalor.nms.servicenumber.model.LocationMessage;
import com.ixlalor.nms.servicenumber.model.TextMessage;
import com.calrorix.android.data.SmsEntity;
import com.calrorix.android.smscard.CardBase;

import java.util.List;

/**
 * Card view for hey messages that picks a binding and view model by media type and adds up to five
 * action buttons.
 */
public class CommonHeyMessageView extends BaseCardView {

    public CommonHeyMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindEntity(SmsEntity entity) {
        super.bindEntity(entity);
        // 具体的绑定放到这里来执行
        if (getTag()!=null && data.key.equals(getTag())) {
            return;
        }

        HeyMessage message = data.getMessage();
        // Each case expects this view's own data binding to be of that case's type. When
        // getBinding finds none, the view model is not set, but buttons are still bound where the
        // case has them.
        switch (message.getMediaType()) {
            case MediaType.SINGLE_PIC_TEXT: // single article
                ArticleMessage articleMessage = message.getArticleMessage();
                TedPushMessageItemSingleBinding singleBinding = DataBindingUtil
                        .getBinding(this);
                if (singleBinding != null) {
                    singleBinding.setItem(new SingleArticleViewModel(articleMessage, data.conversationId, message));
                    // 卡片点击
                    TouchHandler.attach(singleBinding.getRoot().findViewById(R.id.top_layout) ,singleBinding.getRoot());

                }
                if (articleMessage != null) {
                    // Buttons come from the first article only. A null or empty list, or a null
                    // first article, skips bindActionButtons.
                    List<Article> articles = articleMessage.getArticleList();
                    if (articles != null && !articles.isEmpty()) {
                        Article tmp = articles.get(0);
                        if (tmp != null) {
                            List<CommonClickAction> btnList = tmp.getButtonList();
                            bindActionButtons(btnList, data.conversationId);
                        }
                    }
                }
                break;
            case MediaType.SINGLE_PICTURE: // single picture
                message.getPictureMessage();
                // The picture comes from the image parts in data, not from the picture message
                // read on the line above.
                bindSinglePic();
                break;
            case MediaType.STRUCTURED_TEXT: // structured text
                TextMessage textMessage = message.getTextMessage();
                TedPushMessageItemStructureTextBinding binding = DataBindingUtil
                        .getBinding(this);
                if (binding != null) {
                    binding.setItem(new TextMessageViewModel(getContext(),textMessage, binding,data.conversationId));
                }
                if (textMessage != null) {
                    // Structured text takes its buttons straight from the text message.
                    bindActionButtons(textMessage.getButtonList(), data.conversationId);
                }
                break;
            case MediaType.LOCATION_WITH_TEXT: // location
                // The location and coupon cases attach the touch handler to card_content and bind
                // no action buttons.
                LocationMessage locationMessage = message.getLocationMessage();
                TedPushMessageItemLocationBinding locationBinding = DataBindingUtil
                        .getBinding(this);
                if (locationBinding != null) {
                    locationBinding.setItem(
                            new LocationViewModel(locationMessage, data.conversationId, message));
                    // 卡片点击
                    TouchHandler.attach(locationBinding.getRoot().findViewById(R.id.card_content) ,locationBinding.getRoot());
                }
                break;
            case MediaType.COUPON: // coupon
                CouponMessage couponMessage = message.getCouponMessage();
                TedCouponViewContainerBinding couponBinding = DataBindingUtil.getBinding(this);
                if (couponBinding != null) {
                    CouponViewModel couponViewModel = new CouponViewModel(couponMessage, message);
                    couponBinding.setItem(couponViewModel);
                    // 卡片点击
                    TouchHandler.attach(couponBinding.getRoot().findViewById(R.id.card_content) ,couponBinding.getRoot());
                }
                break;
            case MediaType.MULTI_PIC_TEXT: // multiple articles
                ArticleMessage multipleArticleMessage = message.getArticleMessage();
                TedPushMessageItemMultipleBinding binding1 = DataBindingUtil
                        .getBinding(this);
                if (binding1 != null) {
                    binding1.setItem(new ArticleMessageViewModel(multipleArticleMessage,binding1,data.conversationId, message));
                }
                if (multipleArticleMessage != null) {
                    // Even with several articles, only the first article's buttons are shown.
                    List<Article> articles = multipleArticleMessage.getArticleList();
                    if (articles != null && !articles.isEmpty()) {
                        Article tmp = articles.get(0);
                        if (tmp != null){
                            List<CommonClickAction> btnList = tmp.getButtonList();
                            bindActionButtons(btnList, data.conversationId);
                        }
                    }
                }
                break;
            default:
                // An unlisted media type throws before the tag is set, so the same key is not
                // marked as bound.
                throw new IllegalStateException("Stub!");
        }
        // The tag is set only after a case completes, which makes the next bind of this key return
        // early.
        setTag(data.key);

    }

    /**
     * Shows the first image part from data and forwards clicks to the host.
     */
    public final void bindSinglePic() {
        TedPushMessageItemSinglePicBinding binding = DataBindingUtil.getBinding(this);
        if (binding == null) {
            return;
        }
        List<MessagePart> parts = data.filter(MessagePart::isImage);
        Preconditions.checkSize(parts.size(), 1);
        MessagePartImageRequestDescriptor request = new MessagePartImageRequestDescriptor(parts.get(0), -1, -1, false);
        binding.picture.setImageResourceId(request);
        binding.picture.setOnClickListener(view -> {
            // Clicks reach the host only while the picture reports itself pressable.
            if (!binding.picture.isPressable())
                return;
            host.onMessageClicked(this, parts.get(0),
                    ToastUtils.positionOf(view), false);
        });
        // A long press on the picture is handed to the card's own long click.
        binding.picture.setOnLongClickListener(view -> performLongClick());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // In selection mode every touch is intercepted, so child views such as buttons never
        // receive it and the card handles it instead.
        if (inSelectionMode) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void bindCard(CardBase card) {

    }

    /**
     * Rebuilds the button row: it clears the container, hides the frame for a null or empty list,
     * and otherwise inflates one button per action up to five. For example, 7 actions give
     * maxCount 5, so actions 6 and 7 get no button; 2 actions give 2 buttons.
     */
    public final void bindActionButtons(List<CommonClickAction> actionList, String key) {
        final ViewGroup buttonsContainer = findViewById(R.id.actions_container);
        // Layouts without an actions_container skip buttons entirely.
        if(buttonsContainer == null) return;
        buttonsContainer.removeAllViews();

        FrameLayout parentFrame = (FrameLayout)findViewById(R.id.message_action_button_framelayout);
        if (actionList == null || actionList.size() == 0) {
            parentFrame.setVisibility(View.GONE);
            return;
        }
        parentFrame.setVisibility(View.VISIBLE);

        // At most five action buttons are shown.
        int maxCount = 5 > actionList.size() ? actionList.size() : 5;

        for(int i=0 ;i< maxCount;i++){
            // The index is copied into a final local for the click lambda and reported 1-based, so
            // the first button is position 1.
            final int position = i;
            View view = FrameLayout.inflate(getContext(), R.layout.ted_push_item_single_button, null);
            final CommonClickAction action = actionList.get(i);
            Button button = view.findViewById(R.id.content);
            button.setText(action.getTitle());
            button.setOnClickListener(v -> {
                HeyMessage message = data.getMessage();
                if (message != null){
                    // The third argument is true for incoming messages.
                    ClickDotting.nextStepClick(action, message, !message.isOutgoing(), position + 1);
                }
                ClickActions.handleClickAction(v, action, key);
            });
            button.setVisibility(View.VISIBLE);
            buttonsContainer.addView(view);
        }


        // This looks up the same frame as parentFrame again, then finds the scroll view, its
        // button row and the two edge covers.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.message_action_button_framelayout);
        ColumnHorizontalScrollView columnHorizontalScrollView = (ColumnHorizontalScrollView)frameLayout.findViewById(R.id.message_button_columnhorizontalscrollview);
        LinearLayout message_button_LinearLayout = (LinearLayout)columnHorizontalScrollView.findViewById(R.id.actions_container);
        ImageView scrollview_left_imageview = (ImageView)frameLayout.findViewById(R.id.scrollview_left_cover);
        ImageView scrollview_right_imageview = (ImageView)frameLayout.findViewById(R.id.scrollview_right_cover);

        // Arrow setup is posted, so it runs later on the UI thread, after this bind returns and
        // the new buttons can be laid out.
        columnHorizontalScrollView.post(()->columnHorizontalScrollView.setupArrows(frameLayout, message_button_LinearLayout, scrollview_left_imageview, scrollview_right_imageview));
    }

}
