/*
 * Binds a hey message to an audio card with a big picture. It keeps one view model per key in a
 * map, so a rebind with a known key reuses the existing model. When the view leaves the window, it
 * asks the host's playback controller to stop playback for the bound data key.
 */
package com.ixlalor.hey.ui.message.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.databinding.DataBindingUtil;

import app.dratador.binding.AudioBigPicViewModel;
import app.dratador.card.ActionCardView;

import com.ixlalor.mms.databinding.TedPushMessageAudioWithBigpicBinding;
import com.ixlalor.nms.service.entity.hey.HeyMessage;

import java.util.HashMap;

public class HeyAudioWithBigPiczItemView extends ActionCardView {

    /**
     * Each distinct key gets a view model on its first bind, and later binds with that key reuse
     * it.
     */
    public HashMap<String, AudioBigPicViewModel> itemCache = new HashMap<>(3);

    public HeyAudioWithBigPiczItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void bindMessage(HeyMessage heyMessage, String key) {
        TedPushMessageAudioWithBigpicBinding binding = DataBindingUtil.getBinding(this);
        // With no data binding on this view, nothing is created or cached.
        if (binding == null) {
            return;
        }
        if (itemCache.containsKey(key)) {
            AudioBigPicViewModel viewModel = itemCache.get(key);
            binding.setItem(viewModel);
        } else {
            AudioBigPicViewModel viewModel = new AudioBigPicViewModel(heyMessage, binding, key, host.getPlaybackController());
            itemCache.put(key, viewModel);
            binding.setItem(viewModel);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        host.getPlaybackController().stopIfPlaying(data.key);
    }
}
