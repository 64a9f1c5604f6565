package app.common;

/**
 * Names of the two network-message services, taken from the app's own text table: the agent
 * (Hey) service's name, shown before an agent's address, and the subtype of the network (Mont)
 * service's text messages.
 */
public final class NmsConstants {
    /**
     * Both names are read once, when this class first loads.
     */
    public static final String NMS_NAME = TextTable.secondText.toString();
    public static final String NMS_TEXT_SUBTYPE = TextTable.firstText.toString();
}
