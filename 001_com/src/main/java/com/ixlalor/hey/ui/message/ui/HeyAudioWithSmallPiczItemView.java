/*
 * Binds an audio card with a small picture, using the view's tag to skip rebinding the message it
 * already shows. Detaching from the window stops playback for the bound key.
 */
package com.ixlalor.hey.ui.message.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.databinding.DataBindingUtil;

import app.dratador.binding.AudioMessageViewModel;
import app.dratador.card.ActionCardView;

import com.ixlalor.mms.databinding.TedPushMessageAudioWithSmallpicBinding;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

public class HeyAudioWithSmallPiczItemView extends ActionCardView {

    public HeyAudioWithSmallPiczItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindMessage(HeyMessage heyMessage, String key) {
        // The tag holds the last bound key, so an equal key means this message is already on
        // screen.
        if (getTag() != null && key.equals(getTag())) {
            return;
        }
        TedPushMessageAudioWithSmallpicBinding binding = DataBindingUtil.getBinding(this);
        if (binding != null) {
            AudioMessageViewModel viewModel = new AudioMessageViewModel(heyMessage, binding, key, host.getPlaybackController());
            binding.setItem(viewModel);
        }
        // The tag is set even when no binding was found, so a later bind with the same key returns
        // at the check above.
        setTag(key);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        host.getPlaybackController().stopIfPlaying(data.key);
    }
}
