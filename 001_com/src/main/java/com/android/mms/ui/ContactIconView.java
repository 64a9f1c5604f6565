package com.android.mms.ui;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * A contact's round avatar: the contact's photo when it has one, otherwise a coloured tile with
 * the first letter of the name. A tap opens the contact's quick card unless clicks are disabled.
 */
public class ContactIconView extends AsyncImageView {
    private static final int[] TILE_COLORS = {0xFF3F7EEB, 0xFF2BA58B, 0xFFE06055, 0xFFF2A600,
            0xFF8E6ACB, 0xFF45A9C6};

    public long contactId;
    public String lookupKey;
    public String normalizedDestination;
    public boolean imageClickHandlerDisabled;
    /** Told each time the icon got its picture (the loaded photo, or the letter tile when none). */
    public Runnable imageLoadListener;

    public ContactIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> showQuickContact());
    }

    /**
     * Shows the avatar of a conversation's contact: the picture at avatarUri if there is one, the
     * name's letter tile otherwise.
     */
    public void bindContact(String conversationId, Uri avatarUri, long contactId, String lookupKey,
            String name, String destination) {
        this.contactId = contactId;
        this.lookupKey = lookupKey;
        this.normalizedDestination = destination;
        setImageDrawable(new LetterTileDrawable(TextUtils.isEmpty(name) ? destination : name,
                conversationId));
        if (avatarUri != null) {
            setImageResourceUri(avatarUri);
        } else if (imageLoadListener != null) {
            imageLoadListener.run();
        }
    }

    /** Shows the avatar of a destination: the picture at avatarUri, else its letter tile. */
    public void setContactImage(Uri avatarUri, long contactId, String lookupKey, String destination) {
        bindContact(null, avatarUri, contactId, lookupKey, null, destination);
    }

    /** Shows a destination's avatar: the picture at avatarUri, else the letter tile of the name it carries ("n"). */
    public void setImageResourceUri(Uri avatarUri, long contactId, String lookupKey, String destination) {
        bindContact(null, avatarUri, contactId, lookupKey, avatarUri.getQueryParameter("n"), destination);
    }

    public void setImageLoadListener(Runnable listener) {
        imageLoadListener = listener;
    }

    /** Shows a person's avatar: the picture at avatarUri, else the letter tile of name. */
    public void setContactInfo(Uri avatarUri, long contactId, String lookupKey, String name) {
        bindContact(null, avatarUri, contactId, lookupKey, name, name);
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        final RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        round.setCircular(true);
        setImageDrawable(round);
        if (imageLoadListener != null) {
            imageLoadListener.run();
        }
    }

    public void setImageClickHandlerDisabled(boolean disabled) {
        imageClickHandlerDisabled = disabled;
        setClickable(!disabled);
    }

    private void showQuickContact() {
        if (imageClickHandlerDisabled || (contactId <= 0 && TextUtils.isEmpty(lookupKey))) {
            return;
        }
        final Uri contactUri = TextUtils.isEmpty(lookupKey)
                ? ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId)
                : ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
        ContactsContract.QuickContact.showQuickContact(getContext(), this, contactUri,
                ContactsContract.QuickContact.MODE_LARGE, null);
    }

    /** A circle in a colour chosen by the conversation, with the name's first letter. */
    public static class LetterTileDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String letter;
        private final int color;

        public LetterTileDrawable(String name, String key) {
            letter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1).toUpperCase();
            final String colorKey = key != null ? key : (name != null ? name : "");
            color = TILE_COLORS[Math.abs(colorKey.hashCode() % TILE_COLORS.length)];
        }

        @Override
        public void draw(Canvas canvas) {
            final Rect bounds = getBounds();
            final float radius = Math.min(bounds.width(), bounds.height()) / 2f;
            paint.setColor(color);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
            if (!letter.isEmpty()) {
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(radius);
                paint.setTextAlign(Paint.Align.CENTER);
                final float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2f;
                canvas.drawText(letter, bounds.exactCenterX(), y, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
