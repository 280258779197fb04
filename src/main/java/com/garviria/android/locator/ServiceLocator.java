package com.garviria.android.locator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services by type, registered when the app starts.
 */
public class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<Class<?>, Object>();

    public static <T> void register(Class<T> type, T service) {
        SERVICES.put(type, service);
    }

    /** The service registered for the type, or null. */
    public static <T> T get(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }
}
