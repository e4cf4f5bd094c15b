/*
 * Holds three ym_2 providers, each created from its factory's shared instance through s8iy_2.tg28
 * and read back with getValue, and formats values through their og method. format picks the
 * primary provider when pretty is true and the secondary otherwise, while formatTertiary always
 * uses the third.
 */
package app.crypto;

import tt8ti2i.ym_2;
import yt82.s8iy_2;
import yt82.y2mam_2;

public final class ProviderRegistry {
  public static final y2mam_2 primaryProvider$delegate = s8iy_2.tg28(PrimaryProviderFactory.instance);
  public static final y2mam_2 secondaryProvider$delegate = s8iy_2.tg28(SecondaryProviderFactory.instance);
  public static final y2mam_2 tertiaryProvider$delegate = s8iy_2.tg28(TertiaryProviderFactory.instance);

  // Default-argument bridge: bit 0 of mask means "pretty" was omitted and defaults to true.
  public static String format$default(Object value, boolean pretty, int mask, Object marker) {
    // Only bit 0 is tested: mask 1 or 3 forces pretty to true and so the primary provider, mask 0
    // or 2 keeps the caller's flag; marker is ignored.
    return format(value, (mask & 1) != 0 ? true : pretty);
  }

  public static final ym_2 getPrimaryProvider() {
    // The cast requires the delegate's value to be a ym_2, otherwise a ClassCastException is
    // thrown.
    return (ym_2) primaryProvider$delegate.getValue();
  }

  public static final ym_2 getSecondaryProvider() {
    return (ym_2) secondaryProvider$delegate.getValue();
  }

  public static final ym_2 getTertiaryProvider() {
    return (ym_2) tertiaryProvider$delegate.getValue();
  }

  public static final ym_2 select(boolean pretty) {
    return pretty ? getPrimaryProvider() : getSecondaryProvider();
  }

  public static final String format(Object value, boolean pretty) {
    return select(pretty).og(value);
  }

  public static final String formatTertiary(Object value) {
    return getTertiaryProvider().og(value);
  }
}
