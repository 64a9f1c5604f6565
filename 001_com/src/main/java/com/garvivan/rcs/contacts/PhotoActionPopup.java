package com.garvivan.rcs.contacts;

import android.content.Context;

import com.ixlalor.mms.R;

import java.util.ArrayList;

/**
 * The choices offered for a group or contact photo. The mode is a set of flags: REMOVE_PHOTO adds
 * "remove", TAKE_OR_PICK_PHOTO adds "take" and "pick", and REPLACE_WORDING words those two as
 * replacing the current photo.
 */
public final class PhotoActionPopup {
    public static final int ID_TAKE_PHOTO = 1;
    public static final int ID_PICK_PHOTO = 2;
    public static final int ID_REMOVE = 3;

    public static final int FLAG_REMOVE_PHOTO = 2;
    public static final int FLAG_TAKE_OR_PICK_PHOTO = 4;
    public static final int FLAG_REPLACE_WORDING = 8;

    private PhotoActionPopup() {
    }

    public static ArrayList<ChoiceListItem> getChoices(Context context, int mode) {
        // The capacity of 3 covers remove, take and pick.
        final ArrayList<ChoiceListItem> choices = new ArrayList<>(3);
        // When offered, remove comes first in the list.
        if ((mode & FLAG_REMOVE_PHOTO) != 0) {
            choices.add(new ChoiceListItem(ID_REMOVE, context.getString(R.string.remove_photo)));
        }
        // REPLACE_WORDING alone also adds take and pick, worded as replacing the current photo.
        if ((mode & (FLAG_TAKE_OR_PICK_PHOTO | FLAG_REPLACE_WORDING)) != 0) {
            final boolean replace = (mode & FLAG_REPLACE_WORDING) != 0;
            choices.add(new ChoiceListItem(ID_TAKE_PHOTO, context.getString(
                    replace ? R.string.take_new_photo : R.string.take_photo)));
            choices.add(new ChoiceListItem(ID_PICK_PHOTO, context.getString(
                    replace ? R.string.pick_new_photo : R.string.pick_photo)));
        }
        return choices;
    }

    /** One choice: its id (ID_*) and the text shown for it. */
    public static final class ChoiceListItem {
        private final int id;
        private final String caption;

        public ChoiceListItem(int id, String caption) {
            this.id = id;
            this.caption = caption;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            // The caption is returned so that an adapter using toString shows it as the item's
            // text.
            return caption;
        }
    }
}
