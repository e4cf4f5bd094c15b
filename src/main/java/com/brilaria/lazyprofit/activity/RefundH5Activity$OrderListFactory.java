/*
 * Supplies the initializer for the activity's lazily created order list: one shared zero-argument
 * Kotlin function whose invoke builds a new, empty, mutable ArrayList on each call.
 */
package com.brilaria.lazyprofit.activity;

import com.brilaria.lazyprofit.bean.VipOrder;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RefundH5Activity$OrderListFactory extends Lambda<List<VipOrder>> implements Function0<List<VipOrder>> {
    public static final RefundH5Activity$OrderListFactory INSTANCE = new RefundH5Activity$OrderListFactory();

    public RefundH5Activity$OrderListFactory() {
        // Arity 0 matches the Function0 contract.
        super(0);
    }

    @Override
    public final List<VipOrder> invoke() {
        return new ArrayList();
    }
}
