package app.skin;

import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

/**
 * Supplies the default skin attribute map, keyed by attribute name with resource ids as values; it
 * may be null.
 */
public interface SkinAttrSource {
    @Nullable SimpleArrayMap<String, Integer> getDefaultSkinAttrs();
}
