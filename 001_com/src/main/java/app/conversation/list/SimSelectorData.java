package app.conversation.list;

import java.util.ArrayList;
import java.util.List;

/** The SIMs a message can be sent from, as the SIM selector lists them. */
public class SimSelectorData {
    /** One SIM: its name, a line about it (its number) and its subscription id. */
    public static class Item {
        public final String name;
        public final String summary;
        /**
         * The subscription a message goes out on when this entry is picked.
         */
        public final int subId;

        public Item(String name, String summary, int subId) {
            this.name = name;
            this.summary = summary;
            this.subId = subId;
        }
    }

    /**
     * Listed in the order entries are added; the list can be changed by any holder.
     */
    public final List<Item> entries = new ArrayList<>();
}
