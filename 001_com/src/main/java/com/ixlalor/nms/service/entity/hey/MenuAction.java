package com.ixlalor.nms.service.entity.hey;

public class MenuAction {
    public static final String TAG = "MenuAction";

    /**
     * Action codes used by menu handling; OriginActionType holds the incoming codes, which
     * toMenuType maps onto these.
     */
    public interface MenuActionType {
        int INVALID = -1;               // Menu action error type.

        int NONE = 0;
        int SHOWSUBMENU = 1;
        /**
         * Menu action to send local SMS.
         */
        int SENDSMS = 2;
        /**
         * Code 5 is skipped; APP is 6.
         */
        int GOTOLINK = 3;
        int NATIVE = 4;

        // Menu action to open application.
        int APP = 6;

        int REMIND_EVENT = 7;

        // Menu action to make local call.
        int PHONE = 8;

        // Menu action to open mail application.
        int EMAIL = 9;

        // Menu action to open map location application.
        int ADDRESS_APP = 10;

        // Menu action to show business card information.
        int BUSINESS_CARD = 11;

        // Menu action to open courier search.
        int COURIER_SEARCH = 12;

        int REDIRECT_114 = 13;

        // Menu action to show contact details.
        int CONTACT_DETAIL = 14;

        int GOTOLINK_ARG = 15;

        // Menu action to copy code.
        int COPY_CODE = 16;

        // Menu action to show code full screen.
        int CODE_FULL_SCREEN = 17;

        // Menu action to clip the code.
        int CLIP_CODE = 18;

        // Menu action to reply text.
        int QUICK_REPLY = 19;

        // Menu action to open quick reply group.
        int QUICK_REPLY_GROUP = 20;

        // Menu action to add date to calendar.
        int DATE_EVENT = 21;

        // Menu action to call a special type number.
        int PHONE_NUMBER = 22;

        // Menu action to click special action which cannot parse.
        int CMCC_CLICK_TYPE = 23;

        // Menu action to open Deep-Link.
        int DEEP_LINK = 24;

        // Menu action to launch instant application.
        int FAST_APP = 25;

        // Menu action to add share location.
        int LOCATION = 26;

        // Menu action to reply sms.
        int REPLY = 27;

        // Maps an OriginActionType value to its MenuActionType value.
        static int toMenuType(int type) {
            // Incoming codes map to different values, for example TYPE_APP 5 becomes APP 6 and
            // TYPE_MINI_PROGRAM 7 becomes FAST_APP 25.
            switch (type) {
                case OriginActionType.TYPE_MENU:
                    return MenuActionType.SHOWSUBMENU;

                case OriginActionType.TYPE_PHONE:
                    return MenuActionType.PHONE;

                case OriginActionType.TYPE_URL:
                    return MenuActionType.GOTOLINK;

                case OriginActionType.TYPE_NATIVE:
                    return MenuActionType.NATIVE;

                case OriginActionType.TYPE_APP:
                    return MenuActionType.APP;

                case OriginActionType.TYPE_DEEP_LINK:
                    return MenuActionType.DEEP_LINK;

                case OriginActionType.TYPE_MINI_PROGRAM:
                    return MenuActionType.FAST_APP;

                case OriginActionType.TYPE_LOCATION:
                    return MenuActionType.LOCATION;

                case OriginActionType.TYPE_EMAIL:
                    return MenuActionType.EMAIL;

                case OriginActionType.TYPE_REPLY:
                    return MenuActionType.REPLY;

                // Any unmapped code, including INVALID_TYPE, gives INVALID (-1).
                default:
                    return INVALID;
            }
        }

        /**
         * Codes as received from the menu source, numbered 1 to 10; they differ from
         * MenuActionType and must be passed through toMenuType.
         */
        interface OriginActionType {
            /**
             * Short message menu type with invalid type.
             */
            int INVALID_TYPE = -1;

            /**
             * Short message menu type on menu-subMenu.
             */
            int TYPE_MENU = 1;

            /**
             * Short message menu type on click action to make a phone call.
             * */
            int TYPE_PHONE = 2;

            /**
             * Short message menu type on click action to go to web link.
             */
            int TYPE_URL = 3;

            /**
             * Short message menu type on click action to open native application.
             */
            int TYPE_NATIVE = 4;

            /**
             * Short message menu type on click action to open application.
             */
            int TYPE_APP = 5;

            /**
             * Short message menu type on click action to open deep link.
             */
            int TYPE_DEEP_LINK = 6;

            /**
             * Short message menu type on click action to open instant application.
             */
            int TYPE_MINI_PROGRAM = 7;

            /**
             * Short message menu type on click action to send location.
             */
            int TYPE_LOCATION = 8;

            /**
             * Short message menu type on click action to open mail application.
             */
            int TYPE_EMAIL = 9;

            /**
             * Short message menu type on click action to reply.
             */
            int TYPE_REPLY = 10;
        }
    }
}
