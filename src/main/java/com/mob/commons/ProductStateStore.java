/*
 * Keeps an integer state per product tag in one map that is loaded from and written back to
 * SecureConfigStore. The instance created on the first getInstance call starts from the stored
 * map, or an empty one, and adds state 0 for each registered product not yet present. setState
 * updates one tag and persists the whole map.
 */
package com.mob.commons;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductStateStore {
    private HashMap<String, Object> stateMap;
    private static ProductStateStore instance;

    private ProductStateStore() {
        stateMap = loadStates();
        if (stateMap == null) {
            stateMap = new HashMap<String, Object>();
        }
        ArrayList<MobProduct> products = DeviceProductRegistry.getProducts();
        if (null != products && !products.isEmpty()) {
            for (MobProduct product : products) {
                if (!stateMap.containsKey(product.getProductTag())) {
                    stateMap.put(product.getProductTag(), 0);
                }
            }
        }
    }

    public static ProductStateStore getInstance() {
        if (instance == null) {
            synchronized (ProductStateStore.class) {
                if (instance == null) {
                    instance = new ProductStateStore();
                }
            }
        }
        return instance;
    }

    public void setState(MobProduct product, int state) {
        if (null != product) {
            stateMap.put(product.getProductTag(), state);
            // Persistence failures are swallowed, so the in-memory change stays even if the write
            // fails.
            persist(stateMap);
        }
    }
    private void persist(HashMap<String, Object> map) {
        try {
            SecureConfigStore.getInstance().setObjectMap(map);
        } catch (Throwable t) {
        }
    }

    public static String decodeText(String text) {
        return CommonUtils.decodeWithOffset(text, 99);
    }

    private HashMap<String, Object> loadStates() {
        try {
            return SecureConfigStore.getInstance().getObjectMap();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns the live map itself, so changes made by callers alter the store's state without
     * being persisted.
     */
    public HashMap<String, Object> getStates() {
        return stateMap;
    }
}
