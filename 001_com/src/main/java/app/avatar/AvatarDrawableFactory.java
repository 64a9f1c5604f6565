/*
 * Picks a default contact avatar Drawable from an AvatarInfo. A slot from 0 to 9 comes from the
 * name's hash, or is drawn at random when the name is empty. That slot indexes the parallel
 * ten-entry resource tables. The avatar type then chooses one of four results: a text avatar bound
 * to a name token, a square texture, a grid icon resolved through a per-slot theme, or a flat
 * colour. The constructor builds the per-slot themes, and createDrawable needs them for grid
 * icons.
 */
package app.avatar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import java.util.Random;

public class AvatarDrawableFactory {

    // Theme styles of the ten default avatar background colours.
    public static final int[] avatarBgColors = new int[] {
        StyleIds.ContactsDefaultAvatarBgRed,
        StyleIds.ContactsDefaultAvatarBgSkyBlue,
        StyleIds.ContactsDefaultAvatarBgYellow,
        StyleIds.ContactsDefaultAvatarBgBlue,
        StyleIds.ContactsDefaultAvatarBgYellowGreen,
        StyleIds.ContactsDefaultAvatarBgBlueViolet,
        StyleIds.ContactsDefaultAvatarBgGreen,
        StyleIds.ContactsDefaultAvatarBgMagenta,
        StyleIds.ContactsDefaultAvatarBgGreenBlue,
        StyleIds.ContactsDefaultAvatarBgGray
                                                                    };
    /**
     * Grid icons for type 2, drawn through themes[slot] so each icon resolves under the matching
     * background colour style; it needs at least ten entries because slots run from 0 to 9.
     */
    public static final int[] gridIcons = new int[] {
        DrawableIds.ic_grid_circle_top_right,
        DrawableIds.ic_grid_circle_left,
        DrawableIds.ic_grid_circle_top_left,
        DrawableIds.ic_grid_circle_right,
        DrawableIds.ic_grid_diagonal_left,
        DrawableIds.ic_grid_diagonal_left,
        DrawableIds.ic_grid_diagonal_left,
        DrawableIds.ic_grid_diagonal_lright,
        DrawableIds.ic_grid_horizon,
        DrawableIds.ic_grid_vertical
                                                    };
    private static final int[] oneplusTextureBgs = new int[] {
        DrawableIds.rectangle_texture_left_bottom_arc,
        DrawableIds.rectangle_texture_left_top_arc,
        DrawableIds.rectangle_texture_right_bottom_arc,
        DrawableIds.rectangle_texture_right_top_arc,
        DrawableIds.rectangle_texture_left_bottom_triangle_small,
        DrawableIds.rectangle_texture_left_bottom_triangle_big,
        DrawableIds.rectangle_texture_left_top_triangle,
        DrawableIds.rectangle_texture_right_bottom_triangle,
        DrawableIds.rectangle_texture_left_rectangle,
        DrawableIds.rectangle_texture_top_rectangle
                                                                };
    /**
     * Square texture backgrounds used for type 1, for unknown types, and for type 0 when there is
     * no name token, all indexed by the 0 to 9 slot.
     */
    public static final int[] oneplusSquareBgs = new int[] {
        DrawableIds.square_texture_left_bottom_arc,
        DrawableIds.square_texture_left_top_arc,
        DrawableIds.square_texture_right_bottom_arc,
        DrawableIds.square_texture_right_top_arc,
        DrawableIds.square_texture_left_bottom_triangle_small,
        DrawableIds.square_texture_left_bottom_triangle_big,
        DrawableIds.square_texture_left_top_triangle,
        DrawableIds.square_texture_right_bottom_triangle,
        DrawableIds.square_texture_left_rectangle,
        DrawableIds.square_texture_top_rectangle
                                                                };

    private static final int [] OP_TEXTURE_ANIMATED = {
        DrawableIds.oneplus_arc_left_bottom_texture_animated,
        DrawableIds.oneplus_arc_left_top_texture_animated,
        DrawableIds.oneplus_arc_right_bottom_texture_animated,
        DrawableIds.oneplus_arc_right_top_texture_animated,
        DrawableIds.oneplus_triangle_left_bottom_small_texture_animated,
        DrawableIds.oneplus_triangle_left_bottom_big_texture_animated,
        DrawableIds.oneplus_triangle_left_top_texture_animated,
        DrawableIds.oneplus_triangle_right_bottom_texture_animated,
        DrawableIds.oneplus_rectangle_left_texture_animated,
        DrawableIds.oneplus_rectangle_top_texture_animated
    };

    private static final int [] OP_TEXTURE_VECTOR_BG = {
        DrawableIds.oneplus_arc_left_bottom_texture_vector_bg,
        DrawableIds.oneplus_arc_left_top_texture_vector_bg,
        DrawableIds.oneplus_arc_right_bottom_texture_vector_bg,
        DrawableIds.oneplus_arc_right_top_texture_vector_bg,
        DrawableIds.oneplus_triangle_left_bottom_small_texture_vector_bg,
        DrawableIds.oneplus_triangle_left_bottom_big_texture_vector_bg,
        DrawableIds.oneplus_triangle_left_top_texture_vector_bg,
        DrawableIds.oneplus_triangle_right_bottom_texture_vector_bg,
        DrawableIds.oneplus_rectangle_left_texture_vector_bg,
        DrawableIds.oneplus_rectangle_top_texture_vector_bg
    };

    private static final int [][] ICS_THEME_SOURCE = {
        {DrawableIds.op_ic_icon_default_contact_pink_photo,
        DrawableIds.op_ic_icon_default_contact_other_pink_photo},
        {DrawableIds.op_ic_icon_default_contact_deep_purple_photo,
        DrawableIds.op_ic_icon_default_contact_other_deep_purple_photo},
        {DrawableIds.op_ic_icon_default_contact_bule_photo,
        DrawableIds.op_ic_icon_default_contact_other_bule_photo},
        {DrawableIds.op_ic_icon_default_contact_cyan_photo,
        DrawableIds.op_ic_icon_default_contact_other_cyan_photo},
        {DrawableIds.op_ic_icon_default_contact_teal_photo,
        DrawableIds.op_ic_icon_default_contact_other_teal_photo},
        {DrawableIds.op_ic_icon_default_contact_green_photo,
        DrawableIds.op_ic_icon_default_contact_other_green_photo}
    };

    private static final int [][] FAVORITE_CARD_THEME_SOURCE = {
        {DrawableIds.op_favorite_card_contact_pink_photo,
        DrawableIds.op_favorite_card_contact_other_pink_photo},
        {DrawableIds.op_favorite_card_contact_deep_purple_photo,
        DrawableIds.op_favorite_card_contact_other_deep_purple_photo},
        {DrawableIds.op_favorite_card_contact_blue_photo,
        DrawableIds.op_favorite_card_contact_other_blue_photo},
        {DrawableIds.op_favorite_card_contact_cyan_photo,
        DrawableIds.op_favorite_card_contact_other_cyan_photo},
        {DrawableIds.op_favorite_card_contact_teal_photo,
        DrawableIds.op_favorite_card_contact_other_teal_photo},
        {DrawableIds.op_favorite_card_contact_green_photo,
        DrawableIds.op_favorite_card_contact_other_green_photo}
    };

    private static final int [] ICS_THEME_BG_SOURCE_ = {
        ColorResources.op_ic_icon_default_contact_pink_photo_bg,
        ColorResources.op_ic_icon_default_contact_deep_purple_photo_bg,
        ColorResources.op_ic_icon_default_contact_bule_photo_bg,
        ColorResources.op_ic_icon_default_contact_cyan_photo_bg,
        ColorResources.op_ic_icon_default_contact_teal_photo_bg,
        ColorResources.op_ic_icon_default_contact_green_photo_bg
    };

    /**
     * One theme per avatarBgColors entry at the same index; all of them are created in the
     * constructor.
     */
    public Resources.Theme[] themes;

    public Resources resources;

    /**
     * Builds one Theme per background style; the style is applied with force false, and since a
     * fresh theme has nothing set yet, every attribute of the style is taken.
     */
    public AvatarDrawableFactory(Context context) {
        resources = context.getResources();
        int defaultBgColor = context.getResources().getColor(
                                 ColorResources.avatar_bg_red, null);
        TypedArray textureBgColors = context.getResources()
                                    .obtainTypedArray(ArrayIds.texture_bg_color_array);

        Resources r = context.getResources();
        themes = new Resources.Theme[avatarBgColors.length];
        int i = 0;
        for (int bgColor: avatarBgColors) {
            // i is incremented inside this assignment, so i - 1 on the next line refers to the
            // theme just created.
            themes[i++] = r.newTheme();
            themes[i - 1].applyStyle(bgColor, false);
        }
    }

    /**
     * A null info is treated as type 1 with no name, which gives a random square texture. Example:
     * the name "A" has hash 65, and 65 % 10 = 5, so type 1 returns oneplusSquareBgs[5] every time
     * for that name.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable createDrawable(AvatarInfo info) {
        int themeLength = 0;
        String name = info == null ? null : info.name;
        int type = info == null ? 1 : info.avatarType;
        Drawable drawable = null;

        if (TextUtils.isEmpty(name)) {
            // nextInt(10) yields 0 to 9, the valid slot range, but a new value on each call, so an
            // avatar without a name can change between calls.
            themeLength = new Random().nextInt(10);
        } else {
            themeLength = Math.abs(name.hashCode()) % 10;
        }

        // Type 0 builds a text avatar from the name token, 1 and any unknown type give a square
        // texture, 2 gives a themed grid icon, and 3 gives a flat colour.
        switch(type) {
        case 0: {
            if (info.token != null) {
                AvatarDrawable avatarDrawable;
                // A new AvatarDrawable is made on each call, and its fields are set below before
                // it is returned.
                avatarDrawable = new AvatarDrawable(resources);
                int contactType = info.contactType;
                NameToken token = info.token;
                // -1: pick the type from whether display text is present.
                if (contactType == -1) {
                    if (TextUtils.isEmpty(info.displayText)) {
                        contactType = 4;
                    } else {
                        contactType = 1;
                    }
                }
                // Copying the display text onto the token lets it reach the drawable through
                // bindContact.
                token.displayText = info.displayText;

                String contactName = info.name;
                String displayName;

                avatarDrawable.circular = true;
                displayName = token.text;

                // Binding always runs for types other than 1. For type 1 it runs only when some
                // name exists and the token text is null or differs from the drawable's current
                // displayName. So a type-1 avatar with neither token text nor contact name is
                // returned unbound.
                if (contactType != 1 ||
                    ((displayName != null || contactName != null) &&
                    (displayName == null || !displayName.equals(avatarDrawable.displayName)))) {
                    avatarDrawable.displayName = displayName;
                    avatarDrawable.contactType = contactType;
                    // Only types 1 and 7 are bound to the contact's name token.
                    if (contactType != 1 &&
                        contactType != 7) {
                        avatarDrawable.bindContact(null, null);
                    } else {
                        // With no contact name, the token's own text, just copied to displayName,
                        // serves as the name.
                        if (contactName == null) {
                            avatarDrawable.bindContact(token, avatarDrawable.displayName);
                        } else {
                            avatarDrawable.bindContact(token, contactName);
                        }
                    }
                }
                drawable = avatarDrawable;
            } else {
                // Type 0 without a token falls back to the same square texture as type 1.
                drawable = resources.getDrawable(
                               oneplusSquareBgs[themeLength],  null);
            }
            break;
        }
        case 1:
            drawable = resources.getDrawable(
                           oneplusSquareBgs[themeLength],  null);
            break;
        case 2:
            // Loading through the slot's theme lets the icon's attributes resolve against that
            // slot's colour style.
            int resId = gridIcons[themeLength];
            drawable = themes[themeLength].getDrawable(resId);
            break;
        case 3:
            // This colour array is indexed by the name hash modulo its own length, not by the 0 to
            // 9 slot. Example: the name "A" with a five-colour array gives 65 % 5 = 0.
            TypedArray bgColors = resources.obtainTypedArray(ArrayIds.oneplus_texture_bg_color_array);
            int index;
            if (!TextUtils.isEmpty(name)) {
                // Index from the name's hash; -1 when there is no name.
                index = Math.abs(name.hashCode()) % bgColors.length();
            } else {
                index = -1;
            }
            int defaultColor = resources.getColor(
                                   ColorResources.contacts_default_avatar_bg_color, null);
            // getColor returns defaultColor when the entry at index is not a colour, and a missing
            // name uses defaultColor directly.
            int bgColor = index >= 0 ? bgColors.getColor(index, defaultColor) : defaultColor;
            // Recycled once the colour is read; the TypedArray must not be touched after this.
            bgColors.recycle();
            drawable = new ColorDrawable(bgColor);
            break;
        default:
            drawable = resources.getDrawable(
                           oneplusSquareBgs[themeLength],  null);
            break;
        }
        return drawable;
    }
}
