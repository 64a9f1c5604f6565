package im.floo.floolib;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the floo IM SDK's native bridge (libfloo, reached through JNI), which can't be had
 * here. Native objects are plain Java records kept in a handle table; the wrappers in this package
 * pass the handles back in, as they would native pointers.
 */
public class flooJNI {
    private static final AtomicLong sNextHandle = new AtomicLong(1);
    private static final ConcurrentHashMap<Long, Object> sObjects = new ConcurrentHashMap<>();

    static long put(Object o) {
        long h = sNextHandle.getAndIncrement();
        sObjects.put(h, o);
        return h;
    }

    static Object get(long h) {
        return sObjects.get(h);
    }

    static void free(long h) {
        sObjects.remove(h);
    }

    // ---- attachments

    static long newAttachment(BMXMessageAttachment.Type type, String path, String displayName, int duration,
                              int width, int height) {
        AttachmentData d = new AttachmentData();
        d.type = type;
        d.path = path;
        d.displayName = displayName;
        d.duration = duration;
        d.width = width;
        d.height = height;
        return put(d);
    }

    static AttachmentData attachment(long h) {
        Object o = get(h);
        return o instanceof AttachmentData ? (AttachmentData) o : null;
    }

    /** The native record of an attachment. */
    static final class AttachmentData {
        BMXMessageAttachment.Type type;
        String path;
        String displayName;
        String data;
        long fileLength;
        int duration;
        int width;
        int height;

        AttachmentData copy() {
            AttachmentData c = new AttachmentData();
            c.type = type;
            c.path = path;
            c.displayName = displayName;
            c.data = data;
            c.fileLength = fileLength;
            c.duration = duration;
            c.width = width;
            c.height = height;
            return c;
        }
    }

    public static long new_BMXVoiceAttachment__SWIG_0(String file, int duration, String data) {
        long h = newAttachment(BMXMessageAttachment.Type.Voice, file, null, duration, 0, 0);
        attachment(h).data = data;
        return h;
    }

    public static long new_BMXVoiceAttachment__SWIG_1(String file, int duration) {
        return newAttachment(BMXMessageAttachment.Type.Voice, file, null, duration, 0, 0);
    }

    public static long new_BMXVoiceAttachment__SWIG_2(String file, int duration, String data, long fileLength) {
        long h = new_BMXVoiceAttachment__SWIG_0(file, duration, data);
        attachment(h).fileLength = fileLength;
        return h;
    }

    /** The upcast shares the object: the same handle serves the base wrapper. */
    public static long BMXVoiceAttachment_SWIGSmartPtrUpcast(long cPtr) {
        return cPtr;
    }

    public static long BMXVoiceAttachment_dynamic_cast(long cPtr, BMXMessageAttachment attachment) {
        AttachmentData d = attachment(cPtr);
        return d != null && d.type == BMXMessageAttachment.Type.Voice ? cPtr : 0;
    }

    public static void delete_BMXVoiceAttachment(long cPtr) {
        free(cPtr);
    }

    public static int BMXVoiceAttachment_duration(long cPtr, BMXVoiceAttachment self) {
        AttachmentData d = attachment(cPtr);
        return d == null ? 0 : d.duration;
    }

    public static int BMXVoiceAttachment_type(long cPtr, BMXVoiceAttachment self) {
        return BMXMessageAttachment.Type.Voice.swigValue();
    }

    public static long BMXVoiceAttachment_clone(long cPtr, BMXVoiceAttachment self) {
        AttachmentData d = attachment(cPtr);
        return d == null ? 0 : put(d.copy());
    }

    // ---- roster listener: the native base listener's handlers do nothing

    public static long new_BMXRosterServiceListener() {
        return put(new Object());
    }

    public static void delete_BMXRosterServiceListener(long cPtr) {
        free(cPtr);
    }

    public static void BMXRosterServiceListener_director_connect(BMXRosterServiceListener self, long cPtr,
                                                                 boolean memOwn, boolean weakGlobal) {
        sObjects.put(cPtr, self);
    }

    public static void BMXRosterServiceListener_change_ownership(BMXRosterServiceListener self, long cPtr,
                                                                 boolean takeOrRelease) {
    }

    public static void BMXRosterServiceListener_onApplicationAccepted(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onApplicationAcceptedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onApplicationDeclined(long cPtr, BMXRosterServiceListener self, long a, long b, String r) {
    }

    public static void BMXRosterServiceListener_onApplicationDeclinedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b, String r) {
    }

    public static void BMXRosterServiceListener_onApplied(long cPtr, BMXRosterServiceListener self, long a, long b, String m) {
    }

    public static void BMXRosterServiceListener_onAppliedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b, String m) {
    }

    public static void BMXRosterServiceListener_onBlockListAdded(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onBlockListAddedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onBlockListRemoved(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onBlockListRemovedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onFriendAdded(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onFriendAddedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onFriendRemoved(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onFriendRemovedSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long a, long b) {
    }

    public static void BMXRosterServiceListener_onRosterInfoUpdate(long cPtr, BMXRosterServiceListener self, long item, BMXRosterItem contact) {
    }

    public static void BMXRosterServiceListener_onRosterInfoUpdateSwigExplicitBMXRosterServiceListener(long cPtr, BMXRosterServiceListener self, long item, BMXRosterItem contact) {
    }

    // ---- vector<int64_t>

    @SuppressWarnings("unchecked")
    private static java.util.ArrayList<Long> longs(long h) {
        return (java.util.ArrayList<Long>) get(h);
    }

    public static long new_ListOfLongLong__SWIG_0() {
        return put(new java.util.ArrayList<Long>());
    }

    public static long new_ListOfLongLong__SWIG_1(long size) {
        java.util.ArrayList<Long> list = new java.util.ArrayList<>();
        for (long i = 0; i < size; i++) {
            list.add(0L);
        }
        return put(list);
    }

    public static void delete_ListOfLongLong(long cPtr) {
        free(cPtr);
    }

    public static void ListOfLongLong_add(long cPtr, ListOfLongLong self, long value) {
        longs(cPtr).add(value);
    }

    /**
     * This stub returns the size. The std::vector capacity that the SWIG wrapper returns can be
     * larger, for example after reserve.
     */
    public static long ListOfLongLong_capacity(long cPtr, ListOfLongLong self) {
        return longs(cPtr).size();
    }

    public static void ListOfLongLong_clear(long cPtr, ListOfLongLong self) {
        longs(cPtr).clear();
    }

    public static long ListOfLongLong_get(long cPtr, ListOfLongLong self, int i) {
        return longs(cPtr).get(i);
    }

    public static boolean ListOfLongLong_isEmpty(long cPtr, ListOfLongLong self) {
        return longs(cPtr).isEmpty();
    }

    public static void ListOfLongLong_reserve(long cPtr, ListOfLongLong self, long n) {
        longs(cPtr).ensureCapacity((int) n);
    }

    public static void ListOfLongLong_set(long cPtr, ListOfLongLong self, int i, long value) {
        longs(cPtr).set(i, value);
    }

    public static long ListOfLongLong_size(long cPtr, ListOfLongLong self) {
        return longs(cPtr).size();
    }
}
