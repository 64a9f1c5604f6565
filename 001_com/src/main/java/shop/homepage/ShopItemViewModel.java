/*
 * Holds one shop's display fields as observables for data binding. On a call tap it dials the
 * shop's phone through the inherited dial, then logs an analytics event with the page source, a
 * code picked from selectedType, the count and the phone.
 */
package shop.homepage;

import android.view.View;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import app.autodelete.Analytics;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

@SuppressWarnings("WeakerAccess")
public class ShopItemViewModel extends ContactActions {
    public ObservableField<String> shopName = new ObservableField<>();
    public ObservableField<String> logo = new ObservableField<>();
    public ObservableField<String> address = new ObservableField<>();
    public ObservableField<String> description = new ObservableField<>();
    public ObservableField<String> url = new ObservableField<>();
    public ObservableField<Double> latitude = new ObservableField<>();
    public ObservableField<Double> longitude = new ObservableField<>();
    public ObservableField<String> phone = new ObservableField<>();
    public ObservableField<String> backupUrl = new ObservableField<>();
    public ObservableField<String> appPackage = new ObservableField<>();
    public ObservableField<String> shopExtra = new ObservableField<>();
    public ObservableInt selectedType = new ObservableInt();
    public ObservableInt count = new ObservableInt();
    public ObservableArrayList<String> menus = new ObservableArrayList<>();
    public String pageSource;
    public CommonClickAction clickAction;

    /**
     * These are the selectedType values that onCallClick maps to analytics codes; any other value
     * leaves the code null.
     */
    static final int CLICK_CALL = 4;
    static final int CLICK_MAP = 3;

    public ShopItemViewModel(String pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * The event is logged even when the phone is empty and dial opens nothing. For example,
     * selectedType 4 logs "5", 3 logs "4", and 0 logs null.
     */
    public void onCallClick(View v) {
        super.dial(v.getContext(), phone.get());
        String clickMap = null;
        if (selectedType.get() == CLICK_CALL) {
            clickMap = "5";
        } else if (selectedType.get() == CLICK_MAP) {
            clickMap = "4";
        }
        Analytics.logEvent(pageSource, clickMap, String.valueOf(count.get()), phone.get(), null,
                5, "2");
    }

}
