/*
 * Logs the view model's current activated value whenever an observed property changes; sender and
 * property id are ignored, so any change on the observed object produces one log line.
 */
package app.activate;

import androidx.databinding.Observable;

import app.messaging.common.text.TextBuilder;
import app.autodelete.LogUtil;

import com.ixlalor.hey.ui.activate.ActivateVm;

public class ActivateResultObserver extends Observable.OnPropertyChangedCallback {
    public final ActivateVm viewModel;

    public ActivateResultObserver(ActivateVm viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
        LogUtil.i("ActivateVm", TextBuilder.create("onPropertyChanged: mActivateResult :").append(viewModel.activated.get()).toString());
    }
}
