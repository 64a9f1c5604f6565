package io.evrilor.soip.android.sdk;

/**
 * Describes one action button together with the constants used to parse action markup.
 */
public class VisualizationActions {
    // call action type
    public final static String ACTION_CALL = "call";
    // redirect
    public final static String ACTION_REDIRECT = "redirect";
    // OTP
    public final static String ACTION_OTP = "otp";
    //Share
    public final static String ACTION_SHARE = "share";
    // text reply
    public final static String ACTION_TEXT_REPLY = "text_reply";

    public final static String ACTION_SHOW_MESSAGE = "showMessage";


    // ACTION TYPE
    public final static  int CALL_ACTION = 1 ;
    /**
     * Numeric action types, distinct from the string action names above.
     */
    public final static int  COPY_ACTION = 2 ;
    public final  static int PAY_ACTION = 3 ;
    public final  static int TRACK_ACTION = 4 ;
    public final  static int SMS_ACTION  = 5 ;
    public final  static int SHOW_MESSAGE_ACTION  = 6 ;

    /*
    Action pattern contain 4 args -title-action-value-id
     */
    public static String ACTION_PATTERN = "btn_{title}_btn\\[\\[{action}-\\{\\{{value}\\}\\}\\-{id}\\]\\]";

    /**
     * Group 2 captures AUTO_UPDATE plus exactly one following character.
     */
    public static String ACTION_UPDATE_PATTERN = "(.*)\\{\\{(AUTO_UPDATE.)(.*)\\}\\}";

    public static String ACTION_URL_PATTERN = "\\{\\{value\\}\\}";

    //- Below patterns are used in option elements to parse id-value pair if image is present.
    public final static String OPTIONS_WITH_PNG = "<png>(.+)<\\/png>\",\"(.+)\"";

    /**
     * Group 1 takes the inline svg element reluctantly, so the first closing tag ends it.
     */
    public final static String OPTIONS_WITH_SVG = "(<\\s*svg[^>]*>.*?<\\s*\\/\\s*svg>)\",\"(.+)\"";

    // ACTION TITLE
    public String actionTitle;
    // ACTION VALUE
    public  String actionValue ;
    // ACTION ID
    public  int actionId ;
    //Action type
    public  String actionType;
    // Message data
    public  String messageData;
    /**
     * Getter and Setter method for action details
     */

    // GETTER
    public int getActionId(){ return this.actionId;}
    public String getActionTitle(){ return this.actionTitle;}
    public String getActionValue(){ return this.actionValue;}

    public String getMessageData() { return  this.messageData; }

    public String getActionType(){
            return this.actionType;
    }

     // SETTER
    public void setActionId(int actionId ){  this.actionId = actionId;}
    public void setActionTitle(String actionTitle){   this.actionTitle =actionTitle;}
    public void setActionValue(String actionValue){ this.actionValue =actionValue ;}
    public void setMessageData(String messageData) {this.messageData = messageData;}

    public void setActionType(String action ) {
            this.actionType =action;
    }

}
