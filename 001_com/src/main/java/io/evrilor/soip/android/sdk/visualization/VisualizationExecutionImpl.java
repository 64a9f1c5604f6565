/*
 * Renders one structured SMS message as a card of positioned views inside a FrameLayout. The
 * constructor stores the context, layout, policy controller, reference JSON and message, and
 * builds the style cache. renderSmartMessageViewIntoLayout then turns the MSS JSON rows into
 * MessageStyleSheet elements, or reuses the list cached under the message's MSS id, and fills each
 * element with values from the message's mml entities. It then binds each element to the view with
 * the same id in the layout, creating those views first when needed. Positions are percentages of
 * static screen metrics, and fields such as lastVisibileItemBottom and isLastItemAnAction carry
 * state from one bound element to the next. Button clicks go to the policy controller first; if it
 * does not consume them, they run as call, otp, redirect, text_reply or share actions.
 */
package io.evrilor.soip.android.sdk.visualization;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.stream.JsonReader;

import io.evrilor.soip.android.sdk.PolicyController;
import io.evrilor.soip.android.sdk.SMS;
import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.VisualizationActions;
import io.evrilor.soip.android.sdk.cache.VisualizationCache;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.StyleModel;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisualizationExecutionImpl {

    /**
     * Source of the MSS id, the sms part (sender and text) and the mml entities used throughout
     * rendering.
     */
    public StructuredMessage structuredMessage;
    public FrameLayout parentLayout;
    /**
     * Entity values of the current message, keyed by the names used in {{key}} placeholders and
     * action rows; null when the message has no mml part.
     */
    public Map<String, String> mml;
    /**
     * Raw MSS text for the current render: a JSON array of rows, one row per element.
     */
    public String styleSheet = "";
    public ThreadPoolExecutor executor = null;
    /**
     * Largest top seen among parsed or cached elements; it is only ever raised, and together with
     * lastMsgStyleSheet it picks the element the time row goes under.
     */
    public int messageTimeTop = 0;
    public MessageStyleSheet lastMsgStyleSheet;
    /**
     * Epoch milliseconds of the message; the time row is added only when this is above 0, so set
     * it before rendering.
     */
    public long msgTimeStamp;
    /**
     * Ten dp converted to pixels by the constructor; used for layout padding, margins and side
     * padding of edge views.
     */
    public int padding;
    /**
     * Set by each constructor to twice the padding. The static initializer below reads both margin
     * values before any instance exists, so they are still 0 there.
     */
    public static float heightMarginDiff;
    public static float widthMarginDiff;
    public PermissionUtils permissionUtils;
    public boolean isLogDebugable;
    public static int screenHeight;
    public Context mContext;
    public List<MessageStyleSheet> messageStyleSheetList;
    /**
     * Static slot that the shown code only clears, in resetVisualizationData.
     */
    public static VisualizationExecutionImpl visualizationExecutionImpl;
    /**
     * Maps an element's view id to the keyword found in its value while parsing. It is stored per
     * MSS id so later messages of the same card can refill elements without reparsing.
     */
    public Map<Integer, String> mssKeywords;
    /**
     * Fraction of the screen height that one percent of an element's height or top is scaled by;
     * it comes from the DPI table in getHeightFactorBasedOnScreenDPI.
     */
    public static float heightFactor;
    /**
     * Width counterpart of heightFactor. Nothing shown changes it, so widths and lefts use the
     * full screen width.
     */
    public static float widthFactor = 1.0F;
    public int squeezeHeight;
    public int squeezeWidth;
    public static int screenWidth;
    /**
     * Pixel bottom of the last table-indicator element, or of an element placed after one. A
     * nonzero value makes repositionElement move lower elements below it.
     */
    public int lastVisibileItemBottom;
    /**
     * True when the last bound view was a Button; repositionElement then pulls the next lower
     * element up by that element's own height.
     */
    public boolean isLastItemAnAction;
    /**
     * URL built from an AUTO_UPDATE row's template, with its placeholder filled from mml;
     * checkForLatestData requests it.
     */
    public String AUTO_UPDATE_URL;
    /**
     * Set when an element's value is GS_VIS_KEY_TABLE. After that, each bound element advances
     * lastVisibileItemBottom.
     */
    public boolean containsTableIndicatorElement;
    public HashMap<String, StyleModel> styleCache;
    /**
     * Update key to StatusUpdateModel; created on first use by checkForAutoUpdate and read when a
     * status update arrives.
     */
    public HashMap<String, StatusUpdateModel> autoUpdateKeyIdPair;
    public PolicyController policyController;
    public JsonArray styleJSONArray;
    /**
     * Reference JSON that maps keywords to resource names, action ids and style data for this
     * card.
     */
    public JSONObject referenceJsonValues;
    public SMS sms;

    static {
        // Runs once per class load and reads the SDK context, so DefaultSDK must be initialized
        // before this class is first used. Later constructors change the margin fields, but not
        // these values.
        heightFactor = getHeightFactorBasedOnScreenDPI().first;
        screenHeight = ((Integer) VisualizationUtils.getDeviceHeightAndWidth(DefaultSDK.instance().getContext()).first) - (int) heightMarginDiff;
        screenWidth = ((Integer) VisualizationUtils.getDeviceHeightAndWidth(DefaultSDK.instance().getContext()).second) - (int) widthMarginDiff;
    }

    /**
     * This is reset visualization values, so that can be called internally or externally to reset value whenever required for card
     */
    public static void resetVisualizationData() {
        // Only the static instance slot is cleared; screen metrics and per-card caches are left as
        // they are.
        visualizationExecutionImpl = null;
    }

    /**
     * @param context                  - Context
     * @param parentLayout:            This is the main view in which the elements will be contained in.
     * @param policyController:        Policy controller for handling actions to client
     * @param referenceJSONObject:It contains reference for identifying the view Ids for this mssid
     * @param structuredMessage:Structured Message with mml, style sheet and sms parts.
     */
    public VisualizationExecutionImpl(Context context,
                                      FrameLayout parentLayout,
                                      PolicyController policyController,
                                      JSONObject referenceJSONObject,
                                      StructuredMessage structuredMessage) {

        // The same context is used to resolve resources, inflate views, start activities and show
        // dialogs. processUpdateData casts it to Activity.
        this.mContext = context;
        this.parentLayout = parentLayout;
        this.policyController = policyController;
        this.referenceJsonValues = referenceJSONObject;
        this.isLogDebugable = true;
        this.messageStyleSheetList = new ArrayList<>();
        this.mssKeywords = new HashMap<>();
        this.structuredMessage = structuredMessage;
        this.lastMsgStyleSheet = new MessageStyleSheet();
        // For example, at a density of 3 this gives 30 px, and each margin below becomes 60 px.
        padding = VisualizationUtils.dpToPx(mContext, 10);
        heightMarginDiff = padding * 2;
        widthMarginDiff = padding * 2;
        // Only top and bottom padding go on the card; left and right padding go on individual
        // views (see checkForPadding and shouldShowTextView).
        parentLayout.setPadding(0, padding, 0, padding);
        // Builds the style cache up front from the reference JSON, so later lookups by style name
        // (processResourceStyle) can be served from it.
        VisualizationCache.getInstance().buildStyleCache(context, referenceJsonValues);
        this.squeezeHeight = 0;
        this.squeezeWidth = 0;
        if (messageStyleSheetList != null)
            messageStyleSheetList.clear();
        // A new instance starts with no preceding button, so the first lower element is not pulled
        // up.
        isLastItemAnAction = false;
    }

    /**
     * Renders the message into the parent layout with the given MSS: the style sheet is parsed
     * once per MSS id (later messages of that card reuse the cached elements), filled with this
     * message's entities and bound to the card's views.
     */
    public void renderSmartMessageViewIntoLayout(String mss) {
        // The sms and mml parts are read again on every render, so placeholders always resolve
        // against the message being shown.
        styleSheet = mss;
        sms = structuredMessage.sms();
        mml = structuredMessage.mml() != null ? structuredMessage.mml().entities() : null;
        // When no list is cached for the id, the MSS text is parsed. Otherwise the cached element
        // objects are reused and refilled in place, so the cache and this instance share them.
        List<MessageStyleSheet> cached = VisualizationCache.getInstance().getMssObjectByMssId(structuredMessage.mssid());
        if (cached == null || cached.isEmpty()) {
            createNewMssObject();
        } else {
            messageStyleSheetList = cached;
            // The message time goes below the lowest element, as after a parse.
            for (MessageStyleSheet element : cached) {
                // Strict comparison: for equal tops, the first element in list order keeps the
                // time row. For tops 10, 60, 60, the time goes under the first 60.
                if (messageTimeTop < element.getTop()) {
                    messageTimeTop = element.getTop();
                    lastMsgStyleSheet = element;
                }
            }
        }
        // Must run before binding, because binding reads each element's message data and action
        // value.
        populateCurrentMessageDataToMssObject(messageStyleSheetList);
        bindMssObjectToViews();
    }

    public List<MessageStyleSheet> getMessageStyleSheetList() {
        return messageStyleSheetList;
    }

    /**
     * Each row is positional: 0 view id, 1 top or the word AUTO_UPDATE, 2 left, 3 height, 4 width,
     * 5 style string, 6 value, 7 conditions, 8 conditional keyword. Positions, heights and widths
     * are percentages. Rows are appended to the messageStyleSheetList field, which
     * createNewMssObject clears first. Any exception, such as malformed JSON, logs and returns
     * null; rows parsed before the failure stay in the field list.
     */
    public List<MessageStyleSheet> parseMssJsonArrayToStyleSheet(String mssJsonArray) {
        try {

            JSONArray mssJSONArray = new JSONArray(mssJsonArray);

            if (mssJSONArray.length() > 0) {

                for (int i = 0; i < mssJSONArray.length(); i++) {

                    JSONArray jOBject = mssJSONArray.getJSONArray(i);

                    MessageStyleSheet messageObject = new MessageStyleSheet();

                    boolean isAutoUpdateValue = false;

                    for (int j = 0; j < jOBject.length(); j++) {

                        // A row shorter than nine slots leaves the missing properties at their
                        // MessageStyleSheet defaults.
                        switch (j) {

                            case 0:
                                messageObject.setViewId(jOBject.getInt(j));
                                break;

                            case 1:

                                // An AUTO_UPDATE row is never added to the element list and never
                                // becomes the time anchor. The j++ skips slot 2, which holds the
                                // URL template that autoUpdateRequired reads from the whole row.
                                if ("AUTO_UPDATE".equalsIgnoreCase(jOBject.getString(j))) {
                                    isAutoUpdateValue = true;
                                    // This is new update by parsing the update url from input given.
                                    autoUpdateRequired(jOBject.toString());
                                    j++;
                                } else {
                                    messageObject.setTop(jOBject.getInt(j));
                                }
                                break;

                            case 2:
                                messageObject.setLeft(jOBject.getInt(j));
                                break;
                            case 3:
                                messageObject.setHeight(jOBject.getInt(j));
                                break;
                            case 4:
                                messageObject.setWidth(jOBject.getInt(j));
                                break;
                            case 5:
                                messageObject.setStyleString(jOBject.getString(j));
                                break;
                            case 6:
                                String valueString = jOBject.getString(j);
                                // SVG values may carry options after the markup. The pattern
                                // captures the svg element and the quoted option list. Without a
                                // match checkForOptions leaves the image string empty, so the
                                // whole value is used as the markup.
                                if (valueString.contains("<svg ")) {
                                    checkForOptions(messageObject,
                                            valueString,
                                            "(<\\s*svg[^>]*>.*?<\\s*\\/\\s*svg>)\",\"(.+\")",
                                            messageObject.getViewId());
                                    if (TextUtils.isEmpty(messageObject.getImageString()))
                                        messageObject.setImageString(valueString);
                                } else if (valueString.contains("<png")) {
                                    // For png values, the text between the tags is a keyword. The
                                    // reference JSON maps it to a drawable name, which is looked
                                    // up in the host app's own resources; an id of 0 means no such
                                    // drawable, and the element keeps no drawable.
                                    messageObject.setImage(true);

                                    checkForOptions(messageObject,
                                            valueString,
                                            "<png>(.+)<\\/png>\",\"(.+)\"",
                                            messageObject.getViewId());

                                    // checkForOptions set the message data either to the captured
                                    // inner text or to the whole value, so the tags are stripped
                                    // here in both cases.
                                    String keyValue = messageObject.getMessageData()
                                            .replaceAll("<png>", "")
                                            .replaceAll("</png>", "");

                                    messageObject.setImageString(keyValue);
                                    String actualVal = CoreUtils.getValueOfKeywordFromReferenceJson(referenceJsonValues, messageObject.getImageString());
                                    if (!TextUtils.isEmpty(actualVal)) {
                                        Resources res = mContext.getPackageManager().getResourcesForApplication(mContext.getPackageName());
                                        int resid = res.getIdentifier(actualVal, "drawable", mContext.getPackageName());

                                        LogUtility.d("auto", "The resource id is :" + resid + "   package name is :" + mContext.getPackageName());
                                        if (resid != 0 && mContext.getDrawable(resid) != null) {
                                            messageObject.setImageDrawable(mContext.getDrawable(resid));
                                        } else
                                            LogUtility.d("auto", "Resource not found for this keyword for setting image :" + actualVal);
                                    }

                                } else {
                                    // Anything that is neither svg nor png is treated as text or
                                    // an action; see processMessageData.
                                    processMessageData(valueString, messageObject);
                                }
                                break;
                            case 7:
                                try {
                                    // Slot 7 holds a JSON array text of conditions. An empty
                                    // string or a parse failure leaves the element without
                                    // conditions, so it is always shown.
                                    if (!TextUtils.isEmpty(jOBject.getString(j))) {
                                        JSONArray mCondition = new JSONArray(jOBject.getString(j));
                                        messageObject.setConditionalEntityVisibility(mCondition);
                                    }
                                } catch (Exception exp) {

                                }

                                break;
                            case 8:
                                messageObject.setConditionalKeyword(jOBject.getString(j));
                                break;
                            default:
                                break;

                        }
                    }

                    // We need the message time entity to be indicated at the last so that we can appropriately move below in the view if it is to be last entity

                    if (!isAutoUpdateValue && messageTimeTop < messageObject.getTop()) {
                        messageTimeTop = messageObject.getTop();
                        lastMsgStyleSheet = messageObject;
                    }

                    // Auto update we will render seperately so adding exception.

                    if (!isAutoUpdateValue)
                        messageStyleSheetList.add(messageObject);


                }
            }


            // Keywords gathered during this parse are stored under the MSS id;
            // populateDataToMssObject reads them back for every message of this card.
            VisualizationCache.getInstance().setMssMapKeywords(structuredMessage.mssid(), mssKeywords);

            return messageStyleSheetList;
        } catch (Exception ex) {
            LogUtility.printStackTrace(ex);
            return null;
        }
    }

    /**
     * Maps the screen density bucket to a pair of height and width fractions. For example, 480 dpi
     * gives 0.38 and 0.82, while 320 and 420 dpi give 0.30 and 0.8. Densities not listed, such as
     * 400 or 560, fall to 0.30 and 0.7. The callers shown use only the first value.
     */
    public static Pair<Float, Float> getHeightFactorBasedOnScreenDPI() {

        int density = DefaultSDK.instance().getContext().getResources()
                .getDisplayMetrics().densityDpi;

        float height, width;

        switch (density) {

            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
            case DisplayMetrics.DENSITY_HIGH:

                height = 0.34f;

                width = 0.8f;

                break;

            case DisplayMetrics.DENSITY_XHIGH:
            case 420:

                height = 0.30f;

                width = 0.8f;

                break;

            case DisplayMetrics.DENSITY_XXHIGH:

                height = 0.38f;

                width = 0.82f;

                break;

            case 640:

                height = 0.30f;

                width = 0.8f;

                break;

            default:

                height = 0.30f;

                width = 0.7f;

                break;

        }

        return new Pair<>(height, width);
    }

    public void setMsgTimeStamp(long msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }


    /**
     * Builds an action only from values containing btn_. Each {title}, {action}, {value} and {id}
     * slot of ACTION_PATTERN becomes a (.+) group. The value keyword is recorded under the
     * element's view id and resolved through mml, so it is refreshed for each new message. A btn_
     * value that does not match clears the element's message data. Every other path, including
     * exceptions, returns null.
     */
    private VisualizationActions checkForActions(MessageStyleSheet actionStyleSheet, String actionValue, int index) {

        if (TextUtils.isEmpty(actionValue)) {
            return null;
        }
        if (!actionValue.contains("btn_")) {
            return null;
        } else {
            try {

                String ACTION_PATTERN_TEMP = VisualizationActions.ACTION_PATTERN.replace("{title}", "(.+)")
                        .replace("{action}", "(.+)")
                        .replace("{value}", "(.+)")
                        .replace("{id}", "(.+)");

                Pattern pattern = Pattern.compile(ACTION_PATTERN_TEMP, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

                Matcher matcher = pattern.matcher(actionValue);

                if (matcher.find()) {

                    String actionTitle = "", actionType = "", valueKeyword = "", actionReference = "";

                    // groupCount reflects the compiled pattern, not the input, so these checks
                    // only guard against a pattern with fewer slots; unfilled fields stay empty.
                    if (matcher.groupCount() > 0)
                        actionTitle = matcher.group(1);

                    if (matcher.groupCount() > 1)
                        actionType = matcher.group(2);

                    if (matcher.groupCount() > 2)
                        valueKeyword = matcher.group(3);

                    if (matcher.groupCount() > 3) {

                        actionReference = matcher.group(4);
                    }

                    VisualizationActions dynamicActions = new VisualizationActions();
                    dynamicActions.setActionType(actionType);
                    // The title is a keyword resolved through the reference JSON to a string
                    // resource; an unknown keyword gives an empty title.
                    dynamicActions.setActionTitle(processActionTitleFromStrings(actionTitle));
                    mssKeywords.put(index, valueKeyword.trim());
                    // actionValue from client correspond to say {xy} and {actionValue} is mapped to it based on key
                    dynamicActions.setActionValue(mml.get(valueKeyword.trim()));
                    // The fourth group is a reference name that CoreUtils turns into the numeric
                    // action id passed on to the policy controller.
                    int actionId = CoreUtils.getActionIdFromReference(actionReference);
                    dynamicActions.setMessageData(actionValue);
                    dynamicActions.setActionId(actionId);

                    LogUtility.d("auto", "match found title: " + actionTitle + " actionType: " + actionType + " actionValue: " + valueKeyword + " action id :" + actionId);

                    return dynamicActions;
                } else {
                    actionStyleSheet.setMessageData(null);
                    LogUtility.d("auto", "match was not found with the pattern...");

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * Goes from keyword to resource name through the reference JSON, then to localized text
     * through the host app's string resources. Without a reference entry it returns an empty
     * string. A missing resource gives id 0; getString then throws, and the catch also returns an
     * empty string.
     */
    private String processActionTitleFromStrings(String actionTitle) {

        String value = CoreUtils.getValueOfKeywordFromReferenceJson(referenceJsonValues, actionTitle);

        if (!TextUtils.isEmpty(value)) {

            try {
                Resources res = mContext.getPackageManager().getResourcesForApplication(mContext.getPackageName());
                int resid = res.getIdentifier(value, "string", mContext.getPackageName());
                return mContext.getString(resid);
            } catch (Exception e) {

                LogUtility.d("auto", "String resource not found..");
                return "";
            }
        }

        return "";

    }


    /**
     * Each marker pair is detected with a whole-string match, and then every occurrence of both
     * markers is removed, including inside words. For example, b_Total_b sets bold and leaves
     * Total. The checks run in the order bold, underline, italic, ellipsis, each on the text left
     * by the previous one.
     */
    private void processMessageData(String messageData,
                                    MessageStyleSheet messageStyleSheet) {

        // consider any input of the type <message data --> or any combination of it like the following
        // b_,_b ---> bold
        // u_, _u ---> underlined
        // i_, _i ---> italic
        // el_, _el ---> ellipsed

        if (messageData.matches("(.*?)b_(.*?)_b(.*?)")) {
            messageStyleSheet.setDataBold(true);
            messageData = messageData.replaceAll("b_", "").replaceAll("_b", "");
        }

        if (messageData.matches("(.*?)u_(.*?)_u(.*?)")) {
            messageStyleSheet.setDataUnderlined(true);
            messageData = messageData.replaceAll("u_", "").replaceAll("_u", "");
        }

        if (messageData.matches("(.*?)i_(.*?)_i(.*?)")) {
            messageStyleSheet.setDataItalic(true);
            messageData = messageData.replaceAll("i_", "").replaceAll("_i", "");
        }

        if (messageData.matches("(.*?)el_(.*?)_el(.*?)")) {
            messageStyleSheet.setDataEllipsed(true);
            messageData = messageData.replaceAll("el_", "").replaceAll("_el", "");
        }

        // Stored unreplaced first, so the element has data even if keyword replacement below
        // returns nothing new.
        messageStyleSheet.setMessageData(messageData);

        // A value that is exactly the sender placeholder (any case) becomes the brand's sender id.
        // The early return skips action and auto-update detection for it.
        if(messageData.equalsIgnoreCase("{{SENDERID}}")){
            messageStyleSheet.setMessageData(CoreUtils.getSenderIdFromBrandDetails(sms.sender()));
            return;
        }
        // Placeholders are filled from mml; see replaceKeywordsWithValues for how text around them
        // is treated.
        String replacedData = replaceKeywordsWithValues(messageData,messageStyleSheet.getViewId());
        messageStyleSheet.setMessageData(replacedData);

        // Works on the marker-stripped text from before keyword replacement. A non-null result
        // overwrites what the keyword replacement produced.
        replacedData = CoreUtils.replaceKeywordWithSpecificInformation(messageData, "{{Purpose}}", sms.msg());

        if (replacedData != null) {
            messageStyleSheet.setMessageData(replacedData);
        }


        // Also have to check for actions whether the data contains action pattern

        messageStyleSheet.setVisualizationActions(checkForActions(messageStyleSheet, messageData, messageStyleSheet.getViewId()));

        // Only text that still contains the AUTO_UPDATE. prefix after replacement registers an
        // update key and title.
        if (!TextUtils.isEmpty(messageStyleSheet.getMessageData()) && messageStyleSheet.getMessageData().contains("AUTO_UPDATE."))
            checkForAutoUpdate(messageStyleSheet.getMessageData());


    }

    /**
     * Each match has three groups from a limited character set: text before a {{...}} pair, the
     * name inside it, and text after it. Every non-empty group is looked up in mml: found names
     * append their value, others append nothing. So for Rs {{Amount}} with Amount=500, the prefix
     * Rs is not a key and is dropped, and the result is 500. The last non-empty group is recorded
     * as the element's keyword.
     */
    private String replaceKeywordsWithValues(String messageData, int index) {

        if (mml == null || messageData == null) {
            return messageData;
        }

        Pattern pattern = Pattern.compile("([a-zA-Z0-9\\s!@#$&()\\-'.+,\\/\\\":]*)\\{\\{([a-zA-Z0-9\\s!@#$&()\\-'.+,\\/\\\":]*)\\}\\}([a-zA-Z0-9\\s!@#$&()\\-'.+,\\/\\\":]*)",
                Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(messageData);
        StringBuffer replacedData = new StringBuffer();

        try {
            // Text with no placeholder, or characters outside the allowed set, comes back
            // unchanged.
            if (!matcher.find()) {
                return messageData;
            }
            do {
                for (int groupIndex = 1; groupIndex <= matcher.groupCount(); groupIndex++) {
                    LogUtility.d("at", "otp: " + matcher.group(groupIndex));
                    String keyword = matcher.group(groupIndex);
                    if (!TextUtils.isEmpty(keyword)) {
                        mssKeywords.put(index, keyword);
                        if (mml.containsKey(keyword)) {
                            replacedData.append(mml.get(keyword));
                        } else {
                            // Only a value that is exactly SENDERID keeps its original text when
                            // the group is not an mml key.
                            if ("SENDERID".equalsIgnoreCase(messageData)) {
                                return messageData;
                            }
                            replacedData.append("");
                        }
                    }
                }
            } while (matcher.find(matcher.end()));
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
            return messageData;
        }

        LogUtility.d("auto", "replaceKeywordsWithValues: " + replacedData.toString());
        return replacedData.toString();
    }


    /**
     * The list filled by parsing is the same object stored in the cache, so edits to it are also
     * edits to the cached entry. That is why bindMssObjectToViews removes the time row it appends.
     */
    private void createNewMssObject() {

        if (messageStyleSheetList.size() != 0) {
            messageStyleSheetList.clear();
        }

        parseMssJsonArrayToStyleSheet(styleSheet);

        VisualizationCache.getInstance().setMSSObjectForMssId(structuredMessage.mssid(), messageStyleSheetList);

        LogUtility.d("create", "The MSS object size created for mss id :" + structuredMessage.mssid() + "  is : " + messageStyleSheetList.size());


    }

    /**
     * Reassigns the field to the refilled list; cached elements are changed in place.
     */
    private void populateCurrentMessageDataToMssObject(List<MessageStyleSheet> messagesStyleSheetList) {

        messageStyleSheetList = populateDataToMssObject(messagesStyleSheetList);

    }

    /**
     * Returns true only for view ids -93 and -94 of card C007. Those views stay visible when their
     * conditions fail, so the placeholder text can show.
     */
    private boolean blankViewContainsPlaceHolders(MessageStyleSheet mssObj) {
        if (structuredMessage.mssid().equalsIgnoreCase("C007") && (mssObj.getViewId() == -93 || mssObj.getViewId() == -94)) {
            return true;

        }
        return false;
    }

    /**
     * Puts fixed placeholder text on certain card and view-id pairs: --:-- for C007 views -95 and
     * -93, and -- for the listed pairs of the other cards. It runs only for elements that have no
     * value of their own or that failed their conditions.
     */
    private void checkAndSetPlaceholdersForArrivalDepartureTimeForOutstationTransport(MessageStyleSheet mssObj, View view) {


        if (structuredMessage.mssid().equalsIgnoreCase("C007") && (mssObj.getViewId() == -95 || mssObj.getViewId() == -93)) {
            mssObj.setMessageData("--:--");

        }
        if ((structuredMessage.mssid().equalsIgnoreCase("C006") && mssObj.getViewId() == -94) ||
                (structuredMessage.mssid().equalsIgnoreCase("C004") && mssObj.getViewId() == -94) ||
                (structuredMessage.mssid().equalsIgnoreCase("C003") && mssObj.getViewId() == -94) ||
                (structuredMessage.mssid().equalsIgnoreCase("C002") && mssObj.getViewId() == -94) ||
                (structuredMessage.mssid().equalsIgnoreCase("C001") && mssObj.getViewId() == -93) ||
                (structuredMessage.mssid().equalsIgnoreCase("C008") && mssObj.getViewId() == -94)) {
            mssObj.setMessageData("--");
        }

    }

    /**
     * Refills only elements whose view id has a recorded keyword. Their data and action value
     * become that keyword's value in the current mml, then Purpose and SENDERID keywords are
     * specialised. Any exception stops the loop; elements already visited keep their new data, and
     * the list is returned as is.
     */
    private List<MessageStyleSheet> populateDataToMssObject(List<MessageStyleSheet> messagesStyleSheetList) {
        try {
            Map<Integer, String> mssVsKeywordsMap = VisualizationCache.getInstance().getMSSKeywordsByMssId(structuredMessage.mssid());
                for (int w = 0; w < messagesStyleSheetList.size(); w++) {

                    if (mssVsKeywordsMap.containsKey(messagesStyleSheetList.get(w).getViewId())) {

                        if (messagesStyleSheetList.get(w).getVisualizationActions() != null) {
                            messagesStyleSheetList.get(w).getVisualizationActions().setActionValue(mml.get(mssVsKeywordsMap.get(messagesStyleSheetList.get(w).getViewId())));
                        }

                        // A keyword missing from this message's mml gives null data;
                        // bindDataByReplacingCurrentMessageDataFromMssObject later hides such text
                        // elements.
                        messagesStyleSheetList.get(w).setMessageData(mml.get(mssVsKeywordsMap.get(messagesStyleSheetList.get(w).getViewId())));
                        String replacedPurposeData = CoreUtils.replaceKeywordWithSpecificInformation(mssVsKeywordsMap.get(messagesStyleSheetList.get(w).getViewId()), "Purpose", sms.msg());
                        if (replacedPurposeData != null) {
                            messagesStyleSheetList.get(w).setMessageData(replacedPurposeData);
                        }

                        if ("SENDERID".equalsIgnoreCase(mssVsKeywordsMap.get(messagesStyleSheetList.get(w).getViewId()))) {
                            messagesStyleSheetList.get(w).setMessageData(CoreUtils.getSenderIdFromBrandDetails(sms.sender()));
                        }
                    }
                }
        } catch (Exception exec) {
            exec.printStackTrace();
        }
        return messagesStyleSheetList;
    }


    /**
     * The message time is appended to the list before binding, so it is bound like any other
     * element. Both paths need at least one element.
     */
    private void bindMssObjectToViews() {
        // The table flag is per render; lastVisibileItemBottom, however, is not reset here.
        containsTableIndicatorElement = false;
        // add the message time after the last element.
        int sizeWithoutTime = messageStyleSheetList.size();
        // A zero top on the anchor means no row set one, for example an empty MSS; then no time is
        // shown.
        if (lastMsgStyleSheet.getTop() != 0 && msgTimeStamp > 0) {
            addMessageTime(lastMsgStyleSheet);
        }

        isLastItemAnAction = false;

        // Will make use of data present in the current view to assist the same.

        if (VisualizationCache.getInstance().getMssParentView(structuredMessage.mssid()) != null && parentLayout.getChildCount() > 0) {

            LogUtility.d("bind3", "bindMssObjectToViews() : The cache view size for type :" + structuredMessage.mssid() + "  is :" + VisualizationCache.getInstance().getMssParentView(structuredMessage.mssid()).getChildCount() + " and parent child is : " + parentLayout.getChildCount());

            if (messageStyleSheetList != null && messageStyleSheetList.size() > 0) {
                // Reset before the elements are walked, as in the rebuild path below.
                squeezeHeight = 0;

                for (int u = 0; u < messageStyleSheetList.size(); u++) {

                    bindDataByReplacingCurrentMessageDataFromMssObject(parentLayout, messageStyleSheetList.get(u));


                }

            }
        } else {

            if (messageStyleSheetList != null && messageStyleSheetList.size() > 0) {


                // Clears any views of a previously shown card before this card's reference views
                // are created.
                parentLayout.removeAllViews();
                // we can create views again and do the same.
                CoreUtils.createReferenceViewsFromMSSAndRender(mContext, parentLayout, structuredMessage.mssid(), policyController, referenceJsonValues);

                if (VisualizationCache.getInstance().getMssParentView(structuredMessage.mssid()) != null && parentLayout.getChildCount() > 0) {

                    LogUtility.d("bind4", "bindMssObjectToViews() : The cache view size for type :" + structuredMessage.mssid() + "  is :" + VisualizationCache.getInstance().getMssParentView(structuredMessage.mssid()).getChildCount() + " and parent child is : " + parentLayout.getChildCount());

                    if (messageStyleSheetList != null && messageStyleSheetList.size() > 0) {
                        squeezeHeight = 0;

                        for (int u = 0; u < messageStyleSheetList.size(); u++) {

                            bindDataByReplacingCurrentMessageDataFromMssObject(parentLayout, messageStyleSheetList.get(u));

                        }


                    }


                }

            }

        }

        // The list is the cached one, and the time entry is this message's only.
        if (messageStyleSheetList.size() > sizeWithoutTime) {
            // Removes the time row added for this message from the shared cached list, so the next
            // message of this card does not inherit it.
            messageStyleSheetList.remove(sizeWithoutTime);
        }

    }

    /**
     * Creates the content of one element from scratch. Table indicators only set
     * lastVisibileItemBottom. Elements with zero height or width are skipped, and failed
     * visibility conditions drop the element unless it is one of the listed placeholder views.
     * Otherwise size and margins are scaled from percentages, styles are applied and the matching
     * view kind is inflated. Exceptions are logged and the element is skipped.
     */
    private void bindDataByApplyingAllComponentsFromMssObjectForNewViews(FrameLayout parentLayout,
                                                                         MessageStyleSheet messageStyleSheet) {
        try {
            if (messageStyleSheet != null && messageStyleSheet.getMessageData() != null && messageStyleSheet.getMessageData().equalsIgnoreCase("GS_VIS_KEY_TABLE")) {
                containsTableIndicatorElement = true;
                // The pixel unit is truncated to an int before multiplying. With screenHeight 1800
                // and factor 0.30, the unit is 5, so a top of 40 gives (40 + 13) * 5 = 265.
                lastVisibileItemBottom = (messageStyleSheet.getTop() + 13) * (int) (screenHeight * heightFactor / 100f);
                return;
            }

            long startTime = System.currentTimeMillis();

            if (messageStyleSheet == null || messageStyleSheet.getHeight() == 0 || messageStyleSheet.getWidth() == 0) {
                LogUtility.d("pcpcm", "returning from render style sheet...");
                return;
            }

            // Conditions are combined with AND: any failing one hides the element. IF PRESENT
            // fails when mml lacks the key, IF ABSENT fails when mml has it, and ALWAYS never
            // fails. With mml null, nothing fails.
            if (messageStyleSheet.getConditionalEntityVisibility() != null) {
                JSONArray conditions = messageStyleSheet.getConditionalEntityVisibility();
                boolean isVisible = true;

                for (int c = 0; c < conditions.length(); c++) {
                    JSONArray condition = new JSONArray(conditions.getString(c));

                    if (condition.getString(0).equalsIgnoreCase("ALWAYS")) {
                        LogUtility.d("auto", "the conditional visibility is always");
                    }

                    if (condition.getString(0).equalsIgnoreCase("IF PRESENT")) {
                        LogUtility.d("auto", "the conditional visibility is if present");
                        if (condition.getString(1) != null && mml != null && !mml.containsKey(condition.getString(1))) {
                            LogUtility.d("auto", "the conditional req is if present and value is not present..");
                            isVisible = false;
                        } else {
                            LogUtility.d("auto", "the conditional req is if present and value is present..");
                        }
                    }

                    if (condition.getString(0).equalsIgnoreCase("IF ABSENT")) {
                        LogUtility.d("auto", "the conditional visibility is if absent");
                        if (condition.getString(1) != null && mml != null && mml.containsKey(condition.getString(1))) {
                            LogUtility.d("auto", "the conditional req is if absent and value is present..");
                            isVisible = false;
                        } else {
                            LogUtility.d("auto", "the conditional req is if absent and value is not present..");
                        }
                    }
                }

                if (!isVisible) {
                    // Hidden elements are dropped, except the time placeholders of some cards.
                    boolean keepsPlaceholder =
                            (structuredMessage.mssid().equalsIgnoreCase("C007") && (messageStyleSheet.getViewId() == -93 || messageStyleSheet.getViewId() == -95)) ||
                            (structuredMessage.mssid().equalsIgnoreCase("C002") && messageStyleSheet.getViewId() == -94) ||
                            (structuredMessage.mssid().equalsIgnoreCase("C001") && messageStyleSheet.getViewId() == -93) ||
                            (structuredMessage.mssid().equalsIgnoreCase("C006") && messageStyleSheet.getViewId() == -93);
                    if (!keepsPlaceholder) {
                        return;
                    }
                    // The kept placeholder view shows --:-- instead of its missing value.
                    messageStyleSheet.setMessageData("--:--");
                }
            }

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            messageStyleSheet.setHeight(messageStyleSheet.getHeight());
            // Recomputed from the same DPI table, so it matches the value set at class load.
            heightFactor = getHeightFactorBasedOnScreenDPI().first;

            // Values are percentages of scaled screen sizes. With screenHeight 1800, factor 0.30
            // and height 10, the element is 1800 * 0.30 * 10 / 100 = 54 px tall. With screenWidth
            // 1000 and width 50, it is 500 px wide.
            float height = messageStyleSheet.getHeight() * screenHeight * heightFactor / 100f;
            float width = messageStyleSheet.getWidth() * screenWidth * widthFactor / 100f;
            float left = screenWidth * widthFactor * messageStyleSheet.getLeft() / 100f;
            float top = screenHeight * heightFactor * messageStyleSheet.getTop() / 100f;

            params.leftMargin = (int) left;
            params.topMargin = (int) top;
            params.width = (int) width;
            params.height = (int) height;

            MessageStyleSheet styledSheet = CoreUtils.processStyleForAnElement(mContext, messageStyleSheet, referenceJsonValues);

            LogUtility.d("pcpcm", "total :" + (System.currentTimeMillis() - startTime));

            View currentView = null;

            // Checked in this order: separator, image with options, plain image, action button,
            // then text. An element with none of these inflates no view.
            if (styledSheet.getSeparator() != null) {
                CoreUtils.inflateSeparatorView(mContext, parentLayout, styledSheet, params, styledSheet.getViewId());
            } else if (!TextUtils.isEmpty(styledSheet.getImageString()) && styledSheet.getOptionActions() != null && styledSheet.getOptionActions().size() > 0) {
                currentView = CoreUtils.inflateOptionView(mContext, parentLayout, styledSheet, params, policyController, referenceJsonValues);
                try {
                    // Tags let option handlers reach the original SMS text and structured message
                    // from the view.
                    currentView.setTag(VisualizationConstants.SMS_MESSAGE, sms.msg());
                    currentView.setTag(VisualizationConstants.STRUCTURED_MESSAGE, structuredMessage);
                } catch (Exception exp) {

                }
            } else if (!TextUtils.isEmpty(styledSheet.getImageString())) {
                currentView = CoreUtils.inflateImageView(mContext, parentLayout, styledSheet, params);
                renderConditionalImageBasedOnOutstationTransportMode(styledSheet, currentView);
            } else if (styledSheet.getVisualizationActions() != null) {
                LogUtility.d("auto", "The action is not handled by consumer...");
                currentView = CoreUtils.inflateActionView(mContext, parentLayout, styledSheet, params, policyController, referenceJsonValues);
            } else if (!TextUtils.isEmpty(styledSheet.getMessageData())) {
                currentView = CoreUtils.inflateTextViewLayout(mContext, parentLayout, styledSheet, params);
            }

            if (currentView == null) {
                LogUtility.d("bind", "The view is null for " + styledSheet.getViewId() + " for card :" + structuredMessage.mssid() + "  " + styledSheet.getMessageData());
            }

            LogUtility.d("pcpcm", "total :" + (System.currentTimeMillis() - startTime));

            // The element may move below a table or button above it; the returned top feeds
            // lastVisibileItemBottom.
            int messageTopValue = repositionElement(styledSheet, currentView);
            if (currentView instanceof Button) {
                isLastItemAnAction = true;
            } else {
                isLastItemAnAction = false;
            }

            if (containsTableIndicatorElement) {
                // After a table, each element's bottom becomes the line later elements are placed
                // against.
                lastVisibileItemBottom = styledSheet.getHeight() * (int) (screenHeight * heightFactor / 100f) + messageTopValue;
            }

            LogUtility.d("mss", "data: " + styledSheet.getMessageData() + " messageTop: " + params.topMargin + " reposition: " + messageTopValue + "  lastVisibileItemBottom: " + lastVisibileItemBottom);
        } catch (Exception e) {
            LogUtility.d("bind1", "Exception in bindALL :" + e.getMessage());
        }
    }

    /**
     * Updates an existing view, found by the element's view id, with the current message. Empty
     * text elements take a placeholder or are hidden. Other elements are checked against their
     * visibility conditions, refreshed by view type and repositioned. A missing view is logged and
     * skipped.
     */
    private void bindDataByReplacingCurrentMessageDataFromMssObject(FrameLayout parentLayout,
                                                                    MessageStyleSheet messageStyleSheet) {

        // There could be tables or table headers etc. For the update case.
        if (messageStyleSheet != null && messageStyleSheet.getMessageData() != null && messageStyleSheet.getMessageData().equalsIgnoreCase("GS_VIS_KEY_TABLE")) {
            containsTableIndicatorElement = true;
            // Bottom in pixels is (top + height) times the truncated unit. For top 40, height 20
            // and unit 5, this gives 300.
            lastVisibileItemBottom = messageStyleSheet.getTop() + messageStyleSheet.getHeight();
            lastVisibileItemBottom *= (int) (screenHeight * heightFactor / 100f);
            return;
        }

        View currentView = parentLayout.findViewById(messageStyleSheet.getViewId());

        // An element with no data, action, image or separator is a plain text slot whose keyword
        // was absent from this message.
        if (TextUtils.isEmpty(messageStyleSheet.getMessageData())
                && messageStyleSheet.getVisualizationActions() == null &&
                messageStyleSheet.getImageString() == null &&
                messageStyleSheet.getSeparator() == null) {

            checkAndSetPlaceholdersForArrivalDepartureTimeForOutstationTransport(messageStyleSheet, currentView);
            if (TextUtils.isEmpty(messageStyleSheet.getMessageData())) {

                if (currentView != null) {
                    currentView.setVisibility(View.GONE);

                }
            } else {
                if (currentView != null) {
                    ((AppCompatTextView) currentView).setText(messageStyleSheet.getMessageData());
                    currentView.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // else it is an update of the same message data.
            if (currentView != null) {

                // Separators pass "||" and other elements "&" to the shared condition check, which
                // decides visibility from mml.
                String conditionOp = (messageStyleSheet.getSeparator() != null) ? "||" : "&";

                if (CoreUtils.getElementVisibilityBasedOnConditions(messageStyleSheet, mml, conditionOp)) {
                    currentView.setVisibility(View.VISIBLE);
                } else {

                    LogUtility.d("attt", "Con returned false..Deleting entity...");
                    LogUtility.d("bind", "The conditional status is false for " + messageStyleSheet.getViewId());
                    // Placeholder views stay visible and go on to show their placeholder text;
                    // every other hidden element stops here, so it is not repositioned.
                    if (!blankViewContainsPlaceHolders(messageStyleSheet)) {
                        currentView.setVisibility(View.GONE);
                        return;
                    }

                }
                if (currentView instanceof AppCompatTextView) {

                    ((AppCompatTextView) currentView).setText("");
                    ((AppCompatTextView) currentView).setText(messageStyleSheet.getMessageData());

                    checkAndSetPlaceholdersForArrivalDepartureTimeForOutstationTransport(messageStyleSheet,currentView);

                } else if (currentView instanceof SVGImageView) {


                    try {

                        // The tags are set whether the conditional image succeeds or throws, so
                        // option handlers always find the message.
                        renderConditionalImageBasedOnOutstationTransportMode(messageStyleSheet,currentView);
                        currentView.setTag(VisualizationConstants.SMS_MESSAGE, sms.msg());
                        currentView.setTag(VisualizationConstants.STRUCTURED_MESSAGE, structuredMessage);
                    } catch (Exception exp) {
                        LogUtility.d("svg", "Incorrect svg shared..");
                        currentView.setTag(VisualizationConstants.SMS_MESSAGE, sms.msg());
                        currentView.setTag(VisualizationConstants.STRUCTURED_MESSAGE, structuredMessage);
                    }

                } else if (currentView instanceof Button) {


                    LogUtility.d("attt", "earlier val : " + messageStyleSheet.getVisualizationActions().getActionValue());

                    // The action is parsed again from its stored original text, so its value comes
                    // from the current mml. The new listener replaces the button's previous one.
                    VisualizationActions actions = checkForActions(messageStyleSheet, messageStyleSheet.getVisualizationActions().getMessageData(),messageStyleSheet.getViewId());

                    setActionTarget((Button) currentView, actions);


                }

                int messageTopValue = repositionElement(messageStyleSheet, currentView);
                if (currentView instanceof Button) {
                    isLastItemAnAction = true;
                } else {
                    isLastItemAnAction = false;
                }

                // To calculate by previous table elements and see how our item can be repositioned

                if (containsTableIndicatorElement) {

                    // Same truncated unit as elsewhere. Top 250, height 10 and unit 5 give a
                    // bottom of 300.
                    lastVisibileItemBottom = messageTopValue + messageStyleSheet.getHeight() * (int) (screenHeight * heightFactor / 100f);
                }

                LogUtility.e("lastVisibileItemBottom", "lastVisibileItemBottom: " + lastVisibileItemBottom + " message: " + messageStyleSheet.getMessageData());


            } else {
                LogUtility.d("bind", "View is null for id " + messageStyleSheet.getViewId() + ".....returning..." + messageStyleSheet.getMessageData() + "for card : " + structuredMessage.mssid());
                return;
            }
        }

    }


    /**
     * Registers an auto-update title under the key parsed from the text. Ids are sequential: the
     * first key gets 1, the next 2. A repeated key replaces its entry, so the size, and with it
     * the next id, does not grow.
     */
    private int checkForAutoUpdate(String messageData) {

        if (autoUpdateKeyIdPair == null) {
            autoUpdateKeyIdPair = new HashMap<>();

        }

        Pair<String, String> pairValue = getKeyTitleFromData(messageData);
        if (pairValue != null) {

            int key = autoUpdateKeyIdPair.size() + 1;

            StatusUpdateModel currentUpdateModelObj = new StatusUpdateModel();
            currentUpdateModelObj.setViewId(key);
            currentUpdateModelObj.setTitle(pairValue.second);
            autoUpdateKeyIdPair.put(pairValue.first, currentUpdateModelObj);
            return key;
        }

        return -1;
    }

    // Returns the update key as first and the title as second.
    private Pair<String, String> getKeyTitleFromData(String messageData) {

        // Reads the title from group 1 and the key from group 3; group 2 is ignored. Without a
        // match, or with a different group count, both are empty strings.
        Pattern pattern = Pattern.compile(VisualizationActions.ACTION_UPDATE_PATTERN, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(messageData);

        String title = "", key = "";

        if (matcher.find() && matcher.groupCount() == 3) {
            title = matcher.group(1);
            key = matcher.group(3);
        }

        return new Pair<>(key, title);
    }

    private int repositionElement(MessageStyleSheet messageStyleSheet, View currentView) {

        Map<Integer,String> viewStyleMap = VisualizationCache.getInstance().getMSSKeywordsByMssId(structuredMessage.mssid());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) currentView.getLayoutParams();
        if (lastVisibileItemBottom != 0) {
            // Check if current top is below the line

            if (messageStyleSheet.getTop() > 49) {

                // If last visible item is not table, but still is an action than we have to check for whether position is for less than 50% otherwise we have to reposition it below but respect the top values
                // of the messages in previous styling object.
                if (isLastItemAnAction) {

                    params.topMargin = lastVisibileItemBottom - messageStyleSheet.getHeight() * (int) (screenHeight * heightFactor / 100f);

                }
                else {

                    // If last item and this item both are keywords than reposition with less height and if this is action than with more
                    if(viewStyleMap.containsKey(messageStyleSheet.getViewId()))
                        params.topMargin = lastVisibileItemBottom - (int) (screenHeight * 1 * heightFactor / 100f);
                    else
                        params.topMargin = lastVisibileItemBottom + (int) (screenHeight * 2 * heightFactor / 100f);


                }

                currentView.setLayoutParams(params);
            }
        }

        // Returns the top margin whether or not it changed, so callers can track the bottom line
        // either way.
        return params.topMargin;
    }
    /**
     * Applies only to card C007 and to images without options. When mml's Mode is Flight (any
     * case), the view shows the drawable named airplane from the host app. The view is cast to
     * SVGImageView.
     */
    private void renderConditionalImageBasedOnOutstationTransportMode(MessageStyleSheet mssObj,View view) throws SVGParseException, PackageManager.NameNotFoundException {


        if (structuredMessage.mssid().equalsIgnoreCase("C007")) {

            // for now we are doing for outstation mode only
            if (mssObj.getImageString() != null && mssObj.getOptionActions() == null) {

                // Check res and assign as image string
                Resources res = mContext.getPackageManager().getResourcesForApplication(mContext.getPackageName());

                if (mml.containsKey("Mode") && mml.get("Mode").equalsIgnoreCase("Flight")) {
                    int resid = res.getIdentifier("airplane", "drawable", mContext.getPackageName());

                    LogUtility.d("auto", "The resource id is :" + resid + "   package name is :" + mContext.getPackageName());
                    if (resid != 0 && mContext.getDrawable(resid) != null) {
                        ((SVGImageView) view).setImageDrawable(mContext.getDrawable(resid));
                    } else
                        LogUtility.d("auto", "Resource not found for this keyword for setting image : " +
                                "Airplane"
                        );
                }
            }
        }
    }

    /**
     * Edge views get the card padding on their outer side. Left 0 and width 100 gives padding on
     * both sides, left 0 and width 60 only on the left. Left 50 or more gives only right padding,
     * and left 20 gives none.
     */
    private void checkForPadding(View view, MessageStyleSheet viewObj) {

        // method to check for total padding occupied for the parent & other factors
        // For left 0 we need padding
        // left & width full means 100 both
        int left = viewObj.getLeft();
        int width = viewObj.getWidth();
        int leftPad = left == 0 ? padding : 0;
        int rightPad = left == 0 && width == 100 ? padding : 0;

        // Views starting from the middle or later only get padding on the right.
        if (left >= 50) {
            rightPad = padding;
            leftPad = 0;
        }
        view.setPadding(leftPad, 0, rightPad, 0);

    }


    /**
     * Same priority as binding: image first, then action, then text, so an element with both image
     * and text shows only the image.
     */
    private void setValueForView(View view, MessageStyleSheet viewObj) {

        // This checks which type of model needs to be set.
        // We check for images first.


        if (!TextUtils.isEmpty(viewObj.getImageString())) {

            setImageView(view, viewObj);
        } else if (viewObj.getVisualizationActions() != null) {

            LogUtility.d("auto", "The action is not handled by consumer...");

            setActionView(view, viewObj.getVisualizationActions());
        } else if (!TextUtils.isEmpty(viewObj.getMessageData())) {

            setTextView(view, viewObj.getMessageData());
        }


    }

    /**
     * Builds a GridLayout with id -99: two columns, five rows and eight WRAP_CONTENT TextViews.
     * The TextViews get ids 0 to 7 and show their own id. Each cell has 5 px margins on three
     * sides and column weight 1, so the two columns share the width equally.
     */
    private GridLayout generateGridLayout(Context context, int lastRect, int columnCount) {

        GridLayout gridLayout = new GridLayout(context);
        int DefaultColumnCount = 2;

        gridLayout.setId(-99);
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        gridLayout.setLayoutParams(gridParams);
        gridLayout.setColumnCount(DefaultColumnCount);

        int TotalCount = 8;
        int id = 0;
        int RowCount = 5;


        int CurrentColumn = 0;

        gridLayout.setColumnCount(DefaultColumnCount);
        gridLayout.setRowCount(RowCount);

        for (int i = 0; i < TotalCount; i++) {

            if (CurrentColumn == DefaultColumnCount) {

                CurrentColumn = 0;
            }


            TextView view = new TextView(context);
            view.setId(id);
            view.setText(String.valueOf(id));
            id++;


            GridLayout.LayoutParams params = new GridLayout.LayoutParams();


            params.height = GridLayout.LayoutParams.WRAP_CONTENT;
            params.width = GridLayout.LayoutParams.WRAP_CONTENT;
            params.rightMargin = 5;
            params.topMargin = 5;
            params.leftMargin = 5;

            params.setGravity(Gravity.CENTER);


            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);


            view.setLayoutParams(params);


            gridLayout.addView(view);

            CurrentColumn++;

        }


        return gridLayout;
    }


    /**
     * The row is re-parsed and its slot 2 is the URL template. The word "value" in the pattern
     * becomes the capture group for the mml key, and its {{key}} placeholder is replaced with
     * mml's value.
     */
    private void autoUpdateRequired(String updateUrlPatternAr) {

        // match pattern
        try {
            // The whole row is parsed again because parseMssJsonArrayToStyleSheet skips slot 2
            // when it meets AUTO_UPDATE.
            JSONArray autoUpdate = new JSONArray(updateUrlPatternAr);

            String patternUrl = autoUpdate.getString(2);


            String AUTO_UPDATE_URL_TEMP_PATTERN = VisualizationActions.ACTION_URL_PATTERN.replace("value", "(.+)");


            Pattern pattern = Pattern.compile(AUTO_UPDATE_URL_TEMP_PATTERN, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(patternUrl);

            if (matcher.find()) {
                String key = matcher.group(1);
                // For example, if the matched key is OrderId and mml maps it to A1, the
                // {{OrderId}} part of the template becomes A1.
                AUTO_UPDATE_URL = patternUrl.replace("{{" + key + "}}", mml.get(key));

            }
        } catch (Exception e) {
            LogUtility.printStackTrace(e);
        }

    }

    /**
     * The ImageView check comes first, and such views get the drawable prepared for png elements.
     * The SVG branch parses the element's markup, and a parse failure leaves the view unchanged.
     */
    private void setImageView(View view, MessageStyleSheet mssObj) {

        if (view instanceof ImageView) {

            ((ImageView) view).setImageDrawable(mssObj.getImageDrawable());
        } else if (view instanceof SVGImageView) {

            try {

                SVG svg = SVG.getFromString(mssObj.getImageString());

                ((SVGImageView) view).setSVG(svg);
            } catch (Exception exp) {

            }
        }
    }


    private void setOptionView(View view, MessageStyleSheet mssObj) {

        setImageView(view, mssObj);
    }

    /**
     * Only the title is set; the click handler is attached separately by setActionTarget.
     */
    private void setActionView(View view, VisualizationActions action) {

        ((Button) view).setText(action.getActionTitle());

    }

    /**
     * A view of another type makes the cast throw; the error is printed and the view is left
     * untouched.
     */
    private void setTextView(View view, String messageData) {

        try {
            ((AppCompatTextView) view).setText(messageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void printAllChildViews(FrameLayout parentLayout) {

        LogUtility.d("bind1", "Children for card :" + structuredMessage.mssid() + "is " + parentLayout.getChildCount());

        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            LogUtility.d("bind1", "Child ids of view : " + parentLayout.getChildAt(i).getId());
        }
    }

    /**
     * Looks up the style by name in the cache first, then from VisualizationUtils. Size, bold and
     * italic are always copied, while alignment, colour and background only when non-null. If no
     * style is found, the first getter throws before anything is set, and the sheet comes back
     * unchanged.
     */
    private MessageStyleSheet processResourceStyle(MessageStyleSheet messageStyleSheet, String styleName) {

        try {
            StyleModel styleModel = VisualizationCache.getInstance().getStyleFromName(styleName);

            if (styleModel == null) {
                styleModel = VisualizationUtils.getStyleModelFromStyleName(mContext, styleName);
            }

            boolean bold = styleModel.isBold();
            boolean italic = styleModel.isItalic();
            String fontColour = styleModel.getFontColour();
            String fontAlignment = styleModel.getFontAlignment();
            String background = styleModel.getBackground();

            messageStyleSheet.setFontSize(styleModel.getFontSize());
            messageStyleSheet.setDataBold(bold);
            messageStyleSheet.setDataItalic(italic);

            if (fontAlignment != null) {
                messageStyleSheet.setFontAlignment(fontAlignment);
            }
            if (fontColour != null) {
                messageStyleSheet.setFontColour(fontColour);
            }
            if (background != null) {
                messageStyleSheet.setBackgroundColour(background);
            }
            return messageStyleSheet;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtility.d("auto", "Exc is :" + e.getMessage());
            return messageStyleSheet;
        }
    }

    private void showBasicDialog(String messageData) {


        // Null or empty text shows no dialog.
        if (messageData == null || messageData.equalsIgnoreCase("")) {
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(messageData)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    // Empty handler: OK only dismisses the cancelable dialog.
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog alert = builder.create();

        alert.show();
    }

    private void checkForTextMessageViewAndShowCardViews() {

        // Id -99991 is the plain-text fallback view added by shouldShowTextView; removing it shows
        // the card's views again.
        AppCompatTextView textView = parentLayout.findViewById(-99991);

        if (textView != null) {

            parentLayout.removeView(textView);
            setVisibilityOfAllViewsWith(View.VISIBLE);
        }


    }

    private void shouldShowTextView(FrameLayout parentLayout, String messageData) {

        if (parentLayout == null) {
            return;
        }

        // Hides existing children only when there are more than one; a single existing child stays
        // visible beside the fallback text.
        if (parentLayout.getChildCount() > 1) {
            setVisibilityOfAllViewsWith(View.GONE);

        }
        AppCompatTextView textView = new AppCompatTextView(mContext);
        textView.setText(messageData);

        // This id is what checkForTextMessageViewAndShowCardViews searches for to undo the
        // fallback.
        textView.setId(-99991);

        textView.setPadding(padding, 0, padding, 0);

        // Turns web, email, phone and map text into clickable links.
        Linkify.addLinks(textView, Linkify.ALL);

        textView.setLinksClickable(true);

        UiUtils.setColorStringWithFont(textView, "#212121", "robotoregular.ttf");
        parentLayout.addView(textView);
    }

    private void setVisibilityOfAllViewsWith(int visibility) {
        for (int i = 0; i < parentLayout.getChildCount(); i++) {
            View v = parentLayout.getChildAt(i);
            if (v != null) {
                v.setVisibility(visibility);
            }
        }

    }



    /**
     * Adds a time row directly under the anchor element: at top plus height, full width, 14
     * percent units high, with font size 12 in grey. The anchor's top and height must both be
     * nonzero. The time uses a 12-hour hh:mm a format in the device locale, e.g. 01:05 PM. The row
     * goes into the shared list, and binding removes it afterward.
     */
    private void addMessageTime(MessageStyleSheet msgsWithHigestTop) {

        MessageStyleSheet messageObject = new MessageStyleSheet();

        if (msgsWithHigestTop.getTop() == 0 || msgsWithHigestTop.getHeight() == 0) {
            return;
        }
        messageObject.setTop(msgsWithHigestTop.getTop() + msgsWithHigestTop.getHeight());
        messageObject.setLeft(0);
        messageObject.setWidth(100);
        messageObject.setHeight(14);
        messageObject.setFontSize(12);
        messageObject.setFontColour("#FF555555");
        messageObject.setGravity(Gravity.BOTTOM);
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        Date currentDate = new Date(msgTimeStamp);
        String currentTime = formatter.format(currentDate.getTime());

        messageObject.setMessageData(currentTime);
        messageStyleSheetList.add(messageObject);


    }

    private void processUpdateData(StatusUpdateModel body) {


        if (mContext == null) {
            return;
        }
        // The context must be an Activity here, because the update arrives on a background thread
        // and views may only change on the UI thread.
        Activity activity = (Activity) mContext;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // reflect the update on views received.


                if (body != null) {

                    updateUIComponentWithKeyAndData("Status", body.getStatus());


                    SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM, hh:mm a", Locale.getDefault());

                    // The timestamp text is turned into a Long and formatted as weekday, day,
                    // month and 12-hour time in the device locale.
                    String currentDateString = formatter.format(Long.valueOf(body.getTs()));

                    updateUIComponentWithKeyAndData("ts", currentDateString);
                }
            }
        });
    }

    /**
     * Only keys registered by checkForAutoUpdate with a callback attached are updated; the
     * callback receives the title, a space and the new value.
     */
    private void updateUIComponentWithKeyAndData(String autoUpdateKey, String updatedData) {

        if (autoUpdateKeyIdPair == null) {
            return;
        }
        if (autoUpdateKeyIdPair.get(autoUpdateKey) != null) {
            StatusUpdateModel currentUpdateModelObj = autoUpdateKeyIdPair.get(autoUpdateKey);
            if (currentUpdateModelObj.getUpdateValueCallback() != null)
                currentUpdateModelObj.getUpdateValueCallback().valueUpdatedWith(currentUpdateModelObj.getTitle() + " " + updatedData);


        }

    }

    /**
     * Splits a value into a main part (group 1) and a quoted option list (group 2). The main part
     * becomes both the message data and the image string. Without a match, the data is the whole
     * value and the image string is empty. Options are split on commas and each goes through
     * checkForActions; entries without btn_ or without a match are stored as null.
     */
    private void checkForOptions(MessageStyleSheet viewObj, String messageData, String optionPattern, int index) {

        Pattern pattern = Pattern.compile(optionPattern, Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(messageData);

        boolean matchFound = matcher.find();

        String message = "", option = "";

        if (matchFound) {
            if (matcher.groupCount() > 0) {

                message = matcher.group(1);

                if (matcher.groupCount() > 1) {
                    option = matcher.group(2);
                }

            }
            viewObj.setMessageData(message);
        } else {
            viewObj.setMessageData(messageData);

        }


        viewObj.setImageString(message);

        if (!TextUtils.isEmpty(option)) {
            String[] optionActions = option.split(",");

            List<VisualizationActions> visActionObjectsList = new ArrayList<>();

            for (String action : optionActions) {

                visActionObjectsList.add(checkForActions(viewObj, action,index));
            }


            viewObj.setOptionActions(visActionObjectsList);
        }
    }


    /**
     * Runs on AsyncTask's shared executor. The argument only gates the call: the request always
     * goes to AUTO_UPDATE_URL.
     */
    private void checkForLatestData(String updateUrl) {

        if (TextUtils.isEmpty(updateUrl)) {
            return;
        }

        // Calling async so that a new thread be created
        AsyncTask.execute(
                new Runnable() {
                    @Override
                    public void run() {

                        try {
                            URL url = new URL(AUTO_UPDATE_URL);
                            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();

                            urlConnection.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");




                            int responseCode = urlConnection.getResponseCode();


                            // Any status other than 200 is only logged. A 200 body is parsed by
                            // Gson into a StatusUpdateModel and passed on, and processUpdateData
                            // moves the UI work back to the main thread.
                            if (responseCode == HttpsURLConnection.HTTP_OK) {

                                InputStream responseStream = urlConnection.getInputStream();
                                InputStreamReader streamReader = new InputStreamReader(responseStream, "UTF-8");
                                JsonReader reader = new JsonReader(streamReader);

                                StatusUpdateModel body = new Gson().fromJson(reader, StatusUpdateModel.class);

                                if (body != null) {

                                    processUpdateData(body);

                                }

                            } else {
                                LogUtility.d("auto", "checkForLatestData error: " + urlConnection.getResponseCode());
                            }
                        } catch (Exception exp) {
                            LogUtility.printStackTrace(exp);
                        }
                    }
                }
        );


    }


    /**
     * The policy controller sees every click first, and a true result consumes it. Otherwise the
     * action type selects the built-in behaviour, and a type not listed does nothing. An empty
     * value shows a toast instead. The listener is also stored as a tag, so other code can fetch
     * it from the button.
     */
    private void setActionTarget(Button buttonView, VisualizationActions actions) {

        View.OnClickListener clicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (policyController.executeOnAction(actions, structuredMessage)) {
                    return;
                }

                if (!TextUtils.isEmpty(actions.getActionValue())) {


                    switch (actions.getActionType()) {
                        case "call":

                            String number = actions.getActionValue();

                            String mobile = "tel:" + actions.getActionValue();
                            // The value is used as the number after tel:, so it should be a
                            // dialable number.
                            final Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(mobile));

                            // Without CALL_PHONE, the dialog's OK only starts a permission
                            // request, so the user must tap the button again after granting it.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                DialogUtils.showAlertDialog(mContext, "", "Permission for calling is required!", "OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        askForCallPermission();

                                    }
                                });
                                return;
                            }
                            // The call starts only after the user confirms; cancelling does
                            // nothing.
                            confirmAction("Call " + number + "?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mContext.startActivity(callIntent);
                                }
                            });

                            break;


                        case "otp":

                            // we can show a short message otp copied
                            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the value to the clipboard under the label OTP and echoes it
                            // in a short toast.
                            ClipData clip = ClipData.newPlainText("OTP", actions.getActionValue());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(mContext, "Otp: " + actions.getActionValue() + " copied! ", Toast.LENGTH_SHORT).show();
                            break;

                        case "redirect":

                            String url = actions.getActionValue();

                            if (url.startsWith("www") || url.startsWith(" www")) {
                                url = "http://" + url;
                            }

                            if (!url.contains("http")) {
                                url = "http://" + url;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            try {
                                // Without an app for the URL, the exception is caught and a toast
                                // is shown instead.
                                mContext.startActivity(intent);
                            } catch (Exception e) {

                                Toast.makeText(mContext, "No apps to handle this action", Toast.LENGTH_LONG).show();

                            }

                            break;

                        case "text_reply":

                            // Unlike calling, a missing SEND_SMS permission is not requested here;
                            // the user is only told to grant it in settings.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {

                                Toast.makeText(mContext, "Give permission for messaging from settings!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            confirmAction("Send \"" + actions.getActionTitle() + "\" to " + actions.getActionValue() + "?", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends the button title as the SMS text to the number in the
                                    // action value.
                                    sendMessage(actions.getActionValue(), actions.getActionTitle());
                                    Toast.makeText(mContext, "Replied with: " + actions.getActionTitle() + "", Toast.LENGTH_SHORT).show();
                                }
                            });

                            break;
                        case "share":

                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");

                            // Asks for the share activity to open as a new document task.
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, actions.getActionValue());


                            mContext.startActivity(Intent.createChooser(sendIntent, "Share!"));
                            break;
                    }
                } else
                    Toast.makeText(mContext, "No proper value found!", Toast.LENGTH_SHORT).show();
            }
        };

        buttonView.setOnClickListener(clicker);
        buttonView.setTag(VisualizationConstants.CLICK_LISTENER, clicker);
    }

    /**
     * OK runs the given listener, and Cancel passes null, which just dismisses the dialog.
     */
    private void confirmAction(String message, DialogInterface.OnClickListener onConfirm) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton("OK", onConfirm)
                .setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Uses the default SmsManager for a single-part message with no sent or delivery callbacks.
     */
    private void sendMessage(String number, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(number, null, message, null, null);
    }

    /**
     * Looks views up by list position as id, not by the element's view id. Each view found is made
     * visible. If it was tagged as repositioned, its height is reset to the element's scaled
     * height and the tag is cleared.
     */
    private void resetViewRepositioning(FrameLayout parentView, List<MessageStyleSheet> styleObjects) {
        // reset all view positions


        for (int i = 0; i < styleObjects.size(); i++) {

            View currentView = parentView.findViewById(i);
            if (currentView != null) {

                currentView.setVisibility(View.VISIBLE);

                if (currentView.getTag(VisualizationConstants.VIEW_REPOSITIONED) != null && (boolean) currentView.getTag(VisualizationConstants.VIEW_REPOSITIONED)) {

                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) currentView.getLayoutParams();
                    params.height = (int) (styleObjects.get(i).getHeight() * screenHeight * heightFactor / 100f);
                    currentView.setLayoutParams(params);
                    currentView.setTag(VisualizationConstants.VIEW_REPOSITIONED, false);
                }
            }
        }


    }

    private void askForCallPermission() {

        String hint = "Permission for calling is required!";


        permissionUtils = new PermissionUtils(mContext);
        ArrayList<String> permissionsList = new ArrayList<>();
        permissionsList.add(Manifest.permission.CALL_PHONE);

        // The result arrives with CALL_PERMISSION_REQUEST_CODE; PermissionUtils shows the hint
        // while asking for CALL_PHONE.
        permissionUtils.checkPermission(permissionsList, hint, VisualizationConstants.CALL_PERMISSION_REQUEST_CODE);

    }
}
