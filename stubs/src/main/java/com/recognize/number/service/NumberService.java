/*
 * Stand-in for the number recognition service of the separate app "com.recognize.number"
 * (bound with the action "com.recognize.number.service"), which can't be had here. It answers the
 * calls of aidl.INumberService from a small table of numbers held in memory, and a logo's image
 * (stub.LogoImage) for a photo request.
 */
package com.recognize.number.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.recognize.number.entrys.CallerIdItem;
import com.recognize.number.entrys.MessageMenuItem;
import com.recognize.number.entrys.RecognitionNumber;
import com.recognize.number.entrys.RequestData;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.LogoImage;

public class NumberService extends Service {
    public static final String DESCRIPTOR = "com.recognize.number.service.INumberService";
    public static final int QUERY_INFO = 2;
    public static final int RECOGNIZE = 7;
    public static final int QUERY_LOCATION = 11;
    public static final int QUERY_OPERATOR = 12;
    public static final int QUERY_BYTES = 15;

    /** Known numbers; put adds more. */
    public static final Map<String, RecognitionNumber> NUMBERS = new LinkedHashMap<String, RecognitionNumber>();
    /** Place and operator ("CM", "CU", "CE") by the first three digits of a mobile number. */
    public static final Map<String, String[]> PREFIXES = new LinkedHashMap<String, String[]>();

    static {
        put("95555", "招商银行", "shop_cmb", "http://logo.example/cmb.png", null);
        put("10086", "中国移动", "shop_cmcc", "http://logo.example/cmcc.png", null);
        put("4008123123", "某某快递", null, null, new CallerIdItem.MarkerData("快递外卖", 35, false));
        put("02154321234", null, null, null, new CallerIdItem.MarkerData("骚扰电话", 120, false));
        PREFIXES.put("138", new String[]{"北京", "CM"});
        PREFIXES.put("186", new String[]{"上海", "CU"});
        PREFIXES.put("189", new String[]{"广州", "CE"});
    }

    public static RecognitionNumber put(String number, String name, String shopId, String logo,
                                        CallerIdItem.MarkerData mark) {
        RecognitionNumber r = new RecognitionNumber();
        r.number = number;
        r.name = name;
        r.shopId = shopId;
        r.logo = logo;
        r.markerData = mark;
        if (name != null) {
            r.messageMenus.add(new MessageMenuItem.MessageMenu("拨打客服", 1, "tel:" + number));
        }
        NUMBERS.put(number, r);
        return r;
    }

    static boolean hasLogo(String url) {
        for (RecognitionNumber r : NUMBERS.values()) {
            if (url != null && url.equals(r.logo)) {
                return true;
            }
        }
        return false;
    }

    static String[] prefix(String number) {
        String n = number == null ? "" : number.replaceAll("^\\+?86", "");
        return n.length() == 11 && n.startsWith("1") ? PREFIXES.get(n.substring(0, 3)) : null;
    }

    public final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < QUERY_INFO || code > QUERY_BYTES) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case QUERY_INFO:
                case QUERY_LOCATION: {
                    String[] p = prefix(data.readString());
                    reply.writeNoException();
                    reply.writeString(p == null ? null : p[0]);
                    return true;
                }
                case QUERY_OPERATOR: {
                    String[] p = prefix(data.readString());
                    reply.writeNoException();
                    reply.writeString(p == null ? null : p[1]);
                    return true;
                }
                case RECOGNIZE: {
                    RequestData req = data.readInt() != 0 ? RequestData.CREATOR.createFromParcel(data) : null;
                    RecognitionNumber r = req == null ? null : NUMBERS.get(req.getNumber());
                    reply.writeNoException();
                    if (r == null) {
                        reply.writeInt(0);
                    } else {
                        reply.writeInt(1);
                        r.writeToParcel(reply, 0);
                    }
                    return true;
                }
                case QUERY_BYTES: {
                    // The image of a logo that a known number has.
                    String url = data.readString();
                    reply.writeNoException();
                    reply.writeByteArray(hasLogo(url) ? LogoImage.png(url.hashCode() & 0xffffff, 96) : null);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
