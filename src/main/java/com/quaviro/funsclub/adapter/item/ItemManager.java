/*
 * Caches one instance per BaseAdapterItem subclass. The instance is made on the first request
 * through its no-argument constructor and handed out again on every later request.
 */
package com.quaviro.funsclub.adapter.item;

import java.util.HashMap;
import java.util.Map;

/**
 * 列表项绑定器的缓存，每个绑定器类只建一个实例，所有适配器共用
 */
public class ItemManager {

    private static final Map<Class<?>, BaseAdapterItem> ITEMS = new HashMap<Class<?>, BaseAdapterItem>();

    @SuppressWarnings("unchecked")
    public static <T extends BaseAdapterItem> T getItem(Class<T> clazz) {
        BaseAdapterItem item = ITEMS.get(clazz);
        if (item == null) {
            try {
                // Needs an accessible no-argument constructor. If creating the instance fails, the
                // reflection error is rethrown as a RuntimeException and nothing is cached.
                item = clazz.newInstance();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            ITEMS.put(clazz, item);
        }
        return (T) item;
    }
}
