package com.ixlalor.mms;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixlalor.mms.databinding.ActivityActivateBindingImpl;
import com.ixlalor.mms.databinding.ConversationFragmentBindingImpl;
import com.ixlalor.mms.databinding.ConversationListFragmentBindingImpl;
import com.ixlalor.mms.databinding.PullToRefreshLoadingLayoutBindingImpl;
import com.ixlalor.mms.databinding.ShopDataListFragmentBindingImpl;
import com.ixlalor.mms.databinding.ShopDataListItemBindingImpl;
import com.ixlalor.mms.databinding.ShopHomepageFragmentBindingImpl;
import com.ixlalor.mms.databinding.TedCouponDetailActivityBindingImpl;
import com.ixlalor.mms.databinding.TedCouponViewContainerBindingImpl;
import com.ixlalor.mms.databinding.TedItemDratadorInnerBindingImpl;
import com.ixlalor.mms.databinding.TedItemDratadorOuterBindingImpl;
import com.ixlalor.mms.databinding.TedPushItemMutipleSecondBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageAudioWithBigpicBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageAudioWithSmallpicBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageItemLocationBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageItemMultipleBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageItemSingleBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageItemSinglePicBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageItemStructureTextBindingImpl;
import com.ixlalor.mms.databinding.TedPushMessageVideoWithPicBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves the data-binding classes for this module's layouts. Each layout is identified three
 * ways: by resource id, by a local code, and by its root tag. The tables below must stay in step
 * for lookups to agree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps each R.layout id to a dense local code from 1 to 20 that getDataBinder switches on.
   * SparseIntArray.get returns 0 for a missing key, so 0 is kept free to mean "not a layout of
   * this module". A new layout needs a new code here, a matching case in the switch and a matching
   * tag entry in LayoutIdLookup.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(20);

  static {
    // The numbering follows alphabetical layout-name order. The codes only have to be unique and
    // positive, so a new layout can take 21 without renumbering.
    layoutCodes.put(R.layout.activity_activate, 1);
    layoutCodes.put(R.layout.conversation_fragment, 2);
    layoutCodes.put(R.layout.conversation_list_fragment, 3);
    layoutCodes.put(R.layout.pull_to_refresh_loading_layout, 4);
    layoutCodes.put(R.layout.shop_data_list_fragment, 5);
    layoutCodes.put(R.layout.shop_data_list_item, 6);
    layoutCodes.put(R.layout.shop_homepage_fragment, 7);
    layoutCodes.put(R.layout.ted_coupon_detail_activity, 8);
    layoutCodes.put(R.layout.ted_coupon_view_container, 9);
    layoutCodes.put(R.layout.ted_item_dratador_inner, 10);
    layoutCodes.put(R.layout.ted_item_dratador_outer, 11);
    layoutCodes.put(R.layout.ted_push_item_mutiple_second, 12);
    layoutCodes.put(R.layout.ted_push_message_audio_with_bigpic, 13);
    layoutCodes.put(R.layout.ted_push_message_audio_with_smallpic, 14);
    layoutCodes.put(R.layout.ted_push_message_item_location, 15);
    layoutCodes.put(R.layout.ted_push_message_item_multiple, 16);
    layoutCodes.put(R.layout.ted_push_message_item_single, 17);
    layoutCodes.put(R.layout.ted_push_message_item_single_pic, 18);
    layoutCodes.put(R.layout.ted_push_message_item_structure_text, 19);
    layoutCodes.put(R.layout.ted_push_message_video_with_pic, 20);
  }

  /**
   * Returns the mappers this module depends on. Layouts and BR ids that this class does not know
   * can then be resolved by them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Layout ids from other modules miss this table and yield 0. They fall through to the null
    // return, so the caller can try the dependency mappers instead.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view picks the layout variant. Only the "_0" variant exists for each
      // layout here, so any other tag fails below instead of building a binding over the wrong
      // view hierarchy.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be bound, so this fails loudly rather than
        // returning null. A null return would let the caller treat the layout as belonging to
        // another module.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // String.equals is called on the literal, so a tag that is not a String simply fails the
          // match and reaches the exception with its toString in the message.
          if("layout/activity_activate_0".equals(tag)) {
            return new ActivityActivateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_activate is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/conversation_fragment_0".equals(tag)) {
            return new ConversationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_fragment is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/conversation_list_fragment_0".equals(tag)) {
            return new ConversationListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for conversation_list_fragment is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/pull_to_refresh_loading_layout_0".equals(tag)) {
            return new PullToRefreshLoadingLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pull_to_refresh_loading_layout is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/shop_data_list_fragment_0".equals(tag)) {
            return new ShopDataListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_data_list_fragment is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/shop_data_list_item_0".equals(tag)) {
            return new ShopDataListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_data_list_item is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/shop_homepage_fragment_0".equals(tag)) {
            return new ShopHomepageFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for shop_homepage_fragment is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/ted_coupon_detail_activity_0".equals(tag)) {
            return new TedCouponDetailActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_coupon_detail_activity is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/ted_coupon_view_container_0".equals(tag)) {
            return new TedCouponViewContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_coupon_view_container is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/ted_item_dratador_inner_0".equals(tag)) {
            return new TedItemDratadorInnerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_item_dratador_inner is invalid. Received: " + tag);
        }
        case  11: {
          if("layout/ted_item_dratador_outer_0".equals(tag)) {
            return new TedItemDratadorOuterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_item_dratador_outer is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/ted_push_item_mutiple_second_0".equals(tag)) {
            return new TedPushItemMutipleSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_item_mutiple_second is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/ted_push_message_audio_with_bigpic_0".equals(tag)) {
            return new TedPushMessageAudioWithBigpicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_audio_with_bigpic is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/ted_push_message_audio_with_smallpic_0".equals(tag)) {
            return new TedPushMessageAudioWithSmallpicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_audio_with_smallpic is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/ted_push_message_item_location_0".equals(tag)) {
            return new TedPushMessageItemLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_item_location is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/ted_push_message_item_multiple_0".equals(tag)) {
            return new TedPushMessageItemMultipleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_item_multiple is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/ted_push_message_item_single_0".equals(tag)) {
            return new TedPushMessageItemSingleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_item_single is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/ted_push_message_item_single_pic_0".equals(tag)) {
            return new TedPushMessageItemSinglePicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_item_single_pic is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/ted_push_message_item_structure_text_0".equals(tag)) {
            return new TedPushMessageItemStructureTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_item_structure_text is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/ted_push_message_video_with_pic_0".equals(tag)) {
            return new TedPushMessageVideoWithPicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ted_push_message_video_with_pic is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in layoutCodes, since every mapped code either returns a
    // binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no root view to read a tag from, so null is returned before the
    // lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout, this overload only checks that the first view has a tag. It then
      // returns null for every layout, because none of the switch cases above has a multi-root
      // form here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null maps to 0, the same value as an unknown tag. Callers must treat 0 as "no layout" and
    // never as a real resource id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.tagToLayoutId.get(tag);
    // Unboxing is guarded: a missing tag gives 0 rather than a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so callers can receive null for ids
    // outside 0 to 49.
    String tmpVal = BrIdLookup.brIdToName.get(localId);
    return tmpVal;
  }

  /**
   * Maps BR ids to the property names used in binding expressions. Both "viewmodel" (16) and
   * "viewModel" (22) are present, so ids differ by case and must not be merged.
   */
  public static class BrIdLookup {
    /**
     * The capacity of 51 exceeds the 50 entries put below, so no resize happens during class init.
     */
    public static final SparseArray<String> brIdToName = new SparseArray<String>(51);

    static {
      // Id 0 is "_all", the catch-all entry, and sits alongside the named properties.
      brIdToName.put(0, "_all");
      brIdToName.put(1, "hadActivate");
      brIdToName.put(2, "struct");
      brIdToName.put(3, "data");
      brIdToName.put(4, "totalSelectCount");
      brIdToName.put(5, "childViewClickable");
      brIdToName.put(6, "childCommodityCount");
      brIdToName.put(7, "childNormalBtnName");
      brIdToName.put(8, "processCommodityTxt");
      brIdToName.put(9, "defaultItem");
      brIdToName.put(10, "activateStatus");
      brIdToName.put(11, "activateUseOtherPhoneNumberTxt");
      brIdToName.put(12, "childPriceType");
      brIdToName.put(13, "showSwitchCardView");
      brIdToName.put(14, "item");
      brIdToName.put(15, "cardview");
      brIdToName.put(16, "viewmodel");
      brIdToName.put(17, "activateTipView");
      brIdToName.put(18, "activateSuccessful");
      brIdToName.put(19, "parentTitle");
      brIdToName.put(20, "selectCommodityCount");
      brIdToName.put(21, "contentBeanList");
      brIdToName.put(22, "viewModel");
      brIdToName.put(23, "childTitle");
      brIdToName.put(24, "upgradeBtnEnabled");
      brIdToName.put(25, "childViewChecked");
      brIdToName.put(26, "childDigest");
      brIdToName.put(27, "windowConfirmClickable");
      brIdToName.put(28, "video");
      brIdToName.put(29, "activatePhoneNumber");
      brIdToName.put(30, "activateConfirmAndStartTxt");
      brIdToName.put(31, "audio");
      brIdToName.put(32, "currCarrierName");
      brIdToName.put(33, "showReduce");
      brIdToName.put(34, "childImgUrl");
      brIdToName.put(35, "userCurrPhoneNumberTip");
      brIdToName.put(36, "multiple");
      brIdToName.put(37, "showProcessCommodity");
      brIdToName.put(38, "showDetail");
      brIdToName.put(39, "defaultType");
      brIdToName.put(40, "single");
      brIdToName.put(41, "parentDiscoverMore");
      brIdToName.put(42, "pageModel");
      brIdToName.put(43, "showPrice");
      brIdToName.put(44, "totalSelectPrice");
      brIdToName.put(45, "showCommodityCount");
      brIdToName.put(46, "location");
      brIdToName.put(47, "childPrice");
      brIdToName.put(48, "showCommodityCheck");
      brIdToName.put(49, "childViewModel");
    }
  }

  /**
   * The inverse direction of layoutCodes, keyed by the root-view tag string. Each key must equal
   * the literal the switch in getDataBinder tests for the same layout, or getLayoutId and
   * getDataBinder will disagree.
   */
  public static class LayoutIdLookup {
    /**
     * Sized for the 20 layouts. HashMap's default load factor still lets it resize once while the
     * 20 entries are being inserted.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(20);

    static {
      tagToLayoutId.put("layout/activity_activate_0", R.layout.activity_activate);
      tagToLayoutId.put("layout/conversation_fragment_0", R.layout.conversation_fragment);
      tagToLayoutId.put("layout/conversation_list_fragment_0", R.layout.conversation_list_fragment);
      tagToLayoutId.put("layout/pull_to_refresh_loading_layout_0", R.layout.pull_to_refresh_loading_layout);
      tagToLayoutId.put("layout/shop_data_list_fragment_0", R.layout.shop_data_list_fragment);
      tagToLayoutId.put("layout/shop_data_list_item_0", R.layout.shop_data_list_item);
      tagToLayoutId.put("layout/shop_homepage_fragment_0", R.layout.shop_homepage_fragment);
      tagToLayoutId.put("layout/ted_coupon_detail_activity_0", R.layout.ted_coupon_detail_activity);
      tagToLayoutId.put("layout/ted_coupon_view_container_0", R.layout.ted_coupon_view_container);
      tagToLayoutId.put("layout/ted_item_dratador_inner_0", R.layout.ted_item_dratador_inner);
      tagToLayoutId.put("layout/ted_item_dratador_outer_0", R.layout.ted_item_dratador_outer);
      tagToLayoutId.put("layout/ted_push_item_mutiple_second_0", R.layout.ted_push_item_mutiple_second);
      tagToLayoutId.put("layout/ted_push_message_audio_with_bigpic_0", R.layout.ted_push_message_audio_with_bigpic);
      tagToLayoutId.put("layout/ted_push_message_audio_with_smallpic_0", R.layout.ted_push_message_audio_with_smallpic);
      tagToLayoutId.put("layout/ted_push_message_item_location_0", R.layout.ted_push_message_item_location);
      tagToLayoutId.put("layout/ted_push_message_item_multiple_0", R.layout.ted_push_message_item_multiple);
      tagToLayoutId.put("layout/ted_push_message_item_single_0", R.layout.ted_push_message_item_single);
      tagToLayoutId.put("layout/ted_push_message_item_single_pic_0", R.layout.ted_push_message_item_single_pic);
      tagToLayoutId.put("layout/ted_push_message_item_structure_text_0", R.layout.ted_push_message_item_structure_text);
      tagToLayoutId.put("layout/ted_push_message_video_with_pic_0", R.layout.ted_push_message_video_with_pic);
    }
  }
}
