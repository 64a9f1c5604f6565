/*
 * Declares named int constants in the 0x7008xxxx range whose names describe images: shaped
 * textures, grid icons, per-letter contact photos and colored default contact icons. No code runs
 * here. Callers read the fields directly, and because each field is static final with a constant
 * initializer, javac copies its value into each class that references it. The fields fall into two
 * runs, and each run ascends by value. The second run starts again at 0x70080282, so its values
 * interleave with those of the first. Names that belong together take consecutive values, so the
 * numbering shows which constants form a set.
 */
package app.avatar;

/**
 * The class is final and has no instance members. It declares no constructor, so Java supplies a
 * default one, and an instance could be created but would hold no state. Because every field is a
 * constant variable, editing a value here reaches a calling class only after that caller is
 * recompiled, and any field can serve as a switch case label.
 */
public final class DrawableIds
{
    /**
     * Twelve circle_texture values run without a gap from 0x7008024b to 0x70080256, sorted by
     * name. default and group_default_avatar come first, then the ten shape suffixes that the
     * rectangle_texture and square_texture sets repeat in the same order.
     */
    public static final int circle_texture_default = 0x7008024b;

    public static final int circle_texture_group_default_avatar = 0x7008024c;

    public static final int circle_texture_left_bottom_arc = 0x7008024d;

    public static final int circle_texture_left_bottom_triangle_big = 0x7008024e;

    public static final int circle_texture_left_bottom_triangle_small = 0x7008024f;

    public static final int circle_texture_left_rectangle = 0x70080250;

    public static final int circle_texture_left_top_arc = 0x70080251;

    public static final int circle_texture_left_top_triangle = 0x70080252;

    public static final int circle_texture_right_bottom_arc = 0x70080253;

    public static final int circle_texture_right_bottom_triangle = 0x70080254;

    public static final int circle_texture_right_top_arc = 0x70080255;

    public static final int circle_texture_top_rectangle = 0x70080256;

    /**
     * Eight ic_grid values fill 0x7008040a through 0x70080411 in the sort order of their names.
     */
    public static final int ic_grid_circle_left = 0x7008040a;

    public static final int ic_grid_circle_right = 0x7008040b;

    public static final int ic_grid_circle_top_left = 0x7008040c;

    public static final int ic_grid_circle_top_right = 0x7008040d;

    public static final int ic_grid_diagonal_left = 0x7008040e;

    /**
     * The name ic_grid_diagonal_lright is used as declared, and references must spell it the same
     * way. Its value 0x7008040f falls between diagonal_left and horizon, matching that spelling's
     * sort position.
     */
    public static final int ic_grid_diagonal_lright = 0x7008040f;

    public static final int ic_grid_horizon = 0x70080410;

    public static final int ic_grid_vertical = 0x70080411;

    /**
     * Each arc, rectangle and triangle shape in this group has three values in a row:
     * _texture_animated, then the _texture_vector field declared further down, then
     * _texture_vector_bg. For example, arc_left_bottom takes 0x70080584, 0x70080585 and
     * 0x70080586, and arc_left_top continues at 0x70080587. So for every shape shown, the
     * _texture_animated and _texture_vector_bg values differ by exactly two.
     */
    public static final int oneplus_arc_left_bottom_texture_animated = 0x70080584;

    public static final int oneplus_arc_left_bottom_texture_vector_bg = 0x70080586;

    public static final int oneplus_arc_left_top_texture_animated = 0x70080587;

    public static final int oneplus_arc_left_top_texture_vector_bg = 0x70080589;

    public static final int oneplus_arc_right_bottom_texture_animated = 0x7008058a;

    public static final int oneplus_arc_right_bottom_texture_vector_bg = 0x7008058c;

    public static final int oneplus_arc_right_top_texture_animated = 0x7008058d;

    public static final int oneplus_arc_right_top_texture_vector_bg = 0x7008058f;

    /**
     * The rectangle and triangle triplets resume at 0x70080599 after the arc triplets end at
     * 0x7008058f. Two of the values in between, 0x70080596 and 0x70080598, belong to the
     * fastscroll_label fields in the second run.
     */
    public static final int oneplus_rectangle_left_texture_animated = 0x70080599;

    public static final int oneplus_rectangle_left_texture_vector_bg = 0x7008059b;

    public static final int oneplus_rectangle_top_texture_animated = 0x7008059c;

    public static final int oneplus_rectangle_top_texture_vector_bg = 0x7008059e;

    /**
     * big precedes small here, the same order the circle, rectangle and square texture sets use
     * for their left_bottom_triangle entries.
     */
    public static final int oneplus_triangle_left_bottom_big_texture_animated = 0x7008059f;

    public static final int oneplus_triangle_left_bottom_big_texture_vector_bg = 0x700805a1;

    public static final int oneplus_triangle_left_bottom_small_texture_animated = 0x700805a2;

    public static final int oneplus_triangle_left_bottom_small_texture_vector_bg = 0x700805a4;

    public static final int oneplus_triangle_left_top_texture_animated = 0x700805a5;

    public static final int oneplus_triangle_left_top_texture_vector_bg = 0x700805a7;

    public static final int oneplus_triangle_right_bottom_texture_animated = 0x700805a8;

    public static final int oneplus_triangle_right_bottom_texture_vector_bg = 0x700805aa;

    /**
     * Twelve op_favorite_card values run from 0x7008069d to 0x700806a8 in name order. Each of the
     * six colors blue, cyan, deep_purple, green, pink and teal appears once plain and once after
     * other_. Alphabetical order places the six other_ entries between green and pink.
     */
    public static final int op_favorite_card_contact_blue_photo = 0x7008069d;

    public static final int op_favorite_card_contact_cyan_photo = 0x7008069e;

    public static final int op_favorite_card_contact_deep_purple_photo = 0x7008069f;

    public static final int op_favorite_card_contact_green_photo = 0x700806a0;

    public static final int op_favorite_card_contact_other_blue_photo = 0x700806a1;

    public static final int op_favorite_card_contact_other_cyan_photo = 0x700806a2;

    public static final int op_favorite_card_contact_other_deep_purple_photo = 0x700806a3;

    public static final int op_favorite_card_contact_other_green_photo = 0x700806a4;

    public static final int op_favorite_card_contact_other_pink_photo = 0x700806a5;

    public static final int op_favorite_card_contact_other_teal_photo = 0x700806a6;

    public static final int op_favorite_card_contact_pink_photo = 0x700806a7;

    public static final int op_favorite_card_contact_teal_photo = 0x700806a8;

    /**
     * The op_ic_icon_default_contact set spans 0x700806b5 to 0x700806c0 with the same color order
     * as the favorite card set. Its blue entries are spelled bule, so every reference to them must
     * use that spelling.
     */
    public static final int op_ic_icon_default_contact_bule_photo = 0x700806b5;

    public static final int op_ic_icon_default_contact_cyan_photo = 0x700806b6;

    public static final int op_ic_icon_default_contact_deep_purple_photo = 0x700806b7;

    public static final int op_ic_icon_default_contact_green_photo = 0x700806b8;

    public static final int op_ic_icon_default_contact_other_bule_photo = 0x700806b9;

    public static final int op_ic_icon_default_contact_other_cyan_photo = 0x700806ba;

    public static final int op_ic_icon_default_contact_other_deep_purple_photo = 0x700806bb;

    public static final int op_ic_icon_default_contact_other_green_photo = 0x700806bc;

    public static final int op_ic_icon_default_contact_other_pink_photo = 0x700806bd;

    public static final int op_ic_icon_default_contact_other_teal_photo = 0x700806be;

    public static final int op_ic_icon_default_contact_pink_photo = 0x700806bf;

    public static final int op_ic_icon_default_contact_teal_photo = 0x700806c0;

    /**
     * Ten rectangle_texture values, 0x70080793 to 0x7008079c, use the same ten shape suffixes in
     * the same order as circle_texture but have no default or group entry.
     */
    public static final int rectangle_texture_left_bottom_arc = 0x70080793;

    public static final int rectangle_texture_left_bottom_triangle_big = 0x70080794;

    public static final int rectangle_texture_left_bottom_triangle_small = 0x70080795;

    public static final int rectangle_texture_left_rectangle = 0x70080796;

    public static final int rectangle_texture_left_top_arc = 0x70080797;

    public static final int rectangle_texture_left_top_triangle = 0x70080798;

    public static final int rectangle_texture_right_bottom_arc = 0x70080799;

    public static final int rectangle_texture_right_bottom_triangle = 0x7008079a;

    public static final int rectangle_texture_right_top_arc = 0x7008079b;

    public static final int rectangle_texture_top_rectangle = 0x7008079c;

    /**
     * The square_texture set repeats the rectangle_texture pattern from 0x700807aa to 0x700807b3.
     * Each shape's square value is therefore its rectangle value plus 0x17; for example,
     * 0x70080793 becomes 0x700807aa.
     */
    public static final int square_texture_left_bottom_arc = 0x700807aa;

    public static final int square_texture_left_bottom_triangle_big = 0x700807ab;

    public static final int square_texture_left_bottom_triangle_small = 0x700807ac;

    public static final int square_texture_left_rectangle = 0x700807ad;

    public static final int square_texture_left_top_arc = 0x700807ae;

    public static final int square_texture_left_top_triangle = 0x700807af;

    public static final int square_texture_right_bottom_arc = 0x700807b0;

    public static final int square_texture_right_bottom_triangle = 0x700807b1;

    public static final int square_texture_right_top_arc = 0x700807b2;

    public static final int square_texture_top_rectangle = 0x700807b3;

    /**
     * From here the values start over at 0x70080282 and rise again to the end of the class. A
     * lookup from value to name must scan both runs, and a new field keeps either run ascending
     * only if it is placed by value.
     */
    public static final int dialog_background_material = 0x70080282;

    /**
     * This is the circle value for the default contact photo name. The op_contact_photo_default
     * entries below come only as square and square_avd.
     */
    public static final int lib_op_contact_photo_default_circle = 0x7008053b;

    /**
     * These _texture_vector fields take the middle value of each triplet from the first run. For
     * example, arc_left_bottom_texture_vector at 0x70080585 sits between its animated value
     * 0x70080584 and its vector_bg value 0x70080586.
     */
    public static final int oneplus_arc_left_bottom_texture_vector = 0x70080585;

    public static final int oneplus_arc_left_top_texture_vector = 0x70080588;

    public static final int oneplus_arc_right_bottom_texture_vector = 0x7008058b;

    public static final int oneplus_arc_right_top_texture_vector = 0x7008058e;

    public static final int oneplus_fastscroll_label_left_material = 0x70080596;

    public static final int oneplus_fastscroll_label_right_material = 0x70080598;

    public static final int oneplus_rectangle_left_texture_vector = 0x7008059a;

    public static final int oneplus_rectangle_top_texture_vector = 0x7008059d;

    public static final int oneplus_triangle_left_bottom_big_texture_vector = 0x700805a0;

    public static final int oneplus_triangle_left_bottom_small_texture_vector = 0x700805a3;

    public static final int oneplus_triangle_left_top_texture_vector = 0x700805a6;

    public static final int oneplus_triangle_right_bottom_texture_vector = 0x700805a9;

    /**
     * Each letter a through z has three consecutive values in the order circle, square,
     * square_avd: a takes 0x70080639 to 0x7008063b, and b starts at 0x7008063c. The extra names
     * default, number_sign and stranger are sorted in among the letters by spelling, which shifts
     * the values of every later letter.
     */
    public static final int op_contact_photo_a_circle = 0x70080639;

    public static final int op_contact_photo_a_square = 0x7008063a;

    public static final int op_contact_photo_a_square_avd = 0x7008063b;

    public static final int op_contact_photo_b_circle = 0x7008063c;

    public static final int op_contact_photo_b_square = 0x7008063d;

    public static final int op_contact_photo_b_square_avd = 0x7008063e;

    public static final int op_contact_photo_c_circle = 0x7008063f;

    public static final int op_contact_photo_c_square = 0x70080640;

    public static final int op_contact_photo_c_square_avd = 0x70080641;

    public static final int op_contact_photo_d_circle = 0x70080642;

    public static final int op_contact_photo_d_square = 0x70080643;

    public static final int op_contact_photo_d_square_avd = 0x70080644;

    /**
     * default sorts between d and e and has two values instead of three. So e starts at
     * 0x70080647, two past d's last value 0x70080644 plus one.
     */
    public static final int op_contact_photo_default_square = 0x70080645;

    public static final int op_contact_photo_default_square_avd = 0x70080646;

    public static final int op_contact_photo_e_circle = 0x70080647;

    public static final int op_contact_photo_e_square = 0x70080648;

    public static final int op_contact_photo_e_square_avd = 0x70080649;

    public static final int op_contact_photo_f_circle = 0x7008064a;

    public static final int op_contact_photo_f_square = 0x7008064b;

    public static final int op_contact_photo_f_square_avd = 0x7008064c;

    public static final int op_contact_photo_g_circle = 0x7008064d;

    public static final int op_contact_photo_g_square = 0x7008064e;

    public static final int op_contact_photo_g_square_avd = 0x7008064f;

    public static final int op_contact_photo_h_circle = 0x70080650;

    public static final int op_contact_photo_h_square = 0x70080651;

    public static final int op_contact_photo_h_square_avd = 0x70080652;

    public static final int op_contact_photo_i_circle = 0x70080653;

    public static final int op_contact_photo_i_square = 0x70080654;

    public static final int op_contact_photo_i_square_avd = 0x70080655;

    public static final int op_contact_photo_j_circle = 0x70080656;

    public static final int op_contact_photo_j_square = 0x70080657;

    public static final int op_contact_photo_j_square_avd = 0x70080658;

    public static final int op_contact_photo_k_circle = 0x70080659;

    public static final int op_contact_photo_k_square = 0x7008065a;

    public static final int op_contact_photo_k_square_avd = 0x7008065b;

    public static final int op_contact_photo_l_circle = 0x7008065c;

    public static final int op_contact_photo_l_square = 0x7008065d;

    public static final int op_contact_photo_l_square_avd = 0x7008065e;

    public static final int op_contact_photo_m_circle = 0x7008065f;

    public static final int op_contact_photo_m_square = 0x70080660;

    public static final int op_contact_photo_m_square_avd = 0x70080661;

    public static final int op_contact_photo_n_circle = 0x70080662;

    public static final int op_contact_photo_n_square = 0x70080663;

    public static final int op_contact_photo_n_square_avd = 0x70080664;

    /**
     * number_sign takes the three values after n, 0x70080665 to 0x70080667, so o begins at
     * 0x70080668.
     */
    public static final int op_contact_photo_number_sign_circle = 0x70080665;

    public static final int op_contact_photo_number_sign_square = 0x70080666;

    public static final int op_contact_photo_number_sign_square_avd = 0x70080667;

    public static final int op_contact_photo_o_circle = 0x70080668;

    public static final int op_contact_photo_o_square = 0x70080669;

    public static final int op_contact_photo_o_square_avd = 0x7008066a;

    public static final int op_contact_photo_p_circle = 0x7008066b;

    public static final int op_contact_photo_p_square = 0x7008066c;

    public static final int op_contact_photo_p_square_avd = 0x7008066d;

    public static final int op_contact_photo_q_circle = 0x7008066e;

    public static final int op_contact_photo_q_square = 0x7008066f;

    public static final int op_contact_photo_q_square_avd = 0x70080670;

    public static final int op_contact_photo_r_circle = 0x70080671;

    public static final int op_contact_photo_r_square = 0x70080672;

    public static final int op_contact_photo_r_square_avd = 0x70080673;

    public static final int op_contact_photo_s_circle = 0x70080674;

    public static final int op_contact_photo_s_square = 0x70080675;

    public static final int op_contact_photo_s_square_avd = 0x70080676;

    /**
     * stranger sorts between s and t and holds 0x70080677 to 0x70080679, which pushes t to
     * 0x7008067a.
     */
    public static final int op_contact_photo_stranger_circle = 0x70080677;

    public static final int op_contact_photo_stranger_square = 0x70080678;

    public static final int op_contact_photo_stranger_square_avd = 0x70080679;

    public static final int op_contact_photo_t_circle = 0x7008067a;

    public static final int op_contact_photo_t_square = 0x7008067b;

    public static final int op_contact_photo_t_square_avd = 0x7008067c;

    public static final int op_contact_photo_u_circle = 0x7008067d;

    public static final int op_contact_photo_u_square = 0x7008067e;

    public static final int op_contact_photo_u_square_avd = 0x7008067f;

    public static final int op_contact_photo_v_circle = 0x70080680;

    public static final int op_contact_photo_v_square = 0x70080681;

    public static final int op_contact_photo_v_square_avd = 0x70080682;

    public static final int op_contact_photo_w_circle = 0x70080683;

    public static final int op_contact_photo_w_square = 0x70080684;

    public static final int op_contact_photo_w_square_avd = 0x70080685;

    public static final int op_contact_photo_x_circle = 0x70080686;

    public static final int op_contact_photo_x_square = 0x70080687;

    public static final int op_contact_photo_x_square_avd = 0x70080688;

    public static final int op_contact_photo_y_circle = 0x70080689;

    public static final int op_contact_photo_y_square = 0x7008068a;

    public static final int op_contact_photo_y_square_avd = 0x7008068b;

    public static final int op_contact_photo_z_circle = 0x7008068c;

    public static final int op_contact_photo_z_square = 0x7008068d;

    /**
     * z closes the letter sets at 0x7008068e.
     */
    public static final int op_contact_photo_z_square_avd = 0x7008068e;

    /**
     * Its value 0x700806c1 directly follows op_ic_icon_default_contact_teal_photo at 0x700806c0,
     * so numerically it continues that set even though it is declared after the op_contact_photo
     * letters.
     */
    public static final int op_ic_icon_stranger_photo = 0x700806c1;
}
