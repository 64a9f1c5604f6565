/*
 * Holds a name's text and order code, plus display text that stays null until it is assigned.
 */
package app.avatar;

public class NameToken {
    public String text;
    public int orderType;
    public String displayText;

    public String getDisplayText() {
        return displayText;
    }

    public NameToken(String name, int order) {
        this.text = name;
        this.orderType = order;
    }
}
