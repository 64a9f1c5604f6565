package app.conversation.card;

/**
 * The compose screen's attachment panel, told to show or hide when the service number's menu
 * bar takes over the bottom area.
 */
public interface MenuVisibilityListener {
    void onVisibilityChange(boolean visible, boolean animate);

    /**
     * The one-argument form always animates.
     */
    default void onVisibilityChange(boolean visible) {
        onVisibilityChange(visible, true);
    }
}
