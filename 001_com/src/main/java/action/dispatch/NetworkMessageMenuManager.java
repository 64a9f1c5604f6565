/*
 * Shows a shop or service menu in place of the text input of a conversation screen and keeps it in
 * step with the server. updateMenu reads the menu JSON stored on a Conversation, turns it into
 * MenuWrapper nodes through parseMenus and buildMenuData, and, when the shop state is 1 and there
 * are at least three entries, finds or inflates the menu views, hides the input and draws one
 * button per node. A button either opens a PopupMenu of sub-entries or passes its node to
 * ActionDispatcher, and each show and click is sent to Analytics on a background executor. The SMS
 * and menu buttons switch between input and menu with slide animations, and MenuAnimationListener
 * sets the final visibility. The view fields are filled only by the first updateMenu that shows
 * the menu, so renderMenuItems, setMenuVisible and the listeners depend on that call having run,
 * and fetchAttempts lets updateMenu start one MenuFetchTask, which stores a newer menu through
 * RecipientUpdateAction.
 */
package action.dispatch;

import app.log.Logger;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.autodelete.Analytics;
import app.conversation.card.MenuVisibilityListener;
import app.conversation.list.Conversation;
import app.contacts.picker.ActivityHost;
import app.file.AddressBook;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.file.ToastUtils;
import app.messaging.action.RecipientUpdateAction;

import com.recognize.number.entrys.MessageMenuItem.MessageMenu;
import com.ixlalor.nms.service.NmsEngine;
import nms.executor.TaskExecutor;
import number.recognition.MenuNode;
import number.recognition.MenuWrapper;

import com.ixlalor.mms.R;
import com.ixlalor.nms.service.entity.hey.MenuAction;
import com.ixlalor.nms.service.entity.hey.ShopInfoBean;
import com.ixlalor.nms.servicenumber.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the view references, parsed menu and mode flags for one conversation screen; the public
 * fields are shared by the click handlers, the animation listener and the fetch task.
 */
public class NetworkMessageMenuManager {
    public ActivityHost hostFragment;
    public FragmentManager fragmentManager;
    public Activity activity;
    public LayoutInflater layoutInflater;
    public EditText composeText;
    public View attachPanel;
    public ImageButton smsButton;
    public ImageButton menuButton;
    public View menuRoot;
    public LinearLayout subMenuContainer;
    public MenuVisibilityListener menuPanel;
    /**
     * Taken from the conversation's transactionId and used both as the analytics key and as the
     * key under which a fetched menu is stored.
     */
    public String shopId;
    public String menuKey;
    public String serviceNumber;
    /**
     * Version of the stored menu: it is sent with the server request and compared against the
     * update time of the fetched menu.
     */
    public long menuUpdateTime;
    public RelativeLayout inputContainer;
    public List<MenuNode> menuItems;
    public ImageButton attachButton;
    /**
     * Raw items from the last ShopInfoBean that parsed; parseMenus keeps the earlier list when new
     * JSON yields no bean, and renderMenuItems and showPopupMenu read it by position for
     * analytics.
     */
    public List<MenuItem> shopMenus = null;
    /**
     * Counts server requests started by updateMenu; the check against 1 limits it to one request.
     */
    public int fetchAttempts = 0;
    /**
     * Set when the user taps the SMS button, so a later updateMenu does not put the menu back over
     * the text input.
     */
    public boolean smsMode = false;
    /**
     * Once true, later updateMenu calls skip view setup and only redraw the buttons; it is cleared
     * when the data no longer qualifies.
     */
    public boolean menuLoaded = false;

    /**
     * The activity is read from the host once here; isUnavailable later checks both it and the
     * host.
     */
    public NetworkMessageMenuManager(ActivityHost hostFragment, FragmentManager manager) {
        this.hostFragment = hostFragment;
        this.activity = hostFragment.getHostActivity();
        this.fragmentManager = manager;
        Logger.log("NetworkMessageMenuManager", "Create teddy menu.....");
    }

    /**
     * A null conversation does nothing; otherwise the identifiers are copied into fields before
     * any check, so the fetch task sees the values of the latest call.
     */
    public void updateMenu(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        shopId = conversation.transactionId;
        serviceNumber = conversation.conversationId;
        menuKey = conversation.menuId;
        menuUpdateTime = conversation.menuVersion;
        String menuData = conversation.menu;
        // Without a menu id there is nothing to show or fetch, so this return also skips the
        // server request.
        if (menuKey == null) {
            return;
        }
        // Empty menu data skips display but still falls through to the one-time server request
        // below.
        if (!TextUtils.isEmpty(menuData)) {
            menuItems = parseMenus(menuData);
            ShopInfoBean shopInfoBean = ShopInfoBean.fromJson(menuData);
            // The menu is hidden unless the shop state is 1 and there are at least three top-level
            // entries; with two entries the input and attach button come back and the menu button
            // is hidden. This only happens if the views already exist.
            if (shopInfoBean == null || shopInfoBean.getState() != 1 || menuItems == null || menuItems.size() < 3) {
                if (menuRoot != null) {
                    menuLoaded = false;
                    menuRoot.setVisibility(View.GONE);
                    inputContainer.setVisibility(View.VISIBLE);
                    attachButton.setVisibility(View.VISIBLE);
                    menuButton.setVisibility(View.GONE);
                }
            } else {
                List<MenuNode> parsedMenus = menuItems;
                if (!menuLoaded) {
                    menuLoaded = true;
                    if (menuPanel != null) {
                        // The panel listener hears of the change before the menu takes over the
                        // bottom area.
                        menuPanel.onVisibilityChange(false, false);
                    }
                    if (parsedMenus != null && parsedMenus.size() > 0) {
                        // A non-null menuRoot means the views were found on an earlier call, so
                        // lookup and listener setup happen once.
                        if (menuRoot == null) {
                            if (!isUnavailable()) {
                                layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
                                composeText = (EditText) activity.findViewById(R.id.compose_message_text);
                                attachButton = (ImageButton) activity.findViewById(R.id.attach_media_button);
                                menuButton = (ImageButton) activity.findViewById(R.id.btn_menu);
                                activity.findViewById(R.id.bottom_panel);
                                attachPanel = activity.findViewById(R.id.split_menu_attach);
                                inputContainer = (RelativeLayout) activity.findViewById(R.id.input_container);
                                ViewStub menuStub = (ViewStub) activity.findViewById(R.id.teddy_menu);
                                Logger.log("NetworkMessageMenuManager", "Init teddy menu view ---> stub:" + menuStub);
                                // A ViewStub inflates only once and then leaves the view tree, so
                                // a second manager on the same activity finds no stub and looks up
                                // the already inflated ids on the activity.
                                if (menuStub != null) {
                                    View stubInflated = menuStub.inflate();
                                    menuRoot = stubInflated.findViewById(R.id.menu_root);
                                    subMenuContainer = (LinearLayout) stubInflated.findViewById(R.id.menu_sub);
                                    smsButton = (ImageButton) stubInflated.findViewById(R.id.btn_sms);
                                } else {
                                    menuRoot = activity.findViewById(R.id.menu_root);
                                    subMenuContainer = (LinearLayout) activity.findViewById(R.id.menu_sub);
                                    smsButton = (ImageButton) activity.findViewById(R.id.btn_sms);
                                }
                                // The SMS button switches back to text input through
                                // setMenuVisible(true), which animates the menu out.
                                smsButton.setOnClickListener(view -> {
                                    smsMode = true;
                                    setMenuVisible(true);
                                });
                                // The menu button does the reverse: the input slides out, then the
                                // menu slides in, and the listener built with true ends with the
                                // menu visible.
                                menuButton.setOnClickListener(view -> {
                                    smsMode = false;
                                    if (!isUnavailable()) {
                                        menuRoot.setVisibility(View.VISIBLE);
                                        MenuAnimationListener listener = new MenuAnimationListener(true);
                                        Animation showAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.animator.translate_slide_in);
                                        Animation hideAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.animator.translate_slide_out);
                                        // The show animation waits for the hide to finish; for
                                        // example a 300 ms hide makes the menu start moving at 300
                                        // ms, so the two never overlap.
                                        showAnimation.setStartOffset(hideAnimation.getDuration());
                                        showAnimation.setAnimationListener(listener);
                                        hideAnimation.setAnimationListener(listener);
                                        menuRoot.setAnimation(showAnimation);
                                        inputContainer.setAnimation(hideAnimation);
                                        attachPanel.setVisibility(View.GONE);
                                        if (menuPanel != null) {
                                            menuPanel.onVisibilityChange(false);
                                        }
                                    }
                                });
                                ToastUtils.applyTouchFeedback(smsButton);
                                ToastUtils.applyTouchFeedback(menuButton);
                            }
                        }
                        // In SMS mode the input stays visible and only the menu button is offered
                        // for returning to the menu.
                        if (!smsMode) {
                            menuRoot.setVisibility(View.VISIBLE);
                            inputContainer.setVisibility(View.GONE);
                        }
                        menuButton.setVisibility(View.VISIBLE);
                        attachButton.setVisibility(View.GONE);
                        renderMenuItems(parsedMenus);

                    } else {
                        if (menuRoot != null) {
                            menuRoot.setVisibility(View.GONE);

                        }

                    }
                } else {
                    // Already shown: the buttons are rebuilt from the new data without touching
                    // visibility.
                    renderMenuItems(parsedMenus);
                }
            }
        }
        // Request the latest shop menu from the server once
        if (fetchAttempts < 1 && AddressBook.getInstance().isSyncEnabled() && FeatureFlags.isEnabled(FeatureFlags.Capability.NMS)) {
            fetchAttempts++;
            new MenuFetchTask().execute(menuKey, String.valueOf(menuUpdateTime));
        }
    }
    /**
     * Returns the "data" object of a server reply as a JSON string, e.g. {"ret":0,"data":{"a":1}}
     * gives {"a":1}; empty input, a missing or null "data" field or unparsable JSON give null.
     */
    public String extractData(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.isNull("data")) {
                return null;
            }
            jsonObject = jsonObject.getJSONObject("data");
            if (jsonObject == null) {
                return null;
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * True when the host or its activity is missing; view setup and the menu-switch handlers check
     * it before touching the activity.
     */
    public final boolean isUnavailable() {
        return hostFragment == null || activity == null ;
    }
    /**
     * Clears the container and adds one button per node in order, numbering them from 1; null or
     * empty input leaves the current buttons in place.
     */
    public final void renderMenuItems(List<MenuNode> menuNodes) {
        if (menuNodes != null && menuNodes.size() > 0) {
            subMenuContainer.removeAllViews();
            int position = 0;
            for (final MenuNode menuNode : menuNodes) {
                position++;
                final int currentPosition = position;
                RelativeLayout menuItem = (RelativeLayout) layoutInflater.inflate(R.layout.teddy_menu_item, null);
                // -1 is MATCH_PARENT and the weight of 1 gives each button an equal share, so
                // three nodes take a third of the width each.
                menuItem.setLayoutParams(new LinearLayout.LayoutParams(-1, -1, 1.0f));
                ((TextView) menuItem.findViewById(R.id.menu_name)).setText(((MenuWrapper) menuNode).getTitle());
                // The arrow uses the same test as the click handler, so it appears exactly on
                // buttons that open a popup instead of dispatching.
                if (((MenuWrapper) menuNode).getCmdType() == 1 && ((MenuWrapper) menuNode).hasSubMenu()) {
                    menuItem.findViewById(R.id.img_arrow).setVisibility(View.VISIBLE);
                } else {
                    menuItem.findViewById(R.id.img_arrow).setVisibility(View.GONE);
                }

                menuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            if (((MenuWrapper) menuNode).getCmdType() == 1 && ((MenuWrapper) menuNode).hasSubMenu()) {
                                // Position currentPosition - 1 picks the shop item that matches
                                // this button, so the popup can log its sub-entries against it.
                                showPopupMenu(activity, menuItem, ((MenuWrapper) menuNode).getSubMenus(), true, shopMenus.get(currentPosition - 1));
                            } else {
                                ActionDispatcher.dispatch(activity,menuNode,hostFragment,serviceNumber,fragmentManager);
                            }
                            // Copies are made so the background lambda logs the values present at
                            // click time, not later field values.
                            String shopId1 = shopId;
                            int i = currentPosition;
                            MenuItem shopMenu = shopMenus.get(currentPosition - 1);
                            TaskExecutor.Holder.INSTANCE.executor.submit(() -> Analytics.logMenuClick(shopId1, "1", i, shopMenu));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // A show event at level "1" is logged for each button every time the row is
                // redrawn.
                String shopId1 = shopId;
                int i = currentPosition;
                MenuItem shopMenu = shopMenus.get(currentPosition - 1);
                TaskExecutor.Holder.INSTANCE.executor.submit(() -> Analytics.logMenuShow(shopId1, "1", i, shopMenu));
                subMenuContainer.addView(menuItem);
            }
        }
    }
    /**
     * Builds a PopupMenu whose item ids are 1-based positions, e.g. the third sub-entry gets id 3
     * and a click on it dispatches subMenus.get(2). Each entry's show event is logged as it is
     * added, and the listener is attached before show.
     */
    public  void showPopupMenu(final Context context, View view, final List<MenuNode> subMenus, final boolean isSecondLevel, final MenuItem shopMenu) {
        PopupMenu popupMenu = new PopupMenu(context, view);
        Menu menu = popupMenu.getMenu();
        int i = 0;
        while (true) {
            if (i < subMenus.size()) {
                menu.add(0, i + 1, i, ((MenuWrapper) subMenus.get(i)).getTitle());
                int menuPosition = i + 1;
                // Both branches log level "2"; isSecondLevel only chooses between logMenuShow and
                // logSubMenuShow, and the same choice is made for clicks.
                if (isSecondLevel) {
                    String shopId1 = shopId;
                    MenuItem subMenuItem = (MenuItem) shopMenu.getSubMenuList().get(i);
                    TaskExecutor.Holder.INSTANCE.executor.submit(() -> Analytics.logMenuShow(shopId1, "2", menuPosition, subMenuItem));
                } else {
                    String shopId1 = shopId;
                    MenuItem subMenuItem = (MenuItem) shopMenu.getSubMenuList().get(i);
                    TaskExecutor.Holder.INSTANCE.executor.submit(() -> Analytics.logSubMenuShow(shopId1, "2", menuPosition, subMenuItem));
                }
                i++;
            } else {
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                        int itemId = menuItem.getItemId();
                        try {
                            // A failing dispatch is caught here, so the click is still logged and
                            // the popup still dismissed.
                            ActionDispatcher.dispatch(context,subMenus.get(itemId - 1), hostFragment, serviceNumber, fragmentManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isSecondLevel) {
                            String shopId1 = shopId;
                            MenuItem subMenuItem = (MenuItem) shopMenu.getSubMenuList().get(itemId - 1);
                            TaskExecutor.Holder.INSTANCE.executor.submit(() -> Analytics.logMenuClick(shopId1, "2", itemId, subMenuItem));
                        } else {
                            String shopId1 = shopId;
                            MenuItem subMenuItem = (MenuItem) shopMenu.getSubMenuList().get(itemId - 1);
                            TaskExecutor.Holder.INSTANCE.executor.submit(() -> Analytics.logSubMenuClick(shopId1, "2", itemId, subMenuItem));
                        }
                        popupMenu.dismiss();
                        return true;
                    }
                });
                popupMenu.show();
                return;
            }
        }
    }
    /**
     * Returns null for empty text, otherwise a list that may be empty. As a side effect it
     * replaces shopMenus, which later analytics lookups read by position.
     */
    public final List<MenuNode> parseMenus(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        List<MenuNode> mMenuList = new ArrayList<>();
        ShopInfoBean shopInfoBean = ShopInfoBean.fromJson(str);
        if (shopInfoBean != null) {
            shopMenus = shopInfoBean.getMenus();
        }
        if (shopMenus != null) {
            for (int i = 0; i < shopMenus.size(); i++) {
                MessageMenu menuData = buildMenuData(shopMenus.get(i), 1);

                if (menuData != null) {
                    mMenuList.add(new MenuWrapper(menuData));
                }
            }
        }
        return mMenuList;
    }
    /**
     * Converts one shop item into a MessageMenu, calling itself for each sub-item with menuType 2.
     * Top-level items (menuType 1) must have a non-null title or Preconditions.checkNotNull fails.
     */
    public final MessageMenu buildMenuData(MenuItem shopMenu, int menuType) {
        if (shopMenu == null) {
            return null;
        }
        int actionType = MenuAction.MenuActionType.toMenuType(shopMenu.getType());
        List<MessageMenu> subMenuNodeList = new ArrayList<>();
        if (shopMenu.getSubMenuList() != null) {
            for (int i = 0; i < shopMenu.getSubMenuList().size(); i++) {
                subMenuNodeList.add(buildMenuData((MenuItem) shopMenu.getSubMenuList().get(i), 2));
            }
        }
        String extendData = null;
        if (shopMenu.getExtendData() != null) {
            try {
                extendData = shopMenu.getExtendData().toString();
                JSONObject extendObject = new JSONObject(extendData);
                // If the extend data is not a JSON object, extendData keeps the plain string from
                // toString without the "sources" field.
                extendObject.put("sources", shopMenu.getSource());
                extendData = extendObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String menuTypeStr = String.valueOf(shopMenu.getType());
        String menuTitle = shopMenu.getName(activity.getApplicationContext());
        String menuBody = shopMenu.getData();

        MessageMenu menuData = new MessageMenu(menuTitle, actionType, menuBody);
        menuData.extendData = extendData;
        menuData.subMenuList = subMenuNodeList;

        if (menuType == 1) {
            Preconditions.checkNotNull(menuTitle);
        }
        return menuData;
    }
    /**
     * Returns to the text input: true animates the menu out, false swaps at once, and in both
     * cases the attach controls and menu button are shown and focus moves to the compose field.
     */
    public void setMenuVisible(final boolean visible) {
        if (isUnavailable())
            return;
        else {
            if (visible) {
                inputContainer.setVisibility(View.VISIBLE);
                MenuAnimationListener animationListener = new MenuAnimationListener(false);
                Animation showAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.animator.translate_slide_in);
                Animation hideAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.animator.translate_slide_out);
                showAnimation.setStartOffset(hideAnimation.getDuration());
                showAnimation.setAnimationListener(animationListener);
                hideAnimation.setAnimationListener(animationListener);
                inputContainer.setAnimation(showAnimation);
                menuRoot.setAnimation(hideAnimation);
            } else {
                menuRoot.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
            }
            attachPanel.setVisibility(View.VISIBLE);
            menuButton.setImageResource(R.drawable.ic_toc);
            menuButton.setVisibility(View.VISIBLE);
            attachButton.setVisibility(View.VISIBLE);
            composeText.requestFocus();
        }
    }
    /**
     * Shared by both animations of a switch; buttons stop taking clicks while it runs, and on end
     * the showingMenu flag decides which of menu and input is left visible, applied once per
     * animation with the same outcome.
     */
    public class MenuAnimationListener implements Animation.AnimationListener{
        public boolean showingMenu;
        public MenuAnimationListener(boolean showingMenu) { this.showingMenu = showingMenu;}
        @Override
        public void onAnimationRepeat(Animation animation) {}
        @Override
        public void onAnimationEnd(Animation animation) {
            menuButton.setClickable(true);
            smsButton.setClickable(true);
            if (showingMenu) {
                inputContainer.setVisibility(View.GONE);
                menuRoot.setVisibility(View.VISIBLE);
            } else {
                menuRoot.setVisibility(View.GONE);
                inputContainer.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            menuButton.setClickable(false);
            smsButton.setClickable(false);
        }
    }
    // Fetches the shop menu in the background and stores a changed menu
    public class MenuFetchTask extends AsyncTask<String, Void, String> {

        /**
         * Takes the menu id and its version as strings, parses the version back to a long and
         * queries the engine's data resolver; a null reply becomes the "error" marker so
         * onPostExecute can tell it from real data.
         */
        @Override
        public String doInBackground(String... strings) {
            String menuId = strings[0];
            long version = Long.parseLong(strings[1]);
            android.os.Bundle reply = ((AppContext) AppHolder.instance).nmsManager.getHtEngine().getDataResolver().query(menuId,version);
            return reply == null ? "error" : reply.getString("extra_data");
        }

        @Override
        public void onPostExecute(String result) {
            int requestCode=-1;
            if (result != null && !TextUtils.isEmpty(result)) {
                Logger.log(3, "NetworkMessageMenuManager", "getMenu success");
                if (!TextUtils.isEmpty(result) && !"error".equals(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (!jsonObject.isNull("ret")) {
                            requestCode = jsonObject.getInt("ret");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 0) {
                    String menu = extractData(result);
                    if (!TextUtils.isEmpty(menu)) {
                        ShopInfoBean shopInfoBean = ShopInfoBean.fromJson(menu);
                        if (shopInfoBean != null) {
                            // The bean's update time is set to the current time before the
                            // comparison with menuUpdateTime, and that time is what gets stored
                            // alongside the menu.
                            shopInfoBean.setUpdateTime(System.currentTimeMillis());
                            long updateTime = shopInfoBean.getUpdateTime();
                            if (menuUpdateTime != updateTime) {
                                RecipientUpdateAction.setRecipientMenu(shopId, menu, updateTime);
                                Logger.log(3, "NetworkMessageMenuManager", "updateShopMenu db true");
                                return;
                            }
                            return;
                        }
                        // Reached when the "data" part of a successful reply does not parse into a
                        // ShopInfoBean.
                        Logger.log(5, "NetworkMessageMenuManager", "updateShopMenu db failed");
                    }
                }
            }
        }

    }
}
