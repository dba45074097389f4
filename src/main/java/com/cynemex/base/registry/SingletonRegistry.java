/*
 * Keeps one instance per registry subclass, created by reflection on first lookup and stored in a
 * shared map. Each instance holds a duplicate-free list of registered items for the subclass to
 * use.
 */
package com.cynemex.base.registry;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 每个子类一个实例的登记表，子类通过items通知登记的对象
 */
public class SingletonRegistry<T extends Entity> {
    /**
     * Keyed by the exact Class passed to getInstance, and accessed only inside the synchronized
     * getInstance.
     */
    private static final Map<Class<?>, SingletonRegistry<?>> instances = new HashMap<>();

    protected List<T> items = new ArrayList<>();

    /**
     * 取cls的唯一实例，第一次调用时通过无参构造创建
     */
    public static synchronized SingletonRegistry<?> getInstance(Class<?> cls) {
        SingletonRegistry<?> registry = instances.get(cls);
        if (registry == null) {
            try {
                Constructor<?> ctor = cls.getDeclaredConstructor();
                // Lets subclasses keep a private no-arg constructor.
                ctor.setAccessible(true);
                registry = (SingletonRegistry<?>) ctor.newInstance();
            } catch (Exception e) {
                // Also reached when cls is not a SingletonRegistry, since the failed cast throws
                // inside the try.
                throw new IllegalArgumentException("无法创建 " + cls.getName(), e);
            }
            instances.put(cls, registry);
        }
        return registry;
    }

    public void register(T item) {
        // Null is ignored and duplicates are detected with equals, so registering the same item
        // twice keeps one entry.
        if (item != null && !items.contains(item)) {
            items.add(item);
        }
    }

    public void unregister(T item) {
        items.remove(item);
    }
}
