package app.file;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.UserManager;
import android.provider.Settings;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import app.bugle.AppContext;
import app.bugle.AppHolder;

import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * UI helpers: toasts and snackbars, screen and window metrics, and the layout adjustments for a
 * display cutout. Side flags: 1 is the start side, 2 the end side, 3 both.
 */
public final class ToastUtils {
    public static final int SIDE_START = 1;
    public static final int SIDE_END = 2;

    public static final long ANIMATION_DURATION = 300;
    public static final long MORPH_DURATION = 300;
    public static final Interpolator DEFAULT_INTERPOLATOR = new CubicBezierInterpolator(0.4f, 0f, 0.2f, 1f);

    /** The safe insets of the display cutout, as last seen in the window insets. */
    private static final Rect cutoutRect = new Rect();
    /** Each adjusted view's own padding, so that adjusting again does not add up. */
    private static final Map<View, Rect> basePadding = new WeakHashMap<>();
    /** Each moved view's own start and end margins (left and right of the rect), for the same reason. */
    private static final Map<View, Rect> baseMargin = new WeakHashMap<>();

    private ToastUtils() {
    }

    public static Context getContext() {
        return ((AppContext) AppHolder.instance).context;
    }

    public static Context getApp(final Context context) {
        return context.getApplicationContext();
    }

    private static Resources res() {
        return getContext().getResources();
    }

    // ---- Toasts and snackbars ----

    public static void showToast(final String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(final int resId, final int duration) {
        show(getContext().getString(resId), duration);
    }

    public static void show(final String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void show(final int resId, final int duration) {
        showToast(resId, duration);
    }

    public static void showMessage(final String message) {
        showToast(message);
    }

    /** Shows a toast with the application context, from any thread. */
    public static void show(final String message, final int duration) {
        final Runnable toast = () -> Toast.makeText(getContext(), message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MainHandler.mainHandler.post(toast);
        }
    }

    public static void showSnackbar(final Context context, final View view, final String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /** Shows the message with an undo action that runs undoAction. */
    public static void showSnackbar(final Context context, final View view, final String message,
            final Runnable undoAction, final int duration, final Object interactionTarget) {
        showUndoSnackbar(context, view, message, undoAction, duration, 0);
    }

    public static void showUndoSnackbar(final Context context, final View view, final String message,
            final Runnable undoAction, final int duration, final int selectedCount) {
        final Snackbar snackbar = Snackbar.make(view, message,
                duration == 0 ? Snackbar.LENGTH_LONG : duration);
        if (undoAction != null) {
            snackbar.setAction(context.getString(com.ixlalor.mms.R.string.snack_bar_undo),
                    v -> undoAction.run());
        }
        snackbar.show();
    }

    public static void showSnackBar(final View view, final String message, final String actionLabel,
            final View.OnClickListener listener) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(actionLabel, listener).show();
    }

    // ---- Text ----

    /** The toolbar subtitle for the unread count; null when nothing is unread. */
    public static String formatUnreadCount(final int count) {
        return count > 0 ? res().getQuantityString(com.ixlalor.mms.R.plurals.unread_count, count, count) : null;
    }

    /** A title in brackets, as list rows show a state in place of the message text. */
    public static String formatTitle(final String title) {
        return "[" + title + "]";
    }

    /** Collapses line breaks and runs of white space into single spaces. */
    public static String normalize(final String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    public static CharSequence ellipsize(final String text, final TextPaint paint, final int width) {
        return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
    }

    public static CharSequence ellipsizeText(final String text, final TextPaint paint, final int width) {
        return ellipsize(text, paint, width);
    }

    /** Shortens text to fit width, keeping the suffix whole after the ellipsis. */
    public static CharSequence ellipsizeWithSuffix(final String text, final TextPaint paint, final int width,
            final String suffix) {
        if (paint.measureText(text + suffix) <= width) {
            return text + suffix;
        }
        final float room = Math.max(0, width - paint.measureText(suffix));
        return TextUtils.ellipsize(text, paint, room, TextUtils.TruncateAt.END) + suffix;
    }

    public static String truncateText(final String text, final TextPaint paint, final int width,
            final String suffix) {
        return ellipsizeWithSuffix(text, paint, width, suffix).toString();
    }

    /** Makes the matches of the search text bold in the name and in the details. */
    public static CharSequence[] highlight(final String searchText, final String name, final String details) {
        return new CharSequence[]{highlight(searchText, name), highlight(searchText, details)};
    }

    private static CharSequence highlight(final String searchText, final String text) {
        if (TextUtils.isEmpty(searchText) || TextUtils.isEmpty(text)) {
            return text;
        }
        final SpannableString spannable = new SpannableString(text);
        final String lowerText = text.toLowerCase(Locale.getDefault());
        final String lowerSearch = searchText.toLowerCase(Locale.getDefault());
        for (int i = lowerText.indexOf(lowerSearch); i >= 0; i = lowerText.indexOf(lowerSearch, i + lowerSearch.length())) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), i, i + lowerSearch.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    // ---- Screen and window ----

    public static int dpToPx(final int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res().getDisplayMetrics());
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtlLayout() {
        return isRtl();
    }

    public static boolean isLandscape() {
        return res().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isLandscapeMode() {
        return isLandscape();
    }

    /** The alphabet index bar has no room beside the list in landscape. */
    public static boolean shouldHideIndexBar() {
        return isLandscape();
    }

    private static int systemDimen(final String name) {
        final int id = res().getIdentifier(name, "dimen", "android");
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    public static boolean hasNavigationBar() {
        final int id = res().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 ? res().getBoolean(id) : getNavigationBarHeight() > 0;
    }

    /** Gesture navigation (navigation mode 2) shows no button bar. */
    public static boolean isGestureNavigation() {
        return Settings.Secure.getInt(getContext().getContentResolver(), "navigation_mode", 0) == 2;
    }

    public static boolean isNavigationBarShown() {
        return hasNavigationBar() && !isGestureNavigation();
    }

    public static boolean isNavigationBarVisible() {
        return isNavigationBarShown();
    }

    /** Pads the view's bottom by the navigation bar when the bar is shown. */
    public static void applyNavigationBarInset(final View view) {
        final Rect base = base(view);
        view.setPadding(base.left, base.top, base.right,
                base.bottom + (isNavigationBarShown() ? getNavigationBarHeight() : 0));
    }

    public static void applyPadding(final View view) {
        applyNavigationBarInset(view);
    }

    /** Enters or leaves full screen: the status bar is hidden in full screen. */
    public static void setFullScreen(final Activity activity, final boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Restricted users may not send messages or pick content. */
    public static boolean isRestrictedMode() {
        final UserManager userManager = (UserManager) getContext().getSystemService(Context.USER_SERVICE);
        return userManager != null && userManager.hasUserRestriction(UserManager.DISALLOW_SMS);
    }

    /** Actions that change the message store need the app to be the default SMS app. */
    public static boolean isActionReady() {
        return getContext().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getContext()));
    }

    // ---- View bounds ----

    public static Rect getViewBounds(final View view) {
        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public static Rect getViewRect(final View view) {
        return getViewBounds(view);
    }

    public static Rect getBoundsOnScreen(final View view) {
        return getViewBounds(view);
    }

    public static Rect positionOf(final View view) {
        return getViewBounds(view);
    }

    /** The screen bounds of a message's text and of its bubble, for the detail screen's animation. */
    public static Bundle buildViewInfo(final View messageView, final View background, final boolean isMuc) {
        final Bundle bundle = new Bundle();
        bundle.putInt("msg_source", isMuc ? 1 : 0);
        final Rect text = getViewBounds(messageView);
        bundle.putInt("text_top", text.top);
        bundle.putInt("text_left", text.left);
        bundle.putInt("text_width", text.width());
        bundle.putInt("text_height", text.height());
        final Rect back = background != null ? getViewBounds(background) : text;
        bundle.putInt("background_top", back.top);
        bundle.putInt("background_left", back.left);
        bundle.putInt("background_width", back.width());
        bundle.putInt("background_height", back.height());
        return bundle;
    }

    /** Runs the action once the view is laid out, before it is drawn; shows it first when asked. */
    public static void doOnPreDraw(final View view, final boolean show, final Runnable action) {
        if (show) {
            view.setVisibility(View.VISIBLE);
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }

    public static void showAnimated(final View view, final boolean show, final Runnable action) {
        doOnPreDraw(view, show, action);
    }

    public static void runWhenReady(final View view, final boolean show, final Runnable action) {
        doOnPreDraw(view, show, action);
    }

    // ---- Touch feedback ----

    /** Gives a button the borderless ripple of the theme. */
    public static void applyTouchFeedback(final View view) {
        final TypedValue value = new TypedValue();
        if (view.getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackgroundBorderless, value, true)) {
            view.setBackgroundResource(value.resourceId);
        }
    }

    public static void attach(final View view) {
        applyTouchFeedback(view);
    }

    public static void applyStyle(final ImageView view) {
        applyTouchFeedback(view);
    }

    // ---- Display cutout ----

    /** Devices from Android 9 on may have a display cutout. */
    public static boolean isCutoutSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static boolean hasCutout() {
        return isCutoutSupported() && !cutoutRect.isEmpty();
    }

    public static Rect getCutoutRect() {
        return new Rect(cutoutRect);
    }

    /** Records the cutout's safe insets from the window insets. */
    public static void applyWindowInsets(final View view, final WindowInsets insets) {
        if (isCutoutSupported()) {
            final DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout == null) {
                cutoutRect.setEmpty();
            } else {
                cutoutRect.set(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
    }

    public static boolean needsLayoutAdjustment() {
        return hasCutout();
    }

    public static boolean isViewAdjustEnabled() {
        return hasCutout();
    }

    public static boolean isViewModeEnabled() {
        return hasCutout();
    }

    public static boolean isStyleEnabled() {
        return hasCutout();
    }

    /** How far content moves in from an edge (side 1 start, 2 end) to clear the cutout. */
    public static int getEdgeOffset(final int side) {
        if (!hasCutout()) {
            return 0;
        }
        final boolean startIsLeft = !isRtl();
        if (side == SIDE_START) {
            return startIsLeft ? cutoutRect.left : cutoutRect.right;
        }
        return startIsLeft ? cutoutRect.right : cutoutRect.left;
    }

    private static Rect base(final View view) {
        Rect base = basePadding.get(view);
        if (base == null) {
            base = new Rect(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
            basePadding.put(view, base);
        }
        return base;
    }

    /** Pads the view on the given sides by the cutout offset, on top of its own padding. */
    public static void applyCutoutMode(final View view, final int sides) {
        if (view == null) {
            return;
        }
        final Rect base = base(view);
        final int start = (sides & SIDE_START) != 0 ? getEdgeOffset(SIDE_START) : 0;
        final int end = (sides & SIDE_END) != 0 ? getEdgeOffset(SIDE_END) : 0;
        final boolean rtl = isRtl();
        view.setPadding(base.left + (rtl ? end : start), base.top, base.right + (rtl ? start : end), base.bottom);
    }

    public static void applyLayoutCutoutMode(final View view, final int sides) {
        applyCutoutMode(view, sides);
    }

    public static void adjustLayout(final View view, final int sides) {
        applyCutoutMode(view, sides);
    }

    public static void adjustView(final View view, final int sides) {
        applyCutoutMode(view, sides);
    }

    public static void applyViewMode(final View view, final int sides) {
        applyCutoutMode(view, sides);
    }

    public static void setStyle(final View view, final int sides) {
        applyCutoutMode(view, sides);
    }

    /** Moves the view in by margins on the given sides to clear the cutout, on top of its own margins. */
    public static void applyCutoutMargin(final View view, final int sides) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final Rect base = baseMargin.computeIfAbsent(view,
                v -> new Rect(params.getMarginStart(), 0, params.getMarginEnd(), 0));
        params.setMarginStart(base.left + ((sides & SIDE_START) != 0 ? getEdgeOffset(SIDE_START) : 0));
        params.setMarginEnd(base.right + ((sides & SIDE_END) != 0 ? getEdgeOffset(SIDE_END) : 0));
        view.setLayoutParams(params);
    }

    /** Pads the child with the given id of the root on both sides to clear the cutout. */
    public static void applyCutoutPadding(final View root, final int childId) {
        applyCutoutMode(root.findViewById(childId), SIDE_START | SIDE_END);
    }

    public static void setupListView(final View root, final int listId) {
        applyCutoutPadding(root, listId);
    }
}
