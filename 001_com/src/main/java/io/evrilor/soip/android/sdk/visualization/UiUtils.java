/*
 * Builds fresh Android views from existing ones and applies fonts, colours and borders. The create
 * methods copy an existing view's id and layout params and take further settings, such as a style
 * name, image, SVG or click listener, from tags stored under VisualizationConstants keys. Those
 * tags must be on the source view before copying, because the view's current drawable or listener
 * is never read. The font and colour helpers swallow failures, and showToast ignores a null
 * context.
 */
package io.evrilor.soip.android.sdk.visualization;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGImageView;

import io.evrilor.soip.android.sdk.cache.MSSCache;

public class UiUtils {

    /**
     * Logs the mss id that is mapped to the given view type.
     *
     * @param view   root layout object that is going to visualize
     * @param viewId unique id of viewtype
     */

    public static void prepareForVisualization(FrameLayout view, int viewId) {
        // The message, including the MSSCache lookup, is built before LogUtility.d is called,
        // whatever d then does with it.
        LogUtility.d("pcpcmm", "The mss id for view type " + viewId + "  is :" + MSSCache.getInstance().getMssIdFromViewType(viewId));
    }

    public static Button createActionView(@NonNull Context context, Button existingView) {
        Button view;
        try {
            // existingView must be non-null: only the style lookup sits inside the try, and the
            // copying below reads the view again.
            final Object styleName = existingView.getTag(VisualizationConstants.STYLE_NAME);
            if (styleName != null) {
                final PackageManager pm = context.getPackageManager();
                final Resources res = pm.getResourcesForApplication(context.getPackageName());
                // The tag's text is resolved as a style resource name in the app's own package and
                // applied through a ContextThemeWrapper; any exception during the lookup falls
                // back to an unstyled Button.
                int resId = res.getIdentifier(styleName.toString(), "style", context.getPackageName());
                view = new Button(new ContextThemeWrapper(context, resId), null, 0);
            } else {
                view = new Button(context);
            }
        }catch (Exception ignored){
            view = new Button(context);
        }
        view.setId(existingView.getId());
        view.setLayoutParams(existingView.getLayoutParams());
        view.setGravity(existingView.getGravity());
        view.setText(existingView.getText());
        // Only the default colour of the ColorStateList is copied, so the source's pressed or
        // disabled colours are not carried over.
        view.setTextColor(existingView.getTextColors().getDefaultColor());
        final Object onClickListener = existingView.getTag(VisualizationConstants.CLICK_LISTENER);
        if (onClickListener != null) {
            view.setOnClickListener((View.OnClickListener) onClickListener);
        }
        return view;
    }

    public static LayerDrawable createBorderStyle(int backgroundColor, int padding, String borderColor, String borderType) {
        ShapeDrawable paddingDrawable = new ShapeDrawable();
        paddingDrawable.getPaint().setColor(backgroundColor);

        ShapeDrawable borderDrawable = new ShapeDrawable();
        borderDrawable.getPaint().setColor(Color.parseColor(borderColor));

        // Any type other than "solid", in any letter case, is drawn dashed, null included, since
        // equalsIgnoreCase(null) is false.
        if (!"solid".equalsIgnoreCase(borderType)) {
            // Dash intervals: 1 pixel drawn, then a 60 pixel gap, repeating.
            float dashes[] = {1, 60};
            borderDrawable.getPaint().setPathEffect(new DashPathEffect(dashes, 0));
        }
        Drawable[] layers = {borderDrawable, paddingDrawable};
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // The border layer fills the whole bounds and the background layer is inset by padding on
        // every side, so the border shows as a frame padding pixels thick. Example: padding 4 on
        // 100 by 40 bounds leaves a 92 by 32 background centre.
        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        layerDrawable.setLayerInset(1, padding, padding, padding, padding);
        return layerDrawable;
    }

    public static ImageView createImageView(Context context, ImageView existingView) {
        if (existingView == null) {
            return null;
        }
        final @SuppressLint("ResourceType") ImageView view = new ImageView(context);
        view.setLayoutParams(existingView.getLayoutParams());
        view.setId(existingView.getId());
        // The image comes from the IMAGE tag, not from the source view's current drawable; with no
        // tag the new view stays empty.
        final Object drawable = existingView.getTag(VisualizationConstants.IMAGE);
        if (drawable != null) {
            view.setImageDrawable((Drawable) drawable);
        }
        return view;
    }

    public static SVGImageView createSVGImageView(Context context, SVGImageView existingView) {
        if (existingView == null) {
            return null;
        }
        final @SuppressLint("ResourceType") SVGImageView view = new SVGImageView(context);
        view.setLayoutParams(existingView.getLayoutParams());
        view.setId(existingView.getId());
        final Object svgImage = existingView.getTag(VisualizationConstants.SVG_IMAGE);
        if (svgImage != null) {
            view.setSVG((SVG) svgImage);
        }
        // Unlike createImageView, this also copies the click listener and the scale type.
        final Object onClickListener = existingView.getTag(VisualizationConstants.CLICK_LISTENER);
        if (onClickListener != null) {
            view.setOnClickListener((View.OnClickListener) onClickListener);
        }
        view.setScaleType(existingView.getScaleType());
        return view;
    }

    public static void setColorStringWithFont(@Nullable AppCompatTextView textView, String colorCode, String fontFile) {
        try {
            if (textView != null && textView.getContext() != null) {
                // Typeface and colour share one try, so a missing font asset or an unparseable
                // colour string skips the rest, and the exception goes to
                // LogUtility.printStackTrace.
                Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontFile);
                if (typeface != null)
                    textView.setTypeface(typeface);
                textView.setTextColor(Color.parseColor(colorCode));
            }
        } catch (Exception ignored) {
            LogUtility.printStackTrace(ignored);
        }
    }

    public static void setColorWithFont(@Nullable AppCompatTextView textView, int colorId, String fontFile) {
        try {
            if (textView != null && textView.getContext() != null) {
                Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), fontFile);
                if (typeface != null)
                    textView.setTypeface(typeface);
                // colorId is a colour resource id resolved against the view's context, unlike the
                // colour string used above.
                textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorId));
            }
        } catch (Exception ignored) {
            LogUtility.printStackTrace(ignored);
        }
    }

    public static void showToast(Context context, String toastMsg) {
        if (context != null) {
            Toast.makeText(context, toastMsg, Toast.LENGTH_LONG).show();
        }
    }

}
