/*
 * Shared stateless parser that turns the submit-order reply into an EquityToggle through
 * VipJsonParser.parsePriceInfo; OrderApi hands INSTANCE to ApiClient.
 */
package app.request2;

import app.equity.EquityToggle;

import app.vip.VipJsonParser;

import sat.ayoos_2;

import sm2y28yy.si_2;

public final class ToggleParser extends si_2<EquityToggle> implements ayoos_2<Object, EquityToggle> {
    public static final ToggleParser INSTANCE = new ToggleParser();

    public ToggleParser() {
        super(1);
    }

    @Override
    public final EquityToggle invoke(Object object) {
        return VipJsonParser.INSTANCE.parsePriceInfo(object);
    }
}
