/*
 * Builds the Android views of a structured message card from style-sheet entries cached per card
 * id, placing each one by percentages of the screen. createReferenceViewsFromMSSAndRender sets the
 * shared widthFactor and passes every cached entry to renderFromStyleSheet. renderFromStyleSheet
 * computes the layout params, resolves the entry's style string through processStyleForAnElement
 * and processResourceStyle, and then builds a separator, option image, image, action button or
 * text view. A reference JSON object supplies settings by key, such as action enable flags and
 * colour and style resource names. Clicks go to the PolicyController first and fall back to
 * built-in call, copy, link, SMS reply and share handling. The static screen size and scale fields
 * are shared by all calls and are computed when the class loads, which needs the SDK context from
 * DefaultSDK.
 */
package io.evrilor.soip.android.sdk.visualization;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import app.messaging.common.text.TextBuilder;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;
import com.caverock.androidsvg.SVGParseException;

import io.evrilor.soip.android.sdk.MaskDetails;
import io.evrilor.soip.android.sdk.PolicyController;
import io.evrilor.soip.android.sdk.StructuredMessage;
import io.evrilor.soip.android.sdk.VisualizationActions;
import io.evrilor.soip.android.sdk.cache.VisualizationCache;
import io.evrilor.soip.android.sdk.database.MaskDAO;
import io.evrilor.soip.android.sdk.enums.MessageMetaType;
import io.evrilor.soip.android.sdk.impl.DefaultSDK;
import io.evrilor.soip.android.sdk.models.StyleModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Contains all the static utility methods which are important for SDK visualisation part.
 */

public class CoreUtils {

    public static String AUTO_UPDATE_URL;

    /**
     * Height scale applied to every percentage-based vertical size and offset. It is seeded from
     * the density table at class load and recomputed by renderFromStyleSheet before each element,
     * so a value assigned from outside lasts only until the next render.
     */
    public static float heightFactor = CoreUtils.getHeightFactorBasedOnScreenDPI().first;
    /**
     * Horizontal scale applied to widths and left offsets. createReferenceViewsFromMSSAndRender
     * resets it to 1.0 and may replace it with the controller's percentage, so its value for a
     * card is in place only once that method has run.
     */
    public static float widthFactor = 1.0f;
    /**
     * Subtracted from the device height only while screenHeight is initialized; changing it later
     * does not change the already computed screen height.
     */
    public static float heightMarginDiff = 0f;
    /**
     * Subtracted from the device width only while screenWidth is initialized; later changes have
     * no effect on screenWidth.
     */
    public static float widthMarginDiff = 0f;

    /**
     * Computed once, at class initialization, from the first value of the device height-and-width
     * pair minus heightMarginDiff. It therefore needs the SDK context to be ready when CoreUtils
     * is first used, and it is not recomputed when the screen size changes later, for example on
     * rotation.
     */
    public static int screenHeight = ((int) VisualizationUtils.getDeviceHeightAndWidth(DefaultSDK.instance().getContext()).first) - ((int) heightMarginDiff);
    /**
     * Same one-time computation for the width, taken from the pair's second value minus
     * widthMarginDiff.
     */
    public static int screenWidth = ((int) VisualizationUtils.getDeviceHeightAndWidth(DefaultSDK.instance().getContext()).second) - ((int) widthMarginDiff);


    /**
     * Wraps CALL_PHONE in a one-item list and hands it to PermissionUtils with the shared call
     * request code and the rationale text. The call branch of setActionTarget reaches this from
     * the OK button of its alert when the permission is missing.
     */
    public static void askForCallPermission(Context context) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CALL_PHONE);
        new PermissionUtils(context).checkPermission(permissions, "Permission for calling is required!", VisualizationConstants.CALL_PERMISSION_REQUEST_CODE);
    }


    /**
     * Looks up the enable flag for an action in the reference JSON and treats anything it cannot
     * read as enabled. The action id picks a key such as CALL_ENABLED; an id matching none of the
     * six cases leaves the key null, which finds no value. A missing key, an empty value or a null
     * object all return true. A present value is read with Boolean.valueOf, so only a
     * case-insensitive "true" keeps the action on, while "false", "no" or "1" all disable it.
     */
    public static boolean checkActionEnabled(JSONObject jsonObject, int desiredActionId) {
        boolean flag = true;
        String keyForMML = null;
        switch (desiredActionId) {
            case VisualizationActions.CALL_ACTION:
                keyForMML = "CALL_ENABLED";
                break;
            case VisualizationActions.COPY_ACTION:
                keyForMML = "COPY_ENABLED";
                break;
            case VisualizationActions.PAY_ACTION:
                keyForMML = "PAY_ENABLED";
                break;
            case VisualizationActions.TRACK_ACTION:
                keyForMML = "TRACK_ENABLED";
                break;
            case VisualizationActions.SMS_ACTION:
                keyForMML = "SMS_ENABLED";
                break;
            case VisualizationActions.SHOW_MESSAGE_ACTION:
                keyForMML = "SHOW_MESSAGE_ENABLED";
                break;
        }
        // Example: {"PAY_ENABLED":"FALSE"} with PAY_ACTION reads "FALSE", Boolean.valueOf yields
        // false, and inflateActionView then adds no button.
        String value = getValueOfKeywordFromReferenceJson(jsonObject, keyForMML);
        if (!TextUtils.isEmpty(value)) {
            flag = Boolean.valueOf(value).booleanValue();
        }
        return flag;
    }

    /**
     * Sets horizontal padding from the element's left offset and width, which renderFromStyleSheet
     * treats as percentages of the card width. A left of 0 gets 10dp on the left, plus 10dp on the
     * right when the width is above 80 and at most 100. A left of 50 or more gets only 10dp on the
     * right, and a left between 1 and 49 gets none. Top and bottom padding are always set to 0,
     * replacing any that a style gave the view. Example: left 0 with width 90 gives 10dp on both
     * sides; left 0 with width 60 gives 10dp on the left only.
     */
    public static void checkForPadding(Context context, View v, MessageStyleSheet style) {
        int left = style.getLeft();
        int width = style.getWidth();
        int padLeft = 0;
        int padRight = 0;
        if (left == 0) {
            padLeft = dpToPx(context, 10);
        }
        if (left == 0 && width > 80 && width <= 100) {
            padRight = dpToPx(context, 10);
        }
        if (left >= 50) {
            padLeft = 0;
            padRight = dpToPx(context, 10);
        }
        v.setPadding(padLeft, 0, padRight, 0);
    }

    /**
     * Renders every cached style-sheet entry for a card into parentView and registers the parent
     * in the cache. It sets the shared widthFactor first because renderFromStyleSheet reads it for
     * each element's width and left offset. An empty or missing entry list adds no children, but
     * the parent is still logged and cached.
     */
    public static void createReferenceViewsFromMSSAndRender(Context context, FrameLayout parentView,
                                                            String cardId, PolicyController policyController,
                                                            JSONObject jsonObjectFromFile) {
        // The controller's answer for 100 becomes the width scale, so an answer of 90 gives 0.9.
        // An answer of 0 for 100, or an answer above 100 for 1, keeps the full width of 1.0.
        // setWidthPercentageForView is called up to three times here with these arguments.
        widthFactor = 1.0f;
        if (!(policyController.setWidthPercentageForView(100) == 0 || policyController.setWidthPercentageForView(1) > 100)) {
            widthFactor = ((float) policyController.setWidthPercentageForView(100)) / 100.0f;
        }
        List<MessageStyleSheet> mssList = VisualizationCache.getInstance().getMssObjectByMssId(cardId);
        // This block only logs. getMssObjectByMssId may return null, and the exception from
        // calling size() on it is swallowed so rendering continues.
        try {
            LogUtility.d("create", "The cache mss object size for mss id :" + cardId + "  is : " + VisualizationCache.getInstance().getMssObjectByMssId(cardId).size());
        } catch (Exception e) {
        }
        if (mssList != null && mssList.size() > 0) {
            LogUtility.d("prepare", TextBuilder.start("The MSS object list size is :").append(mssList.size()).toString());
            // Entries render in list order and each adds its view to parentView, so where views
            // overlap, later entries draw above earlier ones.
            for (int i = 0; i < mssList.size(); i++) {
                renderFromStyleSheet(context, parentView, mssList.get(i), jsonObjectFromFile, policyController);
            }
        }
        printAllChildViews(parentView, cardId);
        // Only the first parent view registered for a card id is kept. Later calls render into
        // their own parentView without replacing the cached one.
        if (VisualizationCache.getInstance().getMssParentView(cardId) == null) {
            VisualizationCache.getInstance().setMssParentView(cardId, parentView);
        }
        // Reports the child count of the cached parent, which may be a different FrameLayout from
        // parentView when one was cached earlier.
        LogUtility.d("create", TextBuilder.start("The cache view size for mss id :", cardId, "  is : ").append(VisualizationCache.getInstance().getMssParentView(cardId).getChildCount()).toString());
    }

    /**
     * Multiplies by the display density and rounds to the nearest integer; for example, 10dp at
     * density 2.625 is 26.25, which rounds to 26 px.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(((float) dp) * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Upper-cases only the first character and leaves the rest as given, so "hello World" becomes
     * "Hello World". Null and empty strings are returned unchanged. The whole string is
     * upper-cased in the default locale only to read its first character.
     */
    public static String formatStringWithFirstCharUpperCase(String message) {
        if (message == null || message.length() <= 0) {
            return message;
        }
        return message.toUpperCase().charAt(0) + message.substring(1);
    }

    /**
     * Maps an action name to its VisualizationActions constant in two steps: the name picks a
     * local index from 0 to 5, and the index picks the constant. Matching is exact and
     * case-sensitive, so "call_action" falls through to the default and returns 0. A null name
     * throws NullPointerException from the string switch.
     */
    public static int getActionIdFromReference(String referenceAction) {
        int actionId = -1;
        switch (referenceAction) {
            case "CALL_ACTION":
                actionId = 0;
                break;
            case "COPY_ACTION":
                actionId = 1;
                break;
            case "PAY_ACTION":
                actionId = 2;
                break;
            case "TRACK_ACTION":
                actionId = 3;
                break;
            case "SMS_ACTION":
                actionId = 4;
                break;
            case "SHOW_MESSAGE_ACTION":
                actionId = 5;
                break;
        }
        switch (actionId) {
            case 0:
                return VisualizationActions.CALL_ACTION;
            case 1:
                return VisualizationActions.COPY_ACTION;
            case 2:
                return VisualizationActions.PAY_ACTION;
            case 3:
                return VisualizationActions.TRACK_ACTION;
            case 4:
                return VisualizationActions.SMS_ACTION;
            case 5:
                return VisualizationActions.SHOW_MESSAGE_ACTION;
            default:
                return 0;
        }
    }

    /**
     * Returns the logo URL from the stored mask details for the brand, or null when the database
     * has no entry for it.
     */
    public static String getBrandLogoFromBrandDetails(String brandId) {
        MaskDetails details = getMaskDetailsFromDB(brandId);
        if (details == null) {
            return null;
        }
        return details.getLogoURL();
    }

    /**
     * Resolves a colour resource by name inside the host application's package and returns its
     * ARGB value. Any failure returns 0, including an unknown name, because getIdentifier then
     * yields 0 and ContextCompat.getColor throws. Callers such as renderFromStyleSheet and
     * inflateOptionView take 0 to mean no colour, so a colour resource whose value is fully
     * transparent black reads the same as a missing one.
     */
    public static int getColour(Context context, String resourceName) {
        try {
            int resourceId = context.getPackageManager().getResourcesForApplication(context.getPackageName()).getIdentifier(resourceName, "color", context.getPackageName());
            LogUtility.d("resources", "The resource id is :" + resourceId + "   package name is :" + context.getPackageName());
            return ContextCompat.getColor(context, resourceId);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Resolves a dimension resource by name in the host package and returns it in pixels, as
     * Resources.getDimension converts it. An unknown name or any other failure returns 0.
     */
    public static float getDimensionValue(Context context, String resourceName) {
        try {
            Resources resources = context.getPackageManager().getResourcesForApplication(context.getPackageName());
            int resourceId = resources.getIdentifier(resourceName, "dimen", context.getPackageName());
            LogUtility.d("resources", "The resource id is :" + resourceId + "   package name is :" + context.getPackageName());
            return resources.getDimension(resourceId);
        } catch (Exception e) {
            return 0.0f;
        }
    }

    /**
     * Decides whether an element is shown, using its conditional visibility list, the message's
     * key map and a logical operator. "&" starts the result at true and combines conditions as
     * AND; any other operator, including null, starts at false and combines as OR. Without a
     * condition list, an element with a separator is always visible. Any other element gets the
     * starting value: true under "&" and false otherwise.
     */
    public static boolean getElementVisibilityBasedOnConditions(MessageStyleSheet messageStyleSheet, Map<String, String> mml, String logicalOperator) {
        boolean flagToReturn2 = "&".equals(logicalOperator);
        JSONArray conditionalVisibilityArray = null;
        try {
            if (messageStyleSheet.getConditionalEntityVisibility() != null) {
                conditionalVisibilityArray = messageStyleSheet.getConditionalEntityVisibility();
            } else if (messageStyleSheet.getSeparator() != null) {
                return true;
            }
        } catch (Exception e) {
        }
        // Each entry is a string that holds a JSON array of a condition word and a key, for
        // example ["IF PRESENT","amount"]. "ALWAYS" is only logged and leaves the result as it
        // was. An exception on any entry stops the loop, and the result reached so far is kept.
        if (conditionalVisibilityArray != null) {
            boolean flagToReturn = flagToReturn2;
            try {
                for (int i = 0; i < conditionalVisibilityArray.length(); i++) {
                    JSONArray conditionalVisibilityValue = new JSONArray(conditionalVisibilityArray.getString(i));
                    if (conditionalVisibilityValue.getString(0).equalsIgnoreCase("ALWAYS")) {
                        LogUtility.d("auto", "the conditional visibility is always");
                    }
                    if (conditionalVisibilityValue.getString(0).equalsIgnoreCase("IF PRESENT")) {
                        LogUtility.d("auto", "the conditional visibility is if present");
                        // IF PRESENT counts as met when the key is in mml or mml is null. Under
                        // OR, a met condition sets the result true and an unmet one leaves it
                        // unchanged. Under AND, a met condition leaves it and an unmet one sets it
                        // false. Example with "&" and mml {amount}: ["IF PRESENT","amount"] keeps
                        // true, and ["IF PRESENT","date"] then turns it false.
                        if (conditionalVisibilityValue.getString(1) == null || mml == null || mml.containsKey(conditionalVisibilityValue.getString(1))) {
                            LogUtility.d("auto", "the conditional req is if present and value is present..");
                            if (!flagToReturn2) {
                                flagToReturn = true;
                            }
                        } else {
                            LogUtility.d("auto", "the conditional req is if present and value is not present..");
                            if (flagToReturn2 || !flagToReturn) {
                                flagToReturn = false;
                            } else {
                                flagToReturn = true;
                            }
                        }
                    }
                    if (conditionalVisibilityValue.getString(0).equalsIgnoreCase("IF ABSENT")) {
                        LogUtility.d("auto", "the conditional visibility is if absent");
                        // IF ABSENT forces false in both modes when the key is present. An absent
                        // key or a null mml leaves the result unchanged, so under OR this
                        // condition never turns the result true by itself.
                        if (conditionalVisibilityValue.getString(1) == null || mml == null || !mml.containsKey(conditionalVisibilityValue.getString(1))) {
                            LogUtility.d("auto", "the conditional req is if absent and value is not present..");
                        } else {
                            LogUtility.d("auto", "the conditional req is if absent and value is present..");
                            flagToReturn = false;
                        }
                    }
                }
            } catch (Exception e) {
            }
            flagToReturn2 = flagToReturn;
        }
        LogUtility.d("condition", " Element: " + messageStyleSheet.getMessageData() + " in mml: " + mml + " is Visible: " + flagToReturn2);
        return flagToReturn2;

    }

    /**
     * Chooses the height and width scales for the screen density of the SDK context; the pair
     * holds height first and width second. Low, medium and high density get 0.34 and 0.8. Xhigh
     * and 420 dpi get 0.3 and 0.8, xxhigh gets 0.38 and 0.82, and xxxhigh gets 0.3 and 0.8. Any
     * other density, such as 400 or 560 dpi, gets 0.3 and 0.7.
     */
    public static Pair<Float, Float> getHeightFactorBasedOnScreenDPI() {
        float heightFactor = 0.34f;
        float widthFactor = 0.8f;
        int density = DefaultSDK.instance().getContext().getResources().getDisplayMetrics().densityDpi;
        if (density != DisplayMetrics.DENSITY_LOW && density != DisplayMetrics.DENSITY_MEDIUM && density != DisplayMetrics.DENSITY_HIGH) {
            if (density == DisplayMetrics.DENSITY_XHIGH || density == DisplayMetrics.DENSITY_420) {
                heightFactor = 0.3f;
            } else if (density == DisplayMetrics.DENSITY_XXHIGH) {
                heightFactor = 0.38f;
                widthFactor = 0.82f;
            } else {
                if (density != DisplayMetrics.DENSITY_XXXHIGH) {
                    widthFactor = 0.7f;
                }
                heightFactor = 0.3f;
            }
        }
        return new Pair<>(Float.valueOf(heightFactor), Float.valueOf(widthFactor));
    }

    /**
     * Runs the ACTION_UPDATE_PATTERN regex case-insensitively, with dot matching newlines, and
     * reads only its first match. The pattern must have exactly three groups; group 1 is taken as
     * the key and group 3 as the title. The pair is returned title first and key second, and both
     * are empty strings when nothing matches.
     */
    public static Pair<String, String> getKeyTitleFromData(String data) {
        String key = "";
        String title = "";
        Matcher matcher = Pattern.compile(VisualizationActions.ACTION_UPDATE_PATTERN, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(data);
        if (matcher.find() && matcher.groupCount() == 3) {
            key = matcher.group(1);
            title = matcher.group(3);
        }
        return new Pair<>(title, key);
    }

    public static MaskDetails getMaskDetailsFromDB(String brandId) {
        return MaskDAO.getInstance().getMaskDetailFor(brandId);
    }

    /**
     * Classifies a sender id after removing every character except letters, digits and hyphens. A
     * non-empty result shorter than 9 characters is A2P, as is one whose third character is a
     * hyphen. What is left (empty, 9 to 12 characters, or longer) gets the same test in both
     * branches: any letter means A2P, otherwise P2P. Examples: "+91 98765 43210" strips to 12
     * digits and is P2P, "AB-SHOPNOW" is A2P by its hyphen, and an empty id is P2P. A null id
     * throws NullPointerException.
     */
    public static MessageMetaType getMessageMetaTypeBasedOnSenderId(String senderId) {
        String num = senderId.replaceAll("[^a-zA-Z0-9-]", "");
        if (!TextUtils.isEmpty(num) && num.length() < 9) {
            return MessageMetaType.A2P;
        }
        if (!TextUtils.isEmpty(num) && num.length() > 2 && num.charAt(2) == '-') {
            return MessageMetaType.A2P;
        }
        if (TextUtils.isEmpty(num) || num.length() < 9 || num.length() > 12) {
            if (num.matches(".*[a-zA-Z]+.*")) {
                return MessageMetaType.A2P;
            }
            return MessageMetaType.P2P;
        } else if (num.matches(".*[a-zA-Z]+.*")) {
            return MessageMetaType.A2P;
        } else {
            return MessageMetaType.P2P;
        }
    }

    /**
     * Returns the brand's business display name from the stored mask details, or the brand id
     * itself when no entry exists.
     */
    public static String getSenderIdFromBrandDetails(String brandId) {
        MaskDetails details = getMaskDetailsFromDB(brandId);
        if (details == null) {
            return brandId;
        }
        return details.getBusinessDisplayName();
    }

    /**
     * Reads a value from the reference JSON as a string. A missing key, a null key, a null object
     * or any exception while reading returns null, so an absent key and an unreadable one look the
     * same to callers.
     */
    public static String getValueOfKeywordFromReferenceJson(JSONObject jsonObject, String keyForSdkSettings) {
        try {

            if (jsonObject.has(keyForSdkSettings)) {
                String value = jsonObject.getString(keyForSdkSettings);
                LogUtility.d("auto", "The value is :" + value);
                return value;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the button for an element that carries a VisualizationActions, or returns null and
     * adds nothing when the reference JSON disables that action. A named style is looked up as a
     * style resource of the host package and applied through a ContextThemeWrapper, and the style
     * name is kept in the STYLE_NAME tag. Any exception during that falls back to a plain Button.
     */
    public static Button inflateActionView(Context context, FrameLayout parentLayout,
                                           MessageStyleSheet messageStyleSheet, FrameLayout.LayoutParams relativeLayoutParams,
                                           PolicyController policyController, JSONObject jsonObjectFromFile) {
        if (!checkActionEnabled(jsonObjectFromFile, messageStyleSheet.getVisualizationActions().getActionId())) {
            return null;
        }
        Button actionButton;
        try {
            if (messageStyleSheet.getStyle() == null || messageStyleSheet.getStyle().equalsIgnoreCase("")) {
                actionButton = new Button(context);
            } else {
                int styleId = context.getPackageManager().getResourcesForApplication(context.getPackageName()).getIdentifier(messageStyleSheet.getStyle(), "style", context.getPackageName());
                actionButton = new Button(new ContextThemeWrapper(context, styleId), null, 0);
                actionButton.setTag(VisualizationConstants.STYLE_NAME, messageStyleSheet.getStyle());
            }
        } catch (Exception e) {
            LogUtility.d("auto", TextBuilder.start("The image view creation with style faced exception :").append(e.getMessage()).toString());
            actionButton = new Button(context);
        }
        // The button always wraps its content, which replaces the width that renderFromStyleSheet
        // computed on this shared params object. The alignment word then sets only the horizontal
        // gravity within the card.
        relativeLayoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (messageStyleSheet.getFontAlignment() != null && messageStyleSheet.getFontAlignment().equalsIgnoreCase("center")) {
            relativeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        if (messageStyleSheet.getFontAlignment() != null && messageStyleSheet.getFontAlignment().equalsIgnoreCase("left")) {
            relativeLayoutParams.gravity = Gravity.LEFT;
        }
        if (messageStyleSheet.getFontAlignment() != null && messageStyleSheet.getFontAlignment().equalsIgnoreCase("right")) {
            relativeLayoutParams.gravity = Gravity.RIGHT;
        }
        checkForPadding(context, actionButton, messageStyleSheet);
        actionButton.setLayoutParams(relativeLayoutParams);
        actionButton.setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            actionButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }
        // An unparseable or missing font colour is ignored, and the themed or default text colour
        // stays.
        try {
            actionButton.setTextColor(Color.parseColor(messageStyleSheet.getFontColour()));
        } catch (Exception e) {
        }
        actionButton.setText(messageStyleSheet.getVisualizationActions().getActionTitle());
        if (messageStyleSheet.getBackgroundColour() != null && messageStyleSheet.getBackgroundColour() != "") {
            try {
                actionButton.setBackgroundColor(Color.parseColor(messageStyleSheet.getBackgroundColour()));
            } catch (Exception e) {
            }
        }
        // setActionTarget installs the click handler. The TAG_ID tag and the view id are both set
        // to the style sheet's view id.
        setActionTarget(context, actionButton, policyController, messageStyleSheet.getVisualizationActions());
        actionButton.setTag(VisualizationConstants.TAG_ID, Integer.valueOf(messageStyleSheet.getViewId()));
        actionButton.setId(messageStyleSheet.getViewId());
        parentLayout.addView(actionButton);
        return actionButton;
    }

    /**
     * Creates the view for an image element in one of two ways. When the style marks itself as an
     * image and already holds a Drawable, an ImageView shows that drawable. Otherwise the image
     * string is parsed as SVG markup into an SVGImageView. In both cases the alignment word sets
     * the horizontal gravity and the scale type (centre, start or end), and the view is added to
     * parentLayout before it is returned.
     */
    public static View inflateImageView(Context context, FrameLayout parentLayout, MessageStyleSheet style, FrameLayout.LayoutParams relativeLayoutParams) {
        if (style.isImage() && style.getImageDrawable() != null) {
            ImageView iv = null;
            try {
                if (style.getStyle() == null || style.getStyle().equalsIgnoreCase("")) {
                    iv = new ImageView(context);
                } else {
                    int styleId = context.getPackageManager().getResourcesForApplication(context.getPackageName()).getIdentifier(style.getStyle(), "style", context.getPackageName());
                    iv = new ImageView(new ContextThemeWrapper(context, styleId), null, 0);
                    iv.setTag(VisualizationConstants.STYLE_NAME, style.getStyle());
                }
            } catch (Exception e) {
                LogUtility.d("auto", TextBuilder.start("The image view creation with style faced exception :").append(e.getMessage()).toString());
                iv = new ImageView(context);
            }
            if (style.getFontAlignment() != null && style.getFontAlignment().equalsIgnoreCase("center")) {
                relativeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                iv.setScaleType(ImageView.ScaleType.CENTER);
            }
            if (style.getFontAlignment() != null && style.getFontAlignment().equalsIgnoreCase("left")) {
                relativeLayoutParams.gravity = Gravity.LEFT;
                iv.setScaleType(ImageView.ScaleType.FIT_START);
            }
            if (style.getFontAlignment() != null && style.getFontAlignment().equalsIgnoreCase("right")) {
                relativeLayoutParams.gravity = Gravity.RIGHT;
                iv.setScaleType(ImageView.ScaleType.FIT_END);
            }
            // The drawable path reads getImageString without a null check, so a drawable element
            // needs a non-null image string. "CONTACT_ICON" sizes the view from dimension
            // resources, which overwrites the height, width and bottom margin on the shared params
            // object.
            if (style.getImageString().equalsIgnoreCase("CONTACT_ICON")) {
                setLayoutParamsOfContactIconAsPerConsumer(context, iv, relativeLayoutParams);
            } else {
                iv.setLayoutParams(relativeLayoutParams);
            }
            iv.setImageDrawable(style.getImageDrawable());
            if (!TextUtils.isEmpty(style.getBackgroundColour())) {
                try {
                    iv.setBackgroundColor(Color.parseColor(style.getBackgroundColour()));
                } catch (Exception parseException) {
                }
            }
            checkForPadding(context, iv, style);
            iv.setTag(VisualizationConstants.TAG_ID, Integer.valueOf(style.getViewId()));
            iv.setId(style.getViewId());
            // The drawable is also kept in the IMAGE tag, and the SVG path below keeps the parsed
            // SVG in the SVG_IMAGE tag.
            iv.setTag(VisualizationConstants.IMAGE, style.getImageDrawable());
            parentLayout.addView(iv);
            return iv;
        }
        // When parsing fails, the stack trace is printed and the empty SVGImageView is still
        // padded, laid out and added, but without a background or alignment.
        SVGImageView svgView = new SVGImageView(context);
        try {
            SVG svg = SVG.getFromString(style.getImageString());
            svgView.setSVG(svg);
            svgView.setTag(VisualizationConstants.SVG_IMAGE, svg);
            if (!(style.getBackgroundColour() == null || style.getBackgroundColour() == "")) {
                try {
                    svgView.setBackgroundColor(Color.parseColor(style.getBackgroundColour()));
                } catch (Exception e) {
                }
            }
            if (style.getFontAlignment() != null && style.getFontAlignment().equalsIgnoreCase("center")) {
                relativeLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                svgView.setScaleType(ImageView.ScaleType.CENTER);
            }
            if (style.getFontAlignment() != null && style.getFontAlignment().equalsIgnoreCase("left")) {
                relativeLayoutParams.gravity = Gravity.LEFT;
                svgView.setScaleType(ImageView.ScaleType.FIT_START);
            }
            if (style.getFontAlignment() != null && style.getFontAlignment().equalsIgnoreCase("right")) {
                relativeLayoutParams.gravity = Gravity.RIGHT;
                svgView.setScaleType(ImageView.ScaleType.FIT_END);
            }
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        checkForPadding(context, svgView, style);
        svgView.setLayoutParams(relativeLayoutParams);
        svgView.setId(style.getViewId());
        svgView.setTag(VisualizationConstants.TAG_ID, Integer.valueOf(style.getViewId()));
        parentLayout.addView(svgView);
        return svgView;
    }

    /**
     * Shows an image that runs option actions when tapped. inflateImageView has already added the
     * view to parentLayout, so when the style has no option actions the view stays in the card
     * without a click handler and the method returns null. The theme's selectableItemBackground
     * replaces any background colour the image had. The colour named by
     * CONTORL_ICON_COLOR_ACTIVE_DEFAULT tints the image when that resource resolves to a non-zero
     * colour.
     */
    public static View inflateOptionView(final Context context, final FrameLayout parentLayout,
                                         final MessageStyleSheet style,
                                         FrameLayout.LayoutParams relativeLayoutParams,
                                         PolicyController policyController, JSONObject jsonObjectFromFile) {
        View optionView = inflateImageView(context, parentLayout, style, relativeLayoutParams);
        TypedValue outValue = new TypedValue();
        // Passing true makes resolveAttribute follow references, so outValue.resourceId names the
        // theme's actual drawable for selectableItemBackground.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        optionView.setBackgroundResource(outValue.resourceId);
        optionView.setClickable(true);
        try {
            String colorResource = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, "CONTORL_ICON_COLOR_ACTIVE_DEFAULT");
            if (!TextUtils.isEmpty(colorResource)) {
                int idToSet = getColour(context, colorResource);
                if (idToSet != 0) {
                    ((ImageView) optionView).setColorFilter(idToSet);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<VisualizationActions> optionActions = style.getOptionActions();
        if (optionActions == null) {
            return null;
        }
        // On tap, only the first option action is offered to the policy controller, and only when
        // a STRUCTURED_MESSAGE tag has been set on the view. If the controller does not handle it
        // and an SMS_MESSAGE tag is present, that text replaces the card content through
        // shouldShowTextView.
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isActionMediated = false;
                Object viewObject = view.getTag(VisualizationConstants.STRUCTURED_MESSAGE);
                if (viewObject != null) {
                    isActionMediated = policyController.executeOptionItemActions(optionActions.get(0), parentLayout, (StructuredMessage) viewObject);
                }
                if (!isActionMediated) {
                    Object titleFromView = view.getTag(VisualizationConstants.SMS_MESSAGE);
                    if (titleFromView != null) {
                        CoreUtils.shouldShowTextView(context, parentLayout, titleFromView.toString());
                    }
                }
            }
        });
        return optionView;
    }

    /**
     * Adds a separator line. A style name that resolves to a real style resource (a non-zero id)
     * takes over completely, and the separator's own depth and colour are then skipped. Otherwise
     * the depth string with "px" removed becomes the height in pixels, so "2px" gives 2, and the
     * computed height is kept when the depth does not parse. In that case the separator colour is
     * also applied, with black as the fallback. The view is marked with IS_SEPARATOR and takes the
     * id passed in, not the style sheet's view id.
     */
    public static void inflateSeparatorView(Context context, FrameLayout parentLayout, MessageStyleSheet messageStyleSheet, FrameLayout.LayoutParams relativeLayoutParams, int specifiedViewId) {
        Separator separator = messageStyleSheet.getSeparator();
        View separatorView = null;
        boolean stylePresent = false;
        try {
            if (messageStyleSheet.getStyle() == null || messageStyleSheet.getStyle().equalsIgnoreCase("")) {
                separatorView = new View(context);
            } else {
                int styleId = context.getPackageManager().getResourcesForApplication(context.getPackageName()).getIdentifier(messageStyleSheet.getStyle(), "style", context.getPackageName());
                separatorView = new View(new ContextThemeWrapper(context, styleId), null, 0);
                separatorView.setTag(VisualizationConstants.STYLE_NAME, messageStyleSheet.getStyle());
                if (styleId != 0) {
                    stylePresent = true;
                }
            }
        } catch (Exception e) {
            separatorView = new View(context);
        }
        if (!stylePresent) {
            try {
                relativeLayoutParams.height = Integer.parseInt(separator.getDepth().replace("px", ""));
            } catch (Exception e) {
            }
        }
        separatorView.setLayoutParams(relativeLayoutParams);
        if (!stylePresent) {
            try {
                separatorView.setBackgroundColor(Color.parseColor(separator.getColour()));
            } catch (Exception e) {
                separatorView.setBackgroundColor(Color.BLACK);
            }
        }
        separatorView.setId(specifiedViewId);
        separatorView.setTag(VisualizationConstants.TAG_ID, Integer.valueOf(specifiedViewId));
        separatorView.setTag(VisualizationConstants.IS_SEPARATOR, true);
        parentLayout.addView(separatorView);
    }

    /**
     * Creates the text view for a plain text element and adds it to parentLayout. Later steps
     * override earlier ones, because max lines, gravity, text colour and typeface are each set
     * more than once, so the order of the steps decides the result.
     */
    public static AppCompatTextView inflateTextViewLayout(Context context, FrameLayout parentLayout, MessageStyleSheet messageStyleSheet, FrameLayout.LayoutParams relativeLayoutParams) {
        AppCompatTextView textView = null;
        try {
            if (messageStyleSheet.getStyle() == null || messageStyleSheet.getStyle().equalsIgnoreCase("")) {
                textView = new AppCompatTextView(context);
            } else {
                int styleId = context.getPackageManager().getResourcesForApplication(context.getPackageName()).getIdentifier(messageStyleSheet.getStyle(), "style", context.getPackageName());
                LogUtility.d("styles", "the resource id obtained for style name :" + messageStyleSheet.getStyle() + " is :" + styleId);
                textView = new AppCompatTextView(new ContextThemeWrapper(context, styleId), null, 0);
                textView.setTag(VisualizationConstants.STYLE_NAME, messageStyleSheet.getStyle());
            }
        } catch (Exception e) {
            LogUtility.d("bind3", TextBuilder.start("The image view creation with style faced exception :").append(e.getMessage()).toString());
            textView = new AppCompatTextView(context);
        }
        textView.setText(messageStyleSheet.getMessageData());
        // Ellipsized data is cut to one line, but a style max-lines value other than -1 is applied
        // right after and replaces that limit.
        if (messageStyleSheet.isDataEllipsed()) {
            textView.setMaxLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        if (messageStyleSheet.getMaxLines() != -1) {
            textView.setMaxLines(messageStyleSheet.getMaxLines());
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) messageStyleSheet.getFontSize());
        // A numeric gravity from the style is applied first, and a matching alignment word then
        // replaces it.
        if (messageStyleSheet.getGravity() != -1) {
            textView.setGravity(messageStyleSheet.getGravity());
        }
        if (messageStyleSheet.getFontAlignment() != null && messageStyleSheet.getFontAlignment().equalsIgnoreCase("center")) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (messageStyleSheet.getFontAlignment() != null && messageStyleSheet.getFontAlignment().equalsIgnoreCase("left")) {
            textView.setGravity(Gravity.LEFT);
        }
        if (messageStyleSheet.getFontAlignment() != null && messageStyleSheet.getFontAlignment().equalsIgnoreCase("right")) {
            textView.setGravity(Gravity.RIGHT);
        }
        if (!TextUtils.isEmpty(messageStyleSheet.getBackgroundColour())) {
            try {
                textView.setBackgroundColor(Color.parseColor(messageStyleSheet.getBackgroundColour()));
            } catch (Exception e) {
                LogUtility.d("bind3", TextBuilder.start("Exc in inflateTextView ").append(e.getMessage()).toString());
            }
        }
        // These lines write back into the style sheet object. An empty font colour becomes
        // "#3F51B5", and a theme colour replaces any font colour, so the changed colour stays on
        // the object after this call.
        if (TextUtils.isEmpty(messageStyleSheet.getFontColour())) {
            messageStyleSheet.setFontColour("#3F51B5");
        }
        if (messageStyleSheet.getThemeColour() != null) {
            messageStyleSheet.setFontColour(messageStyleSheet.getThemeColour());
        }
        // The last typeface call wins: regular first, then bold for a "bold" font face or bold
        // data, then bold italic when the data is both bold and italic. Italic data that is not
        // bold gets no italic typeface here.
        UiUtils.setColorStringWithFont(textView, messageStyleSheet.getFontColour(), "robotoregular.ttf");
        if (!TextUtils.isEmpty(messageStyleSheet.getFontFace()) && messageStyleSheet.getFontFace().equalsIgnoreCase("bold")) {
            UiUtils.setColorStringWithFont(textView, messageStyleSheet.getFontColour(), "robotobold.ttf");
        }
        textView.setLayoutParams(relativeLayoutParams);
        if (messageStyleSheet.isDataBold()) {
            UiUtils.setColorStringWithFont(textView, messageStyleSheet.getFontColour(), "robotobold.ttf");
        }
        if (messageStyleSheet.isDataBold() && messageStyleSheet.isDataItalic()) {
            UiUtils.setColorStringWithFont(textView, messageStyleSheet.getFontColour(), "robotoboldItalic.ttf");
        }
        try {
            // Underlining rebuilds the text as a SpannableString that spans the whole message,
            // replacing the plain text set earlier.
            if (messageStyleSheet.isDataUnderlined()) {
                SpannableString content = new SpannableString(messageStyleSheet.getMessageData());
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                textView.setText(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkForPadding(context, textView, messageStyleSheet);
        textView.setTag(VisualizationConstants.TAG_ID, Integer.valueOf(messageStyleSheet.getViewId()));
        textView.setId(messageStyleSheet.getViewId());
        parentLayout.addView(textView);
        return textView;
    }

    /**
     * Logs the child count and each child's id; the views are not changed.
     */
    public static void printAllChildViews(FrameLayout actionLayout, String cardId) {
        LogUtility.d("prepare", TextBuilder.start("View Children count for card :", cardId, "is ").append(actionLayout.getChildCount()).toString());
        for (int i = 0; i < actionLayout.getChildCount(); i++) {
            LogUtility.d("prep", TextBuilder.start("Child ids of view : ").append(actionLayout.getChildAt(i).getId()).toString());
        }
    }

    /**
     * Copies a named style's attributes onto the style sheet. The parsed style comes from the
     * cache first and otherwise from VisualizationUtils. Font size, max lines, bold and italic are
     * always overwritten, while alignment, font colour and background replace existing values only
     * when the style defines them. When both lookups give null, the exception is logged and the
     * sheet comes back unchanged; in every case the same object that was passed in is returned.
     */
    public static MessageStyleSheet processResourceStyle(Context context, MessageStyleSheet messageStyleSheet, String desiredStyle) {
        try {
            StyleModel parsedStyle = VisualizationCache.getInstance().getStyleFromName(desiredStyle);
            if (!(parsedStyle != null)) {
                parsedStyle = VisualizationUtils.getStyleModelFromStyleName(context, desiredStyle);
            }
            boolean isBold = parsedStyle.isBold();
            boolean isItalic = parsedStyle.isItalic();
            String foreGroundColour = parsedStyle.getFontColour();
            String fontAlignment = parsedStyle.getFontAlignment();
            String backgroundColour = parsedStyle.getBackground();
            int fontsize = parsedStyle.getFontSize();
            int maxLines = parsedStyle.getMaxLine();
            messageStyleSheet.setFontSize(fontsize);
            messageStyleSheet.setMaxLines(maxLines);
            messageStyleSheet.setDataBold(isBold);
            messageStyleSheet.setDataItalic(isItalic);
            if (fontAlignment != null) {
                messageStyleSheet.setFontAlignment(fontAlignment);
            }
            if (foreGroundColour != null) {
                messageStyleSheet.setFontColour(foreGroundColour);
            }
            if (backgroundColour != null) {
                messageStyleSheet.setBackgroundColour(backgroundColour);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtility.d("auto", "Exc is :" + e.getMessage());
        }
        return messageStyleSheet;
    }

    /**
     * Applies the comma-separated style string to the style sheet, and the number of fields picks
     * the format. With 8 or more fields, field 6 is a reference key that names a style resource
     * and field 7 describes a separator; fields 0 to 5 are not read. With exactly 7 fields, field
     * 6 is again the style key and field 3 sets the alignment. With fewer fields, the fields are
     * positional: face, size, font colour, alignment and background, and a sixth field is ignored.
     */
    public static MessageStyleSheet processStyleForAnElement(Context context, JSONObject jsonObjectFromFile, MessageStyleSheet messageStyleSheet) {
        try {
            String[] styleArray = messageStyleSheet.getStyleString().split(",");
            if (styleArray.length >= 8) {
                String value = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[6]);
                if (!(value == null || value.equalsIgnoreCase(""))) {
                    messageStyleSheet.setStyle(value);
                    messageStyleSheet = processResourceStyle(context, messageStyleSheet, value);
                }
                // The separator field is split on runs of whitespace, and up to three tokens go to
                // the Separator in order, with missing ones as empty strings. A leading space
                // yields an empty first token. Setting a separator makes renderFromStyleSheet draw
                // this element as a separator line.
                String[] lineAndStyleArray = styleArray[7].split("\\s+");
                String style = "";
                if (!(lineAndStyleArray == null || lineAndStyleArray.length < 1)) {
                    style = lineAndStyleArray[0];
                }
                String lineStyle = "";
                if (!(lineAndStyleArray == null || lineAndStyleArray.length < 2)) {
                    lineStyle = lineAndStyleArray[1];
                }
                String lineColor = "";
                if (!(lineAndStyleArray == null || lineAndStyleArray.length < 3)) {
                    lineColor = lineAndStyleArray[2];
                }
                messageStyleSheet.setSeparator(new Separator(style, lineStyle, lineColor));
            } else if (styleArray.length >= 7) {
                String value = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[6]);
                if (!(value == null || value.equalsIgnoreCase(""))) {
                    messageStyleSheet.setStyle(value);
                    messageStyleSheet = processResourceStyle(context, messageStyleSheet, value);
                }
                if (styleArray[3].startsWith("ref:")) {
                    messageStyleSheet.setFontAlignment(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[3].replace("ref:", "")));
                } else {
                    messageStyleSheet.setFontAlignment(styleArray[3]);
                }
            } else {
                // In the positional format, a "ref:" prefix on face, size or alignment means the
                // rest is a key in the reference JSON. A colour starting with "#" or " #" is used
                // as given; any other colour text is a reference key, and a null result leaves the
                // colour unchanged. Fields are not trimmed, so " 14" makes parseInt throw.
                // Example: "bold,14,#000000,center,#FFFFFF" sets face bold, size 14, black text,
                // centre alignment and a white background.
                for (int i = 0; i < styleArray.length; i++) {
                    switch (i) {
                        case 0:
                            if (styleArray[i].startsWith("ref:")) {
                                messageStyleSheet.setFontFace(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i].replace("ref:", "")));
                                break;
                            } else {
                                messageStyleSheet.setFontFace(styleArray[i]);
                                break;
                            }
                        case 1:
                            if (styleArray[i].startsWith("ref:")) {
                                messageStyleSheet.setFontSize(Integer.parseInt(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i].replace("ref:", ""))));
                                break;
                            } else {
                                messageStyleSheet.setFontSize(Integer.parseInt(styleArray[i]));
                                break;
                            }
                        case 2:
                            if (styleArray[i].startsWith("#") || styleArray[i].startsWith(" #")) {
                                messageStyleSheet.setFontColour(styleArray[i]);
                                break;
                            } else {
                                String colorString = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i]);
                                if (colorString != null) {
                                    messageStyleSheet.setFontColour(colorString);
                                    break;
                                }
                            }
                            break;
                        case 3:
                            if (styleArray[i].startsWith("ref:")) {
                                messageStyleSheet.setFontAlignment(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i].replace("ref:", "")));
                                break;
                            } else {
                                messageStyleSheet.setFontAlignment(styleArray[i]);
                                break;
                            }
                        case 4:
                            if (styleArray[i].startsWith("#") || styleArray[i].startsWith(" #")) {
                                messageStyleSheet.setBackgroundColour(styleArray[i]);
                                break;
                            } else {
                                String colorString = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i]);
                                if (colorString != null) {
                                    messageStyleSheet.setBackgroundColour(colorString);
                                    break;
                                }
                            }
                            break;
                    }
                }
            }
            // Any exception, such as a null style string or a non-numeric size, ends parsing and
            // returns the sheet with the fields set so far.
            return messageStyleSheet;
        } catch (Exception e) {
            return messageStyleSheet;
        }
    }

    /**
     * Turns one style-sheet entry into a view inside parentLayout. Position and size are
     * percentages of the screen, scaled by heightFactor and widthFactor. For a 2000 px tall screen
     * at factor 0.3, height 20 gives 2000 × 20 × 0.3 / 100 = 120 px and top 50 gives 300 px. For a
     * 1080 px wide screen at factor 0.9, width 50 gives 486 px and left 10 gives 97 px after
     * truncation. The geometry is fixed before processStyleForAnElement runs, so styles change
     * appearance but not these margins and sizes; the inflate methods may still edit the shared
     * params.
     */
    public static void renderFromStyleSheet(Context context, FrameLayout parentLayout, MessageStyleSheet messageStyleSheet, JSONObject jsonObjectFromFile, PolicyController policyController) {
        FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        messageStyleSheet.setHeight(messageStyleSheet.getHeight());
        // heightFactor is recomputed from the density on every call, so a value set on the static
        // field elsewhere is overwritten here.
        heightFactor = getHeightFactorBasedOnScreenDPI().first;
        float height = ((((float) screenHeight) * messageStyleSheet.getHeight()) * heightFactor) / 100.0f;
        float width = ((((float) screenWidth) * messageStyleSheet.getWidth()) * widthFactor) / 100.0f;
        float left = (((float) messageStyleSheet.getLeft()) * (((float) screenWidth) * widthFactor)) / 100.0f;
        float top = (((float) messageStyleSheet.getTop()) * (((float) screenHeight) * heightFactor)) / 100.0f;
        relativeLayoutParams.leftMargin = (int) left;
        relativeLayoutParams.topMargin = (int) top;
        relativeLayoutParams.width = (int) width;
        relativeLayoutParams.height = (int) height;
        // The card background colour comes from the resource named by CARD_BACKGROUND_COLOR in the
        // reference JSON and is applied to the parent again for every element. A missing name, or
        // a colour that resolves to 0, leaves the background unchanged.
        String bgColorResource = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, "CARD_BACKGROUND_COLOR");
        if (!(TextUtils.isEmpty(bgColorResource) || getColour(context, bgColorResource) == 0)) {
            parentLayout.setBackgroundColor(getColour(context, bgColorResource));
        }
        MessageStyleSheet messageStyle = processStyleForAnElement(context, jsonObjectFromFile, messageStyleSheet);
        // The order of these checks decides the view type. A separator wins over everything; an
        // image string with at least one option action becomes an option view; any other image
        // string becomes a plain image; an element with actions becomes a button; everything else
        // becomes a text view.
        if (messageStyle.getSeparator() != null) {
            inflateSeparatorView(context, parentLayout, messageStyle, relativeLayoutParams, messageStyle.getViewId());
        } else if (!TextUtils.isEmpty(messageStyle.getImageString()) && messageStyle.getOptionActions() != null && messageStyle.getOptionActions().size() > 0) {
            inflateOptionView(context, parentLayout, messageStyle, relativeLayoutParams, policyController, jsonObjectFromFile);
        } else if (!TextUtils.isEmpty(messageStyle.getImageString())) {
            inflateImageView(context, parentLayout, messageStyle, relativeLayoutParams);
        } else if (messageStyle.getVisualizationActions() != null) {
            LogUtility.d("auto", "The action is not handled by consumer...");
            inflateActionView(context, parentLayout, messageStyle, relativeLayoutParams, policyController, jsonObjectFromFile);
        } else {
            inflateTextViewLayout(context, parentLayout, messageStyle, relativeLayoutParams);
        }
    }

    /**
     * Substitutes a placeholder only when the whole trimmed string equals the keyword, ignoring
     * case; otherwise it returns null. For a keyword containing "Purpose", the keyword is replaced
     * by senderId with a case-sensitive String.replace. So " Purpose " becomes " X " for senderId
     * "X", while "purpose" passes the check but is returned unchanged. A keyword containing
     * "SENDERID" returns the brand's display name, or senderId itself when none is stored; any
     * other keyword returns null.
     */
    public static String replaceKeywordWithSpecificInformation(String originalString, String keyWord, String senderId) {
        String replacementStr = null;
        if (originalString.trim().equalsIgnoreCase(keyWord)) {
            if (keyWord.contains("Purpose") || keyWord.contains("Purpose")) {
                replacementStr = originalString.replace(keyWord, senderId);
            } else if (keyWord.contains("SENDERID")) {
                return getSenderIdFromBrandDetails(senderId);
            }
        }
        return replacementStr;
    }

    /**
     * Sends one text message through the default SmsManager with no sent or delivery intents, so
     * success or failure is not reported back. setActionTarget checks SEND_SMS before calling
     * this.
     */
    public static void sendMessage(String messagePhoneNumber, String messageText) {
        SmsManager.getDefault().sendTextMessage(messagePhoneNumber, null, messageText, null, null);
    }

    /**
     * Installs the button's click handler. The policy controller gets the first chance, with the
     * STRUCTURED_MESSAGE tag as the message (null when unset). Only when the controller returns
     * false does the built-in behaviour run, chosen by action type; an empty action value shows a
     * toast instead. The action type must be non-null because it drives a string switch, and
     * unknown types do nothing.
     */
    public static void setActionTarget(Context context, Button actionButton, PolicyController policyController, VisualizationActions visualizationActions) {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object viewObject = view.getTag(VisualizationConstants.STRUCTURED_MESSAGE);
                if (!policyController.executeOnAction(visualizationActions, (StructuredMessage) viewObject)) {
                    if (!TextUtils.isEmpty(visualizationActions.getActionValue())) {
                        switch (visualizationActions.getActionType()) {
                            case "call":
                                String contactNumber = visualizationActions.getActionValue();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + visualizationActions.getActionValue()));
                                // Without CALL_PHONE, the user sees an alert whose OK button
                                // starts the permission request. The call itself is not placed, so
                                // the user must tap again after granting the permission.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    DialogUtils.showAlertDialog(context, "", "Permission for calling is required!", "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            CoreUtils.askForCallPermission(context);
                                        }
                                    });
                                    return;
                                }
                                context.startActivity(intent);
                                return;
                            // The action value is copied to the clipboard under the label "OTP"
                            // and shown in a short toast.
                            case "otp":
                                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("OTP", visualizationActions.getActionValue()));
                                Toast.makeText(context, TextBuilder.start("Otp: ").append(visualizationActions.getActionValue()).append(" copied!").toString(), Toast.LENGTH_SHORT).show();
                                return;
                            case "redirect":
                                String url = visualizationActions.getActionValue();
                                if (url.startsWith("www") || url.startsWith(" www")) {
                                    url = TextBuilder.concat("http://", url);
                                }
                                if (!url.contains("http")) {
                                    url = TextBuilder.concat("http://", url);
                                }
                                Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                                viewIntent.setData(Uri.parse(url));
                                try {
                                    context.startActivity(viewIntent);
                                    return;
                                } catch (Exception e) {
                                    Toast.makeText(context, "No apps to handle this action", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            case "text_reply":
                                // The reply sends the action title as the message body to the
                                // number in the action value, and only when SEND_SMS is already
                                // granted. Otherwise a toast tells the user to grant the
                                // permission in settings.
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
                                    Toast.makeText(context, "Give permission for messaging from settings!", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    CoreUtils.sendMessage(visualizationActions.getActionValue(), visualizationActions.getActionTitle());
                                    Toast.makeText(context, TextBuilder.start("Replied with:").append(visualizationActions.getActionTitle()).append("").toString(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            // Shares the action value as plain text through a system chooser; the
                            // clear-when-task-reset flag is added from HONEYCOMB_MR2 on.
                            case "share":
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                                }
                                shareIntent.putExtra(Intent.EXTRA_TEXT, visualizationActions.getActionValue());
                                context.startActivity(Intent.createChooser(shareIntent, "Share!"));
                                return;
                            default:
                                return;
                        }
                    } else {
                        Toast.makeText(context, "No proper value found!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sizes the contact icon from three dimension resources of the host app, looked up by name.
     * Two avatar dimensions give the view's size and a padding dimension gives its bottom margin.
     * A missing resource reads as 0 px, and each value is truncated to an int before it is written
     * to the shared params.
     */
    public static void setLayoutParamsOfContactIconAsPerConsumer(Context context, View view, FrameLayout.LayoutParams relativeLayoutParams) {
        float contactAvatarWidth = getDimensionValue(context, "verification_code_card_avatar_width");
        float contactAvatarHeight = getDimensionValue(context, "verification_code_card_avatar_height");
        float bottomMarginValue = getDimensionValue(context, "oneplus_contorl_padding_space5");
        LogUtility.d("resources", " The Contact icon values are :" + contactAvatarWidth + "  " + contactAvatarHeight + "  " + bottomMarginValue);
        relativeLayoutParams.height = (int) contactAvatarWidth;
        relativeLayoutParams.width = (int) contactAvatarHeight;
        relativeLayoutParams.bottomMargin = (int) bottomMarginValue;
        view.setLayoutParams(relativeLayoutParams);
    }

    /**
     * Replaces the card content with one linkified text view. Existing children are hidden only
     * when there are two or more, so a single existing child stays visible beside the new text.
     * Each call adds another text view with id -99991 and 10dp side padding, and a null parent
     * does nothing.
     */
    public static void shouldShowTextView(Context context, FrameLayout parentLayout, String text) {
        if (parentLayout != null) {
            if (parentLayout.getChildCount() > 1) {
                for (int i = 0; i < parentLayout.getChildCount(); i++) {
                    parentLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
            int padding = VisualizationUtils.dpToPx(context, 10);
            AppCompatTextView tv = new AppCompatTextView(context);
            tv.setText(text);
            Linkify.addLinks(tv, Linkify.ALL);
            tv.setLinksClickable(true);
            tv.setId(-99991);
            tv.setPadding(padding, 0, padding, 0);
            String colorString = "#212121";
            UiUtils.setColorStringWithFont(tv, colorString, "robotoregular.ttf");
            parentLayout.addView(tv);
        }
    }

    /**
     * Overload with the JSON and style-sheet parameters swapped, parsing the style string the same
     * way as the one above. In its positional loop, continue and break both move on to the next
     * field, so each field has the same effect in both versions.
     */
    public static MessageStyleSheet processStyleForAnElement(Context context, MessageStyleSheet messageStyleSheet, JSONObject jsonObjectFromFile) {
        try {
            String[] styleArray = messageStyleSheet.getStyleString().split(",");
            if (styleArray.length >= 8) {
                String value = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[6]);
                if (!(value == null || value.equalsIgnoreCase(""))) {
                    messageStyleSheet.setStyle(value);
                    messageStyleSheet = processResourceStyle(context, messageStyleSheet, value);
                }
                String[] lineAndStyleArray = styleArray[7].split("\\s+");
                String style = "";
                if (!(lineAndStyleArray == null || lineAndStyleArray.length < 1)) {
                    style = lineAndStyleArray[0];
                }
                String lineStyle = "";
                if (!(lineAndStyleArray == null || lineAndStyleArray.length < 2)) {
                    lineStyle = lineAndStyleArray[1];
                }
                String lineColor = "";
                if (!(lineAndStyleArray == null || lineAndStyleArray.length < 3)) {
                    lineColor = lineAndStyleArray[2];
                }
                messageStyleSheet.setSeparator(new Separator(style, lineStyle, lineColor));
            } else if (styleArray.length >= 7) {
                String value = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[6]);
                if (!(value == null || value.equalsIgnoreCase(""))) {
                    messageStyleSheet.setStyle(value);
                    messageStyleSheet = processResourceStyle(context, messageStyleSheet, value);
                }
                if (styleArray[3].startsWith("ref:")) {
                    messageStyleSheet.setFontAlignment(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[3].replace("ref:", "")));
                } else {
                    messageStyleSheet.setFontAlignment(styleArray[3]);
                }
            } else {
                for (int i = 0; i < styleArray.length; i++) {
                    switch (i) {
                        case 0:
                            if (styleArray[i].startsWith("ref:")) {
                                messageStyleSheet.setFontFace(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i].replace("ref:", "")));
                                continue;
                            } else {
                                messageStyleSheet.setFontFace(styleArray[i]);
                                continue;
                            }
                        case 1:
                            if (styleArray[i].startsWith("ref:")) {
                                messageStyleSheet.setFontSize(Integer.parseInt(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i].replace("ref:", ""))));
                                break;
                            } else {
                                messageStyleSheet.setFontSize(Integer.parseInt(styleArray[i]));
                                break;
                            }
                        case 2:
                            if (styleArray[i].startsWith("#") || styleArray[i].startsWith(" #")) {
                                messageStyleSheet.setFontColour(styleArray[i]);
                                continue;
                            } else {
                                String colorString = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i]);
                                if (colorString != null) {
                                    messageStyleSheet.setFontColour(colorString);
                                    continue;
                                } else {
                                    continue;
                                }
                            }
                        case 3:
                            if (styleArray[i].startsWith("ref:")) {
                                messageStyleSheet.setFontAlignment(getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i].replace("ref:", "")));
                                continue;
                            } else {
                                messageStyleSheet.setFontAlignment(styleArray[i]);
                                continue;
                            }
                        case 4:
                            if (styleArray[i].startsWith("#") || styleArray[i].startsWith(" #")) {
                                messageStyleSheet.setBackgroundColour(styleArray[i]);
                                continue;
                            } else {
                                String colorString = getValueOfKeywordFromReferenceJson(jsonObjectFromFile, styleArray[i]);
                                if (colorString != null) {
                                    messageStyleSheet.setBackgroundColour(colorString);
                                    continue;
                                } else {
                                    continue;
                                }
                            }
                        // A sixth field is skipped, as in the other overload.
                        default:
                            continue;
                    }
                }
            }
            return messageStyleSheet;
        } catch (Exception e) {
            return messageStyleSheet;
        }
    }
}
