/*
 * Draws a default contact avatar: a filled circle or rectangle with either initials or a fallback
 * image on top. The constructor loads colors, text-size ratios, fallback drawables and a color
 * array from resources once. bindContact then derives the initials through getDisplayLetters and
 * picks a tile color, and draw reads that state on every call. The contactType and displayName
 * fields are read during binding, so set them before bindContact is called. Drawing changes the
 * shared paint and, for some contact types, the scale field, so that state carries over to later
 * draws.
 */
package app.avatar;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.core.util.PinyinConverter;

import java.util.Locale;

/**
 * A drawable that displays a default contact avatar: the contact's initials on a
 * colored background, or a fallback image chosen by the contact type.
 */
public class AvatarDrawable extends Drawable {

    /**
     * Background textures picked by the hash-derived index in bindContact; this array's length,
     * not the color array's, is what isOutOfTextureRange checks that index against.
     */
    public static final int[] BG_TEXTURES = new int[]{
            DrawableIds.circle_texture_left_bottom_arc,
            DrawableIds.circle_texture_left_top_arc,
            DrawableIds.circle_texture_right_bottom_arc,
            DrawableIds.circle_texture_right_top_arc,
            DrawableIds.circle_texture_left_bottom_triangle_small,
            DrawableIds.circle_texture_left_bottom_triangle_big,
            DrawableIds.circle_texture_left_top_triangle,
            DrawableIds.circle_texture_right_bottom_triangle,
            DrawableIds.circle_texture_left_rectangle,
            DrawableIds.circle_texture_top_rectangle
    };
    public final Paint paint = new Paint();
    public final Rect textBounds = new Rect();
    /**
     * Read by bindContact to choose the tile color and by draw to choose the fallback image, so
     * assign it before binding.
     */
    public int contactType = 1;

    public NameSplitter nameSplitter;
    public String displayName;
    /**
     * Initials computed by bindContact; when this is null, draw shows a fallback image instead of
     * text.
     */
    public String letters;

    public Drawable tileDrawable;
    /**
     * Background color chosen by bindContact; draw uses defaultColor instead when there are no
     * letters, except for contact type 7.
     */
    public int tileColor;

    public final int defaultColor;
    public final int grayColor;
    public final int letterColor;
    public final float oneLetterRatio;
    public final float twoHanZiRatio;
    public final float twoEnglishRatio;
    /**
     * Text-size ratio for strings of two or more letters; it switches to twoEnglishRatio when two
     * Latin initials are derived and is not switched back for later bindings.
     */
    public float letterRatio;
    public final float defaultRatio;

    public final Drawable defaultDrawable;
    public final Drawable contactDrawable;
    public final Drawable businessDrawable;
    public final Drawable sharedDrawable;
    public final Drawable pinnedDrawable;
    public final Drawable groupDrawable;

    /**
     * Multiplies both the text size and the fallback image size; draw writes 0.7 here for contact
     * types 2, 3, 5 and 6, and that value stays for later draws.
     */
    public float scale = 1.0f;
    /**
     * Fraction of the bounds' height added to the vertical center of the text or image; 0 keeps
     * the content centered.
     */
    public float verticalOffset = 0.0f;

    /**
     * Chooses a circle or a rectangle, both for the drawn background and for the outline.
     */
    public boolean circular = false;
    /**
     * Colors indexed the same way as BG_TEXTURES in bindContact.
     */
    public final TypedArray colorArray;
    public final Resources resources;

    /**
     * Fields, such as paint and nameSplitter are all initialized here.
     * @param contextRes Resources object obtained from a context.
     */
    public AvatarDrawable(Resources contextRes) {
        resources = contextRes;
        // The splitter is built from resource word lists and the default locale, and divides Latin
        // names into two parts for the initials.
        nameSplitter = new NameSplitter(
                resources.getString(StringIds.common_name_prefixes),
                resources.getString(StringIds.common_last_name_prefixes),
                resources.getString(StringIds.common_name_suffixes),
                resources.getString(StringIds.common_name_conjunctions),
                Locale.getDefault());

        colorArray = contextRes.obtainTypedArray(ArrayIds.oneplus_texture_bg_color_array);
        grayColor = contextRes.getColor(ColorResources.avatar_bg_gray, null);
        defaultColor = contextRes.getColor(ColorResources.contacts_default_avatar_bg_color, null);
        letterColor = contextRes.getColor(ColorResources.avatar_texture_letter, null);
        oneLetterRatio = contextRes.getFraction(DimensionResources.letter_to_tile_ratio_one, 1, 1);
        twoHanZiRatio = contextRes.getFraction(DimensionResources.letter_to_tile_ratio_two_han_zi, 1, 1);
        twoEnglishRatio = contextRes.getFraction(DimensionResources.letter_to_tile_ratio_two_english_letter, 1, 1);
        // Two-letter text starts with the Han-character ratio until a Latin pair is derived.
        letterRatio = twoHanZiRatio;
        // Reads the same fraction as oneLetterRatio, but sizes the fallback image rather than
        // text.
        defaultRatio = contextRes.getFraction(DimensionResources.letter_to_tile_ratio_one, 1, 1);
        contextRes.getDimensionPixelSize(DimensionResources.one_letter_size);
        contextRes.getDimensionPixelSize(DimensionResources.two_letter_size);
        defaultDrawable = contextRes.getDrawable(DrawableIds.circle_texture_default, null);
        // These four fields share one drawable instance, so their fallback images look identical,
        // and setBounds on one of them moves all of them.
        contactDrawable = businessDrawable = sharedDrawable = pinnedDrawable =
                defaultDrawable;
        groupDrawable = contextRes.getDrawable(
                DrawableIds.circle_texture_group_default_avatar, null);
        // Medium weight is only the starting typeface; draw replaces it with plain sans-serif
        // before it draws any text.
        final Typeface typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Until bindContact runs, the background uses defaultColor.
        tileColor = defaultColor;
    }

    /**
     * Sets details for a particular contact. If no initials can be derived,
     * the default image is drawn.
     *
     * @param nameData The name of the contact (used for the initials).
     * @param displayNameOrEmailAddress The name or email address of the contact, used to pick
     *     the background texture and color.
     *
     */
    public final AvatarDrawable bindContact(NameToken nameData, String displayNameOrEmailAddress) {

        // The letters come from nameData together with the displayName field, so an unset
        // displayName gives null letters.
        letters = getDisplayLetters(nameData);
        int color = -1;
        if (!TextUtils.isEmpty(displayNameOrEmailAddress)) {
            // The index comes from the string's hash. For example, a hash of -23 with ten colors
            // gives abs 23, then 23 % 10 = 3. An empty or null string keeps -1, which is out of
            // range.
            color = Math.abs(displayNameOrEmailAddress.hashCode()) % colorArray.length();
        }
        // An out-of-range index clears the texture rather than keeping the previous one.
        tileDrawable = isOutOfTextureRange(color) ? null : resources.getDrawable(
                BG_TEXTURES[color], null);
        int textureColor = defaultColor;
        // Types 2 and 3 get defaultColor and type 5 gets grayColor. Every other type gets the
        // indexed color, or defaultColor when the index is out of range.
        switch (contactType) {
            case 2: case 3:
                textureColor = defaultColor;
                break;
            default:
                if (isOutOfTextureRange(color)) {
                    textureColor = defaultColor;
                } else {
                    textureColor = colorArray.getColor(color, defaultColor);
                }
                break;
            case 5:
                textureColor = grayColor;
                break;
        }
        tileColor = textureColor;

        return this;
    }

    /**
     * Draws the avatar onto a canvas. We draw the background and then draw the
     * text or image.
     */
    @Override
    public void draw(Canvas canvas) {
        final Rect bounds = getBounds();
        // Nothing is drawn while the drawable is hidden or its bounds have zero size.
        if (!isVisible() || bounds.isEmpty()) {
            return;
        }

        // 没有文字时(群组除外)使用默认背景色
        if (TextUtils.isEmpty(letters) && contactType != 7) {
            paint.setColor(defaultColor);
        } else {
            paint.setColor(tileColor);
        }
        // draw background color
        Rect bounds1 = getBounds();
        // The shorter side sets the circle diameter and the text and image size, so non-square
        // bounds still get a round, centered avatar.
        int size = Math.min(bounds1.width(), bounds1.height());
        if (circular) {
            canvas.drawCircle(bounds1.centerX(), bounds1.centerY(), size / 2, paint);
        } else {
            canvas.drawRect(bounds1, paint);
        }
        // draw the letter in the center
        if (letters != null) {
            // 根据字数选择显示比例
            float ratio = letters.length() >= 2 ? letterRatio : oneLetterRatio;
            // Text size scales with the tile: for example, ratio 0.5, scale 1 and a 100px side
            // give 50px text.
            paint.setTextSize(ratio * scale * size);
            // Only the first character is measured; its bounds center is used to place the
            // baseline of the whole string.
            paint.getTextBounds(letters, 0, 1, textBounds);
            final Typeface currentTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
            // This replaces the constructor's medium typeface for this draw and every later one.
            paint.setTypeface(currentTypeface);
            paint.setColor(letterColor);

            // exactCenterY is negative for glyphs above the baseline, so subtracting it moves the
            // baseline down until the glyph's middle sits on the center plus the vertical offset.
            canvas.drawText(
                    letters,
                    bounds1.centerX(),
                    bounds1.centerY() + bounds1.height() * verticalOffset - textBounds.exactCenterY(),
                    paint);
        } else {
            // Draw the default image if there are no initials
            final Drawable drawable;
            // Types 2, 3, 5 and 6 shrink the image by writing 0.7 into scale; type 7 and all other
            // types keep the current scale.
            switch (contactType) {
                case 3:
                    drawable = businessDrawable;
                    scale = 0.7f;
                    break;
                case 5:
                    drawable = sharedDrawable;
                    scale = 0.7f;
                    break;
                case 6:
                    drawable = pinnedDrawable;
                    scale = 0.7f;
                    break;
                case 2:
                    drawable = contactDrawable;
                    scale = 0.7f;
                    break;
                case 7:
                    drawable = groupDrawable;
                    break;
                default:
                    drawable = defaultDrawable;
                    break;
            }

            if (drawable == null) {
                throw new IllegalStateException("Unable to find drawable for contact type " + contactType);
            }
            float defaultAvatarScale = scale;
            float verticalOffset1 = verticalOffset;
            final Rect tempBounds = copyBounds();
            final int smallestDimension = Math.min(tempBounds.width(), tempBounds.height());
            // Although it is named tileWidth, this value is half the side. For example, scale 0.7,
            // a ratio of 1.0 and a 100px side give 35, so the image is a 70px square around the
            // center.
            final int tileWidth = (int) (defaultAvatarScale * defaultRatio * smallestDimension / 2);
            final int halfTileWidth = tileWidth;
            // The offset is the full bounds height times verticalOffset, the same as in the text
            // path.
            tempBounds.set(
                    tempBounds.centerX() - halfTileWidth,
                    (int) (tempBounds.centerY() - halfTileWidth + verticalOffset1 * tempBounds.height()),
                    tempBounds.centerX() + halfTileWidth,
                    (int) (tempBounds.centerY() + halfTileWidth + verticalOffset1 * tempBounds.height()));
            // Bounds are set on every draw because the same drawable instance can serve several
            // contact types.
            drawable.setBounds(tempBounds);
            drawable.draw(canvas);
        }
    }

    @Override
    public void getOutline(Outline outline) {
        // The outline follows the same circular flag as the background, so the outline matches the
        // drawn shape.
        if (circular) {
            outline.setOval(getBounds());
        } else {
            outline.setRect(getBounds());
        }
        outline.setAlpha(1f);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only the paint, so they change the background and the
        // text but not the fallback drawable.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as opaque whatever alpha has been set.
        return PixelFormat.OPAQUE;
    }

    /**
     * Determines whether a character is an ASCII Latin letter.
     */
    public static boolean isLatinLetter(char c) {
        // Only A-Z and a-z count; accented Latin letters return false.
        return ('A' <= c && c <= 'Z') || ('a' <= c && c <= 'z');
    }

    /**
     * Returns null, never an empty string, whenever no usable initials exist; draw then shows a
     * fallback image.
     */
    private String getDisplayLetters(NameToken nameData) {
        // null means the default image is drawn
        String letterStr = null;
        if (!TextUtils.isEmpty(displayName)) {
            String name = nameData != null ? nameData.getDisplayText() : null;
            // Display text that is empty, "#" or an ellipsis counts as no name. nameData is
            // therefore non-null inside the branch below.
            boolean hasDisplayText = !TextUtils.isEmpty(name) && !"#".equals(name)
                     && !"…".equals(name);

            if (hasDisplayText) {
                // The script is judged from displayName's first character, while the initials are
                // taken from nameData.text.
                char c = displayName.charAt(0);
                // CJK unified ideograph
                if (c >= 0x4E00 && c <= 0x9FA5) {
                    String pinyin = null;
                    // Text shorter than two characters skips conversion, so displayName's first
                    // character is shown.
                    if (nameData.text.length() >= 2) {
                        pinyin = PinyinConverter.toPinyin(nameData.text);
                    }
                    if (!TextUtils.isEmpty(pinyin)) {
                        // The whole converter result becomes the letters, and its length decides
                        // the text ratio in draw.
                        letterStr = pinyin;
                    } else {
                        // no pinyin found, use raw char
                        letterStr = String.valueOf(c);
                    }
                } else if (isLatinLetter(c)) {
                    final NameSplitter.NameParts nameParts = new NameSplitter.NameParts();
                    // Splitting fills a first and a second part; both must start with a Latin
                    // letter to give two initials.
                    nameSplitter.split(nameParts, nameData.text);
                    String pre = nameParts.first;
                    String post = nameParts.second;
                    boolean firstEmpty = TextUtils.isEmpty(pre);
                    boolean secondEmpty = TextUtils.isEmpty(post);
                    if (!firstEmpty && !secondEmpty) {
                        char firstChar = pre.charAt(0);
                        char secondChar = post.charAt(0);
                        boolean firstLatin = isLatinLetter(firstChar);
                        boolean secondLatin = isLatinLetter(secondChar);
                        if (firstLatin && secondLatin) {
                            letterRatio = twoEnglishRatio;
                            // Order code 2 keeps first-then-second, so parts "Ann" and "Lee" give
                            // "AL"; any other code gives "LA".
                            if (2 == nameData.orderType) {
                                letterStr =
                                        String.valueOf(Character.toUpperCase(firstChar)) +
                                        String.valueOf(Character.toUpperCase(secondChar));
                            } else {
                                letterStr =
                                        String.valueOf(Character.toUpperCase(secondChar)) +
                                        String.valueOf(Character.toUpperCase(firstChar));
                            }
                        } else {
                            // show the first letter
                            letterStr = String.valueOf(Character.toUpperCase(c));
                        }
                    } else {
                        // show the first letter
                        letterStr = String.valueOf(Character.toUpperCase(c));
                    }
                } else {
                    // Other scripts show the display text as it is, with the same exclusions for
                    // empty, "#" and ellipsis.
                    letterStr = nameData.getDisplayText();
                    if (TextUtils.isEmpty(letterStr) || "#".equals(letterStr)
                             || "…".equals(letterStr)) {
                        letterStr = null;
                    }
                }
            } else {
                letterStr = null;
            }
        } else {
            letterStr = null;
        }
        return letterStr;
    }

    public final boolean isOutOfTextureRange(int color) {
        // The range is BG_TEXTURES' ten entries, and this same check also guards the color array
        // lookup.
        int length = BG_TEXTURES.length;
        return color < 0 || color >= length;
    }

}
