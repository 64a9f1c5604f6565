/*
 * A plain mutable holder for one shop's display and contact data, filled by ShopListViewModel from
 * JSON or from cached beans.
 */
package shop.model;

import com.ixlalor.nms.servicenumber.click.CommonClickAction;

import java.util.ArrayList;

public class ShopInfo {
    public String name;
    public String logo;
    public String shopId;
    public String description;
    public ArrayList<String> menus;
    public double latitude;
    public double longitude;
    public String phone;
    public String url;
    public String backupUrl;
    public String appPackage;
    public CommonClickAction click;
}
