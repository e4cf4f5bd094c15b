/*
 * Turns a list of Equity records into one EquityHolder with up to three slots: a time-based entry,
 * a frequency-based entry and a white-based Equity. convert takes the session key from
 * VipDataStore. It saves records through EquityManager and passes any record whose name equals
 * that key, ignoring case, to addEquity, which fills the time and frequency slots. Records
 * carrying either of two special names go to mergeEquity instead, which fills or updates the white
 * slot. resolveKey separately yields a key from the singleton's token.
 */
package app.vip;

import com.brilaria.lazyprofit.bean.Equity;

import app.bundle.ParamUtilsKt;
import ogog.EquityConverter;
import app.crypto.FlowHelper;
import app.crypto.ProviderRegistry;
import zalrinor.VipDataStore;
import app.equity.EquityHolder;
import app.equity.FrequencyBasedEquity;
import app.equity.TimeBasedEquity;
import app.startup.hooks.Metrics;
import java.util.List;
import syoo.EquityManager;
import syoo.SingletonHolder;
import runtime.Checks;
import runtime.ConstructorMarker;
import strings.StringDecoder;
import text.StringMatcher;

/**
 * 转换会员权益实体类
 */
public final class EquityResolver implements EquityConverter {

    public static final String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Companion Companion = new Companion(null);

    /**
     * Returns the value Metrics maps to the current token, falling back to the token itself when
     * that lookup yields null.
     */
    public String resolveKey() {
        String token = SingletonHolder.Companion.peekInstance().getToken();
        ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + token, null, 2, null);
        String mackey = Metrics.Companion.lookup(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        ParamUtilsKt.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}) + mackey, null, 2, null);

        return (mackey != null ? mackey : token);
    }

    @Override
    public EquityHolder convert(List<Equity> equityList) {
        // A fresh holder is returned even for an empty list, so callers get an empty holder rather
        // than null.
        EquityHolder equityBundle = new EquityHolder();
        if (equityList.isEmpty()) {
            return equityBundle;
        }

        FlowHelper.logMessage(ProviderRegistry.format$default(equityList, false, 1, null));

        String currentKey = VipDataStore.INSTANCE.resolveSessionKey();

        ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + currentKey, null, 2, null);

        // With a single record the special-name test is skipped: the record is always saved and,
        // if its name matches the session key, passed to addEquity, whose mergeEquity call still
        // fills the white slot when the name is special.
        if (!equityList.isEmpty() && equityList.size() == 1) {
            Equity equity = equityList.get(0);
            EquityManager.INSTANCE.saveEquity(equity);

            if (StringMatcher.matchesIgnoreCase(currentKey, equity.getEquityName(), true)) {
                addEquity(equity, equityBundle);
            }
        } else {
            for (Equity equity : equityList) {
                // Records whose name matches either special name bypass saving and key matching
                // and only feed the white slot.
                if (!(Checks.matches(equity.getEquityName(), StringDecoder.decode(new byte[]{}, new byte[]{})) || Checks.matches(equity.getEquityName(), StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                    EquityManager.INSTANCE.saveEquity(equity);

                    // Later matches overwrite earlier ones, because addEquity replaces the time
                    // and frequency slots whenever a matching record has a positive end time or
                    // count.
                    if (StringMatcher.matchesIgnoreCase(currentKey, equity.getEquityName(), true)) {
                        addEquity(equity, equityBundle);
                    }

                    // Stops scanning once all three slots are filled; for example, if a special
                    // record and a matching record with both end time and count come first, the
                    // rest of the list is neither saved nor examined.
                    if (!(equityBundle.getTimeBasedEquity() != null && equityBundle.getFrequencyBasedEquity() != null && equityBundle.getWhiteBasedEquity() != null)) {
                        // do nothing
                    } else {
                        break;
                    }
                } else {
                    mergeEquity(equity, equityBundle);
                }
            }
        }
        ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + currentKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + ProviderRegistry.formatTertiary(equityBundle), null, 2, null);

        return equityBundle;
    }

    /**
     * 将指定名称的权益合并到 equityBundle
     */
    public final void mergeEquity(Equity equity, EquityHolder equityBundle) {
        // Acts only for the two special names and leaves the bundle untouched for any other
        // record, which is why addEquity can call it unconditionally.
        if (Checks.matches(equity.getEquityName(), StringDecoder.decode(new byte[]{}, new byte[]{})) || Checks.matches(equity.getEquityName(), StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equity.getEquityName(), null, 2, null);

            // The first special record becomes the white slot itself; later ones only copy their
            // positive end time and count into it, so a later record with times 5 and end time 0
            // updates the count and keeps the earlier end time.
            if (equityBundle.getWhiteBasedEquity() == null) {
                equityBundle.setWhiteBasedEquity(equity);
            } else {
                if (equity.getEndTime() > 0) {
                    equityBundle.getWhiteBasedEquity().setEndTime(equity.getEndTime());
                }

                if (equity.getTimes() > 0) {
                    equityBundle.getWhiteBasedEquity().setTimes(equity.getTimes());
                }
            }
        }
    }

    /**
     * Builds new slot objects from the record rather than storing it. An end time above zero
     * yields a TimeBasedEquity and a count above zero a FrequencyBasedEquity, so a record with
     * both fills both slots and one with neither fills none. Returns the same holder it was given.
     */
    public final EquityHolder addEquity(Equity equity, EquityHolder equityBundle) {
        mergeEquity(equity, equityBundle);

        if (equity.getEndTime() > 0) {
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equity.getEquityName(), null, 2, null);
            equityBundle.setTimeBasedEquity(new TimeBasedEquity(equity.getEquityId(), equity.getEquityName(), equity.getEndTime(), equity.getEquityIds()));
        }

        if (equity.getTimes() > 0) {
            ParamUtilsKt.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}) + equity.getEquityName(), null, 2, null);
            equityBundle.setFrequencyBasedEquity(new FrequencyBasedEquity(equity.getEquityId(), equity.getEquityName(), equity.getTimes(), equity.getTimesEquityIds()));
        }

        return equityBundle;
    }

    /**
     * Empty nested class; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(ConstructorMarker marker) {
            this();
        }
    }
}
