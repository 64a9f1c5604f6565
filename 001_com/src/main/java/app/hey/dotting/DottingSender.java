/*
 * A single shared sender, reached through Holder.instance because the constructor is private, that
 * passes each tracking map to TrackingAction.submit.
 */
package app.hey.dotting;

import app.messaging.action.TrackingAction;

import java.util.Map;

public class DottingSender {

    private DottingSender() {
    }

    public static class Holder {
        public static final DottingSender instance = new DottingSender();
    }

    // 发送埋点。stringMap是key-value的埋点数据，通过其他埋点方法的toMap方法获取。
    public void send(Map<String, String> stringMap) {
        TrackingAction.submit(stringMap);
    }
}
