package com.calrorix;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tasks running for each request, so recall() can cancel them.
 */
public class RequestRegistry {
    /**
     * Readers may use the concurrent map directly, but the lists inside are plain ArrayLists
     * changed only under this class's lock.
     */
    private static final Map<Object, List<RequestTask>> sMap = new ConcurrentHashMap<Object, List<RequestTask>>();

    public static Map<Object, List<RequestTask>> getRequestMap() {
        return sMap;
    }

    public static synchronized void register(Object request, RequestTask task) {
        List<RequestTask> list = sMap.get(request);
        if (list == null) {
            list = new ArrayList<RequestTask>();
            sMap.put(request, list);
        }
        list.add(task);
    }

    public static synchronized void unregister(Object request, RequestTask task) {
        List<RequestTask> list = sMap.get(request);
        if (list != null) {
            list.remove(task);
            // An emptied list is removed, so no key stays for a request that has no tasks.
            if (list.isEmpty()) {
                sMap.remove(request);
            }
        }
    }
}
