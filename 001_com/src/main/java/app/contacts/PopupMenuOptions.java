package app.contacts;

/**
 * Which actions the conversation options popup offers: the icons of its first row (call, video
 * call, Duo call, delete, pin/unpin) and the items of its text list.
 */
public class PopupMenuOptions {
    /**
     * All flags start false and the int fields start at 0, so a fresh instance offers nothing.
     */
    public boolean showDelete;
    public boolean showDuoCall;
    public int duoCallIconRes;
    public boolean showVideoCall;
    public boolean showCall;
    public boolean showTopOn;
    public boolean showTopOff;
    public boolean showAddContact;
    public boolean showArchive;
    public boolean showUnarchive;
    public boolean showImportanceList;
    public boolean showClearImportance;
    public boolean showBlockNetworkRecipient;
    public int blockNetworkRecipientLabel;
    public boolean showAddToBlacklist;
    public boolean showRemoveFromBlacklist;
    public boolean showPeopleAndOptions;
    public boolean showBlockChatbot;
    public boolean showUnblockChatbot;
    public boolean showChatbotDetail;
    public boolean showShopSettingEntry;
    public boolean showNmsFastFailing;

    /**
     * Each has* method reads its flag alone; duoCallIconRes is not checked.
     */
    public boolean hasDuoCallIcon() {
        return showDuoCall;
    }

    public boolean hasVideoCallIcon() {
        return showVideoCall;
    }

    public boolean hasCallIcon() {
        return showCall;
    }

    public boolean hasDeleteIcon() {
        return showDelete;
    }

    public boolean hasTopOffItem() {
        return showTopOff;
    }

    public boolean hasTopOnItem() {
        return showTopOn;
    }

    @Override
    public String toString() {
        // The log text covers the first-row icons and a few list items only; the importance,
        // blacklist, chatbot, shop and fast-failing flags are left out.
        return "PopupMenuOptions{delete=" + showDelete + ", duoCall=" + showDuoCall + ", videoCall="
                + showVideoCall + ", call=" + showCall + ", topOn=" + showTopOn + ", topOff=" + showTopOff
                + ", addContact=" + showAddContact + ", archive=" + showArchive + ", unarchive=" + showUnarchive
                + ", peopleAndOptions=" + showPeopleAndOptions + "}";
    }
}
