/*
 * Turns a tapped card or button into an Android action and reports 0 when it handled the tap and
 * -1 when it did not. handleArticleClick tries the article's own click action first, then its url,
 * then its first button. handleClickAction switches on the numeric action type and hands off to
 * openApp, openUrl or openMap, or starts dial, SMS, share or email screens, or sends an in-app
 * message. openUrl rewrites placeholders, reports urls on a few hosts through the app router, and
 * always opens links in a browser. No state is kept between calls.
 */
package app.nms.hey;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import android.widget.Toast;
import androidx.fragment.app.FragmentManager;

import app.messaging.action.InsertNewMessageAction;
import app.messaging.action.SendCommandAction;
import app.conversation.list.DraftData;
import app.ui.ActivationManager;
import app.file.Features;
import app.file.FeatureFlags;
import app.file.Preconditions;
import app.nms.NmsHelper;
import app.bugle.AppContext;
import app.bugle.AppHolder;
import app.log.Logger;

import com.ixlalor.mms.R;
import com.ixlalor.nms.servicenumber.click.CommonClickAction;
import com.ixlalor.nms.servicenumber.model.Article;
import com.ixlalor.nms.servicenumber.utils.URLStudio;
import com.calrorix.sdk.bubble.BubbleUtils;

public class ClickActions {
    /**
     * Always returns true, so callers never fall back to other handling.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Tries the article's click action, then its url, then its first button; returns -1 only when
     * all three are absent.
     */
    public static int handleArticleClick(View v, Article article, Object... params) {
        // handleClickAction returns -1 only when the article carries no click action, so any
        // action that is present, handled or not, ends here with 0.
        if (ClickActions.handleClickAction(v, article, params) == 0) {
            return 0;
        }
        if (!TextUtils.isEmpty(article.url)) {
            Context context = v.getContext();
            article.getTitle();
            // Browser type 3 is the default when the article has no payload; openUrl receives it
            // but does not use it.
            int browserType = article.payload != null ? article.payload.browserType : 3;
            return ClickActions.openUrl(context, article.url, browserType);
        }
        // Only the first button is tried; the remaining buttons are ignored.
        if (article.buttonList != null && article.buttonList.size() > 0) {
            return ClickActions.handleClickAction(v, article.buttonList.get(0), params);
        }
        return -1;
    }

    /**
     * Reads the action from the clickable and runs the branch for its type. paramsProvider is read
     * only by types 11 and 12: index 0 is the conversation id and index 1 an optional
     * FragmentManager for dialogs.
     */
    public static int handleClickAction(View view, CommonClickAction commonClickAction, Object... paramsProvider) {
        String category = commonClickAction.getName();
        CommonClickAction.ClickAction clickAction = commonClickAction.getClickAction();
        if (clickAction == null) {
            Log.e("b.l.g.b.f", "Nothing responses the click action.");
            return -1;
        }
        Context context = view.getContext();
        // Types 7, 8 and any value not listed do nothing, yet the method still returns 0 for them.
        switch (clickAction.type) {
            case 1: {
                // open an installed app, else its web page, else hand the package over to the router
                try {
                    String appName = clickAction.payload.appName;
                    String packageName = clickAction.payload.packageName;
                    // openApp returns -1 when the package is missing or disabled, or when
                    // launching or deep-linking fails; only then is the html url or the router
                    // tried.
                    if (-1 == ClickActions.openApp(context, appName, packageName, clickAction.url)) {
                        String url = clickAction.htmlUrl;
                        int browserType = clickAction.payload.browserType;
                        if (!TextUtils.isEmpty(url)) {
                            ClickActions.openUrl(context, url, browserType);
                            break;
                        }
                        // An empty package name reaches the router as null rather than as an empty
                        // string.
                        Context appContext = ((AppContext)AppHolder.instance).context;
                        String folderName = TextUtils.isEmpty(packageName) ? null : packageName;
                        ((AppContext)AppHolder.instance).router.openPackage(appContext, folderName, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                // open url
                String url = clickAction.url;
                // Same default browser type 3 as in handleArticleClick when the payload is absent.
                int browserType = clickAction.payload == null ? 3 : clickAction.payload.browserType;
                ClickActions.openUrl(context, url, browserType);
                break;
            }
            case 3: {
                // copy captcha
                ((android.content.ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(android.content.ClipData.newPlainText(null, clickAction.payload.captcha));
                break;
            }
            case 4: {
                // dial number
                String phoneNumber = clickAction.payload.number;
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 5: {
                // compose sms
                String to = clickAction.payload.to;
                String text = clickAction.payload.sms;
                Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("smsto:" + to));
                intent.putExtra("sms_body", text);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                break;
            }
            case 6: {
                // send email
                String to = clickAction.payload.email;
                String subject = clickAction.payload.subject;
                String content = clickAction.payload.content;
                ActivationManager instance = ActivationManager.getInstance();
                instance.composeEmail(context, to, subject, content);
                break;
            }
            case 9: {
                // open map app, else the map web page
                String web = clickAction.url;
                String lat = clickAction.payload.locationX;
                String lng = clickAction.payload.locationY;
                // The web fallback runs only when no map activity could be started.
                if (-1 == ClickActions.openMap(context, web, lat, lng)) {
                    // With lat "39.9" and lng "116.4" the appended location value is "39.9,116.4".
                    String webUrl = ClickActions.appendLocation(web, lat + "," + lng);
                    ClickActions.openUrl(context, webUrl, clickAction.payload.browserType);
                }
                break;
            }
            case 10: {
                // share text
                String content = clickAction.payload.share;
                // An empty share text opens no chooser.
                if (TextUtils.isEmpty(content)) break;
                Intent sendIntent = new Intent();
                sendIntent.setAction("android.intent.action.SEND");
                sendIntent.putExtra("android.intent.extra.TEXT", content);
                sendIntent.setType("text/plain");
                context.startActivity(Intent.createChooser(sendIntent, context.getResources().getText(R.string.action_share)));
                break;
            }
            case 11: {
                // start a conversation with a draft
                if (paramsProvider == null || paramsProvider.length <= 0) break;
                // A dialog is shown only when a FragmentManager was passed at index 1; otherwise
                // the tap is silently dropped.
                if (!HeyUtil.hasHeyService() || !FeatureFlags.isSupported(FeatureFlags.Capability.NMS)) {
                    if (paramsProvider.length <= 1 || !(paramsProvider[1] instanceof FragmentManager)) break;
                    HeyUtil.showNotActivatedDialog(context, (FragmentManager)paramsProvider[1]);
                    break;
                }
                if (!NmsHelper.isServiceNumberEnabled(200)) {
                    if (paramsProvider.length <= 1 || !(paramsProvider[1] instanceof FragmentManager)) break;
                    HeyUtil.showNoReceiveServiceDialog(context, (FragmentManager)paramsProvider[1]);
                    break;
                }
                String prefillContent = clickAction.payload.content;
                // A first parameter that is not a String leaves no draft, though the checks above
                // have already run.
                if (paramsProvider[0] instanceof String) {
                    InsertNewMessageAction.startAction(DraftData.create((String)paramsProvider[0], null, prefillContent));
                }
                break;
            }
            case 12: {
                // send a preset reply
                String prefillContent = clickAction.payload.content;
                if (TextUtils.isEmpty(prefillContent)) {
                    // An empty preset reply falls back to the clickable's name as the text to
                    // send.
                    prefillContent = category;
                }
                // Like case 11, nothing is sent when no id was passed as the first parameter.
                if (paramsProvider != null && paramsProvider.length > 0 && paramsProvider[0] instanceof String) {
                    String nmsId = (String)paramsProvider[0];
                    SendCommandAction action = new SendCommandAction(nmsId, prefillContent, "cmd");
                    action.start();
                }
                break;
            }
        }
        // Reached for every non-null action, including failed launches in case 1, which are caught
        // and only printed.
        return 0;
    }

    /**
     * Opens a geo: link, limited to one map app when the url's host is recognised; returns -1 on
     * any failure so the caller can fall back to the web page.
     */
    public static int openMap(final Context context, final String url, final String x, final String y) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            if (!TextUtils.isEmpty(url)) {
                // The url only decides which app package to target; with no host match, or an
                // empty url, any app that handles geo: links may answer.
                if (url.contains("map.qq.com")) {
                    intent.setPackage("com.tencent.map");
                } else if (url.contains("map.baidu.com")) {
                    intent.setPackage("com.baidu.BaiduMap");
                } else if (url.contains("amap.com") || url.contains("gaode.com")) {
                    intent.setPackage("com.autonavi.minimap");
                } else if (url.contains("map.sogou.com")) {
                    intent.setPackage("com.sogou.map.android.maps");
                }
            }
            // The geo URI puts y before x: x "116.4" and y "39.9" give "geo:39.9,116.4".
            Uri data = Uri.parse("geo:" + y + "," + x);
            intent.setData(data);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
            return 0;
        } catch (Exception e) {
            // Catches every exception, including ActivityNotFoundException when the targeted map
            // app is not installed.
            return -1;
        }
    }

    /**
     * Returns 0 when the app was opened or deep-linked and -1 when the package is missing,
     * disabled, or the launch fails.
     */
    public static int openApp(Context context, String appName, String packageName, String data) {
        PackageInfo packageInfo = Features.getPackageInfo(context, packageName);
        boolean enabled = packageInfo != null && packageInfo.applicationInfo != null && packageInfo.applicationInfo.enabled;
        if (!enabled) {
            Logger.log(Log.VERBOSE, "MessagingApp", packageName + "is not available");
        }
        if (!enabled) {
            return -1;
        }
        if (TextUtils.isEmpty(data)) {
            // With no deep link the app is launched by package name alone.
            if (BubbleUtils.openApp(context, packageName, appName)) return 0;
            return -1;
        }
        // Placeholders in data are replaced before it is deep-linked.
        data = HeyUtil.replacePlaceholders(context, data);
        if (!BubbleUtils.deeplinkApp(context, data)) return -1;
        return 0;
    }

    /**
     * Opens url in a browser after placeholder substitution. Returns -1 only for an empty url; a
     * missing browser shows a toast and still returns 0.
     */
    public static int openUrl(Context context, String url, int browserType) {
        String originUrl = url;
        // The original url is kept because tracked hosts are later opened without substitution.
        url = HeyUtil.replacePlaceholders(context, url);
        boolean isTedUrl = false;
        if(!TextUtils.isEmpty(originUrl)){
            // Hosts are matched as substrings of the original url, so the match may fall anywhere
            // in it, including the query.
            boolean isTeddy = originUrl.indexOf("teddymobile.cn") > -1;
            boolean isCar = originUrl.indexOf("j.tdbear.cn") > -1;
            boolean isTed = originUrl.indexOf("j.ted.top") > -1;
            if(isCar || isTeddy || isTed){
                isTedUrl = true;
            }
        }
        // these links are reported and opened unchanged
        if(isTedUrl) {
            if (!TextUtils.isEmpty(originUrl)) {
                ((AppContext) AppHolder.instance).router.trackUrl(originUrl);
            }
            // Tracked urls undo the placeholder rewrite and are opened exactly as given.
            url = originUrl;
        }
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        Uri uri = Uri.parse(url.trim());
        if (TextUtils.isEmpty(uri.getScheme())) {
            uri = Uri.parse("http://" + url);
        }
        try {
            Intent intent;
            Preconditions.checkTrue(uri.toString().startsWith("http") || uri.toString().startsWith("https"));
            intent = new Intent("android.intent.action.VIEW", uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return 0;
        }
        catch (ActivityNotFoundException e) {
            // Toasts when no activity handles the link; the method still returns 0 below.
            Toast.makeText(context, R.string.no_browser_installed, Toast.LENGTH_SHORT).show();
        }
        return 0;
    }

    /**
     * Sets a location query parameter on urls of two tracked hosts; every other url, and any url
     * whose rewrite throws, is returned unchanged.
     */
    public static String appendLocation(String source, String data) {
        boolean isTedUrl = false;
        if(!TextUtils.isEmpty(source)){
            boolean isTeddy = source.indexOf("teddymobile.cn") > -1;
            boolean isCar = source.indexOf("j.tdbear.cn") > -1;
            if(isCar || isTeddy){
                isTedUrl = true;
            }
        }
        // Only two of the three host patterns that openUrl tracks are checked here.
        if (isTedUrl) {
            try {
                URLStudio urlStudio = new URLStudio(source);
                // An existing non-empty location value is kept; only a missing or empty one is set
                // to data.
                if (!urlStudio.hasParam("location") || !urlStudio.hasValue("location")) {
                    urlStudio.setParamValue("location", data);
                }
                source = urlStudio.toUrlString();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return source;
    }
}
