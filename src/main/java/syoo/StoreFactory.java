/*
 * Factory function given to LazyFactory by EquityManager; each invoke builds a new EquityResolver,
 * and the lazy holder controls how often it is called.
 */
package syoo;

import app.functions.Callback0;
import app.internal.FunctionBase;
import app.vip.EquityResolver;

public final class StoreFactory extends FunctionBase<EquityResolver> implements Callback0<EquityResolver> {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public StoreFactory() {
        super(0);
    }

    @Override public final EquityResolver invoke() {
        return new EquityResolver();
    }
}
