/*
 * Stand-in for the menu types of the number recognition app's client library
 * (package "com.recognize.number"), which can't be had here.
 */
package com.recognize.number.entrys;

import java.util.ArrayList;
import java.util.List;

/**
 * The service menus a business number offers: each menu has a title and a command (or sub
 * menus), and may list service providers.
 */
public class MessageMenuItem {
    /** A service provider entry of a "send SMS" menu: the number to text and the text to send. */
    public static class SpItem {
        public String sendTo;
        public String smsContent;

        public SpItem(String sendTo, String smsContent) {
            this.sendTo = sendTo;
            this.smsContent = smsContent;
        }

        public String getSendTo() {
            return sendTo;
        }

        public String getSmsContent() {
            return smsContent;
        }
    }

    public static class MessageMenu {
        public String title;
        public String extendData;
        public int cmdType;
        public String command;
        public List<MessageMenu> subMenuList = new ArrayList<MessageMenu>();
        public List<SpItem> spList = new ArrayList<SpItem>();

        public MessageMenu(String title, int cmdType, String command) {
            this.title = title;
            this.cmdType = cmdType;
            this.command = command;
        }

        public String getTitle() {
            return title;
        }

        public String getExtendData() {
            return extendData;
        }

        public List<MessageMenu> getSubMenuList() {
            return subMenuList;
        }

        public int getCmdType() {
            return cmdType;
        }

        public String getCommand() {
            return command;
        }

        public boolean hasSubMenu() {
            return !subMenuList.isEmpty();
        }

        public List<SpItem> getSpList() {
            return spList;
        }
    }
}
