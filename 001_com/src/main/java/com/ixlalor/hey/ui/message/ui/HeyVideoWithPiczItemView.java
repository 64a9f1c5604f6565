/*
 * Binds a video-with-picture card by building a new VideoViewModel from the message and the
 * current data's conversation id on every call, with no caching or tag check; a view without a
 * data binding is left untouched.
 */
package com.ixlalor.hey.ui.message.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.databinding.DataBindingUtil;

import app.dratador.binding.VideoViewModel;
import app.dratador.card.ActionCardView;

import com.ixlalor.mms.databinding.TedPushMessageVideoWithPicBinding;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

public class HeyVideoWithPiczItemView extends ActionCardView {

    public HeyVideoWithPiczItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindMessage(HeyMessage heyMessage, String key) {
        TedPushMessageVideoWithPicBinding binding = DataBindingUtil.getBinding(this);
        if (binding == null) {
            return;
        }
        VideoViewModel viewModel = new VideoViewModel(heyMessage, data.conversationId);
        binding.setItem(viewModel);
    }

}
