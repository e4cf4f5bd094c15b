package zalrinor;

import app.vip.EquityResolver;

import functions.Function0;

import lambdas.Lambda;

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
