package app.ui;

import com.android.mms.ui.AsyncImageView;

/**
 * A message bubble piece whose picture has rounded corners and an arrow corner.
 */
public interface BubbleCornerProvider {
    int getCornersRadius();

    int getArrowRadius();

    AsyncImageView getAsyncImageView();

    /** Rounds the picture's corners; a provider may override to keep its own shape. */
    default void setCornerRadii(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Radii run clockwise from the top left. The default hands them straight to the image
        // view.
        getAsyncImageView().setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }
}
