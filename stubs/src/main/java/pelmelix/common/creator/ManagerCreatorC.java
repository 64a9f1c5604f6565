// Stand-in for the outside security SDK (tmsdkobf) behind com.ixlalor.mms.tms, which can't be had here:
// its manager factory, which hands out one instance of each manager class.
package pelmelix.common.creator;

import java.util.HashMap;
import java.util.Map;

public final class ManagerCreatorC {
    private static final Map<Class<?>, Object> managers = new HashMap<>();

    private ManagerCreatorC() {
    }

    public static synchronized <T> T getManager(Class<T> type) {
        Object manager = managers.get(type);
        if (manager == null) {
            try {
                manager = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No manager " + type.getName(), e);
            }
            managers.put(type, manager);
        }
        return type.cast(manager);
    }
}
