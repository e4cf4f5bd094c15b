/*
 * Keeps an equity holder together with the name, end time and remaining uses derived from it, and
 * tells Observable listeners when an update lands. updateEquity is the entry point: it stores the
 * holder and derives the fields, letting time-based and frequency-based equities take precedence
 * over the white-list one. It then persists the holder as JSON in preferences. The active flag
 * works as a one-shot latch that updateEquity sets and publish clears on its first notification.
 * isActive separately recomputes entitlement from the holder against the current clock.
 */
package syoo;

import com.brilaria.lazyprofit.bean.Equity;

import java.util.Observable;

import org.json.JSONObject;

import app.bundle.ExtraEventParams;
import app.bundle.ParamUtilsKt;
import app.analytics2.AppFacade;
import app.equity.EquityHolder;
import app.equity.FrequencyBasedEquity;
import app.equity.TimeBasedEquity;
import com.google.gson.Gson;
import app.probe.SessionProbe;
import annotation.Annotations;
import app.crypto.ProviderRegistry;
import app.crypto.PreferencesUtils;
import strings.StringDecoder;
import util.Checks;
import util.DefaultMarker;

public final class SubscriptionState extends Observable {
    public String equityName = "";
    @Annotations("mEquities")
    public EquityHolder equities;
    public boolean active;
    @Annotations("endTime")
    public long endTime;
    @Annotations("times")
    public int times;

    public static final String LOG_TAG =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Shared Companion instance; Companion carries no state.
     */
    public static final Companion SENTINEL = new Companion(null);

    // Bridge for the default value of isActive (bit 2 of the mask).
    public static void updateEquity$default(SubscriptionState state, EquityHolder equities, boolean isActive, int mask, Object marker) {
        // Mask 2 forces isActive to true whatever was passed, while mask 0 keeps the caller's
        // value.
        state.updateEquity(equities, (mask & 2) != 0 ? true : isActive);
    }

    public final void updateEquity(EquityHolder equities, boolean isActive) {
        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);

        // The flag is set before the setters below run, so that their publish calls can fire the
        // notification.
        active = isActive;
        this.equities = equities;
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + isActive, LOG_TAG);
        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.equities != null ? ProviderRegistry.formatTertiary(this.equities) : null), LOG_TAG);

        // Start from the white-list equity, then let the more specific equities override.
        long newEndTime = equities != null && equities.getWhiteBasedEquity() != null
                ? equities.getWhiteBasedEquity().getEndTime() : 0L;
        int newTimes = equities != null && equities.getWhiteBasedEquity() != null
                ? equities.getWhiteBasedEquity().getTimes() : 0;

        if (equities != null && equities.getWhiteBasedEquity() != null && equities.getWhiteBasedEquity().getEquityName() != null
                && equities.getWhiteBasedEquity().getEquityName().length() > 0) {
            setEquityName(equities.getWhiteBasedEquity().getEquityName());
        }

        if (equities != null && equities.getTimeBasedEquity() != null && equities.getTimeBasedEquity().getEquityName() != null
                && equities.getTimeBasedEquity().getEquityName().length() > 0) {
            setEquityName(equities.getTimeBasedEquity().getEquityName());
        }

        if (equities != null && equities.getFrequencyBasedEquity() != null && equities.getFrequencyBasedEquity().getEquityName() != null
                && equities.getFrequencyBasedEquity().getEquityName().length() > 0) {
            setEquityName(equities.getFrequencyBasedEquity().getEquityName());
        }

        // The name is reset only when all three equities exist and every name is empty. If the
        // holder or any equity is null, the previously stored name is kept.
        if (equities != null && equities.getWhiteBasedEquity() != null && equities.getWhiteBasedEquity().getEquityName() != null
                && equities.getWhiteBasedEquity().getEquityName().length() == 0) {
            if (equities != null && equities.getTimeBasedEquity() != null && equities.getTimeBasedEquity().getEquityName() != null
                    && equities.getTimeBasedEquity().getEquityName().length() == 0) {
                if (equities != null && equities.getFrequencyBasedEquity() != null && equities.getFrequencyBasedEquity().getEquityName() != null
                        && equities.getFrequencyBasedEquity().getEquityName().length() == 0) {
                    setEquityName("");
                }
            }
        }

        // A holder whose formatted form matches the fixed decoded marker clears the name,
        // overriding any name chosen above.
        if (Checks.equal(equities != null ? ProviderRegistry.formatTertiary(equities) : null, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            setEquityName("");
        }

        // Whenever a time-based equity exists, its end time replaces the white-list one, even if
        // it is earlier; for example, white-list 5000 and time-based 3000 give 3000.
        if (equities != null && equities.getTimeBasedEquity() != null) {
            newEndTime = equities.getTimeBasedEquity().getEndTime();
        }
        // setEndTime publishes only on a change, but setTimes below always publishes. So when
        // isActive is true, observers are notified exactly once per call, by whichever setter runs
        // first.
        setEndTime(newEndTime);

        // A frequency-based count replaces the white-list count in the same way, including a count
        // of zero.
        if (equities != null && equities.getFrequencyBasedEquity() != null) {
            newTimes = equities.getFrequencyBasedEquity().getTimes();
        }
        setTimes(newTimes);

        // Gson serializes the holder as it was passed; a null holder becomes the JSON text null,
        // which is stored as well.
        String serializedEquity = new Gson().toJson(equities);

        ParamUtilsKt.logError(StringDecoder.decode(new byte[]{}, new byte[]{}) + (equities != null ? ProviderRegistry.formatTertiary(equities) : null), LOG_TAG);
        PreferencesUtils.putString2(PreferencesUtils.defaultNameB, AppFacade.getContext(), PreferencesUtils.defaultNameA, serializedEquity);

    }

    /**
     * Observers hear only while active is true, and the flag is then cleared. Later calls stay
     * silent until updateEquity sets the flag again, although the event is sent on every call.
     */
    public final void publish(String reason) {
        ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}) + reason + StringDecoder.decode(new byte[]{}, new byte[]{}) + active, LOG_TAG);

        if (active) {
            active = false;
            // Observable's notifyObservers does nothing unless the changed flag is set, and it
            // clears that flag afterwards.
            setChanged();
            notifyObservers(reason);
        }
    }

    @Annotations("equityName")
    public final String getEquityName() {
        return this.equityName;
    }


    public final void setEquityName(String equityName) {
        if (Checks.equal(this.equityName, equityName)) {
            return;
        }

        this.equityName = equityName;
    }

    /**
     * Entitlement is computed from the holder at call time, independently of the active latch. It
     * checks in order: an unexpired time-based equity, then frequency-based uses above zero, then
     * the white-list equity.
     */
    public final boolean isActive() {
        long time = System.currentTimeMillis();
        EquityHolder holder = this.equities;
        boolean result = false;

        check:
        if (holder != null) {
            if (holder.getTimeBasedEquity() != null) {
                TimeBasedEquity timeBased = holder.getTimeBasedEquity();
                Checks.requireNonNull(timeBased);
                if (timeBased.getEndTime() > time) {
                    result = true;
                    break check;
                }
            }
            if (holder.getFrequencyBasedEquity() != null) {
                FrequencyBasedEquity frequencyBased = holder.getFrequencyBasedEquity();
                Checks.requireNonNull(frequencyBased);
                if (frequencyBased.getTimes() > 0) {
                    result = true;
                    break check;
                }
            }
            if (holder.getWhiteBasedEquity() != null) {
                Equity whiteBased = holder.getWhiteBasedEquity();
                Checks.requireNonNull(whiteBased);
                // The white-list equity counts when it has uses left, or when its uses are spent
                // but its end time is still ahead. For example, times 0 with an end time one hour
                // ahead gives true, and times 0 with a past end time gives false.
                if (whiteBased.getTimes() <= 0) {
                    Equity whiteBasedForEndTime = holder.getWhiteBasedEquity();
                    Checks.requireNonNull(whiteBasedForEndTime);
                    if (whiteBasedForEndTime.getEndTime() > time) {
                        result = true;
                    }
                } else {
                    result = true;
                }
            }
        }

        // Sends a diagnostic event only while the probe is enabled; the computed result is
        // unaffected.
        if (SessionProbe.instance.isEnabled()) {
            ExtraEventParams eventBuilder = new ExtraEventParams()
                    .setScreenName(StringDecoder.decode(new byte[]{}, new byte[]{})).setTimestamp(time);

            TimeBasedEquity timeBased = this.equities != null ? this.equities.getTimeBasedEquity() : null;
            // A missing equity becomes null here and is printed as the text null by String.valueOf
            // and by StringBuilder.append.
            Long timeBasedEndTime = timeBased != null ? timeBased.getEndTime() : null;
            ExtraEventParams withItemId = eventBuilder.setItemId(String.valueOf(timeBasedEndTime));

            FrequencyBasedEquity frequencyBased = this.equities != null ? this.equities.getFrequencyBasedEquity() : null;
            Integer frequencyTimes = frequencyBased != null ? frequencyBased.getTimes() : null;
            ExtraEventParams withCount = withItemId.setCount(String.valueOf(frequencyTimes));

            Equity whiteBased = this.equities != null ? this.equities.getWhiteBasedEquity() : null;
            Integer whiteBasedTimes = whiteBased != null ? whiteBased.getTimes() : null;
            StringBuilder tagBuilder = new StringBuilder().append(whiteBasedTimes)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Equity whiteBasedForEndTime = this.equities != null ? this.equities.getWhiteBasedEquity() : null;
            Long whiteBasedEndTime = whiteBasedForEndTime != null ? whiteBasedForEndTime.getEndTime() : null;

            // The label carries the computed result, and the tag joins the white-list times and
            // end time around a fixed separator.
            withCount.setTag(tagBuilder.append(whiteBasedEndTime).toString()).setLabel(String.valueOf(result))
                    .setDescription(String.valueOf(SessionProbe.instance.readState())).build().send();
        }

        return result;
    }

    public final int getTimes() {
        return times;
    }

    /**
     * Publishes even when the value is unchanged, unlike setEndTime.
     */
    public final void setTimes(int times) {
        this.times = times;
        publish(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public final long getEndTime() {
        return endTime;
    }

    /**
     * An equal value is only logged. A new value is stored before publish, so observers read the
     * updated end time.
     */
    public final void setEndTime(long endTime) {
        if (this.endTime == endTime) {
            ParamUtilsKt.sendEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), LOG_TAG);
        } else {
            this.endTime = endTime;
            publish(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Reads the same field as getTimes; getEndTimeMillis likewise mirrors getEndTime.
     */
    public final int getTimesValue() {
        return times;
    }

    public final long getEndTimeMillis() {
        return endTime;
    }

    public final String toJson() {
        return toString();
    }

    @Override
    public String toString() {
        // The JSON includes isActive(), so logging or printing this object can send the probe
        // event as a side effect.
        try {
            JSONObject object = new JSONObject();
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), isActive());
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.equityName);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.endTime);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.times);
            object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), SessionProbe.instance.readState());
            return object.toString();
        } catch (Throwable e) {
            // sneakyThrow never returns; the throw keyword is there only so the compiler sees this
            // branch end.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unwrapped,
        // whether it is checked or not.
        throw (T) thrown;
    }

    /**
     * Stateless holder; the constructor that takes a marker ignores its argument and delegates to
     * the no-argument one.
     */
    public static final class Companion {
        public Companion() {}

        public Companion(DefaultMarker marker) {
            this();
        }
    }
}
