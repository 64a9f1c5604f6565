/*
 * Turns a coupon message into the card's title, name, image and button texts. The shop id and name
 * are read from the coupon's chat info when it has one. The title is formatted from a string
 * resource with the shop name and the display name of the card type.
 */
package app.dratador.binding;

import android.content.Context;

import androidx.databinding.ObservableField;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.file.Preconditions;
import app.nms.hey.HeyUtil;

import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.HeyMessage;
import com.ixlalor.nms.servicenumber.model.CouponMessage;

/** Binding object for coupon card. */
public class CouponViewModel {

    public CouponMessage coupon;

    public String shopId;

    public String shopName;

    public HeyMessage heyMessage;

    public ObservableField<String> titleText = new ObservableField<>();

    public ObservableField<String> nameText = new ObservableField<>();

    public ObservableField<String> imageUrl = new ObservableField<>();

    public ObservableField<String> buttonText = new ObservableField<>();

    public CouponViewModel(CouponMessage coupon,HeyMessage heyMessage) {
        Preconditions.checkNotNull(coupon);
        if(coupon == null) {
            return;
        }
        // The context is cast from AppHolder.instance, so that instance must already be an
        // AppContext when a coupon card is built.
        Context context = ((AppContext) AppHolder.instance).context;
        if(coupon.getChatInfo() != null) {
            shopId = coupon.getChatInfo().getShopId();
            shopName = coupon.getChatInfo().getName();
        }
        this.heyMessage = heyMessage;
        this.coupon = coupon;
        // The title uses the shop name, which is null when the coupon has no chat info.
        titleText.set(String.format(context.getResources().getString(R.string.coupon_detail_card_title), shopName, HeyUtil.couponCardTypeName(coupon.getCardType())));
        // The remaining values are copied straight from the coupon, so a null there leaves the
        // bound text null.
        nameText.set(coupon.getName());
        imageUrl.set(coupon.getImageUrl());
        buttonText.set(coupon.getBtnText());
    }
}
