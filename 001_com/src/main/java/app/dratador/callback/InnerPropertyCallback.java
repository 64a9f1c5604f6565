package app.dratador.callback;

import androidx.databinding.Observable;

import app.autodelete.LogUtil;

import com.ixlalor.hey.ui.message.dratador.viewmodel.DrataDorInner;

/**
 * Logs the selected state of the DrataDorInner it was built with, whatever observable or
 * property id fired.
 */
public class InnerPropertyCallback extends Observable.OnPropertyChangedCallback {

    public final DrataDorInner inner;

    public InnerPropertyCallback(DrataDorInner inner) {
        this.inner = inner;
    }

    @Override
    public void onPropertyChanged(Observable observable, int i) {

        LogUtil.log("DrataDorInner   :  ", "onPropertyChanged:  " +
                "----isCommodityChecked : " + inner.selected);
    }
}
