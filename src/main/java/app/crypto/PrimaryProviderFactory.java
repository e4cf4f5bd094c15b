/*
 * Factory whose invoke builds a ym_2 by calling i2s on a fresh gm72y_2; ProviderRegistry wraps its
 * shared instance for the primary provider.
 */
package app.crypto;

import sat.tg28_2;
import sm2y28yy.si_2;
import tt8ti2i.gm72y_2;
import tt8ti2i.ym_2;

public final class PrimaryProviderFactory extends si_2<ym_2> implements tg28_2<ym_2> {
  public static final PrimaryProviderFactory instance = new PrimaryProviderFactory();

  public PrimaryProviderFactory() {
    super(0);
  }

  @Override
  public final ym_2 invoke() {
    ym_2 provider = (new gm72y_2()).i2s();
    return provider;
  }
}
