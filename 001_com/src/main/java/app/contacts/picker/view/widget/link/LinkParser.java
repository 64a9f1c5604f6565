package app.contacts.picker.view.widget.link;

/** The kinds of link found in message text; the order is the one the link menu dispatches on. */
public interface LinkParser {
    enum LinkType {
        /**
         * Add new kinds at the end; moving one changes how the menu dispatches it.
         */
        NUMBER, DATE, EMAIL, HTTP
    }
}
