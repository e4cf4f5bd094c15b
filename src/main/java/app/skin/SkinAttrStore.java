/*
 * Mutable store of default skin attributes that maps attribute names to resource ids. The same map
 * that putAttr fills is returned by getDefaultSkinAttrs, so later puts are visible to callers that
 * already hold it.
 */
package app.skin;

import androidx.collection.SimpleArrayMap;

public class SkinAttrStore implements SkinAttrSource {
    public SimpleArrayMap<String, Integer> defaultAttrs = new SimpleArrayMap<>();

    @Override
    public SimpleArrayMap<String, Integer> getDefaultSkinAttrs() {
        return defaultAttrs;
    }

    /**
     * When the attribute name is already present, the SimpleArrayMap put replaces its previous
     * resource id.
     */
    public void putAttr(String attr, int resId) {
        defaultAttrs.put(attr, resId);
    }
}
