/*
 * Zero-argument factory given to the lazy holder in VipDataStore; each invoke builds a new
 * EquityResolver, so how often one is built rests with that lazy wrapper.
 */
package zalrinor;

import app.vip.EquityResolver;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class VipDataStoreFactory extends Lambda<EquityResolver> implements Function0<EquityResolver> {
    public static final VipDataStoreFactory instance = new VipDataStoreFactory();

    public VipDataStoreFactory() {
        super(0);
    }

    @Override
    public final EquityResolver invoke() {
        return new EquityResolver();
    }
}
