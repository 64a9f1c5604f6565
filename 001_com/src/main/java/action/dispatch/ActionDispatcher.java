/*
 * Routes a tapped menu entry to an action chosen by its command type. Depending on the type it
 * opens a URL, shows a send tip for an SMS, opens the dialer, opens a map, launches an app or deep
 * link, composes an email, or inserts a new message draft. Each branch reads the command or
 * extend-data strings from the node. Extend data is parsed as JSON, and when parsing fails the
 * error is logged or printed and nothing opens. Command types not listed do nothing.
 */
package action.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.messaging.common.text.TextBuilder;
import app.messaging.action.InsertNewMessageAction;
import app.conversation.list.DraftData;
import app.ui.ActivationManager;
import app.file.FeatureFlags;
import app.nms.hey.ClickActions;
import app.nms.hey.HeyUtil;
import app.nms.NmsHelper;
import app.contacts.picker.ActivityHost;
import number.recognition.MenuNode;
import number.recognition.MenuWrapper;
import number.recognition.SpNode;
import number.recognition.SpItemWrapper;

import app.log.Logger;

import com.ixlalor.nms.servicenumber.model.MenuItem;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionDispatcher {

    public static void dispatch(Context context, MenuNode menuNode, ActivityHost activityHost, String fromIdentity, FragmentManager fragmentManager){
        // Every branch casts menuNode to MenuWrapper, so a node of any other type fails with a
        // ClassCastException before any action runs.
        int cmdType = ((MenuWrapper)menuNode).getCmdType();
        switch (cmdType){
            case 3:
                ((MenuWrapper)menuNode).getTitle();
                ClickActions.openUrl(context, ((MenuWrapper)menuNode).getCommand(), 3);
                break;
            case 2:
                List<SpNode> spNodes = ((MenuWrapper)menuNode).getSpItems();
                // Only the first send item is used. Its recipient and text are shown as a tip when
                // a host is present, and logged either way. A null or empty list does nothing.
                if (spNodes != null && spNodes.size() > 0) {
                    String to = ((SpItemWrapper) spNodes.get(0)).spItem.getSendTo();
                    String body = ((SpItemWrapper) spNodes.get(0)).spItem.getSmsContent();
                    if(activityHost!=null){
                        activityHost.showTips(to, body);
                    }
                    Logger.debug("b.l.g.a.j.c.c","doAction to:"+to+" , body:"+body);
                }
                break;
            case 8:
                String number = ((MenuWrapper)menuNode).getCommand();
                // ACTION_DIAL only fills the dialer with the number and places no call. The
                // new-task flag lets the activity start from a context that is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            case 26: {
                try {
                    String json = ((MenuWrapper)menuNode).getExtendData();
                    JSONObject jsonObject = new JSONObject(json);
                    // optString gives an empty string for a missing key, so absent fields still
                    // reach openMap as empty values.
                    String poi = jsonObject.optString("url");
                    String locationX = jsonObject.optString("locationX");
                    String locationY = jsonObject.optString("locationY");
                    int opened = ClickActions.openMap(context, poi, locationX, locationY);
                    // -1 means no map could be opened. The coordinates are then appended to the
                    // place URL as "x,y" and opened as a URL; for example, locationX 12.5 and
                    // locationY 40.1 give "12.5,40.1".
                    if(-1 == opened){
                        poi = ClickActions.appendLocation(poi, locationX + "," + locationY);
                        ((MenuWrapper)menuNode).getTitle();
                        ClickActions.openUrl(context, poi, 3);
                    }
                } catch (JSONException e) {
                    Logger.error("b.l.g.a.j.c.c", TextBuilder.of("openMap ").append(e.getMessage()).toString());
                }
            }
            break;
            case 24:
            case 6:
                try {
                    String json = ((MenuWrapper)menuNode).getExtendData();
                    JSONObject jsonObject = null;
                    // Empty extend data skips the whole launch. A malformed string lands in the
                    // catch and is only printed.
                    if (!TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject(json);
                    }
                    if (null != jsonObject) {
                        MenuItem.MenuItemExtendData extendData = MenuItem.MenuItemExtendData.fromJSON(jsonObject.toString());
                        String name = "";
                        String url = "";
                        String pkg = "";
                        String deeplink = "";
                        // Type 24 treats the command as the deep link and takes the package and
                        // fallback URL from the deep-link fields. Type 6 treats the command as the
                        // package and takes the fallback URL and deep link from the app fields.
                        if (((MenuWrapper)menuNode).getCmdType() == 24) {

                            deeplink = ((MenuWrapper)menuNode).getCommand();
                            if (null != extendData) {
                                name = extendData.getAppName();
                                pkg = extendData.getDeepLinkPkg();
                                url = extendData.getDeepLinkUrl();
                            }
                        } else if (((MenuWrapper)menuNode).getCmdType() == 6) {

                            pkg = ((MenuWrapper)menuNode).getCommand();
                            if (null != extendData) {
                                name = extendData.getAppName();
                                url = extendData.getAppHtmlUrl();
                                deeplink = extendData.getAppDeeplink();
                            }
                        }
                        int opened = ClickActions.openApp(context, name, pkg, deeplink);
                        // When the app can't be opened, a non-empty fallback URL is opened.
                        // Otherwise the router opens the package, and a blank package is passed as
                        // null.
                        if(-1==opened){
                            if(null==extendData || TextUtils.isEmpty(url)){
                                ((AppContext) AppHolder.instance).router.openPackage(context,(pkg == null || pkg.trim().isEmpty())?null:pkg,false);
                            }else{
                                ((MenuWrapper)menuNode).getTitle();
                                ClickActions.openUrl(context, url, 3);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 9: {
                try {
                    String json = ((MenuWrapper)menuNode).getExtendData();
                    JSONObject jsonObject = new JSONObject(json);
                    // Missing keys become empty strings, so the composer may open with empty
                    // recipient, subject or body.
                    String emails = jsonObject.optString("email");
                    String subject = jsonObject.optString("subject");
                    String body = jsonObject.optString("content");
                    ActivationManager.getInstance().composeEmail(context, emails, subject, body);
                } catch (JSONException e) {
                    Logger.error("b.l.g.a.j.c.c", TextBuilder.of("sendEmail ").append(e.getMessage()).toString());
                }
            }
            break;
            case 27:
                // The draft needs both the Hey service and the NMS capability; without them a
                // not-activated dialog is shown. With both present but the service-number check
                // for 200 failing, a no-receive dialog is shown instead.
                if(HeyUtil.hasHeyService()&& FeatureFlags.isEnabled(FeatureFlags.Capability.NMS)){
                    if(!NmsHelper.isServiceNumberEnabled(200)){
                        HeyUtil.showNoReceiveServiceDialog(context,fragmentManager);
                    }else {
                        // The command string is handed to DraftData.create along with
                        // fromIdentity, and that draft is inserted as a new message.
                        InsertNewMessageAction.execute(DraftData.create(fromIdentity,null,((MenuWrapper)menuNode).getCommand()));
                    }
                }else {
                    HeyUtil.showNotActivatedDialog(context,fragmentManager);
                }
                break;
            // Unknown command types are ignored.
            default:
                break;
        }
    }
}
