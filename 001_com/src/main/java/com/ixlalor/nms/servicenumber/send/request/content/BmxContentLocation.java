/*
 * Location content sent as a file message from a path. The coordinates and the id travel as
 * extension properties, which convertBMXMessage attaches as JSON.
 */
package com.ixlalor.nms.servicenumber.send.request.content;

import im.floo.floolib.BMXMessage;

public class BmxContentLocation extends BmxBaseContent {
    public String mPath; // uri

    public BmxContentLocation(String path, double longitude, double latitude, String id) {
        super(ContentType.LOCATION);
        mPath = path;
        addExtProperty("isLocation", "true");
        addExtProperty("longitude", String.valueOf(longitude));
        addExtProperty("latitude", String.valueOf(latitude));
        // A null id is stored as the string "null" by String.valueOf.
        addExtProperty("desc", String.valueOf(id));
    }

    @Override
    public BMXMessage doConvert(long fromId, long toId) {
        String type = "";
        String path = mPath;
        return sMessageSendUtils.sendFileMessage(BMXMessage.MessageType.Single, fromId, toId, path, type);
    }
}
